/*
 * Every method reads the display metrics of the context's resources at call time, so results
 * follow the current density and screen orientation, and each conversion rounds by adding 0.5
 * before truncating to int.
 */
package app.photo.collage.maker.pic.editor.common.model;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Converts between dp and px and reads the screen size, all from the context's display metrics.
 */
public class DisplayUtils {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest for positive values: 10 dp at density 2.75
        // gives 27.5 + 0.5, which becomes 28 px. Negative values truncate toward zero instead.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int screenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Screen width in dp, rounded the same way: 1080 px at density 2.625 gives 411.43 + 0.5, which
     * becomes 411.
     */
    public static int screenWidthDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) (dm.widthPixels / dm.density + 0.5f);
    }

    public static int screenHeightDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) (dm.heightPixels / dm.density + 0.5f);
    }
}
