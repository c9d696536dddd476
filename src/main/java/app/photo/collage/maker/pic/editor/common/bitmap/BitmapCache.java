package app.photo.collage.maker.pic.editor.common.bitmap;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes bitmaps to PNG files on disk.
 */
public class BitmapCache {

    /**
     * Longer side of the small copy, in pixels.
     */
    private static final int SMALL_SIZE = 200;

    /**
     * Writes the bitmap full size to fullPath and a copy whose longer side is at most 200 px to
     * smallPath, both as PNG. Missing folders are created. Returns false when either file could
     * not be written.
     */
    public static boolean putBitmapToPath(String smallPath, String fullPath, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        if (!writePng(bitmap, fullPath)) {
            return false;
        }
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longSide <= SMALL_SIZE) {
            return writePng(bitmap, smallPath);
        }
        float scale = SMALL_SIZE / (float) longSide;
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        boolean written = writePng(small, smallPath);
        if (small != bitmap) {
            small.recycle();
        }
        return written;
    }

    private static boolean writePng(Bitmap bitmap, String path) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
