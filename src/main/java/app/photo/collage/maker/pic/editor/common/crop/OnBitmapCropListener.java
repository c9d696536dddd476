package app.photo.collage.maker.pic.editor.common.crop;

import android.graphics.Bitmap;

/**
 * Receives a decoded image on the main thread. The bitmap is null when the image could not be
 * read.
 */
public interface OnBitmapCropListener {
    void onBitmapCropFinish(Bitmap bitmap);
}
