/*
 * Catalogue of sticker packs. Each constant carries a display name, a picture count and a file
 * extension. Packs fetched from the network also carry the remote and local paths that
 * DownloadManager derives from the pack's cover file name, the info triple shown in the shop, and
 * either an ad key or a purchase key with a price. The constructor a constant uses sets its kind:
 * three arguments for bundled packs, a leading name plus true for ad packs, a leading true for
 * paid packs, and five arguments for a plain download. Setters can change the kind flags and the
 * resource provider at runtime.
 */
package app.photo.collage.maker.pic.editor.module.type;

import app.photo.collage.maker.pic.editor.billing.local.LocalBuyHelper;
import app.photo.collage.maker.pic.editor.keymap.StickerResProvider;
import app.photo.collage.maker.pic.editor.resource.download.DownloadManager;

import java.io.Serializable;

/**
 * 贴纸资源枚举对象
 */
public enum StickerType implements Serializable {

    /**
     * Local types. HISTORY and DIY are filled by StickerResProvider from the use history and from
     * the DIY folder; EMOJI, EMOJI2 and FOTO are numbered asset files under their name.
     */
    HISTORY("HISTORY", 0, ".png"),
    /**
     * HISTORY and DIY carry a count of 0, as their stickers come from the provider rather than
     * numbered assets. All five local types use the three-argument constructor, which leaves
     * isOnline false and onlinePath and localPath null.
     */
    DIY("DIY", 0, ".png"),
    EMOJI("emoji", 120, ".png"),
    EMOJI2("emoji2", 96, ".png"),
    FOTO("foto", 40, ".png"),
    /**
     * Downloaded types. The name is the folder and zip name under the sticker download root; the
     * cover is "<name>.webp" in the shop folder. The second info entry matches stickerNumber.
     */
    CARTOON("cartoon", true, "sticker_cartoon", "cartoon.webp",
            new String[]{"cartoon", "30", "412KB"}, 30, ".png"),
    /**
     * A leading name followed by true selects the ad constructor: isad becomes true and the third
     * argument is stored as adkey, while buykey and price stay empty.
     */
    DOODLES("doodles", true, "sticker_doodles", "doodles.webp",
            new String[]{"doodles", "36", "298KB"}, 36, ".png"),
    /**
     * A leading true selects the paid constructor instead: the name comes second, the
     * LocalBuyHelper key is stored as buykey and the price string is kept as given, while isad
     * stays false.
     */
    EASTER(true, "easter", LocalBuyHelper.Easterkey, "$ 0.99", "easter.webp",
            new String[]{"easter", "32", "376KB"}, 32, ".png"),
    EASTEREGG("easteregg", true, "sticker_easteregg", "easteregg.webp",
            new String[]{"easteregg", "24", "355KB"}, 24, ".png"),
    FANTASYNEON(true, "fantasyneon", LocalBuyHelper.NeonBuykey, "$ 0.99", "fantasyneon.webp",
            new String[]{"fantasyneon", "30", "523KB"}, 30, ".png"),
    FLOWERS(true, "flowers", LocalBuyHelper.Flowerkey, "$ 0.99", "flowers.webp",
            new String[]{"flowers", "32", "468KB"}, 32, ".png"),
    FUNNYFACE(true, "funnyface", LocalBuyHelper.Funnyface, "$ 0.99", "funnyface.webp",
            new String[]{"funnyface", "36", "391KB"}, 36, ".png"),
    GIDDY("giddy", true, "sticker_giddy", "giddy.webp",
            new String[]{"giddy", "30", "287KB"}, 30, ".png"),
    GIRL("girl", true, "sticker_girl", "girl.webp",
            new String[]{"girl", "32", "344KB"}, 32, ".png"),
    GIRLBOSS(true, "girlboss", LocalBuyHelper.Girlboss, "$ 0.99", "girlboss.webp",
            new String[]{"girlboss", "30", "402KB"}, 30, ".png"),
    GOLDEN(true, "golden", LocalBuyHelper.Goldenlove, "$ 0.99", "golden.webp",
            new String[]{"golden", "28", "517KB"}, 28, ".png"),
    HALLOWEEN(true, "halloween", LocalBuyHelper.Halloween, "$ 0.99", "halloween.webp",
            new String[]{"halloween", "36", "446KB"}, 36, ".png"),
    HEADWEAR("headwear", true, "sticker_headwear", "headwear.webp",
            new String[]{"headwear", "30", "389KB"}, 30, ".png"),
    HOLIDAY("holiday", true, "sticker_holiday", "holiday.webp",
            new String[]{"holiday", "32", "362KB"}, 32, ".png"),
    /**
     * LIFE alone uses the five-argument constructor: it is online but has neither an ad key nor a
     * buy key, so isad and isbuy both stay false.
     */
    LIFE("life", "life.webp", new String[]{"life", "36", "305KB"}, 36, ".png"),
    LOVE(true, "love", LocalBuyHelper.Lovekey, "$ 0.99", "love.webp",
            new String[]{"love", "32", "374KB"}, 32, ".png"),
    LOVE2("love2", true, "sticker_love2", "love2.webp",
            new String[]{"love2", "30", "341KB"}, 30, ".png"),
    LOVE3(true, "love3", LocalBuyHelper.Love3, "$ 0.99", "love3.webp",
            new String[]{"love3", "30", "427KB"}, 30, ".png"),
    NEWYEAR("newyear", true, "sticker_newyear", "newyear.webp",
            new String[]{"newyear", "28", "398KB"}, 28, ".png"),
    PRETTYNUMBER("prettynumber", true, "sticker_prettynumber", "prettynumber.webp",
            new String[]{"prettynumber", "40", "276KB"}, 40, ".png"),
    QUEEN("queen", true, "sticker_queen", "queen.webp",
            new String[]{"queen", "24", "433KB"}, 24, ".png"),
    ROUNDSTICKER("roundsticker", true, "sticker_roundsticker", "roundsticker.webp",
            new String[]{"roundsticker", "36", "318KB"}, 36, ".png"),
    SNAP("snap", true, "sticker_snap", "snap.webp",
            new String[]{"snap", "30", "296KB"}, 30, ".png"),
    STICKY("sticky", true, "sticker_sticky", "sticky.webp",
            new String[]{"sticky", "32", "333KB"}, 32, ".png"),
    STRANGE(true, "strange", LocalBuyHelper.Strangestory, "$ 0.99", "strange.webp",
            new String[]{"strange", "24", "482KB"}, 24, ".png"),
    THANKSGIVING("thanksgiving", true, "sticker_thanks", "thanksgiving.webp",
            new String[]{"thanksgiving", "28", "367KB"}, 28, ".png"),
    THUG("thug", true, "sticker_thug", "thug.webp",
            new String[]{"thug", "30", "259KB"}, 30, ".png"),
    WARMAUTUMN("warmautumn", true, "sticker_autumn", "warmautumn.webp",
            new String[]{"warmautumn", "32", "384KB"}, 32, ".png"),
    XMASFONT(true, "xmasfont", LocalBuyHelper.Xmasfonts, "$ 0.99", "xmasfont.webp",
            new String[]{"xmasfont", "30", "358KB"}, 30, ".png"),
    XMASPIC("xmaspic", true, "sticker_xmaspic", "xmaspic.webp",
            new String[]{"xmaspic", "36", "451KB"}, 36, ".png"),
    YUMMY(true, "yummy", LocalBuyHelper.Yummy, "$ 0.99", "yummy.webp",
            new String[]{"yummy", "40", "409KB"}, 40, ".png"),
    /**
     * The constant is spelled MOTHRESDAY while its name string is mothersday, so valueOf needs the
     * former and getName returns the latter.
     */
    MOTHRESDAY("mothersday", true, "sticker_mothersday", "mothersday.webp",
            new String[]{"mothersday", "28", "372KB"}, 28, ".png");

    /**
     * 本地类型
     */
    StickerType(String name, int stickernumber, String type) {
        // Bundled packs: no paths are set, and every other field keeps its declared default.
        this.name = name;
        this.stickerNumber = stickernumber;
        this.imageType = type;
    }

    /**
     * 广告类型
     */
    StickerType(String name, boolean isad, String adkey, String showedgoods, String[] info, int stickernumber,
                String type) {
        this.isad = isad;
        this.name = name;
        this.adkey = adkey;
        this.isOnline = true;
        this.info = info;
        // The cover file name, such as "cartoon.webp", is what DownloadManager receives for both
        // paths, not the name.
        this.onlinePath = DownloadManager.getStickerOnlinePath(showedgoods);
        this.localPath = DownloadManager.getStickerLocalPath(showedgoods);
        this.stickerNumber = stickernumber;
        this.imageType = type;
    }

    /**
     * Plain download: unlike the ad constructor, it leaves adkey empty and isad false.
     */
    StickerType(String name, String showedgoods, String[] info, int stickernumber, String type) {
        this.name = name;
        this.isOnline = true;
        this.info = info;
        this.onlinePath = DownloadManager.getStickerOnlinePath(showedgoods);
        this.localPath = DownloadManager.getStickerLocalPath(showedgoods);
        this.stickerNumber = stickernumber;
        this.imageType = type;
    }

    /**
     * 售卖类型
     */
    StickerType(boolean isbuy, String name, String buykey, String price, String showedgoods, String[] info,
                int stickernumber, String type) {
        // Paid packs: isad stays false, so no constant starts out as both an ad pack and a paid
        // pack; only a later setter call can make it both.
        this.isbuy = isbuy;
        this.name = name;
        this.buykey = buykey;
        this.price = price;
        this.isOnline = true;
        this.info = info;
        this.onlinePath = DownloadManager.getStickerOnlinePath(showedgoods);
        this.localPath = DownloadManager.getStickerLocalPath(showedgoods);
        this.stickerNumber = stickernumber;
        this.imageType = type;
    }

    /**
     * Enum constants are process-wide singletons, so every setter below changes the value seen by
     * all users of that constant until the process ends.
     */
    private String name;

    /**
     * Set only by the ad constructor or by setIsad.
     */
    private boolean isad = false;

    private boolean isbuy = false;

    /**
     * True for every constant built by an online constructor; only the five local types start
     * false.
     */
    private boolean isOnline = false;

    /**
     * Null for local types; it is set together with localPath from the same cover file name.
     */
    private String onlinePath = null;

    private String localPath = null;

    private int stickerNumber;

    /**
     * File extension of the pack's pictures; every constant here passes ".png".
     */
    private String imageType;

    /**
     * Empty unless the ad constructor sets it.
     */
    private String adkey = "";

    /**
     * 购买项目的key
     */
    private String buykey = "";

    /**
     * 价格
     */
    private String price = "";

    /**
     * Title, count and size, e.g. {"cartoon", "30", "412KB"}.
     */
    private String[] info;

    /**
     * Null until a caller sets it. One provider is held per constant and shared by every reader.
     */
    private StickerResProvider stickerAssetsManager = null;


    /**
     * Returns the lower-case string given to the constructor, not Enum.name(): for EMOJI it is
     * "emoji".
     */
    public String getName() {
        return name;
    }

    public boolean isIsad() {
        return isad;
    }

    /**
     * Java serializes enum constants by name only, so a serialized StickerType does not carry
     * values changed through these setters; the receiving side sees its own process's values.
     */
    public void setIsad(boolean isad) {
        this.isad = isad;
    }

    public boolean isIsbuy() {
        return isbuy;
    }

    public void setIsbuy(boolean isbuy) {
        this.isbuy = isbuy;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public String getOnlinePath() {
        return onlinePath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getBuykey() {
        return buykey;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Returns the constant's own array, so a caller writing into it changes what every later
     * reader sees.
     */
    public String[] getInfo() {
        return info;
    }

    public String getImageType() {
        return imageType;
    }

    public int getStickerNumber() {
        return stickerNumber;
    }

    public StickerResProvider getStickerAssetsManager() {
        return stickerAssetsManager;
    }

    public void setStickerAssetsManager(StickerResProvider stickerAssetsManager) {
        this.stickerAssetsManager = stickerAssetsManager;
    }
}
