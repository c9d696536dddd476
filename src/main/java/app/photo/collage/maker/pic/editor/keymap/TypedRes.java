/*
 * A sticker category entry that carries either a StickerType or a brush StickerType2 and decodes
 * its icon and image. getIconBitmap checks the app's heap class and halves asset icons on devices
 * at or below 64 MB. CACHE icons are decoded from disk at factor 3, and ONLINE icons come from the
 * base class.
 */
package app.photo.collage.maker.pic.editor.keymap;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.photo.collage.maker.pic.editor.common.crop.ImageRecycler;
import app.photo.collage.maker.pic.editor.core.resource.StickerItem;
import app.photo.collage.maker.pic.editor.core.resource.ResItem;
import app.photo.collage.maker.pic.editor.module.type.StickerType;
import app.photo.collage.maker.pic.editor.module.type.StickerType2;

public class TypedRes extends StickerItem {
    /**
     * Set for regular sticker categories.
     */
    private StickerType typeEnum;
    /**
     * Set for brush categories.
     */
    private StickerType2 typeEnumbrush;

    public StickerType getTypeEnum() {
        return typeEnum;
    }

    public void setTypeEnum(StickerType typeEnum) {
        this.typeEnum = typeEnum;
    }

    public StickerType2 getTypeEnumBrush() {
        return typeEnumbrush;
    }

    public void setTypeEnumbrush(StickerType2 typeEnumbrush) {
        this.typeEnumbrush = typeEnumbrush;
    }

    @Override
    public Bitmap getIconBitmap() {
        Integer bscale = null;
        // getMemoryClass gives the per-app heap limit in megabytes; bscale is only used as a flag
        // that this limit is 64 or less.
        ActivityManager actManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int memClass = actManager.getMemoryClass();
        if (memClass <= 64)
            bscale = Integer.valueOf(1);
        if (getImageType() == ResItem.LocationType.ONLINE) {
            return super.getIconBitmap();
        } else if (getImageType() == ResItem.LocationType.CACHE) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            opts.inSampleSize = 3;
            opts.inPurgeable = true;
            opts.inInputShareable = true;
            // Decode bitmap with inSampleSize set
            opts.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(getIconFileName(), opts);
        } else {
            // Low-memory devices load asset icons at half size
            return ImageRecycler.getImageFromAssetsFile(getResources(), getIconFileName(), bscale != null ? 2 : 1);
        }
    }

    @Override
    public Bitmap getLocalImageBitmap() {
        if (imageType == ResItem.LocationType.ASSERT) {
            return ImageRecycler.getImageFromAssetsFile(getResources(), imageFileName);
        } else {
            return super.getLocalImageBitmap();
        }
    }


}
