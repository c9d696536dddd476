/*
 * Two fixed entry points that hand a bitmap to PackageShare.shareImage, differing only in the
 * target package name and the third string argument.
 */
package app.photo.collage.maker.pic.editor.common.crop;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * Shares an image to Facebook or to its Messenger app through PackageShare.
 */
public class FacebookShare {
    /**
     * Android package names of the Facebook and Messenger apps.
     */
    public static final String facebookPackage = "com.facebook.katana";
    public static final String messengerPackage = "com.facebook.orca";

    public static void shareImage(Activity context, Bitmap shareBitmap) {
        PackageShare.shareImage(context, facebookPackage, "sharefb", "", shareBitmap);
    }

    public static void shareImageToMessageFromBitmap(Activity context, Bitmap shareBitmap) {
        PackageShare.shareImage(context, messengerPackage, "sharemsg", "", shareBitmap);
    }
}
