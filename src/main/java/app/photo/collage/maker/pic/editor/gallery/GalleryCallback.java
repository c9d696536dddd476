package app.photo.collage.maker.pic.editor.gallery;

import java.util.List;

/**
 * What the picture grid reports to its host: pictures picked, the selection now empty, and one
 * pick taken.
 */
public interface GalleryCallback {
    void onHasSelected(List<MediaItem> items);

    void onHasNoSelected();

    void onSuccess(MediaItem item);
}
