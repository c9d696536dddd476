/*
 * Keeps per-item unlock flags in the private "local_buy" preferences, each with a timestamp stored
 * under the item key plus "_time". setlocalvalue records an unlock and its time, getlocalvalue
 * reads it back and expires it after 30 days, and getshow combines that with the in-memory showmap
 * to decide whether an item still needs to be offered.
 */
package app.photo.collage.maker.pic.editor.billing.local;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class LocalBuyHelper {
    private static final String local = "local_buy";

    /**
     * Any key present here makes getshow return false whatever its mapped value; entries last only
     * as long as the process.
     */
    public static Map<String, Boolean> showmap = new HashMap<>();

    public static String NeonBuykey = "buy_fantasy_neon_sticker";
    public static String Xmasfonts = "buy_merrychristmas1_sticker";
    public static String StickerBuykey = "buy_artfont_sticker";
    public static String Lovekey = "buy_valentine_sticker";
    public static String Easterkey = "buy_easter_sticker";
    public static String Funnyface = "buy_funnyface_sticker";
    public static String Halloween = "buy_halloween_sticker";
    public static String Flowerkey = "buy_flower_sticker";
    public static String Girlboss = "buy_girlboss_sticker";
    public static String Strangestory = "buy_strangestory_sticker";
    public static String Goldenlove = "buy_goldenlove_sticker";
    public static String Love3 = "buy_valentine2_sticker";
    public static String Brush_Tatoo = "buy_wenshen_sticker";
    public static String Yummy = "buy_yummy_sticker";

    public static String BgHalloween = "buy_halloween_background";
    public static String BgYellow = "buy_yellow_background";
    public static String BgChristmas = "buy_christmas_background";
    public static String BgGreenLove = "buy_greenlove_background";
    public static String BgJapan = "buy_japan_background";
    public static String BgAutumn = "buy_autumn_background";
    public static String BgKouhong = "buy_kouhong_background";
    public static String BgFood = "buy_food_background";

    public static String FrameBirthday = "buy_birthday_frame";
    public static String FrameGoodmorning = "buy_goodmorning_frame";
    public static String FrameNewyear = "buy_newyear_frame";
    public static String FrameMerrychristmas = "buy_merrychristmas_frame";

    /**
     * Returns true only when the key is absent from showmap and is not currently unlocked in
     * storage.
     */
    public static boolean getshow(Context context, String key) {
        if (showmap.containsKey(key)) {
            return false;
        } else {
            return !getlocalvalue(context, key);
        }
    }

    public static boolean getlocalvalue(Context context, String key) {
        boolean buy = context.getSharedPreferences(local, Context.MODE_PRIVATE).getBoolean(key, false);

        //解决日期问题展示商品 如果时间超过限定值 自动为false
        if (buy) {
            // A true flag with no stored time reads as locked, but the flag itself is left in
            // storage.
            long l = getlasttime(context, key + "_time");
            if (l == -1) buy = false;
            else if (
                    (System.currentTimeMillis() - l) > 1000l * 60 * 60 * 24 * 30) {// 超过一段时间改变状态
                // Clearing the stored flag makes later reads return false straight away, without
                // reaching the time check.
                setlocalvalue(false, context, key);
                buy = false;
            }
        }

        return buy;
    }

    public static boolean setlocalvalue(boolean value, Context context, String key) {
        // Keys lacking "buy" are never written, yet the method still reports success.
        if (!key.contains("buy")) return true;
        SharedPreferences.Editor editor = context.getSharedPreferences(local, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        // Setting false writes no new timestamp and leaves any old one in place.
        if (value) {
            editor.putLong(key + "_time", System.currentTimeMillis());
        }
        // commit writes synchronously and returns whether the write succeeded.
        return editor.commit();
    }

    public static long getlasttime(Context context, String key) {
        return context.getSharedPreferences(local, Context.MODE_PRIVATE).getLong(key, -1);
    }
}
