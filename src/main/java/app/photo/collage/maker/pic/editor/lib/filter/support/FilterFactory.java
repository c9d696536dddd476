/*
 * Maps each FilterType to a new FilterGroup whose steps run in the listed order, each step
 * receiving the previous step's output. Colour steps are Android ColorMatrix filters, and the
 * vignette steps wrap the CPU VignetteFilter in a Filter. Each call builds fresh objects.
 */
package app.photo.collage.maker.pic.editor.lib.filter.support;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.PointF;

import app.photo.collage.maker.pic.editor.imagefilter.VignetteFilter;

/**
 * Builds the steps of each filter type as a FilterGroup.
 */
public class FilterFactory {

    /**
     * Types without a case, NOFILTER included, get an empty group, which returns a copy of the
     * source.
     */
    public static Filter createFilterForType(Context context, FilterType type) {
        FilterGroup group = new FilterGroup();
        switch (type) {
            case MONO:
                group.addFilter(saturation(0f));
                break;
            case SEPIA:
                group.addFilter(new Filter(sepia()));
                break;
            case VINTAGE:
                // Sepia is drawn at 60% over the source before the contrast and vignette steps
                // work on that blend.
                Filter sepia = new Filter(sepia());
                sepia.setMix(0.6f);
                group.addFilter(sepia);
                group.addFilter(contrast(0.9f, 12));
                group.addFilter(vignette(0.35f, 0.85f));
                break;
            case WARM:
                group.addFilter(scale(1.12f, 1.02f, 0.85f));
                break;
            case COOL:
                group.addFilter(scale(0.88f, 1.0f, 1.14f));
                break;
            case FADE:
                // Lifts blacks and lowers whites: channel 0 becomes 40 and 255 becomes about 231.
                group.addFilter(contrast(0.75f, 40));
                group.addFilter(saturation(0.8f));
                break;
            case VIVID:
                group.addFilter(saturation(1.6f));
                group.addFilter(contrast(1.1f, -10));
                break;
            case NOIR:
                group.addFilter(saturation(0f));
                // Applied after the grey step. Channel 100 becomes 90, 200 becomes 230, and
                // anything up to about 36 clamps to 0.
                group.addFilter(contrast(1.4f, -50));
                break;
            case LOMO:
                group.addFilter(saturation(1.3f));
                group.addFilter(vignette(0.25f, 0.7f));
                break;
            case SUNSET:
                group.addFilter(offset(30, 8, -25));
                break;
            case MINT:
                group.addFilter(scale(0.9f, 1.08f, 1.04f));
                break;
            default:
                break;
        }
        return group;
    }

    private static Filter saturation(float s) {
        ColorMatrix m = new ColorMatrix();
        m.setSaturation(s);
        return new Filter(m);
    }

    private static Filter scale(float r, float g, float b) {
        ColorMatrix m = new ColorMatrix();
        m.setScale(r, g, b, 1f);
        return new Filter(m);
    }

    private static Filter offset(float r, float g, float b) {
        // A 4x5 row-major matrix: each output channel is one times itself plus the offset in the
        // fifth column, clamped to 0..255.
        return new Filter(new ColorMatrix(new float[]{1, 0, 0, 0, r, 0, 1, 0, 0, g, 0, 0, 1, 0, b, 0, 0, 0, 1, 0}));
    }

    /**
     * c times each channel plus an offset.
     */
    private static Filter contrast(float c, float o) {
        return new Filter(new ColorMatrix(new float[]{c, 0, 0, 0, o, 0, c, 0, 0, o, 0, 0, c, 0, o, 0, 0, 0, 1, 0}));
    }

    private static ColorMatrix sepia() {
        return new ColorMatrix(new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0});
    }

    /**
     * Always black and centred; only the start and end radii differ between callers.
     */
    private static Filter vignette(float start, float end) {
        VignetteFilter v = new VignetteFilter();
        v.setVignetteCenter(new PointF(0.5f, 0.5f));
        v.setVignetteColor(new float[]{0f, 0f, 0f});
        v.setVignetteStart(start);
        v.setVignetteEnd(end);
        return new Filter(v);
    }
}
