/*
 * Builds the tag text appended to shared posts. Both tag strings are static and are filled on the
 * first getDefaultTag call, with Charming serving as the initialised flag.
 */
package app.photo.collage.maker.pic.editor.common.crop;

import android.app.Activity;
import android.content.Context;

import app.photo.collage.maker.pic.editor.R;

public class ShareTagUtils {
	public static String Charming;
	public static String CollageQuickTag;
	
	public static void initTag(Context context){
		Charming = "@ggcd_njnc_jncfs";
		CollageQuickTag = "(" + context.getResources().getString(R.string.tag_made_with) + "#fotocollager" + ")";
	}

	public static String getDefaultTag(Activity context){
		String packageName = context.getPackageName();
		if(Charming == null){
			initTag(context);
		}
		// Only these two package names get a tag; every other app gets an empty string.
		if(packageName.equals("photo.piceditor.beautymaker.collage.grid.collagequick")){
			return CollageQuickTag + "@example_collage";
		}else if(packageName.equals("photo.piceditor.beautymaker.collage.grid.fotocollage")){
			return CollageQuickTag;
		}
		return "";
	}
}
