package app.photo.collage.maker.pic.editor.AImage.AdCSJ;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * Screen sizes in dp, as the ad SDK wants for express ad slots.
 */
public class UIUtils {

    public static float getScreenWidthDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels / dm.density;
    }

    /**
     * Height in dp available below the status bar: the full display height (navigation bar
     * included) minus the status bar.
     */
    public static float getHeight(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(size);
        int statusBarHeight = 0;
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(resId);
        }
        return (size.y - statusBarHeight) / dm.density;
    }
}
