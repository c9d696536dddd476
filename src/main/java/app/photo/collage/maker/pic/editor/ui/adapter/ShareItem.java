package app.photo.collage.maker.pic.editor.ui.adapter;

/**
 * One share target in ShareAdapter: its label and icon resource.
 */
public class ShareItem {
    private String name;
    private int imgsrc;

    public ShareItem(String name, int imgsrc) {
        this.name = name;
        this.imgsrc = imgsrc;
    }

    public String getName() {
        return name;
    }

    public int getImgsrc() {
        return imgsrc;
    }
}
