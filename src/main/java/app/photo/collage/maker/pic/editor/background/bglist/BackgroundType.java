package app.photo.collage.maker.pic.editor.background.bglist;

/**
 * The background packs. Each names its folder, holds how many pictures (1.jpg, 2.jpg, ...) it has
 * and whether they are downloaded rather than shipped. The repository holds none of the pack
 * pictures, so every count is 0 until they are added.
 */
public enum BackgroundType {
    home("home", 0, false),
    COLOR("color", 0, false),
    GRADIENT("gradient", 0, false),
    IMAGE("image", 0, false),
    VALENTINE("valentine", 0, false),
    VALENTINE2("valentine2", 0, false),
    SCRUB("scrub", 0, false),
    GOLDEN("golden", 0, false),
    GOLDEN2("golden2", 0, false),
    MOUTH("mouth", 0, false),
    LOVERED("lovered", 0, false),
    LIGHT("light", 0, false),
    DARK("dark", 0, false),
    COLORFUL("colorful", 0, false),
    LINE("line", 0, false),
    MAKEUPS("makeups", 0, false),
    RIPPLE("ripple", 0, false),
    TOY("toy", 0, false),
    XMAS("xmas", 0, false),
    LOVEGREEN("lovegreen", 0, false),
    YELLOW("yellow", 0, false),
    YELLOW2("yellow2", 0, false),
    HALLOWEEN("halloween", 0, false),
    AUTUMN("autumn", 0, false),
    AUTUMN2("autumn2", 0, false),
    EMOJI("emoji", 0, false),
    TRIANGLE("triangle", 0, false),
    KIMO("kimo", 0, false),
    DESSERT("dessert", 0, false);

    private final String name;
    private final int number;
    private final boolean online;

    BackgroundType(String name, int number, boolean online) {
        this.name = name;
        this.number = number;
        this.online = online;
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
}
