/*
 * Holds one sticker group's display data: a sort order, a type, a drawable resource id for its
 * banner and an optional array of preview bitmaps. The banner bitmap is decoded lazily from that
 * id and cached until clear drops it.
 */
package app.photo.collage.maker.pic.editor.module.group;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.photo.collage.maker.pic.editor.module.type.StickerType;

public class StickerGroup {
    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    private StickerType typeEnum;

    public StickerType getTypeEnum() {
        return typeEnum;
    }

    public void setTypeEnum(StickerType type, Context context) {
    }

    private Bitmap bitmaps[];
    private int order;


    /**
     * Returns null when no preview array is set; otherwise it indexes the array directly, so an i
     * outside the array throws.
     */
    public Bitmap getBitmap(int i) {
        if (bitmaps == null)
            return null;
        return bitmaps[i];
    }

    private Bitmap bannerbit;

    public int getBanner() {
        return banner;
    }

    public Bitmap getBannerbit(Context context) {
        if (bannerbit == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // An inSampleSize of 2 keeps every second pixel in each direction, so the bitmap has
            // half the width and height and a quarter of the memory; inJustDecodeBounds is false
            // by the time of the decode, so pixels are actually loaded.
            options.inSampleSize = 2;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inJustDecodeBounds = false;

            // Needs setBanner with a valid drawable id first; the result is cached, so later calls
            // skip decoding.
            bannerbit = BitmapFactory.decodeResource(context.getResources(), banner, options);
        }
        return bannerbit;
    }

    public void setBanner(int banner) {
        this.banner = banner;
    }

    private int banner;

    public void clear() {
        bannerbit = null;
        if (bitmaps != null) {
            for (Bitmap bitmap : bitmaps) {
            }
        }

    }

    public String[] getPaths() {
        return null;
    }
}
