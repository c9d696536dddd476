/*
 * Fills the inherited list with twenty-four asset-backed stickers; each entry pairs a heart_ name
 * with a small icon under heart/icons and a full image under heart/, both marked as asset
 * locations. Entries are added in index order, so getRes(0) returns heart_0000 and getCount()
 * returns 24 after one init() call.
 */
package app.photo.collage.maker.pic.editor.sticker.resource.manager;

public class HeartStickerProvider extends AbstractStickerProvider {


    /**
     * Relies on setContext having run first, since initAssetItem attaches the stored context to
     * every item; repeated calls append duplicates that getRes(String) never reaches past the
     * first match.
     */
    @Override
    public void init() {
        // Names start at 0000 but file numbers at 1, so heart_0010 uses icon_11.png and 11.png.
        resList.add(initAssetItem(getContext(), "heart_0000", "heart/icons/icon_1.png", "heart/1.png"));
        resList.add(initAssetItem(getContext(), "heart_0001", "heart/icons/icon_2.png", "heart/2.png"));
        resList.add(initAssetItem(getContext(), "heart_0002", "heart/icons/icon_3.png", "heart/3.png"));
        resList.add(initAssetItem(getContext(), "heart_0003", "heart/icons/icon_4.png", "heart/4.png"));
        resList.add(initAssetItem(getContext(), "heart_0004", "heart/icons/icon_5.png", "heart/5.png"));
        resList.add(initAssetItem(getContext(), "heart_0005", "heart/icons/icon_6.png", "heart/6.png"));
        resList.add(initAssetItem(getContext(), "heart_0006", "heart/icons/icon_7.png", "heart/7.png"));
        resList.add(initAssetItem(getContext(), "heart_0007", "heart/icons/icon_8.png", "heart/8.png"));
        resList.add(initAssetItem(getContext(), "heart_0008", "heart/icons/icon_9.png", "heart/9.png"));
        resList.add(initAssetItem(getContext(), "heart_0009", "heart/icons/icon_10.png", "heart/10.png"));
        resList.add(initAssetItem(getContext(), "heart_0010", "heart/icons/icon_11.png", "heart/11.png"));
        resList.add(initAssetItem(getContext(), "heart_0011", "heart/icons/icon_12.png", "heart/12.png"));
        resList.add(initAssetItem(getContext(), "heart_0012", "heart/icons/icon_13.png", "heart/13.png"));
        resList.add(initAssetItem(getContext(), "heart_0013", "heart/icons/icon_14.png", "heart/14.png"));
        resList.add(initAssetItem(getContext(), "heart_0014", "heart/icons/icon_15.png", "heart/15.png"));
        resList.add(initAssetItem(getContext(), "heart_0015", "heart/icons/icon_16.png", "heart/16.png"));
        resList.add(initAssetItem(getContext(), "heart_0016", "heart/icons/icon_17.png", "heart/17.png"));
        resList.add(initAssetItem(getContext(), "heart_0017", "heart/icons/icon_18.png", "heart/18.png"));
        resList.add(initAssetItem(getContext(), "heart_0018", "heart/icons/icon_19.png", "heart/19.png"));
        resList.add(initAssetItem(getContext(), "heart_0019", "heart/icons/icon_20.png", "heart/20.png"));
        // Entries from index 20 onward give this set four more stickers than the cute and emoji
        // providers.
        resList.add(initAssetItem(getContext(), "heart_0020", "heart/icons/icon_21.png", "heart/21.png"));
        resList.add(initAssetItem(getContext(), "heart_0021", "heart/icons/icon_22.png", "heart/22.png"));
        resList.add(initAssetItem(getContext(), "heart_0022", "heart/icons/icon_23.png", "heart/23.png"));
        // Index 23 is the last, so getRes(24) throws.
        resList.add(initAssetItem(getContext(), "heart_0023", "heart/icons/icon_24.png", "heart/24.png"));
    }
}
