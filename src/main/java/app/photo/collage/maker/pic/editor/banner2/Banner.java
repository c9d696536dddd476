package app.photo.collage.maker.pic.editor.banner2;

/**
 * One item of a banner carousel: the action a tap runs ("collage", "sticker", "free") and the
 * icon shown, an asset path or, for sticker banners, the group's banner address.
 */
public class Banner {
    private String action;
    private String icon;

    public Banner(String action, String icon) {
        this.action = action;
        this.icon = icon;
    }

    public String getAction() {
        return action;
    }

    public String getIcon() {
        return icon;
    }
}
