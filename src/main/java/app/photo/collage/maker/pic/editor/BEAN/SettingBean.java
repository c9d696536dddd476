package app.photo.collage.maker.pic.editor.BEAN;

/**
 * One row of the settings list: its id (what a click reports), the name and icon resources, and
 * whether the row shows the version text instead of an arrow.
 */
public class SettingBean {
    private int id;
    private int itemName;
    private int imageResource;
    private boolean status;
    private String showText;

    public SettingBean(int id, int itemName, int imageResource, boolean status) {
        this.id = id;
        this.itemName = itemName;
        this.imageResource = imageResource;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public int getItemName() {
        return itemName;
    }

    public int getImageResource() {
        return imageResource;
    }

    public boolean isStatus() {
        return status;
    }

    /**
     * The second line of the save-path row; empty unless set.
     */
    public String getShowText() {
        return showText == null ? "" : showText;
    }
}
