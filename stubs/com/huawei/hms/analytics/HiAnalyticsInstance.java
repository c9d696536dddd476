/*
 * Plain stand-in for Huawei's analytics instance (see HiAnalytics). It records nothing.
 */
package com.huawei.hms.analytics;

public class HiAnalyticsInstance {
}
