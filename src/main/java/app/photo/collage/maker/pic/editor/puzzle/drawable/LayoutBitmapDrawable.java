package app.photo.collage.maker.pic.editor.puzzle.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * The drawable a collage cell shows: its picture, filtered and anti-aliased, so the renderers can
 * read the bitmap back with getBitmap.
 */
public class LayoutBitmapDrawable extends BitmapDrawable {

    public LayoutBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
        setFilterBitmap(true);
        setAntiAlias(true);
    }
}
