/*
 * Runs image decodes and downscales as jobs on one shared background thread, one at a time in the
 * order they are submitted. Each result, or null after any exception or out-of-memory error, goes
 * through a main-looper Handler to the listener. For a Uri, decode first reads only the size, then
 * picks a power-of-two sample size and decodes. It then scales and rotates the bitmap by the EXIF
 * orientation, and each step reopens the Uri through open.
 */
package app.photo.collage.maker.pic.editor.common.crop;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.exifinterface.media.ExifInterface;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes an image Uri off the UI thread so that its longer side is at most maxSize pixels,
 * turned upright by its EXIF orientation, and hands it back on the main thread. A bitmap already
 * in memory can be scaled down the same way.
 */
public class AsyncBitmapCropExecute {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void asyncBitmapCrop(Context context, final Uri uri, final int maxSize,
                                       final OnBitmapCropListener listener) {
        // The job keeps the application context when there is one, so the given context, such as
        // an activity, is not held by the pending job.
        final Context appContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = decode(appContext, uri, maxSize);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                final Bitmap result = bitmap;
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onBitmapCropFinish(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * Same hand-over for a bitmap already in memory: it comes back with its longer side at most
     * maxSize, or unchanged when it already fits.
     */
    public static void asyncBitmapCrop(Context context, final Bitmap source, final int maxSize,
                                       final OnBitmapCropListener listener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = scaleDown(source, maxSize);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                final Bitmap result = bitmap;
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onBitmapCropFinish(result);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap scaleDown(Bitmap source, int maxSize) {
        if (source == null || source.isRecycled()) {
            return null;
        }
        int longSide = Math.max(source.getWidth(), source.getHeight());
        // A non-positive maxSize, or a bitmap that already fits, returns the source itself, so the
        // caller may get the same object back.
        if (maxSize <= 0 || longSide <= maxSize) {
            return source;
        }
        // For example, 4000×3000 with maxSize 1000 gives scale 0.25 and a 1000×750 copy; each side
        // is at least 1 px.
        float scale = maxSize / (float) longSide;
        return Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * scale)),
                Math.max(1, Math.round(source.getHeight() * scale)), true);
    }

    private static Bitmap decode(Context context, Uri uri, int maxSize) throws IOException {
        if (uri == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the dimensions are read here, so nothing is allocated for pixels before the sample
        // size is known.
        bounds.inJustDecodeBounds = true;
        InputStream in = open(context, uri);
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }
        // A stream the decoder cannot read leaves the bounds unset, and the result is null.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        int sampleSize = 1;
        if (maxSize > 0) {
            // Doubles the sample size while the decoded long side would still be at least maxSize.
            // A 4000 px side with maxSize 1000 stops at 4, giving 1000; a 3000 px side stops at 2,
            // giving 1500, which the matrix below brings to 1000.
            while (longSide / (sampleSize * 2) >= maxSize) {
                sampleSize *= 2;
            }
        }

        Bitmap bitmap = null;
        while (bitmap == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            in = open(context, uri);
            try {
                bitmap = BitmapFactory.decodeStream(in, null, options);
                if (bitmap == null) {
                    return null;
                }
            } catch (OutOfMemoryError e) {
                // Try again at half the size until it fits.
                if (longSide / sampleSize <= 1) {
                    // Once the long side at this sample size is 1 px or less there is nothing
                    // smaller to try, so the error is passed on.
                    throw e;
                }
                sampleSize *= 2;
            } finally {
                in.close();
            }
        }

        // Scale is posted before rotation, so maxSize applies to the decoded long side; rotating
        // by 90 or 270 swaps width and height in the result.
        Matrix matrix = new Matrix();
        int longDecoded = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (maxSize > 0 && longDecoded > maxSize) {
            float scale = maxSize / (float) longDecoded;
            matrix.postScale(scale, scale);
        }
        int degrees = readRotation(context, uri);
        if (degrees != 0) {
            matrix.postRotate(degrees);
        }
        if (matrix.isIdentity()) {
            return bitmap;
        }
        Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        // The decoded bitmap is recycled only when createBitmap returned a new one.
        if (transformed != bitmap) {
            bitmap.recycle();
        }
        return transformed;
    }

    private static int readRotation(Context context, Uri uri) {
        InputStream in = null;
        try {
            in = open(context, uri);
            // A further stream is opened just for EXIF. Flipped or transposed orientations fall
            // into default and count as 0, as does any failure.
            ExifInterface exif = new ExifInterface(in);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A Uri without a scheme is taken as a plain file path.
     */
    private static InputStream open(Context context, Uri uri) throws IOException {
        // A null scheme, such as a bare file path parsed as a Uri, opens the path directly instead
        // of going through the ContentResolver.
        if (uri.getScheme() == null) {
            return new FileInputStream(uri.getPath());
        }
        ContentResolver resolver = context.getContentResolver();
        InputStream in = resolver.openInputStream(uri);
        // A null stream from the resolver becomes an IOException, which the job catches and
        // reports as a null result.
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        return in;
    }
}
