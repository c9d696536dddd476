/*
 * getString returns the caller's default only when PrefUtils.get yields null, so a key saved as an
 * empty string reads back empty. Both methods address the same file name, so a saved value is
 * visible to the next read.
 */
package app.photo.collage.maker.pic.editor.AImage.util;

import android.content.Context;

import app.photo.collage.maker.pic.editor.common.model.PrefUtils;

/**
 * String values kept in one private preferences file, through PrefUtils.
 */
public class SharedPreferencesUtils {

    /**
     * Shared by both methods; values written under another name are not seen here.
     */
    private static final String PREF_NAME = "aimage_prefs";

    public static String getString(Context context, String key, String defValue) {
        String value = PrefUtils.get(context, PREF_NAME, key);
        return value == null ? defValue : value;
    }

    public static void saveString(Context context, String key, String value) {
        PrefUtils.save(context, PREF_NAME, key, value);
    }
}
