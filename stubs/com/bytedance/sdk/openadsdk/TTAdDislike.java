/*
 * Stand-in for the ad SDK's dislike popup (see TTAdSdk): only its callback type is used.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
