package app.photo.collage.maker.pic.editor.resource.manager;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.photo.collage.maker.pic.editor.sticker.core.StickerItem;

/**
 * A sticker whose bitmap is its TextDrawer's text, drawn again by updateBitmap after an edit.
 */
public class TextSticker extends StickerItem {

    private final TextDrawer textDrawer;

    public TextSticker(int screenWidth, TextDrawer textDrawer) {
        super(screenWidth);
        this.textDrawer = textDrawer;
        updateBitmap();
    }

    public TextDrawer getTextDrawer() {
        return textDrawer;
    }

    /**
     * Draws the text into a new bitmap of the text's size; the previous bitmap is recycled.
     */
    public void updateBitmap() {
        Bitmap text = Bitmap.createBitmap(Math.max(1, textDrawer.getWidth()), Math.max(1, textDrawer.getHeight()),
                Bitmap.Config.ARGB_8888);
        textDrawer.draw(new Canvas(text));
        Bitmap old = bitmap;
        setBitmap(text);
        if (old != null && old != text && !old.isRecycled()) {
            old.recycle();
        }
    }

    public void releaseImage() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }
}
