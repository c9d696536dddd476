/*
 * Stand-in for the ad SDK's base of custom dislike dialogs (see TTAdSdk): a plain Dialog that an
 * ad can be given through TTNativeExpressAd.setDislikeDialog.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Dialog;
import android.content.Context;

public abstract class TTDislikeDialogAbstract extends Dialog {

    public TTDislikeDialogAbstract(Context context) {
        super(context);
    }
}
