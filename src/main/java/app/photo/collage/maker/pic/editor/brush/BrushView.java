package app.photo.collage.maker.pic.editor.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Painting surface over a picture. The strokes are kept on a transparent layer as large as the
 * picture (setBitmap), which the view shows fitted into its area; touches are mapped from the
 * view onto that layer. Each stroke is one history step that can be undone and redone, and the
 * painting comes out cropped to the painted area (getbrushbitmap), its top-left corner in view
 * pixels in minx and miny.
 */
public class BrushView extends View {

    public interface ClickListener {
        void onDown();

        void onUp();
    }

    /**
     * Left and top of the last getbrushbitmap crop, in view pixels.
     */
    public float minx, miny;

    private Bitmap layer;
    private final List<BaseBrush> history = new ArrayList<>();
    private final List<BaseBrush> undone = new ArrayList<>();
    private BaseBrush current;
    private BrushBase selectRes;
    private int brushSize = 30;
    private ClickListener clickListener;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Layer pixels per view pixel.
     */
    private float layerScale = 1f;

    public BrushView(Context context) {
        super(context);
    }

    public BrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Stroke width in view pixels, for the strokes that follow.
     */
    public void setBrushSize(int size) {
        brushSize = size;
    }

    /**
     * The brush for the strokes that follow; null is the eraser.
     */
    public void setSelectBrushRes(BrushBase res) {
        selectRes = res;
        if (res instanceof BitmapBrushRes) {
            ((BitmapBrushRes) res).loadBitmaps(getContext());
        } else if (res instanceof FireworkBrushItem && ((FireworkBrushItem) res).getFireworkBitmap() == null) {
            ((FireworkBrushItem) res).loadBitmap();
        }
    }

    /**
     * Makes a width×height layer and shrinks the view to the picture's proportions within its
     * present size, centred.
     */
    public void setBitmap(int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        recycleLayer();
        layer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        history.clear();
        undone.clear();
        int areaW = getWidth() > 0 ? getWidth() : width;
        int areaH = getHeight() > 0 ? getHeight() : height;
        float fit = Math.min((float) areaW / width, (float) areaH / height);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = Math.round(width * fit);
            params.height = Math.round(height * fit);
            setLayoutParams(params);
        }
        layerScale = 1f / fit;
        invalidate();
    }

    /**
     * True while nothing has been painted.
     */
    public boolean isNoBrush() {
        return history.isEmpty();
    }

    /**
     * True while there is no undone stroke to bring back.
     */
    public boolean isbrush() {
        return undone.isEmpty();
    }

    /**
     * True while there is no stroke to undo.
     */
    public boolean canRedo() {
        return history.isEmpty();
    }

    /**
     * Undoes the last stroke.
     */
    public void backHistory() {
        if (!history.isEmpty()) {
            undone.add(history.remove(history.size() - 1));
            redraw();
        }
    }

    /**
     * Brings back the last undone stroke.
     */
    public void removeHistory() {
        if (!undone.isEmpty()) {
            history.add(undone.remove(undone.size() - 1));
            redraw();
        }
    }

    /**
     * The painted part of the layer with margin layer pixels around it, or the whole (blank)
     * layer when nothing is painted; null without a layer.
     */
    public Bitmap getbrushbitmap(int margin) {
        if (layer == null || layer.isRecycled()) {
            return null;
        }
        RectF bounds = null;
        for (BaseBrush brush : history) {
            if (brush instanceof EraserBrush) {
                continue;
            }
            RectF r = new RectF();
            brush.path.computeBounds(r, true);
            float half = brush.strokeWidthScale * layer.getWidth() / 2f + stampReach(brush);
            r.inset(-half, -half);
            if (bounds == null) {
                bounds = r;
            } else {
                bounds.union(r);
            }
        }
        Rect crop = new Rect(0, 0, layer.getWidth(), layer.getHeight());
        if (bounds != null) {
            bounds.inset(-margin, -margin);
            Rect r = new Rect();
            bounds.roundOut(r);
            if (r.intersect(crop)) {
                crop = r;
            }
        }
        minx = crop.left / layerScale;
        miny = crop.top / layerScale;
        return Bitmap.createBitmap(layer, crop.left, crop.top, crop.width(), crop.height());
    }

    public void dispose() {
        recycleLayer();
        history.clear();
        undone.clear();
        current = null;
    }

    private void recycleLayer() {
        if (layer != null && !layer.isRecycled()) {
            layer.recycle();
        }
        layer = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (layer == null) {
            return false;
        }
        float x = event.getX() * layerScale;
        float y = event.getY() * layerScale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = newBrush();
                current.strokeWidthScale = brushSize * layerScale / layer.getWidth();
                current.addFirstPoint(x, y);
                undone.clear();
                if (clickListener != null) {
                    clickListener.onDown();
                }
                redraw();
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.addNextPoint(x, y);
                    redraw();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (current != null) {
                    current.addNextPoint(x, y);
                    history.add(current);
                    current = null;
                    redraw();
                }
                if (clickListener != null) {
                    clickListener.onUp();
                }
                break;
        }
        return true;
    }

    /**
     * The stroke engine for the chosen brush.
     */
    private BaseBrush newBrush() {
        if (selectRes == null) {
            return new EraserBrush();
        } else if (selectRes instanceof ColorResItem) {
            return new SolidBrush(selectRes);
        } else if (selectRes instanceof BitmapBrush) {
            return new ShaderBrush(selectRes);
        } else if (selectRes instanceof FireworkBrushItem) {
            return new FireworksBrush(selectRes);
        } else if (selectRes instanceof BitmapBrushRes) {
            return new StampBrush((BitmapBrushRes) selectRes);
        }
        return new EraserBrush();
    }

    private float stampReach(BaseBrush brush) {
        if (brush instanceof StampBrush || brush instanceof FireworksBrush) {
            return layer.getWidth() * 0.15f;
        }
        return 0;
    }

    /**
     * Paints every kept stroke, then the one in progress, on a cleared layer.
     */
    private void redraw() {
        if (layer == null || layer.isRecycled()) {
            return;
        }
        Canvas canvas = new Canvas(layer);
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        for (BaseBrush brush : history) {
            brush.draw(canvas);
        }
        if (current != null) {
            current.draw(canvas);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (layer != null && !layer.isRecycled()) {
            canvas.drawBitmap(layer, null, new Rect(0, 0, getWidth(), getHeight()), bitmapPaint);
        }
    }

    /**
     * Stamps of a BitmapBrushRes along the stroke, one every half stamp width, each with its own
     * colour, tile and tilt.
     */
    private static class StampBrush extends BaseBrush {
        private final BitmapBrushRes res;
        private final List<BrushItem> items = new ArrayList<>();

        StampBrush(BitmapBrushRes res) {
            super(res);
            this.res = res;
        }

        @Override
        public void draw(Canvas canvas) {
            PathMeasure measure = new PathMeasure(path, false);
            float spacing = Math.max(4f, res.getScreenBrushWidth() / 2f);
            float[] pos = new float[2];
            int i = 0;
            for (float d = 0; d <= measure.getLength(); d += spacing, i++) {
                measure.getPosTan(d, pos, null);
                if (i >= items.size()) {
                    items.add(new BrushItem(pos[0], pos[1], 1f, res));
                }
                BrushItem item = items.get(i);
                res.drawBrushInCanvas(canvas, pos[0], pos[1], item.color, item.imageIndex, item.rotateDegree,
                        res.getBrushAlpha(), item.scale);
            }
        }

        @Override
        public BaseBrush copyAndScaleCoords(float a, float b, float c) {
            return this;
        }
    }
}
