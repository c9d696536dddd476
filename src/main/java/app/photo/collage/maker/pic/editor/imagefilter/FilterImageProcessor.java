package app.photo.collage.maker.pic.editor.imagefilter;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Holds an image and a filter and gives the filtered image.
 */
public class FilterImageProcessor {
    private Bitmap image;
    private ImageFilter filter;

    public FilterImageProcessor(Context context) {
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setFilter(ImageFilter filter) {
        this.filter = filter;
    }

    /**
     * The image itself when no filter is set.
     */
    public Bitmap getBitmapWithFilterApplied() {
        if (image == null || filter == null) {
            return image;
        }
        return filter.apply(image);
    }
}
