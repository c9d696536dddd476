/*
 * Plain stand-in for Huawei Mobile Services, which no package registry serves and which needs a
 * Huawei device. It does nothing.
 */
package com.huawei.hms.api;

import android.app.Application;

public class HuaweiMobileServicesUtil {

    public static void setApplication(Application application) {
    }
}
