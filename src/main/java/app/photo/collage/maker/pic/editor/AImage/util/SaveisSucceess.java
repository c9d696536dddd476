package app.photo.collage.maker.pic.editor.AImage.util;

import android.net.Uri;

/**
 * Outcome of SaveImageUtils.saveImage. Both methods are called on the saving thread, not the
 * main thread.
 */
public interface SaveisSucceess {
    void onSaveDone(String path, Uri uri);

    void onSavingException(Exception e);
}
