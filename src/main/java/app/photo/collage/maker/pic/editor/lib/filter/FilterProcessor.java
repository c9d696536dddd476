package app.photo.collage.maker.pic.editor.lib.filter;

import android.content.Context;
import android.graphics.Bitmap;

import app.photo.collage.maker.pic.editor.lib.filter.support.FilterCallback;
import app.photo.collage.maker.pic.editor.lib.filter.support.FilterType;

/**
 * Runs a filter over a bitmap and hands the result to the callback.
 */
public class FilterProcessor {

    /**
     * NOFILTER gives the bitmap back unchanged.
     */
    public static void asyncFilterForType(Context context, Bitmap bitmap, FilterType type, FilterCallback callback) {
        if (type == FilterType.NOFILTER) {
            callback.postFiltered(bitmap);
        }
    }
}
