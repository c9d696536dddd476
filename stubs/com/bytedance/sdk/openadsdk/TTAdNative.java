/*
 * Stand-in for the ad SDK's loader (see TTAdSdk). Every load answers through the listener's
 * error callback.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdNative {

    /** The error code every load reports: there is no ad to give. */
    public static final int NO_AD = 20001;
    public static final String NO_AD_MESSAGE = "no ad: ad SDK stand-in";
}
