package app.photo.collage.maker.pic.editor.color;

/**
 * Told the colour a picker has moved to.
 */
public interface ColorChangeListener {
    void onColorChanged(int color);
}
