package app.photo.collage.maker.pic.editor.gallery;

import android.net.Uri;

/**
 * What the picture grid asks of the picker screen hosting it: the selection limit, the one-picture
 * mode, the full-screen preview and the over-the-limit message.
 */
public interface ActivityCallbacks {
    int getSelectSum();

    boolean isOnePic();

    void cover(Boolean isOpen, Uri uri);

    void showselectmore();
}
