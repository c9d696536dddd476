package app.photo.collage.maker.pic.editor.common.crop;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads bitmaps from assets and resources, and frees the bitmap an ImageView shows.
 */
public class ImageRecycler {

    public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
        return getImageFromAssetsFile(context.getResources(), fileName);
    }

    public static Bitmap getImageFromAssetsFile(Resources res, String fileName) {
        return getImageFromAssetsFile(res, fileName, 1);
    }

    /**
     * Decodes an asset at the given sample size; null when it can't be opened.
     */
    public static Bitmap getImageFromAssetsFile(Resources res, String fileName, int sampleSize) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sampleSize;
        return getImageFromAssetsFile(res, fileName, opts);
    }

    /**
     * Decodes an asset with the given options; null when it can't be opened.
     */
    public static Bitmap getImageFromAssetsFile(Resources res, String fileName, BitmapFactory.Options opts) {
        InputStream is = null;
        try {
            is = res.getAssets().open(fileName);
            return BitmapFactory.decodeStream(is, null, opts);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A filtered copy of the bitmap scaled by the factor on both sides, at least 1 px each way.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /**
     * The bitmap shrunk, keeping its proportions, so that its width is at most maxWidth; the
     * bitmap itself when it is already that narrow or maxWidth is not positive.
     */
    public static Bitmap sampeMinZoomFromBitmap(Bitmap bitmap, int maxWidth) {
        if (bitmap == null || maxWidth <= 0 || bitmap.getWidth() <= maxWidth) {
            return bitmap;
        }
        return scaleBitmap(bitmap, (float) maxWidth / bitmap.getWidth());
    }

    /**
     * A filtered copy stretched to exactly newWidth×newHeight and then turned by degrees. With
     * recycleSource the source is recycled once the copy exists.
     */
    public static Bitmap zoomImg(Bitmap bitmap, int newWidth, int newHeight, boolean recycleSource, int degrees) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postScale((float) newWidth / bitmap.getWidth(), (float) newHeight / bitmap.getHeight());
        if (degrees != 0) {
            matrix.postRotate(degrees);
        }
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (recycleSource && result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    /**
     * A copy turned upside down. With recycleSource the source is recycled once the copy exists.
     */
    public static Bitmap FlipVertical(Bitmap bitmap, boolean recycleSource) {
        return flip(bitmap, 1, -1, recycleSource);
    }

    /**
     * A mirrored copy, left and right exchanged.
     */
    public static Bitmap FlipHorizontal(Bitmap bitmap, boolean recycleSource) {
        return flip(bitmap, -1, 1, recycleSource);
    }

    private static Bitmap flip(Bitmap bitmap, float sx, float sy, boolean recycleSource) {
        if (bitmap == null || bitmap.isRecycled()) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(sx, sy);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (recycleSource && result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    public static Bitmap getImageFromResourceFile(Resources res, int id) {
        return BitmapFactory.decodeResource(res, id);
    }

    /**
     * Detaches the view's bitmap and recycles it.
     */
    public static void RecycleImageView(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Drawable drawable = imageView.getDrawable();
        imageView.setImageDrawable(null);
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
