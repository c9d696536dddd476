package app.photo.collage.maker.pic.editor.common.crop;

import android.content.Context;
import android.net.Uri;

/**
 * One decode of a photo: the image at the Uri, no longer than the given size on its longer side
 * and turned upright, handed to the listener on the main thread (null if it can't be read).
 */
public class BitmapCropTask {
    private Context context;
    private Uri uri;
    private int maxSize;
    private OnBitmapCropListener listener;

    public void setData(Context context, Uri uri, int maxSize) {
        this.context = context;
        this.uri = uri;
        this.maxSize = maxSize;
    }

    public void setOnBitmapCropListener(OnBitmapCropListener listener) {
        this.listener = listener;
    }

    public void execute() {
        AsyncBitmapCropExecute.asyncBitmapCrop(context, uri, maxSize, listener);
    }
}
