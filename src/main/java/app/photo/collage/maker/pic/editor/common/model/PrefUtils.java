/*
 * Static helpers that read and write SharedPreferences files, chosen by name and opened in private
 * mode on every call. Readers fall back to null, false or 0 when a key is absent. isFirst builds a
 * once-only flag on top of getInt and save, kept in the "Tag" file.
 */
package app.photo.collage.maker.pic.editor.common.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class PrefUtils {

    public static void save(Context context, String pref, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(pref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // apply queues the write in the background; commit then writes synchronously and blocks
        // the calling thread until it finishes.
        editor.apply();
        editor.commit();
    }

    public static void save(Context context, String pref, String key, boolean value) {
        SharedPreferences sp = context.getSharedPreferences(pref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.apply();
        editor.commit();
    }

    public static void save(Context context, String pref, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences(pref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.apply();
        editor.commit();
    }

    public static Map<String, ?> getAll(Context context, String pref) {
        SharedPreferences sp = context.getSharedPreferences(pref, Context.MODE_PRIVATE);
        // Returns every key in the file with its stored type, so callers must cast each value.
        return sp.getAll();
    }

    public static void remove(Context context, String pref, String key) {
        SharedPreferences sp = context.getSharedPreferences(pref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.apply();
        editor.commit();
    }

    public static void save(Context context, String pref,
                            HashMap<String, String> hashMap) {
        SharedPreferences sp = context.getSharedPreferences(pref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // All entries go through one editor, so they are saved together. A null value removes that
        // key instead of storing it.
        for (Map.Entry<String, String> entry : hashMap.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
        editor.commit();
    }

    public static String get(Context context, String pref, String key) {
        SharedPreferences sp = context.getSharedPreferences(pref, Context.MODE_PRIVATE);
        // Returns null both for a missing key and for a file that does not exist yet.
        return sp.getString(key, null);
    }

    public static boolean getBoolean(Context context, String pref, String key) {
        SharedPreferences sp = context.getSharedPreferences(pref, Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    public static int getInt(Context context, String pref, String key) {
        SharedPreferences sp = context.getSharedPreferences(pref, Context.MODE_PRIVATE);
        // A key stored with another type makes getInt throw ClassCastException.
        return sp.getInt(key, 0);
    }

    private static void addFirstTag(Context cxt, String key) {
        save(cxt, FirstTag, key, 1);
    }

    /**
     * For example, isFirst(ctx, "guide") first reads 0, stores 1 and returns true; every later
     * call reads 1 and returns false.
     */
    public static boolean isFirst(Context cxt, String key) {
        int value = getInt(cxt, FirstTag, key);
        if (value == 1) {
            return false;
        }
        addFirstTag(cxt, key);
        return true;
    }

    /**
     * Name of the preferences file that holds the first-time markers. It is assigned at class
     * initialisation, before any static method runs.
     */
    private static String FirstTag = "Tag";
}
