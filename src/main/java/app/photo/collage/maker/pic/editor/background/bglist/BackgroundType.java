package app.photo.collage.maker.pic.editor.background.bglist;

import app.photo.collage.maker.pic.editor.billing.local.LocalBuyHelper;

/**
 * The background packs. Each names its folder, holds how many pictures (1.jpg, 2.jpg, ...) it has
 * and whether they are downloaded rather than shipped. The repository holds none of the pack
 * pictures, so every count is 0 until they are added. A pack with a buy key is sold (locked until
 * bought); an ad pack is locked until a rewarded ad unlocks it.
 */
public enum BackgroundType {
    home("home", 0, false),
    COLOR("color", 0, false),
    GRADIENT("gradient", 0, false),
    IMAGE("image", 0, false),
    VALENTINE("valentine", 0, false),
    VALENTINE2("valentine2", 0, false, true, null),
    SCRUB("scrub", 0, false),
    GOLDEN("golden", 0, false),
    GOLDEN2("golden2", 0, false, true, null),
    MOUTH("mouth", 0, false, false, LocalBuyHelper.BgKouhong),
    LOVERED("lovered", 0, false),
    LIGHT("light", 0, false),
    DARK("dark", 0, false),
    COLORFUL("colorful", 0, false),
    LINE("line", 0, false),
    MAKEUPS("makeups", 0, false),
    RIPPLE("ripple", 0, false),
    TOY("toy", 0, false),
    XMAS("xmas", 0, false, false, LocalBuyHelper.BgChristmas),
    LOVEGREEN("lovegreen", 0, false, false, LocalBuyHelper.BgGreenLove),
    YELLOW("yellow", 0, false, false, LocalBuyHelper.BgYellow),
    YELLOW2("yellow2", 0, false, true, null),
    HALLOWEEN("halloween", 0, false, false, LocalBuyHelper.BgHalloween),
    AUTUMN("autumn", 0, false, false, LocalBuyHelper.BgAutumn),
    AUTUMN2("autumn2", 0, false, true, null),
    EMOJI("emoji", 0, false),
    TRIANGLE("triangle", 0, false),
    KIMO("kimo", 0, false, false, LocalBuyHelper.BgJapan),
    DESSERT("dessert", 0, false, false, LocalBuyHelper.BgFood);

    private final String name;
    private final int number;
    private boolean online;
    private boolean buy;
    private final boolean isad;
    private final String buyKey;

    BackgroundType(String name, int number, boolean online) {
        this(name, number, online, false, null);
    }

    BackgroundType(String name, int number, boolean online, boolean isad, String buyKey) {
        this.name = name;
        this.number = number;
        this.online = online;
        this.isad = isad;
        this.buyKey = buyKey;
        this.buy = buyKey != null;
    }

    /**
     * Folder of the pack's pictures.
     */
    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    /**
     * Whether the pack is sold; setBuy(false) marks it as bought in this run.
     */
    public boolean isBuy() {
        return buy;
    }

    public void setBuy(boolean buy) {
        this.buy = buy;
    }

    public boolean isIsad() {
        return isad;
    }

    public String getBuyKey() {
        return buyKey;
    }

    /**
     * No store answers here, so no price is known.
     */
    public String getPrice() {
        return "";
    }

    /**
     * The pack's logo, under the assets' background folder.
     */
    public String getLogoPath() {
        return "newbackgroud/" + name + "/logo.png";
    }

    /**
     * The download size as shown; nothing is downloaded here.
     */
    public String getSize() {
        return "";
    }
}
