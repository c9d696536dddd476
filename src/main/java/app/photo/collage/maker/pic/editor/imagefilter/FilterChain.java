package app.photo.collage.maker.pic.editor.imagefilter;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs its filters one after the other, each on the result of the one before.
 */
public class FilterChain extends ImageFilter {
    private final List<ImageFilter> filters = new ArrayList<>();

    public void addFilter(ImageFilter filter) {
        filters.add(filter);
    }

    @Override
    public Bitmap apply(Bitmap src) {
        Bitmap result = src;
        for (ImageFilter filter : filters) {
            Bitmap next = filter.apply(result);
            if (result != src) {
                result.recycle();
            }
            result = next;
        }
        return result == src ? copyOf(src) : result;
    }
}
