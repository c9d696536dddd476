/*
 * Holds two shared static Bitmap slots, both null until assigned.
 */
package app.photo.collage.maker.pic.editor.util;

import android.graphics.Bitmap;

public class SwapBitmaps {
    public static Bitmap swapOut = null;
    public static Bitmap swapIn  = null;
}
