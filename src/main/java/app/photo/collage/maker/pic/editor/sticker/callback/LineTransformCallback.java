package app.photo.collage.maker.pic.editor.sticker.callback;

/**
 * Told while the scale button is dragged, so the host can show its guide lines.
 */
public interface LineTransformCallback extends BaseStickerListener {
    void showLine();
}
