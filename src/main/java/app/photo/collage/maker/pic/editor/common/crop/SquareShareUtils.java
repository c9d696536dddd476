/*
 * Shares a URI through PackageShare with the SquareQuickPackage prefix, the "sharesq" label and
 * the default tag for the calling app's package.
 */
package app.photo.collage.maker.pic.editor.common.crop;

import android.app.Activity;
import android.net.Uri;

import app.photo.collage.maker.pic.editor.appinfo.packages.AppPackages;

public class SquareShareUtils {

	public static void shareImageFromUri(Activity context, Uri uri) {
		PackageShare.shareImageFromUri(context, AppPackages.SquareQuickPackage, "sharesq", ShareTagUtils.getDefaultTag(context), uri);
	}
}
