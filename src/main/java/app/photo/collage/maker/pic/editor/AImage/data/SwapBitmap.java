package app.photo.collage.maker.pic.editor.AImage.data;

import android.graphics.Bitmap;

/**
 * Static slots shared between the AImage screens: bitmapin carries the web capture to its
 * editor, positionType the poster template chosen for the poster editor. The bitmap stays
 * referenced until the slot is overwritten or set to null.
 */
public class SwapBitmap {
    public static Bitmap bitmapin = null;
    public static int positionType = 0;
}
