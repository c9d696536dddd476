package app.photo.collage.maker.pic.editor.lib.filter;

import android.content.Context;
import android.graphics.Bitmap;

import app.photo.collage.maker.pic.editor.lib.filter.support.FilterCallback;
import app.photo.collage.maker.pic.editor.lib.filter.support.FilterFactory;
import app.photo.collage.maker.pic.editor.lib.filter.support.FilterGroup;
import app.photo.collage.maker.pic.editor.lib.filter.support.FilterType;

/**
 * Runs a filter over a bitmap and hands the result to the callback. The filters compute on the
 * CPU, on the calling thread; the source bitmap is left as it is.
 */
public class FilterProcessor {

    /**
     * NOFILTER gives the bitmap back unchanged; any other type gives a new, filtered bitmap.
     */
    public static void asyncFilterForType(Context context, Bitmap bitmap, FilterType type, FilterCallback callback) {
        if (type == FilterType.NOFILTER) {
            callback.postFiltered(bitmap);
            return;
        }
        if (bitmap == null || bitmap.isRecycled()) {
            callback.postFiltered(null);
            return;
        }
        callback.postFiltered(FilterFactory.createFilterForType(context, type).apply(bitmap));
    }

    public static void asyncFilterForFilter(Bitmap bitmap, FilterGroup filter, FilterCallback callback) {
        if (bitmap == null || bitmap.isRecycled()) {
            callback.postFiltered(null);
            return;
        }
        callback.postFiltered(filter.apply(bitmap));
    }
}
