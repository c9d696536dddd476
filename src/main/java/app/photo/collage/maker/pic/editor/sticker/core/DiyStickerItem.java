package app.photo.collage.maker.pic.editor.sticker.core;

/**
 * A sticker placed on the canvas. The size limits in pixels are set at start from the screen
 * density.
 */
public class DiyStickerItem {

    public static float maxsize;
    public static float minsize;
}
