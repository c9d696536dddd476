package app.photo.collage.maker.pic.editor.lib.filter.support;

import android.graphics.Bitmap;

import app.photo.collage.maker.pic.editor.core.resource.ResItem;
import app.photo.collage.maker.pic.editor.lib.filter.FilterProcessor;
import app.photo.collage.maker.pic.editor.util.callback.IconCallback;

/**
 * A filter choice in the filter bars: its type, and an icon made by filtering the source
 * thumbnail set through setSRC.
 */
public class FilterRes extends ResItem {
    private FilterType filterType = FilterType.NOFILTER;
    private Bitmap src;
    private Bitmap icon;

    public FilterType getFilterType() {
        return filterType;
    }

    public void setFilterType(FilterType filterType) {
        this.filterType = filterType;
    }

    /**
     * A new source drops the icon made from the old one.
     */
    public void setSRC(Bitmap src) {
        this.src = src;
        icon = null;
    }

    public void getAsyncIconBitmap(final IconCallback callback) {
        if (icon != null && !icon.isRecycled()) {
            callback.postIcon(icon);
            return;
        }
        if (src == null || src.isRecycled()) {
            callback.postIcon(null);
            return;
        }
        final Bitmap requestSrc = src;
        FilterProcessor.asyncFilterForType(context, requestSrc, filterType, new FilterCallback() {
            @Override
            public void postFiltered(Bitmap filteredBitmap) {
                if (requestSrc != src) {
                    getAsyncIconBitmap(callback);
                    return;
                }
                icon = filteredBitmap;
                callback.postIcon(filteredBitmap);
            }
        });
    }

    @Override
    public Bitmap getIconBitmap() {
        return icon;
    }

    /**
     * Drops the icon; the source belongs to the bar that set it.
     */
    public void dispose() {
        if (icon != null && icon != src && !icon.isRecycled()) {
            icon.recycle();
        }
        icon = null;
    }
}
