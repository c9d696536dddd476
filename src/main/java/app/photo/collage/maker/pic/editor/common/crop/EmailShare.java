/*
 * Shares a single image through an email chooser. shareImage first writes the bitmap to a JPEG
 * through BitmapCache, then passes the file URI to shareImageFromUri. That method turns the path
 * into a FileProvider content URI and launches an ACTION_SEND_MULTIPLE chooser. When there is
 * nothing usable to send, each method shows the no-image toast instead.
 */
package app.photo.collage.maker.pic.editor.common.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.photo.collage.maker.pic.editor.appinfo.packages.AppPackages;
import app.photo.collage.maker.pic.editor.common.cache.BitmapCache;
import app.photo.collage.maker.pic.editor.R;

import java.io.File;
import java.util.ArrayList;

public class EmailShare {
    public static void shareImageFromUri(Activity context, Uri uri) {
        if (uri == null) {
            Toast.makeText(
                    context, context.getResources().getString(R.string.warning_no_image), Toast.LENGTH_LONG).show();
            return;
        }
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
        String[] emailAddress = new String[]{"", ""};
        String[] cc = new String[]{};
        emailIntent
                .putExtra(android.content.Intent.EXTRA_EMAIL, emailAddress);
        emailIntent.putExtra(android.content.Intent.EXTRA_CC, cc);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "body");
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "subject");

        ArrayList<Uri> uris = new ArrayList<Uri>();

        // Only the path of the incoming URI is used. It becomes a content URI under the
        // "<package>.fileprovider" authority, so the file must lie in a directory that provider
        // exposes, or getUriForFile throws IllegalArgumentException.
        uris.add(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(uri.getPath())));
        // Lets the chosen email app read the content URI without holding storage permission of its
        // own.
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        emailIntent.setType("image/*");
        // This setType replaces the one above, so the chooser lists apps that handle
        // message/rfc822.
        emailIntent.setType("message/rfc822");
        context.startActivity(Intent.createChooser(emailIntent, "Choose Email Client"));
    }

    public static void shareImage(Activity mContext, Bitmap shareBitmap) {
        try {
            // A recycled bitmap can no longer be compressed, so it is handled the same as a
            // missing one.
            if (shareBitmap == null || shareBitmap.isRecycled()) {
                Toast.makeText(
                        mContext, mContext.getResources().getString(R.string.warning_no_image), Toast.LENGTH_LONG).show();
                return;
            }
            // The name is the app name plus ".jpg", so every share asks BitmapCache for the same
            // entry name.
            String s = AppPackages.getAppName(mContext.getPackageName()) + ".jpg";
            String path = BitmapCache.putJPG(s, shareBitmap);
            // A null path ends the method without sharing and without the warning toast.
            if (path != null) {
                File file = new File(path);
                Uri uri = Uri.fromFile(file);
                if (uri != null) {
                    shareImageFromUri(mContext, uri);
                }
            }
            return;

        } catch (Exception e) {
            e.printStackTrace();

        }
        Toast.makeText(
                mContext, mContext.getResources().getString(R.string.warning_no_image), Toast.LENGTH_LONG).show();
        return;
    }
}
