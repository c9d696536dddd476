package app.photo.collage.maker.pic.editor.gallery;

import android.net.Uri;

import java.io.Serializable;

/**
 * One picture of the media store by its content Uri (or, for a camera or system-picker pick, the
 * Uri that came back).
 */
public class MediaItem implements Serializable {
    private final String uri;

    public MediaItem(Uri uri) {
        this.uri = uri.toString();
    }

    public Uri getUriOrigin() {
        return Uri.parse(uri);
    }
}
