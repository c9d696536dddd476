/*
 * Starts the ad SDK at most once per process, guarded by a static flag, and hands out its manager.
 * init must run before get, which throws otherwise.
 */
package app.photo.collage.maker.pic.editor.AImage.AdCSJ;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import app.photo.collage.maker.pic.editor.R;

/**
 * Starts the ad SDK once per process and hands out its manager.
 */
public class TTAdManagerHolder {

    private static boolean sInit;

    public static TTAdManager get() {
        if (!sInit) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        if (!sInit) {
            // The app name shown to the SDK comes from the string resource app_name.
            TTAdSdk.init(context, new TTAdConfig.Builder()
                    .appId("YOUR_APP_ID")
                    .appName(context.getString(R.string.app_name))
                    .build());
            // The flag is set only after TTAdSdk.init returns, so an init that throws is tried
            // again on the next call.
            sInit = true;
        }
    }
}
