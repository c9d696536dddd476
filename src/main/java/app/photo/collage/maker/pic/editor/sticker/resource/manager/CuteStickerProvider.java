/*
 * Fills the inherited list with twenty asset-backed stickers, each pairing a cute_ name with an
 * icon path under cute/icons and a full image path under cute/. The list order is the index order
 * that getRes(int) and getCount() expose, so after one init() call the count is 20.
 */
package app.photo.collage.maker.pic.editor.sticker.resource.manager;

public class CuteStickerProvider extends AbstractStickerProvider {


    /**
     * Each call appends all twenty entries again, so a second call leaves 40 items with duplicate
     * names, and getRes(String) keeps returning the first of each.
     */
    @Override
    public void init() {
        // Names count from 0000 while file numbers count from 1, so cute_0005 maps to icon_6.png
        // and 6.png.
        resList.add(initAssetItem(getContext(), "cute_0000", "cute/icons/icon_1.png", "cute/1.png"));
        resList.add(initAssetItem(getContext(), "cute_0001", "cute/icons/icon_2.png", "cute/2.png"));
        resList.add(initAssetItem(getContext(), "cute_0002", "cute/icons/icon_3.png", "cute/3.png"));
        resList.add(initAssetItem(getContext(), "cute_0003", "cute/icons/icon_4.png", "cute/4.png"));
        resList.add(initAssetItem(getContext(), "cute_0004", "cute/icons/icon_5.png", "cute/5.png"));
        resList.add(initAssetItem(getContext(), "cute_0005", "cute/icons/icon_6.png", "cute/6.png"));
        resList.add(initAssetItem(getContext(), "cute_0006", "cute/icons/icon_7.png", "cute/7.png"));
        resList.add(initAssetItem(getContext(), "cute_0007", "cute/icons/icon_8.png", "cute/8.png"));
        resList.add(initAssetItem(getContext(), "cute_0008", "cute/icons/icon_9.png", "cute/9.png"));
        resList.add(initAssetItem(getContext(), "cute_0009", "cute/icons/icon_10.png", "cute/10.png"));
        resList.add(initAssetItem(getContext(), "cute_0010", "cute/icons/icon_11.png", "cute/11.png"));
        resList.add(initAssetItem(getContext(), "cute_0011", "cute/icons/icon_12.png", "cute/12.png"));
        resList.add(initAssetItem(getContext(), "cute_0012", "cute/icons/icon_13.png", "cute/13.png"));
        resList.add(initAssetItem(getContext(), "cute_0013", "cute/icons/icon_14.png", "cute/14.png"));
        resList.add(initAssetItem(getContext(), "cute_0014", "cute/icons/icon_15.png", "cute/15.png"));
        resList.add(initAssetItem(getContext(), "cute_0015", "cute/icons/icon_16.png", "cute/16.png"));
        resList.add(initAssetItem(getContext(), "cute_0016", "cute/icons/icon_17.png", "cute/17.png"));
        resList.add(initAssetItem(getContext(), "cute_0017", "cute/icons/icon_18.png", "cute/18.png"));
        resList.add(initAssetItem(getContext(), "cute_0018", "cute/icons/icon_19.png", "cute/19.png"));
        // This last entry sits at index 19.
        resList.add(initAssetItem(getContext(), "cute_0019", "cute/icons/icon_20.png", "cute/20.png"));
    }
}
