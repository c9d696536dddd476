package app.photo.collage.maker.pic.editor.lib.filter.support;

import android.graphics.Bitmap;

/**
 * Receives the result of a filter run.
 */
public interface FilterCallback {
    void postFiltered(Bitmap filteredBitmap);
}
