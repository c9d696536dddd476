/*
 * Extends the base sticker listener with a touch-up callback receiving the StickerItem.
 */
package app.photo.collage.maker.pic.editor.sticker.callback;

import app.photo.collage.maker.pic.editor.sticker.core.StickerItem;

public interface StickerTouchListener extends BaseStickerListener {
    void onStickerUpTouch(StickerItem stickerItem);


}
