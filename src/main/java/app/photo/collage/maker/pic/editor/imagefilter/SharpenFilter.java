/*
 * Sharpens a bitmap on the CPU. All pixels are read into one array, and each output pixel is
 * computed from that unchanged input, so results never feed into their neighbours. The output is a
 * new ARGB_8888 bitmap, and the source is left untouched.
 */
package app.photo.collage.maker.pic.editor.imagefilter;

import android.graphics.Bitmap;

/**
 * Unsharp 3x3 kernel: each pixel gains sharpness times the difference to its four neighbours,
 * so edges get steeper and flat areas stay as they are. Alpha is kept.
 */
public class SharpenFilter extends ImageFilter {
    private final float sharpness;

    public SharpenFilter(float sharpness) {
        this.sharpness = sharpness;
    }

    @Override
    public Bitmap apply(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] in = new int[w * h];
        src.getPixels(in, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = in[y * w + x];
                // Neighbours past the border are clamped to the edge pixel, so an edge pixel
                // compares against itself on that side.
                int l = in[y * w + Math.max(0, x - 1)], r = in[y * w + Math.min(w - 1, x + 1)];
                int t = in[Math.max(0, y - 1) * w + x], b = in[Math.min(h - 1, y + 1) * w + x];
                int rgb = 0;
                // Shifts 16, 8 and 0 pick red, green and blue; alpha is copied unchanged below.
                for (int shift = 16; shift >= 0; shift -= 8) {
                    int cv = (c >> shift) & 0xFF;
                    int sum = ((l >> shift) & 0xFF) + ((r >> shift) & 0xFF) + ((t >> shift) & 0xFF) + ((b >> shift) & 0xFF);
                    // Equals cv + sharpness * (4cv - sum). With sharpness 0.5, cv 100 and
                    // neighbours at 60 (sum 240), the result is 300 - 120 = 180. With neighbours
                    // at 100 it stays 100.
                    int v = Math.round(cv * (1 + 4 * sharpness) - sum * sharpness);
                    rgb |= Math.max(0, Math.min(255, v)) << shift;
                }
                out[y * w + x] = (c & 0xFF000000) | rgb;
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }
}
