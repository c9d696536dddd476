package app.photo.collage.maker.pic.editor.common.crop;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads bitmaps from assets and resources, and frees the bitmap an ImageView shows.
 */
public class ImageRecycler {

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
