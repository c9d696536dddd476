package app.photo.collage.maker.pic.editor.sticker.callback;

/**
 * Marker for every listener the sticker canvas accepts; the renderer and the panel look at the
 * concrete interfaces (StickerActionListener, StickerActionListener2, LineTransformCallback).
 */
public interface BaseStickerListener {
}
