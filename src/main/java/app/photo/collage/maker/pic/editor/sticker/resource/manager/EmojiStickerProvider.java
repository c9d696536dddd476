/*
 * Loads twenty emoji stickers into the inherited list, each pairing an emoji_ name with an icon
 * under emoji/icons and a full image under emoji/, both flagged as asset locations. Because
 * entries are appended in order, getRes(3) returns emoji_0003, and getCount() reports 20 after one
 * init() call.
 */
package app.photo.collage.maker.pic.editor.sticker.resource.manager;

public class EmojiStickerProvider extends AbstractStickerProvider {


    /**
     * Needs setContext first, as initAssetItem gives every item the stored context; calling again
     * appends a second copy of all twenty.
     */
    @Override
    public void init() {
        // Name numbers begin at 0000 and file numbers at 1, so emoji_0009 points to icon_10.png
        // and 10.png.
        resList.add(initAssetItem(getContext(), "emoji_0000", "emoji/icons/icon_1.png", "emoji/1.png"));
        resList.add(initAssetItem(getContext(), "emoji_0001", "emoji/icons/icon_2.png", "emoji/2.png"));
        resList.add(initAssetItem(getContext(), "emoji_0002", "emoji/icons/icon_3.png", "emoji/3.png"));
        resList.add(initAssetItem(getContext(), "emoji_0003", "emoji/icons/icon_4.png", "emoji/4.png"));
        resList.add(initAssetItem(getContext(), "emoji_0004", "emoji/icons/icon_5.png", "emoji/5.png"));
        resList.add(initAssetItem(getContext(), "emoji_0005", "emoji/icons/icon_6.png", "emoji/6.png"));
        resList.add(initAssetItem(getContext(), "emoji_0006", "emoji/icons/icon_7.png", "emoji/7.png"));
        resList.add(initAssetItem(getContext(), "emoji_0007", "emoji/icons/icon_8.png", "emoji/8.png"));
        resList.add(initAssetItem(getContext(), "emoji_0008", "emoji/icons/icon_9.png", "emoji/9.png"));
        resList.add(initAssetItem(getContext(), "emoji_0009", "emoji/icons/icon_10.png", "emoji/10.png"));
        resList.add(initAssetItem(getContext(), "emoji_0010", "emoji/icons/icon_11.png", "emoji/11.png"));
        resList.add(initAssetItem(getContext(), "emoji_0011", "emoji/icons/icon_12.png", "emoji/12.png"));
        resList.add(initAssetItem(getContext(), "emoji_0012", "emoji/icons/icon_13.png", "emoji/13.png"));
        resList.add(initAssetItem(getContext(), "emoji_0013", "emoji/icons/icon_14.png", "emoji/14.png"));
        resList.add(initAssetItem(getContext(), "emoji_0014", "emoji/icons/icon_15.png", "emoji/15.png"));
        resList.add(initAssetItem(getContext(), "emoji_0015", "emoji/icons/icon_16.png", "emoji/16.png"));
        resList.add(initAssetItem(getContext(), "emoji_0016", "emoji/icons/icon_17.png", "emoji/17.png"));
        resList.add(initAssetItem(getContext(), "emoji_0017", "emoji/icons/icon_18.png", "emoji/18.png"));
        resList.add(initAssetItem(getContext(), "emoji_0018", "emoji/icons/icon_19.png", "emoji/19.png"));
        // Index 19 is the last, so getRes(20) would throw.
        resList.add(initAssetItem(getContext(), "emoji_0019", "emoji/icons/icon_20.png", "emoji/20.png"));
    }
}
