package app.photo.collage.maker.pic.editor.common.crop;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Resizes a bitmap already in memory so its longer side is at most the given size, off the UI
 * thread, and hands the result to the listener on the main thread.
 */
public class AsyncBitmapCrop {
    private Context context;
    private Bitmap bitmap;
    private int maxSize;
    private OnBitmapCropListener listener;

    public void setData(Context context, Bitmap bitmap, int maxSize) {
        this.context = context;
        this.bitmap = bitmap;
        this.maxSize = maxSize;
    }

    public void setOnBitmapCropListener(OnBitmapCropListener listener) {
        this.listener = listener;
    }

    public void execute() {
        AsyncBitmapCropExecute.asyncBitmapCrop(context, bitmap, maxSize, listener);
    }
}
