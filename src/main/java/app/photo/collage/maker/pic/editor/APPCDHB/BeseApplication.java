/*
 * Sets up app-wide state when the process starts. onCreate sorts the device into a memory tier,
 * seeds a default output size preference, and copies sizing, font and memory values into static
 * fields of other classes. It also registers a connectivity receiver on a background thread.
 * Install-referrer lookup and ad SDK setup run only when the current process name equals the
 * package name. The instance keeps a list of open activities and a static name-to-activity map so
 * callers can finish them in bulk, and static fields such as context, dpsize and versionname stay
 * unset until onCreate runs.
 */
package app.photo.collage.maker.pic.editor.APPCDHB;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;

import androidx.multidex.MultiDexApplication;

import app.photo.collage.maker.pic.editor.AImage.AdCSJ.TTAdManagerHolder;
import app.photo.collage.maker.pic.editor.Activity.ImageSizeConfig;
import app.photo.collage.maker.pic.editor.common.model.DisplayUtils;
import app.photo.collage.maker.pic.editor.adapter.utils.UtilsShared;
import app.photo.collage.maker.pic.editor.common.crop.BitmapCropUtil;
import app.photo.collage.maker.pic.editor.download.NetworkChangeReceiver;
import app.photo.collage.maker.pic.editor.resource.manager.FontResourceManager;
import app.photo.collage.maker.pic.editor.textlib.edit.widget.FontCatalog;
import app.photo.collage.maker.pic.editor.ui.TypefaceHolder;
import app.photo.collage.maker.pic.editor.sticker.core.DiyStickerItem;
import app.photo.collage.maker.pic.editor.banner.StickerActivity;
import app.photo.collage.maker.pic.editor.keymap.StickerRes;
import app.photo.collage.maker.pic.editor.collage.template.layout.BitmapItem;
import app.photo.collage.maker.pic.editor.billing.local.LocalBuyHelper;
import app.photo.collage.maker.pic.editor.lib.border.BorderConfig;
import app.photo.collage.maker.pic.editor.R;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.api.HuaweiMobileServicesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BeseApplication extends MultiDexApplication {
    /**
     * Assigned in onCreate, so getInstance returns null before the application object is created.
     */
    private static BeseApplication instance;
    /**
     * Created in onCreate; addActivity, removeActivity and removeAllActivity depend on it being
     * non-null.
     */
    private List<Activity> mActivityList;
    public static String versionname;
    public static String COLLAGEMAKER = "app.photo.collage.maker.pic.editor";
    public static Context context;
    public static String isWhichApp = "PicCollageMaker";
    private static boolean isShowAd = true;
    /**
     * Per-app heap limit in megabytes from ActivityManager.getMemoryClass, which onCreate uses to
     * choose one of three tiers.
     */
    public static int Memory;
    public static boolean isMiddleMemoryDevice;
    public static boolean islargeMemoryDevice;
    public static boolean isLowMemoryDevice;
    public static float dpsize;
    public static int borderwidth;
    public static Typeface TextFont;
    public static Typeface StickerDate;
    private InstallReferrerClient referrerClient;
    /**
     * Keyed by activity name, so registering a second activity under an existing name replaces the
     * earlier entry.
     */
    private static Map<String, Activity> destoryMap = new HashMap<String, Activity>();
    public static String remove_ads_price;
    /**
     * onCreate overwrites this with 12, 14 or 16 according to the memory tier.
     */
    public static int longpicnum = 12;
    public static int diynum = 16;
    public static int LOLLIPOP = 22;

    public static String isdiy = "isdiy?";
    public static String isOnepic = "isOnepic?";
    public static String isLongpic = "islongpic?";


    public static boolean isIsShowAd() {
        return isShowAd;
    }

    public static void setIsShowAd(boolean isShowAd) {
        BeseApplication.isShowAd = isShowAd;
    }

    public static String getIsWhichApp() {
        return isWhichApp;
    }

    public static void setIsWhichApp(String baseFile) {
        isWhichApp = baseFile;
    }

    public static BeseApplication getInstance() {
        return instance;
    }

    private void initPlayintall() {
        referrerClient = InstallReferrerClient.newBuilder(this).build();

        // The callback runs asynchronously, and the connection is ended there whatever the
        // response code.
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    try {
                        // The referrer fields are fetched here but not assigned to anything; any
                        // exception from the service is printed and swallowed.
                        ReferrerDetails response = referrerClient.getInstallReferrer();
                        response.getInstallReferrer();
                        response.getReferrerClickTimestampSeconds();
                        response.getInstallBeginTimestampSeconds();
                        response.getGooglePlayInstantParam();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                referrerClient.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });

    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mActivityList = new ArrayList<Activity>();
        // The sum is an integer product before division, so a 1080 px wide screen gives 1080 * 3 /
        // 2 = 1620, and 1081 gives 1621.
        ImageSizeConfig.AUTO_SIZE = DisplayUtils.screenWidth(this) * 3 / 2;
        String getautosize = UtilsShared.getString(this, UtilsShared.SettingField.OUTSIZE, "");
        // An empty stored value means no output size has been saved yet, so the automatic size is
        // written once as the default, and an existing user choice is kept.
        if (getautosize.equals("")) {
            UtilsShared.setString(this, UtilsShared.SettingField.OUTSIZE, ImageSizeConfig.AUTO);
            UtilsShared.setInt(this, UtilsShared.SettingField.OUTSIZE_INT, ImageSizeConfig.AUTO_SIZE);
        }
        context = this.getApplicationContext();
        // When the package name equals COLLAGEMAKER, the local purchase key and the app label are
        // switched.
        if (getBaseContext().getPackageName().equals(COLLAGEMAKER)) {
            LocalBuyHelper.Lovekey = "buy_valentine_day_sticker";
            setIsWhichApp("PhotoCollageMake");
        }
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        Memory = am.getMemoryClass();

        // Tiers are chosen in order: a memory class of 128 or less, or an SDK of 19 or lower,
        // gives low with 12; 129 to 256 gives middle with 14; above 256 gives large with 16. For
        // example, a memory class of 192 on SDK 28 lands in middle and sets longpicnum to 14.
        if (am.getMemoryClass() <= 128 || Build.VERSION.SDK_INT <= 19) {
            isLowMemoryDevice = true;
            longpicnum = 12;
        } else {
            if (am.getMemoryClass() > 128 && am.getMemoryClass() <= 256) {
                isMiddleMemoryDevice = true;
                longpicnum = 14;
            } else {
                islargeMemoryDevice = true;
                longpicnum = 16;
            }
        }
        // Only the large tier reaches this with the flag set, and that tier already implies an SDK
        // above 19 because the first branch catches 19 and below.
        if (islargeMemoryDevice && Build.VERSION.SDK_INT > 19) {
            StickerRes.size = 2;
        }


        try {
            // The StickerActivity fields are filled before create_datesticker is called, and any
            // exception in this block is printed without stopping startup.
            TextFont = Typeface.DEFAULT;
            StickerDate = Typeface.DEFAULT;

            StickerActivity.TextFont = TextFont;
            StickerActivity.memory = Memory;
            StickerActivity.StickerFont = StickerDate;
            StickerActivity.create_datesticker();
            TypefaceHolder.setTypeface(TextFont);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // One typeface is loaded per resource index. A failure at any index jumps to the
            // catch, so setTfList is not called with a partial list.
            List<Typeface> typefaces = new LinkedList<Typeface>();
            FontResourceManager fontResourceManager = new FontResourceManager();
            int count = fontResourceManager.getCount();
            for (int j = 0; j < count; ++j) {
                Typeface tf =
                        fontResourceManager.getRes(j).getFontTypeface(
                                getApplicationContext());
                typefaces.add(tf);
            }
            FontCatalog.setTfList(typefaces);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // getDimension returns pixels for the current density; borderwidth truncates toward zero
        // when cast to int.
        borderwidth = (int) this.getResources().getDimension(R.dimen.size2);
        dpsize = this.getResources().getDimension(R.dimen.size1);
        // Sticker size limits scale with size1; for example, if size1 resolves to 2 px, the limits
        // become 960 and 100.
        DiyStickerItem.maxsize = dpsize * 480;
        DiyStickerItem.minsize = dpsize * 50;
        BitmapCropUtil.allmerroy = am.getMemoryClass();
        StickerActivity.context = this;
        StickerActivity.dpsize = dpsize;
        BorderConfig.side = borderwidth;
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionname = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Registration runs on a separate thread, so the receiver may not be registered yet when
        // onCreate returns.
        Thread thr = new Thread(new Runnable() {
            @Override
            public void run() {
                registerReceiver(NetworkChangeReceiver.getInstance(), new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            }
        });
        thr.start();
        BitmapItem.context = this.getApplicationContext();

        HuaweiMobileServicesUtil.setApplication(this);
        HiAnalytics.getInstance(this);

        // The install referrer and the ad SDK are only set up in the main process
        if (!this.getPackageName().equals(BeseApplication.getProcessName(BeseApplication.instance))) {
            // getProcessName can return null, in which case equals is false and this return also
            // skips referrer and ad setup.
            return;
        }

        initPlayintall();
        TTAdManagerHolder.init(this);

    }

    /**
     * Finds this process's name by matching the current pid against the running processes, and
     * returns null if the service, the list or a matching named entry is missing.
     */
    public static String getProcessName(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo runningAppProcess : runningAppProcesses) {
            if (runningAppProcess.pid == android.os.Process.myPid()) {
                if (runningAppProcess.processName != null) {
                    return runningAppProcess.processName;
                }
            }
        }
        return null;
    }

    /**
     * Always returns false.
     */
    public static boolean isinquare() {
        return false;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Adds an activity only if it is not already in the list, so repeated calls leave one entry.
     */
    public void addActivity(Activity activity) {
        if (!mActivityList.contains(activity)) {
            mActivityList.add(activity);
        }
    }

    /**
     * Finishes the activity only when it was tracked in the list; untracked activities are left
     * running.
     */
    public void removeActivity(Activity activity) {
        if (mActivityList.contains(activity)) {
            mActivityList.remove(activity);
            if (activity != null)
                activity.finish();
        }
    }

    /**
     * Finishes every tracked activity and then kills the current process, so the list is never
     * cleared and nothing after this call runs.
     */
    public void removeAllActivity() {
        for (Activity activity : mActivityList) {
            if (activity != null)
                activity.finish();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Registers an activity in the shared static map so destoryActivity can finish it later.
     */
    public static void addDestoryActivity(Activity activity, String activityName) {
        destoryMap.put(activityName, activity);
    }

    /**
     * Walks every key in the map and finishes each non-null activity found, leaving the map
     * entries in place.
     */
    public static void destoryActivity(String activityName) {
        Iterator<String> it = destoryMap.keySet().iterator();
        while (it.hasNext()) {
            Activity activity = destoryMap.get(it.next());
            if (activity != null)
                activity.finish();
        }
    }

}
