package app.photo.collage.maker.pic.editor.AImage.util;

import android.content.Context;

import app.photo.collage.maker.pic.editor.common.model.DisplayUtils;

/**
 * dp to px conversion with the dp value first, handed on to DisplayUtils.
 */
public class DensityUtil {

    public static int dp2px(int dp, Context context) {
        return DisplayUtils.dip2px(context, dp);
    }
}
