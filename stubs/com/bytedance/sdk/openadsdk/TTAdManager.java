/*
 * Stand-in for the ad SDK's manager (see TTAdSdk). It hands out loaders that never load an ad
 * and asks for no permission.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new NoAdLoader();
    }

    public void requestPermissionIfNecessary(Context context) {
    }
}
