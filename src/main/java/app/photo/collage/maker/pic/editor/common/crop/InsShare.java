package app.photo.collage.maker.pic.editor.common.crop;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * Shares an image to Instagram through PackageShare. withTag sends the app's default tag as the
 * text of the share.
 */
public class InsShare {
    public static final String instagramPackage = "com.instagram.android";

    public static void shareImage(Activity context, Bitmap shareBitmap, boolean withTag) {
        PackageShare.shareImage(context, instagramPackage, "shareins", withTag ? ShareTagUtils.getDefaultTag(context) : "", shareBitmap);
    }
}
