package app.photo.collage.maker.pic.editor.AImage.util;

import android.content.Context;
import android.net.Uri;

/**
 * File path of a file, content or document Uri, resolved by FileUtil.
 */
public class UriUtils {

    public static String getFileAbsolutePath(Context context, Uri uri) {
        return FileUtil.getRealFilePathFromUri(context, uri);
    }
}
