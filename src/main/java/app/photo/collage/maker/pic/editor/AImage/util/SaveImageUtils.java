/*
 * saveImage takes the application context and queues one task on a shared single-thread executor,
 * so saves run in the order they are submitted. The task resolves the folder, builds a name from
 * the app name and a millisecond stamp, then compresses the bitmap into that file. It then calls
 * one of the two callback methods, if a callback was given. Every failure inside the task,
 * including a null or recycled bitmap, goes to onSavingException.
 */
package app.photo.collage.maker.pic.editor.AImage.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import app.photo.collage.maker.pic.editor.appinfo.packages.AppPackages;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Writes a bitmap to a new file on a background thread, one save at a time, and reports the
 * file's path and Uri (or the failure) from that thread.
 */
public class SaveImageUtils {

    /**
     * Created once for the class, and its thread outlives any screen, which is why the task keeps
     * only the application context.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void saveImage(Context context, final Bitmap bitmap, final SaveImageEnum location,
                                 final Bitmap.CompressFormat format, final SaveisSucceess callback) {
        // A queued save never holds an activity this way; a context that has no application
        // context is used as given.
        final Context appContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                File file;
                try {
                    // Checked on the worker, since the bitmap can be recycled after saveImage
                    // returns and before the task runs.
                    if (bitmap == null || bitmap.isRecycled()) {
                        throw new IllegalArgumentException("no bitmap to save");
                    }
                    file = new File(getSaveDir(appContext, location), newFileName(appContext, format));
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        // PNG is lossless and ignores the quality value, while JPEG and WEBP are
                        // written at 95. compress returning false counts as a failure.
                        if (!bitmap.compress(format, format == Bitmap.CompressFormat.PNG ? 100 : 95, out)) {
                            throw new IOException("cannot encode " + file);
                        }
                        out.flush();
                    } finally {
                        // The stream is closed whether or not encoding succeeded, before any
                        // exception reaches the catch below.
                        out.close();
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onSavingException(e);
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSaveDone(file.getAbsolutePath(), Uri.fromFile(file));
                }
            }
        });
    }

    /**
     * The folder is created when missing. Without external storage, the app's private files
     * folder is used instead.
     */
    private static File getSaveDir(Context context, SaveImageEnum location) throws IOException {
        File root = null;
        switch (location) {
            case APPDIR:
            default:
                root = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                // getExternalFilesDir returns null when shared storage is unavailable, and the
                // fallback is <files>/Pictures.
                if (root == null) {
                    root = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
                }
                break;
        }
        // Pictures go into a subfolder named by AppPackages.getAppName for this package, and an
        // existing folder is reused.
        File dir = new File(root, AppPackages.getAppName(context.getPackageName()));
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return dir;
    }

    private static String newFileName(Context context, Bitmap.CompressFormat format) {
        // Millisecond precision keeps saves made within the same second from sharing a name, and
        // Locale.US keeps the digits ASCII.
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        String extension;
        if (format == Bitmap.CompressFormat.PNG) {
            extension = ".png";
        } else if (format == Bitmap.CompressFormat.JPEG) {
            extension = ".jpg";
        } else {
            // Any format other than PNG and JPEG gets .webp.
            extension = ".webp";
        }
        return AppPackages.getAppName(context.getPackageName()) + "_" + stamp + extension;
    }
}
