package app.photo.collage.maker.pic.editor.core.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * A resource item used as a sticker. Sticker kinds (keymap.StickerRes, keymap.TypedRes,
 * shape.res.ShapeRes) extend it and choose their own decoding.
 */
public class StickerItem extends ResItem {
    private String onlineResName;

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
     * Name of the item's file on the download server.
     */
    public void setOnlineResName(String onlineResName) {
        this.onlineResName = onlineResName;
    }
}
