package app.photo.collage.maker.pic.editor.sticker.core;

import android.graphics.Matrix;

/**
 * A sticker placed on the canvas. The size limits in pixels are set at start from the screen
 * density.
 *
 * The placement is kept as three committed ("last") transforms, pan, scale and rotate, plus
 * three uncommitted ("new") ones for the gesture in progress. Scale and rotate work about the
 * sticker's centre and the pan moves its top-left corner, so a pan of (x, y) alone draws the
 * sticker at (x, y). Committing multiplies a transform into its "last" counterpart.
 */
public class DiyStickerItem {

    public static float maxsize;
    public static float minsize;

    private final StickerItem sticker;
    public float width;
    public float height;

    private final Matrix lastPan = new Matrix();
    private final Matrix lastScale = new Matrix();
    private final Matrix lastRotate = new Matrix();
    private Matrix newPan = new Matrix();
    private Matrix newScale = new Matrix();
    private Matrix newRotate = new Matrix();

    public DiyStickerItem(StickerItem sticker) {
        this.sticker = sticker;
        this.width = sticker.getWidth();
        this.height = sticker.getHeight();
    }

    public StickerItem getSticker() {
        return sticker;
    }

    /**
     * Maps sticker pixels to canvas pixels and stores the result as the sticker's own transform,
     * which is what it draws with.
     */
    public Matrix makeTransform() {
        Matrix scale = new Matrix(lastScale);
        scale.postConcat(newScale);
        clampScale(scale);
        Matrix m = new Matrix();
        m.setTranslate(-width / 2f, -height / 2f);
        m.postConcat(scale);
        m.postConcat(lastRotate);
        m.postConcat(newRotate);
        m.postTranslate(width / 2f, height / 2f);
        m.postConcat(lastPan);
        m.postConcat(newPan);
        sticker.setTransform(m);
        return m;
    }

    /**
     * Keeps each axis of a pure scale within the sticker's limits (from maxsize and minsize).
     */
    private void clampScale(Matrix scale) {
        float max = sticker.maxscale;
        float min = sticker.minscale;
        if (max <= 0 || min > max) {
            return;
        }
        float[] v = new float[9];
        scale.getValues(v);
        v[Matrix.MSCALE_X] = clamp(v[Matrix.MSCALE_X], min, max);
        v[Matrix.MSCALE_Y] = clamp(v[Matrix.MSCALE_Y], min, max);
        scale.setValues(v);
    }

    private static float clamp(float s, float min, float max) {
        float a = Math.max(min, Math.min(Math.abs(s), max));
        return s < 0 ? -a : a;
    }

    public boolean containsPt(float x, float y) {
        Matrix inverse = new Matrix();
        if (!makeTransform().invert(inverse)) {
            return false;
        }
        float[] pt = new float[]{x, y};
        inverse.mapPoints(pt);
        return pt[0] >= 0 && pt[0] <= width && pt[1] >= 0 && pt[1] <= height;
    }

    /**
     * Takes the size from the sticker again (after its bitmap changed), keeping the centre where
     * it was.
     */
    public void resetwh() {
        resize(sticker.getWidth(), sticker.getHeight());
    }

    public void resize(float w, float h) {
        lastPan.postTranslate((width - w) / 2f, (height - h) / 2f);
        width = w;
        height = h;
    }

    public Matrix newPanTransform() {
        return newPan;
    }

    public Matrix newScaleTransform() {
        return newScale;
    }

    public Matrix newRotateTransform() {
        return newRotate;
    }

    public Matrix lastPanTransform() {
        return lastPan;
    }

    public Matrix lastScaleTransform() {
        return lastScale;
    }

    public Matrix lastRotateTransform() {
        return lastRotate;
    }

    public void setNewPanTransform(Matrix m) {
        newPan = m;
    }

    public void setNewScaleTransform(Matrix m) {
        newScale = m;
    }

    public void setNewRotateTransform(Matrix m) {
        newRotate = m;
    }

    public void setLastPanTransform(Matrix m) {
        lastPan.postConcat(m);
    }

    public void setLastScaleTransform(Matrix m) {
        lastScale.postConcat(m);
        clampScale(lastScale);
    }

    public void setLastRotateTransform(Matrix m) {
        lastRotate.postConcat(m);
    }
}
