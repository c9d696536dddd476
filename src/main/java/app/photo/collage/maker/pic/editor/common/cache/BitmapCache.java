package app.photo.collage.maker.pic.editor.common.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.photo.collage.maker.pic.editor.APPCDHB.BeseApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Writes bitmaps to files on disk: PNG pairs at given paths, and JPG or raw pixel copies kept
 * under a key in the app's cache folder.
 */
public class BitmapCache {

    private static final String CACHE_DIR = "bitmapcache";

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

    /**
     * Stores the bitmap under key as a JPG at quality 100, replacing an earlier one. Returns the
     * file's path, or null when it could not be written.
     */
    public static String putJPG(String key, Bitmap bitmap) {
        if (key == null || bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        File file = cacheFile(key, ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out) ? file.getPath() : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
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

    /**
     * Reads the JPG stored under key by putJPG; null when there is none.
     */
    public static Bitmap getBitmap(String key) {
        if (key == null) {
            return null;
        }
        File file = cacheFile(key, ".jpg");
        if (!file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getPath());
    }

    /**
     * Stores the bitmap under key without compression: its width and height, then every pixel as
     * an ARGB int, so the copy keeps the exact colours and alpha.
     */
    public static boolean putRGB(String key, Bitmap bitmap) {
        if (key == null || bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width];
        ByteBuffer row = ByteBuffer.allocate(width * 4);
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(cacheFile(key, ".rgb"))));
            out.writeInt(width);
            out.writeInt(height);
            for (int y = 0; y < height; y++) {
                bitmap.getPixels(pixels, 0, width, 0, y, width, 1);
                row.clear();
                row.asIntBuffer().put(pixels);
                out.write(row.array());
            }
            return true;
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

    /**
     * Reads the pixels stored under key by putRGB into a new ARGB_8888 bitmap; null when there is
     * none or it cannot be read.
     */
    public static Bitmap getBitmapFromRGB(String key) {
        if (key == null) {
            return null;
        }
        File file = cacheFile(key, ".rgb");
        if (!file.exists()) {
            return null;
        }
        DataInputStream in = null;
        try {
            in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
            int width = in.readInt();
            int height = in.readInt();
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            int[] pixels = new int[width];
            byte[] row = new byte[width * 4];
            for (int y = 0; y < height; y++) {
                in.readFully(row);
                ByteBuffer.wrap(row).asIntBuffer().get(pixels);
                bitmap.setPixels(pixels, 0, width, 0, y, width, 1);
            }
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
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

    private static File cacheFile(String key, String suffix) {
        File dir = new File(BeseApplication.context.getCacheDir(), CACHE_DIR);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return new File(dir, key + suffix);
    }
}
