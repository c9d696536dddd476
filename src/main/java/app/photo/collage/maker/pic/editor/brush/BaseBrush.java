package app.photo.collage.maker.pic.editor.brush;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * One stroke of a brush: the points the finger went through, joined into a smooth path. The
 * stroke width is kept as a share of the canvas width, so the stroke draws alike on canvases of
 * any size.
 */
public abstract class BaseBrush {
    protected Path path = new Path();
    protected float strokeWidthScale = 0.02f;
    protected BrushBase brushRes;
    private final List<PointF> points = new ArrayList<>();

    public BaseBrush(BrushBase brushRes) {
        this.brushRes = brushRes;
    }

    public abstract void draw(Canvas canvas);

    public abstract BaseBrush copyAndScaleCoords(float a, float b, float c);

    public void addFirstPoint(float x, float y) {
        points.clear();
        path.reset();
        path.moveTo(x, y);
        // A lone tap still leaves a dot.
        path.lineTo(x + 0.1f, y + 0.1f);
        points.add(new PointF(x, y));
    }

    /**
     * Continues the path with a curve through the midpoint of the last two points.
     */
    public void addNextPoint(float x, float y) {
        if (points.isEmpty()) {
            addFirstPoint(x, y);
            return;
        }
        PointF last = points.get(points.size() - 1);
        path.quadTo(last.x, last.y, (last.x + x) / 2f, (last.y + y) / 2f);
        points.add(new PointF(x, y));
    }

    public Iterable<PointF> getPointFList() {
        return points;
    }
}
