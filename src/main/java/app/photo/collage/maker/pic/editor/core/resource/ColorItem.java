package app.photo.collage.maker.pic.editor.core.resource;

/**
 * A resource item that stands for one colour.
 */
public class ColorItem extends ResItem {
    private int colorValue;

    public int getColorValue() {
        return colorValue;
    }

    public void setColorValue(int colorValue) {
        this.colorValue = colorValue;
    }
}
