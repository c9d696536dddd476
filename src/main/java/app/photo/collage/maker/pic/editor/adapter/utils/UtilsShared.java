/*
 * Reads and writes typed app settings in one private preferences file named by SETTING. Every
 * getter and setter opens that file and uses the SettingField constant's name as the key, so the
 * getter of the matching type returns what the setter stored, or def when nothing is stored.
 */
package app.photo.collage.maker.pic.editor.adapter.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings kept in one private preferences file, one key per {@link SettingField}.
 */
public class UtilsShared {

    private static final String SETTING = "setting";

    public enum SettingField {
        /**
         * Keys are these constant names, so renaming a constant makes values stored under the old
         * name unreachable.
         */
        OUTSIZE, OUTSIZE_INT, ISBUY_AD, ISSHOWDIY,
        /** Address of the sticker store's content server. */
        STORE_SERVER,
        /** Address of the downloadable content's server (DownloadManager), ending in "/". */
        CONTENT_SERVER
    }

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
    }

    /**
     * Reading a key with a getter of a different type than it was written with fails, as
     * SharedPreferences does.
     */
    public static String getString(Context context, SettingField field, String def) {
        return get(context).getString(field.name(), def);
    }

    public static void setString(Context context, SettingField field, String value) {
        get(context).edit().putString(field.name(), value).apply();
    }

    public static int getInt(Context context, SettingField field, int def) {
        return get(context).getInt(field.name(), def);
    }

    public static void setInt(Context context, SettingField field, int value) {
        get(context).edit().putInt(field.name(), value).apply();
    }

    public static boolean getBoolean(Context context, SettingField field, boolean def) {
        return get(context).getBoolean(field.name(), def);
    }

    public static void setBoolean(Context context, SettingField field, boolean value) {
        get(context).edit().putBoolean(field.name(), value).apply();
    }
}
