package app.photo.collage.maker.pic.editor.imagefilter;

import android.graphics.Bitmap;
import android.graphics.PointF;

/**
 * Darkens (or tints) towards the edges: a pixel at relative distance d from the centre moves to
 * the vignette colour by smoothstep(start, end, d). Distances are measured in relative
 * coordinates, so the centre 0.5/0.5 is the middle of any image.
 */
public class VignetteFilter extends ImageFilter {
    private PointF center = new PointF(0.5f, 0.5f);
    private float[] color = {0f, 0f, 0f};
    private float start = 0.3f;
    private float end = 0.75f;

    public void setVignetteCenter(PointF center) {
        this.center = center;
    }

    public void setVignetteColor(float[] color) {
        this.color = color;
    }

    public void setVignetteStart(float start) {
        this.start = start;
    }

    public void setVignetteEnd(float end) {
        this.end = end;
    }

    @Override
    public Bitmap apply(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] px = new int[w * h];
        src.getPixels(px, 0, w, 0, 0, w, h);
        int cr = Math.round(color[0] * 255), cg = Math.round(color[1] * 255), cb = Math.round(color[2] * 255);
        for (int y = 0; y < h; y++) {
            float dy = (y + 0.5f) / h - center.y;
            for (int x = 0; x < w; x++) {
                float dx = (x + 0.5f) / w - center.x;
                float d = (float) Math.sqrt(dx * dx + dy * dy);
                float t = end == start ? (d < start ? 0 : 1) : Math.max(0, Math.min(1, (d - start) / (end - start)));
                float p = t * t * (3 - 2 * t);
                int c = px[y * w + x];
                int r = Math.round(((c >> 16) & 0xFF) * (1 - p) + cr * p);
                int g = Math.round(((c >> 8) & 0xFF) * (1 - p) + cg * p);
                int b = Math.round((c & 0xFF) * (1 - p) + cb * p);
                px[y * w + x] = (c & 0xFF000000) | (r << 16) | (g << 8) | b;
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(px, 0, w, 0, 0, w, h);
        return result;
    }
}
