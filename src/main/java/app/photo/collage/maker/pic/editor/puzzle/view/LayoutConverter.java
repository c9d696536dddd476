package app.photo.collage.maker.pic.editor.puzzle.view;

import android.content.Context;
import android.graphics.RectF;

import app.photo.collage.maker.pic.editor.common.model.DisplayUtils;

/**
 * Converts template layout units to pixels of the collage area. A template spans LayoutSize units
 * on each axis; the collage area is the screen width wide and 5:4 of that high, so x maps by the
 * width and y by the height.
 */
public class LayoutConverter {
    public static float LayoutSize = 1000;
    /**
     * Longest side a single picture is shown at; set with the singleton.
     */
    public static float MaxShowWidth = 1080;
    /**
     * Smallest cell side, in layout units, that a divider drag keeps.
     */
    private static final float MIN_LAYOUT_SIZE = 100;

    private static LayoutConverter singleton;

    private float screenWidth;
    private float screenHeight;

    private LayoutConverter(float screenWidth, float screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    /**
     * Created once from the display width; later calls keep the existing instance.
     */
    public static synchronized void CreateSingleton(Context context) {
        if (singleton == null) {
            float width = DisplayUtils.screenWidth(context);
            singleton = new LayoutConverter(width, width * 5 / 4f);
            MaxShowWidth = width;
        }
    }

    public static LayoutConverter getSingleton() {
        return singleton;
    }

    public float getScreenWidth() {
        return screenWidth;
    }

    public float getScreenHeight() {
        return screenHeight;
    }

    public float layout2screen(float value) {
        return value * screenWidth / LayoutSize;
    }

    /**
     * For a square target of size pixels, for example a template icon.
     */
    public float layout2screen(float value, int size) {
        return value * size / LayoutSize;
    }

    public float layout2screenW(float value) {
        return value * screenWidth / LayoutSize;
    }

    public float layout2screenH(float value) {
        return value * screenHeight / LayoutSize;
    }

    /**
     * Maps a coordinate on a view viewSize pixels wide to an output outSize pixels wide.
     */
    public float screen2out(float value, int outSize, int viewSize) {
        return value * outSize / viewSize;
    }

    public float getLayoutMinSize() {
        return layout2screen(MIN_LAYOUT_SIZE);
    }

    public void scalingRectF(RectF rect, float scaleX, float scaleY) {
        rect.left = rect.left * scaleX;
        rect.right = rect.right * scaleX;
        rect.top = rect.top * scaleY;
        rect.bottom = rect.bottom * scaleY;
    }

    public float scalingValue(float value, float scale) {
        return value * scale;
    }
}
