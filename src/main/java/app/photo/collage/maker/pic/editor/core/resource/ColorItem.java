package app.photo.collage.maker.pic.editor.core.resource;

/**
 * A resource item that stands for one colour.
 */
public class ColorItem extends ResItem {
    private int colorValue;
    private int colorID;

    /**
     * The colour set by value, or the colour resource set through setColorID.
     */
    public int getColorValue() {
        if (colorID != 0 && context != null) {
            return context.getResources().getColor(colorID);
        }
        return colorValue;
    }

    /**
     * Takes the colour from a colour resource.
     */
    public void setColorID(int colorID) {
        this.colorID = colorID;
    }

    public void setColorValue(int colorValue) {
        this.colorID = 0;
        this.colorValue = colorValue;
    }
}
