package app.photo.collage.maker.pic.editor.common.crop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Bitmap cropping helpers. {@link #allmerroy} is the app's heap class in megabytes, set at start.
 */
public class BitmapCropUtil {

    public static int allmerroy;

    /**
     * Cuts the largest centred piece of the source with the aspect of width x height and scales it
     * to exactly that size. The source is left as it is.
     */
    public static Bitmap cropCenterScaleBitmap(Bitmap source, int width, int height) {
        int sw = source.getWidth();
        int sh = source.getHeight();
        Rect src;
        if ((long) sw * height > (long) sh * width) {
            int cropWidth = Math.round(sh * width / (float) height);
            int left = (sw - cropWidth) / 2;
            src = new Rect(left, 0, left + cropWidth, sh);
        } else {
            int cropHeight = Math.round(sw * height / (float) width);
            int top = (sh - cropHeight) / 2;
            src = new Rect(0, top, sw, top + cropHeight);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(source, src, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }
}
