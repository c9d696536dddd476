package app.photo.collage.maker.pic.editor.imagefilter;

import android.graphics.Bitmap;

/**
 * A filter computed on the CPU: apply returns a new bitmap and leaves the source as it is.
 */
public abstract class ImageFilter {

    public abstract Bitmap apply(Bitmap src);

    /**
     * A mutable ARGB_8888 copy to write pixels into.
     */
    protected static Bitmap copyOf(Bitmap src) {
        return src.copy(Bitmap.Config.ARGB_8888, true);
    }
}
