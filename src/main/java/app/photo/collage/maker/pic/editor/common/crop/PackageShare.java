package app.photo.collage.maker.pic.editor.common.crop;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import app.photo.collage.maker.pic.editor.R;

import com.blankj.utilcode.util.UriUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Sends one image with ACTION_SEND, either to one app (packageName) or, when packageName is null,
 * through the system chooser. A bitmap is first written to a JPG named after fileName in the
 * cache folder and handed out through the utilcode file provider, so the receiving app can read
 * it. tag, when not empty, goes along as the text of the share.
 */
public class PackageShare {
    private static final String SHARE_DIR = "share";

    public static void shareImage(Activity context, String packageName, String fileName, String tag, Bitmap shareBitmap) {
        if (shareBitmap == null || shareBitmap.isRecycled()) {
            Toast.makeText(context, context.getResources().getString(R.string.warning_no_image), Toast.LENGTH_LONG).show();
            return;
        }
        // An app that is missing is reported before the file is written.
        if (packageName != null && !isInstalled(context, packageName)) {
            Toast.makeText(context, context.getResources().getString(R.string.warning_app_not_installed), Toast.LENGTH_LONG).show();
            return;
        }
        File file = writeShareFile(context, fileName, shareBitmap);
        if (file == null) {
            Toast.makeText(context, context.getResources().getString(R.string.warning_no_image), Toast.LENGTH_LONG).show();
            return;
        }
        shareImageFromUri(context, packageName, fileName, tag, UriUtils.file2Uri(file));
    }

    /**
     * fileName is unused here, since the image already has its Uri.
     */
    public static void shareImageFromUri(Activity context, String packageName, String fileName, String tag, Uri uri) {
        if (uri == null) {
            Toast.makeText(context, context.getResources().getString(R.string.warning_no_image), Toast.LENGTH_LONG).show();
            return;
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        if (!TextUtils.isEmpty(tag)) {
            share.putExtra(Intent.EXTRA_TEXT, tag);
        }
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (packageName == null) {
            context.startActivity(Intent.createChooser(share, "share to"));
            return;
        }
        share.setPackage(packageName);
        try {
            context.startActivity(share);
        } catch (ActivityNotFoundException e) {
            // Installed, but it takes no image shares.
            e.printStackTrace();
            Toast.makeText(context, context.getResources().getString(R.string.warning_app_not_installed), Toast.LENGTH_LONG).show();
        }
    }

    public static boolean isInstalled(Activity context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Replaces the earlier file of the same name, so repeated shares do not pile up. Returns null
     * when the file could not be written.
     */
    private static File writeShareFile(Activity context, String fileName, Bitmap bitmap) {
        File dir = new File(context.getCacheDir(), SHARE_DIR);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, (fileName == null ? "share" : fileName) + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return null;
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
