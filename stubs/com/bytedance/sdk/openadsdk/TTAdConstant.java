/*
 * Stand-in for the ad SDK's constants (see TTAdSdk): only those the app reads.
 */
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {

    /** Interaction type of an ad whose click downloads an app. */
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;

    private TTAdConstant() {
    }

    /** Scenes a reward video can be shown in. */
    public enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
