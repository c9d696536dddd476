/*
 * Thin overloads over PackageShare that always pass "share" and an empty string as the third and
 * fourth arguments. The overloads without a prefix pass null in its place.
 */
package app.photo.collage.maker.pic.editor.common.crop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

public class ShareUtils {

	// 简单分享接口,参数为bitmap
	public static void shareImage(Activity context, String prefixName,Bitmap shareBitmap) {
		PackageShare.shareImage(context, prefixName,"share", "", shareBitmap);
	}

	// 简单分享接口,参数为uri
	public static void shareImageFromUri(Activity context, String prefixName,Uri uri) {
		PackageShare.shareImageFromUri(context, prefixName,"share", "", uri);
	}

	// 简单分享接口,参数为bitmap
	public static void shareImage(Activity context, Bitmap shareBitmap) {
		PackageShare.shareImage(context, null,"share", "", shareBitmap);
	}

	// 简单分享接口,参数为uri
	public static void shareImageFromUri(Activity context, Uri uri) {
		PackageShare.shareImageFromUri(context, null,"share", "", uri);
	}

	// 简单分享接口,参数为uri
	public static void shareVideoFromUri(Activity context, Uri uri) {
		// Videos take the same URI path as images; there is no separate video handling here.
		PackageShare.shareImageFromUri(context,null, "share", "", uri);
	}
}
