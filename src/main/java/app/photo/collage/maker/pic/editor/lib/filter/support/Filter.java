/*
 * Produces the full effect first, either by drawing the source through its colour matrix onto a
 * fresh bitmap or by running the wrapped pixel filter. When mix is below 1, that result is drawn
 * at mix opacity over a copy of the source. A Filter with neither set returns a plain copy, so the
 * result is never the source itself.
 */
package app.photo.collage.maker.pic.editor.lib.filter.support;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import app.photo.collage.maker.pic.editor.imagefilter.ImageFilter;

/**
 * One filter step: a colour matrix or a pixel filter, blended with the source by mix (1 = the
 * full effect, 0 = the source unchanged).
 */
public class Filter extends ImageFilter {
    private ColorMatrix matrix;
    private ImageFilter effect;
    private float mix = 1f;

    protected Filter() {
    }

    public Filter(ColorMatrix matrix) {
        this.matrix = matrix;
    }

    public Filter(ImageFilter effect) {
        this.effect = effect;
    }

    public void setMix(float mix) {
        // Clamped, so setMix(1.5f) acts as 1 and setMix(-1f) as 0.
        this.mix = Math.max(0f, Math.min(1f, mix));
    }

    public float getMix() {
        return mix;
    }

    @Override
    public Bitmap apply(Bitmap src) {
        Bitmap full;
        if (matrix != null) {
            full = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            new Canvas(full).drawBitmap(src, 0, 0, paint);
        } else if (effect != null) {
            full = effect.apply(src);
        } else {
            return copyOf(src);
        }
        if (mix >= 1f) {
            return full;
        }
        Bitmap out = copyOf(src);
        Paint paint = new Paint();
        // Mix becomes an alpha from 0 to 255: mix 0.6 draws the full effect at alpha 153 over the
        // source copy.
        paint.setAlpha(Math.round(mix * 255));
        new Canvas(out).drawBitmap(full, 0, 0, paint);
        // The intermediate belongs to this call and is freed once blended; at mix 1 it is returned
        // instead.
        full.recycle();
        return out;
    }
}
