/*
 * Plain stand-in for Huawei's analytics kit, which no package registry serves and which needs a
 * Huawei device. It collects nothing.
 */
package com.huawei.hms.analytics;

import android.content.Context;

public class HiAnalytics {

    public static HiAnalyticsInstance getInstance(Context context) {
        return new HiAnalyticsInstance();
    }
}
