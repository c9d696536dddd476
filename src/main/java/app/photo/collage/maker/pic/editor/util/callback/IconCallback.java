package app.photo.collage.maker.pic.editor.util.callback;

import android.graphics.Bitmap;

/**
 * Receives an item's icon once it is made.
 */
public interface IconCallback {
    void postIcon(Bitmap bitmap);
}
