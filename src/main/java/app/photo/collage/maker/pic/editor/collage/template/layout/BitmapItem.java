/*
 * Keeps one collage cell's picture together with its source uri, its order among the chosen photos
 * and its edit state: the two mirror flags and a quarter-turn counter. The bitmap can be swapped
 * with setBitmap and freed with distorybitmap, after which getBitmap returns null.
 */
package app.photo.collage.maker.pic.editor.collage.template.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;

/**
 * A picture of a collage cell. {@link #context} is the application context, set at start.
 */
public class BitmapItem {

    public static Context context;

    private Uri uri;
    private Bitmap bitmap;
    private int order;
    private int bitsize;
    private RectF rectF;
    private boolean ismirror_w;
    private boolean ismirror_h;
    /**
     * Quarter turns applied to the picture, 0 to 3.
     */
    private int roatenum;

    public BitmapItem(Uri uri, Bitmap bitmap, int order) {
        this.uri = uri;
        this.bitmap = bitmap;
        this.order = order;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public int getOrder() {
        return order;
    }

    /**
     * Recycles the picture and drops it.
     */
    public void distorybitmap() {
        // The isRecycled check lets distorybitmap be called more than once without recycling the
        // same bitmap twice.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        // Cleared so later callers see null instead of a recycled bitmap that can no longer be
        // drawn.
        bitmap = null;
    }

    public void setBitsize(int bitsize) {
        this.bitsize = bitsize;
    }

    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }

    public boolean isIsmirror_w() {
        return ismirror_w;
    }

    public void setIsmirror_w(boolean ismirror_w) {
        this.ismirror_w = ismirror_w;
    }

    public boolean isIsmirror_h() {
        return ismirror_h;
    }

    public void setIsmirror_h(boolean ismirror_h) {
        this.ismirror_h = ismirror_h;
    }

    /**
     * Counts one more quarter turn.
     */
    public void setRoatenum() {
        // Wraps at four: from 3 the next turn gives 0, so four calls bring the picture back to its
        // first orientation.
        roatenum = (roatenum + 1) % 4;
    }
}
