package app.photo.collage.maker.pic.editor.lib.filter.support;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters applied in order, each on the result of the one before; the group's own mix blends
 * the whole result with the source.
 */
public class FilterGroup extends Filter {
    private final List<Filter> filters = new ArrayList<>();

    public void addFilter(Filter filter) {
        filters.add(filter);
    }

    public List<Filter> getFilters() {
        return filters;
    }

    @Override
    public Bitmap apply(Bitmap src) {
        Bitmap result = src;
        for (Filter filter : filters) {
            Bitmap next = filter.apply(result);
            if (result != src) {
                result.recycle();
            }
            result = next;
        }
        if (result == src) {
            return copyOf(src);
        }
        if (getMix() >= 1f) {
            return result;
        }
        Filter blend = new Filter(new ResultFilter(result));
        blend.setMix(getMix());
        Bitmap out = blend.apply(src);
        result.recycle();
        return out;
    }

    /**
     * Hands back a finished result, so the group mix can reuse Filter's blending.
     */
    private static class ResultFilter extends app.photo.collage.maker.pic.editor.imagefilter.ImageFilter {
        private final Bitmap result;

        ResultFilter(Bitmap result) {
            this.result = result;
        }

        @Override
        public Bitmap apply(Bitmap src) {
            return copyOf(result);
        }
    }
}
