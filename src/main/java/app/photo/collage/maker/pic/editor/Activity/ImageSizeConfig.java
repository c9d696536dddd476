/*
 * Static image size limits and a small-screen check. Most sizes derive from getImageQuality, which
 * returns 2048; a private helper only logs memory figures.
 */
package app.photo.collage.maker.pic.editor.Activity;

import android.app.ActivityManager;
import android.content.Context;

import app.photo.collage.maker.pic.editor.APPCDHB.BeseApplication;
import app.photo.collage.maker.pic.editor.common.model.DisplayUtils;

import com.socks.library.KLog;

public class ImageSizeConfig {
    public static int AUTO_SIZE;
    public static String AUTO = "auto";
    public static int LARGE = ImageSizeConfig.getImageQuality();
    /**
     * (int)(2048 * 0.7f) truncates 1433.6 to 1433.
     */
    public static int MIDDLE = (int) (getImageQuality() * 0.7f);
    public static String MAX = "max";
    /**
     * (int)(2048 * 0.5f) gives 1024.
     */
    public static int MINI = (int) (getImageQuality() * 0.5f);
    /**
     * Copies MINI's value (1024) during class initialisation, so later changes to MINI leave
     * EXPORT_SIZE unchanged.
     */
    public static int EXPORT_SIZE = MINI;
    public static int MAX_SIZE = 2048;
    public static int MINIMGSIZE = 250;
    public static String MIX = "mix";
    public static int MIX_SIZE = 1024;
    public static int[] bgCounts = {18, 24, 12, 10, 6, 10, 7, 4};

    public static boolean isMinScreen() {
        // True when the width DisplayUtils reports for the application context is 480 or less.
        return DisplayUtils.screenWidth(BeseApplication.context) <= 480;
    }

    /**
     * Logs heap limit and system memory figures.
     */
    private void getSystemMemory() {
        ActivityManager manager = (ActivityManager) BeseApplication.context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(memoryInfo);
        Runtime rt = Runtime.getRuntime();
        //最大内存
        KLog.e("maxMemory:" + Long.toString(rt.maxMemory() / (1024 * 1024)));
        // 剩余内存 .availMem单位是byte
        KLog.e("系统剩余内存:" + (memoryInfo.availMem >> 10) / 1024 + "m");
        // 系统是否处于低内存
        KLog.e("系统是否处于低内存运行：" + memoryInfo.lowMemory);
        // threshold 代表 系统将去杀附属进程的临界值
        KLog.e("当系统剩余内存低于" + (memoryInfo.threshold >> 10)/ 1024 + "m时就看成低内存运行");
    }

    public static int getImageQuality() {
        return 2048;
    }

}
