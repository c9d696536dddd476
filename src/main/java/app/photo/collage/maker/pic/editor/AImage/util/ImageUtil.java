package app.photo.collage.maker.pic.editor.AImage.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

/**
 * Sampled decoding of image files and scaling of bitmaps.
 */
public class ImageUtil {

    /**
     * Decodes the file at a power-of-two sample size, halving only while both sides are over
     * their bounds, so a picture over just one bound (a tall capture) keeps its size. A bound of
     * 0 or less sets no limit on that side. Returns null when the file is missing or not an image.
     */
    public static Bitmap getImageBitmap(String path, int maxWidth, int maxHeight) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        while ((maxWidth > 0 && options.outWidth / sampleSize > maxWidth)
                && (maxHeight > 0 && options.outHeight / sampleSize > maxHeight)) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Scales the bitmap, keeping its proportions, to the largest size that fits in width x
     * height (the strip editor normalises turned pictures to a square box this way; stretching
     * them to the box would distort them). The source is returned unchanged when it is null or a
     * size is not positive.
     */
    public static Bitmap resizeImage(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
