package app.photo.collage.maker.pic.editor.brush;

/**
 * A brush of one plain colour.
 */
public class ColorResItem extends BrushBase {
    private int color;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
