package app.photo.collage.maker.pic.editor.sticker.callback;

/**
 * Common base of the panels drawn around the selected sticker. A hidden panel is neither drawn
 * nor hit by touches.
 */
public abstract class BaseTransformPanel {

    public boolean isVisible = true;
}
