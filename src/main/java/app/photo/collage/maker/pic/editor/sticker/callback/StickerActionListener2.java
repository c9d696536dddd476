package app.photo.collage.maker.pic.editor.sticker.callback;

/**
 * Told once per drag, when a touched sticker starts to move.
 */
public interface StickerActionListener2 extends BaseStickerListener {
    void onMoveSticker();
}
