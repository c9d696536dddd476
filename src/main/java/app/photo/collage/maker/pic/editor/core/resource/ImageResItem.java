package app.photo.collage.maker.pic.editor.core.resource;

import android.graphics.Bitmap;

/**
 * A picture resource together with how it fills an area (StickerItem.FitType, also reached as
 * ImageResItem.FitType): repeated as tiles (TITLE) or scaled (SCALE).
 */
public class ImageResItem extends StickerItem {

    /**
     * A picture set without an icon of its own shows the picture itself as its icon.
     */
    @Override
    public Bitmap getIconBitmap() {
        if (iconType == null) {
            return getLocalImageBitmap();
        }
        return super.getIconBitmap();
    }
}
