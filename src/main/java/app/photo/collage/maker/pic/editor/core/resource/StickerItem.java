package app.photo.collage.maker.pic.editor.core.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * A resource item used as a sticker. Sticker kinds (keymap.StickerRes, keymap.TypedRes,
 * shape.res.ShapeRes) extend it and choose their own decoding.
 */
public class StickerItem extends ResItem {

    /**
     * How a picture fills an area: repeated as tiles (TITLE) or scaled (SCALE).
     */
    public enum FitType {
        TITLE, SCALE
    }

    private FitType fitType;
    private String onlineResName;
    private boolean repeat;

    public FitType getFitType() {
        return fitType;
    }

    public void setFitType(FitType fitType) {
        this.fitType = fitType;
    }

    /** The same as setFitType. */
    public void setScaleType(FitType fitType) {
        this.fitType = fitType;
    }

    /**
     * Decodes the image from a file, such as a downloaded or cached copy. Null when the file is
     * missing or can't be decoded.
     */
    public Bitmap getLocalImageBitmapFile(File imageFile) {
        if (imageFile == null || !imageFile.exists()) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(imageFile.getPath());
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Told when getImageBitmap has the picture, or could not read it.
     */
    public interface OnResImageLoadListener {
        void onImageLoadFinish(Bitmap bitmap);

        void onImageLoadFaile();
    }

    /**
     * Reads the item's picture with the given context and hands it to the listener.
     */
    public void getImageBitmap(Context context, OnResImageLoadListener listener) {
        if (context != null) {
            setContext(context);
        }
        Bitmap bitmap = getLocalImageBitmap();
        if (listener == null) {
            return;
        }
        if (bitmap != null) {
            listener.onImageLoadFinish(bitmap);
        } else {
            listener.onImageLoadFaile();
        }
    }

    /**
     * Name of the item's file on the download server.
     */
    public void setOnlineResName(String onlineResName) {
        this.onlineResName = onlineResName;
    }

    /** Whether the sticker may be added more than once. */
    public boolean isRepeat() {
        return repeat;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }
}
