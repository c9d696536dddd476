/*
 * Plain stand-in for the Pangle (CSJ) ad SDK, which no package registry serves. No ad is ever
 * loaded: every load answers through the listener's error callback, so the app's own no-ad
 * path runs.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {

    private static TTAdManager manager;

    private TTAdSdk() {
    }

    public static TTAdManager init(Context context, TTAdConfig config) {
        if (manager == null) {
            manager = new TTAdManager();
        }
        return manager;
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
