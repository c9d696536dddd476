/*
 * Stand-in for the ad SDK's loader (see TTAdSdk). Every load answers through the listener's
 * error callback (see NoAdLoader).
 */
package com.bytedance.sdk.openadsdk;

import java.util.List;

public interface TTAdNative {

    /** The error code every load reports: there is no ad to give. */
    int NO_AD = 20001;
    String NO_AD_MESSAGE = "no ad: ad SDK stand-in";

    void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout);

    void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener);

    void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener);

    void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener);

    void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener);

    interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }
}
