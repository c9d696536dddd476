package app.photo.collage.maker.pic.editor.crop;

import app.photo.collage.maker.pic.editor.core.resource.ResItem;

/**
 * One crop choice: the ratio x:y (0 in either part means free), the cell width in dp, its icons,
 * and for shapes a crop type (1 circle, anything else but -1 a mask) with the mask's asset path.
 * croptype stays -1 for plain ratio items, which never set it.
 */
public class CropItem extends ResItem {
    private int x;
    private int y;
    private int width;
    private int imgsrc;
    private int imgsrcsel;
    private int croptype = -1;
    private String path;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getImgsrc() {
        return imgsrc;
    }

    public void setImgsrc(int imgsrc) {
        this.imgsrc = imgsrc;
    }

    public int getImgsrcsel() {
        return imgsrcsel;
    }

    public void setImgsrcsel(int imgsrcsel) {
        this.imgsrcsel = imgsrcsel;
    }

    public int getCroptype() {
        return croptype;
    }

    public void setCroptype(int croptype) {
        this.croptype = croptype;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
