/*
 * An ImageView that serves as a collage cell: setLocationRect places it by fixed size and margins,
 * and it manages its own bitmap. Set the path with setImagePathFile, then call loadImage to decode
 * it through ImageRecycler.getImageFromAssetsFile and show it. Call dispose to detach and recycle
 * the bitmap; a later loadImage decodes it again.
 */
package app.photo.collage.maker.pic.editor.collage.template.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.photo.collage.maker.pic.editor.common.crop.ImageRecycler;

public class PhotoImageView
        extends ImageView
        implements LayoutItem {
    private String name = null;
    private Bitmap mBitmap;
    protected RectF locationRect;
    private String imagePathFile;

    public PhotoImageView(Context context) {
        super(context);
    }

    public RectF getLocationRect() {
        return this.locationRect;
    }

    @Override
    public void setLocationRect(RectF rect) {
        // Keeps a copy, so the caller may reuse its RectF afterwards; the layout params are then
        // rebuilt from the copy.
        this.locationRect = new RectF(rect);
        createViewLocation();
    }

    /**
     * Size is truncated but margins are rounded, e.g. left 10.6 gives a margin of 11 while width
     * 99.9 gives 99. The params are RelativeLayout ones, so this placement relies on a
     * RelativeLayout parent.
     */
    private void createViewLocation() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                (int) this.locationRect.width(), (int) this.locationRect.height());
        layoutParams.leftMargin = ((int) (this.locationRect.left + 0.5F));
        layoutParams.topMargin = ((int) (this.locationRect.top + 0.5F));
        Log.i("MyData", " rect " + this.locationRect.toString());
        setLayoutParams(layoutParams);
    }

    @Override
    public void getLocationRect(RectF rect) {
        if (rect != null) {
            rect.set(this.locationRect);
        }
    }

    public String getImagePathFile() {
        return this.imagePathFile;
    }

    public void setImagePathFile(String imagePathFile) {
        this.imagePathFile = imagePathFile;
    }

    /**
     * Decodes only when there is no live bitmap, so repeated calls are cheap and a call after
     * dispose reloads; imagePathFile must be set first.
     */
    public void loadImage() {
        if ((this.mBitmap == null) || (this.mBitmap.isRecycled())) {
            this.mBitmap = ImageRecycler.getImageFromAssetsFile(getResources(), this.imagePathFile);
            setImageBitmap(this.mBitmap);
        }
    }

    /**
     * The view lets go of the bitmap before it is recycled, so it never draws a recycled one, and
     * the field is nulled so loadImage will decode again.
     */
    public void dispose() {
        setImageBitmap(null);
        if ((this.mBitmap != null) && (!this.mBitmap.isRecycled())) {
            this.mBitmap.recycle();
            this.mBitmap = null;
        }
    }

    @Override
    public float centreDistance(LayoutItem item) {
        return 0.0F;
    }

    @Override
    public void changeRightMobile(float offset) {
    }

    @Override
    public void changeBottomMobile(float offset) {
    }

    @Override
    public void addTopLayout(LayoutItem item) {
    }

    @Override
    public void addBottomLayout(LayoutItem item) {
    }

    @Override
    public void addLeftLayout(LayoutItem item) {
    }

    @Override
    public void addRightLayout(LayoutItem layoutItem) {
    }

    @Override
    public String getName() {
        return null;
    }

    public Bitmap getBitmap() {
        return this.mBitmap;
    }

    @Override
    public void setName(String name) {
    }

    @Override
    public void changeLeftMobile(float offset) {
    }

    @Override
    public void changeTopMobile(float offset) {
    }

    @Override
    public boolean contains(float x, float y) {
        return false;
    }
}
