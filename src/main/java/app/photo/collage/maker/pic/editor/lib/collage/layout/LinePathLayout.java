package app.photo.collage.maker.pic.editor.lib.collage.layout;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import app.photo.collage.maker.pic.editor.collage.template.layout.ImageLayout;
import app.photo.collage.maker.pic.editor.collage.template.layout.LayoutLine;
import app.photo.collage.maker.pic.editor.collage.template.layout.LineChangeHandler;
import app.photo.collage.maker.pic.editor.puzzle.view.PathLayoutDraw;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A polygon cell bounded by an ordered list of lines: vertex i is where line i meets line i + 1
 * (the last line meets the first), so line i runs from vertex i - 1 to vertex i. Public lines are
 * shared with the neighbouring cells, so moving one reshapes all of them. The padding moves every
 * line inwards; rounding cuts each corner with a quadratic curve. Lines keep their template
 * position in collage pixels; scalingToX/Y stretch the cell without changing them.
 */
public class LinePathLayout extends ImageLayout {
    private List<LayoutLine> lineList = new ArrayList<>();
    private List<LineChangeHandler> handlers = new ArrayList<>();
    private Map<String, String> paddingOrientation = new HashMap<>();
    private List<PointF> oriVertexPointList = new ArrayList<>();
    private List<PointF> vertexPointList = new ArrayList<>();
    private List<PointF> bezierPointList = new ArrayList<>();
    private Path path = new Path();
    private float layoutRound;
    private float scaleX = 1;
    private float scaleY = 1;

    public LinePathLayout(Context context) {
        super(context);
        setLayoutDraw(new PathLayoutDraw(this, path));
    }

    public void setLineList(List<LayoutLine> lineList) {
        this.lineList = lineList;
    }

    public List<LayoutLine> getLineList() {
        return lineList;
    }

    public void setHandlers(List<LineChangeHandler> handlers) {
        this.handlers = handlers;
    }

    /**
     * Line name to the side ("left", "right", "top" or "bottom") the padding moves that line to.
     * Lines not named move towards the middle of the cell.
     */
    public void setPaddingOrientation(Map<String, String> paddingOrientation) {
        this.paddingOrientation = paddingOrientation;
    }

    /**
     * Unpadded corners, in collage pixels.
     */
    public List<PointF> getOriVertexPointList() {
        return oriVertexPointList;
    }

    /**
     * Corners after padding, in collage pixels.
     */
    public List<PointF> getVertexPointList() {
        return vertexPointList;
    }

    /**
     * For a rounded cell, three points per corner in collage pixels: where the straight edge ends,
     * the curve's control point (the corner) and where the curve ends.
     */
    public List<PointF> getBezierPointList() {
        return bezierPointList;
    }

    /**
     * The outline in the cell's own coordinates; the same instance is rebuilt in place.
     */
    public Path getPath() {
        return path;
    }

    public float getLayoutRound() {
        return layoutRound;
    }

    /**
     * Corner radius as a fraction of the shorter side of the cell.
     */
    public void setLayoutRound(float layoutRound) {
        this.layoutRound = layoutRound;
        buildPath();
    }

    public void scalingToX(float scale) {
        scaleX *= scale;
        buildPath();
    }

    public void scalingToY(float scale) {
        scaleY *= scale;
        buildPath();
    }

    @Override
    public void setLocationRect(RectF rect) {
        super.setLocationRect(rect);
        buildPath();
    }

    @Override
    public void setPaddingLayout(float padding) {
        super.setPaddingLayout(padding);
        buildPath();
    }

    /**
     * Applies the line handlers, records the corners on the lines as crossing points and takes the
     * corners' bounds as the cell's rect.
     */
    public void changeLineData() {
        if (handlers != null) {
            for (LineChangeHandler handler : handlers) {
                handler.change();
            }
        }
        countVertices();
        int n = lineList.size();
        for (int i = 0; i < n; i++) {
            PointF crossing = lineList.get(i).intersection(lineList.get((i + 1) % n));
            if (crossing != null) {
                lineList.get(i).addCrossoverPoint(crossing);
                lineList.get((i + 1) % n).addCrossoverPoint(crossing);
            }
        }
        if (!oriVertexPointList.isEmpty()) {
            super.setLocationRect(bounds(oriVertexPointList));
        }
    }

    private static RectF bounds(List<PointF> points) {
        RectF rect = new RectF(points.get(0).x, points.get(0).y, points.get(0).x, points.get(0).y);
        for (PointF p : points) {
            rect.union(p.x, p.y);
        }
        return rect;
    }

    private void countVertices() {
        oriVertexPointList = new ArrayList<>();
        int n = lineList.size();
        for (int i = 0; i < n && n > 1; i++) {
            PointF p = lineList.get(i).intersection(lineList.get((i + 1) % n));
            if (p != null) {
                oriVertexPointList.add(new PointF(p.x * scaleX, p.y * scaleY));
            }
        }
    }

    /**
     * Rebuilds the padded corners and the outline from the lines' present positions.
     */
    public void buildPath() {
        path.reset();
        vertexPointList = new ArrayList<>();
        bezierPointList = new ArrayList<>();
        if (lineList == null || lineList.size() < 3) {
            return;
        }
        countVertices();
        if (oriVertexPointList.size() < 3) {
            return;
        }
        PointF centre = new PointF();
        for (PointF p : oriVertexPointList) {
            centre.offset(p.x / oriVertexPointList.size(), p.y / oriVertexPointList.size());
        }
        // Each line, scaled to the collage and moved inwards by the padding, as a point and a
        // direction.
        int n = lineList.size();
        float[][] lines = new float[n][4];
        for (int i = 0; i < n; i++) {
            LayoutLine line = lineList.get(i);
            float x = line.getStartPoint().x * scaleX;
            float y = line.getStartPoint().y * scaleY;
            float dx = line.getEndPoint().x * scaleX - x;
            float dy = line.getEndPoint().y * scaleY - y;
            float length = (float) Math.hypot(dx, dy);
            float padding = isPadded(line) ? getPaddingLayout() : 0;
            if (length > 0 && padding != 0) {
                float nx = -dy / length;
                float ny = dx / length;
                String side = paddingOrientation == null ? null : paddingOrientation.get(line.getName());
                boolean flip;
                if ("left".equals(side)) {
                    flip = nx > 0;
                } else if ("right".equals(side)) {
                    flip = nx < 0;
                } else if ("top".equals(side)) {
                    flip = ny > 0;
                } else if ("bottom".equals(side)) {
                    flip = ny < 0;
                } else {
                    flip = (centre.x - x) * nx + (centre.y - y) * ny < 0;
                }
                if (flip) {
                    nx = -nx;
                    ny = -ny;
                }
                x += nx * padding;
                y += ny * padding;
            }
            lines[i] = new float[]{x, y, dx, dy};
        }
        for (int i = 0; i < n; i++) {
            PointF p = crossing(lines[i], lines[(i + 1) % n]);
            if (p != null) {
                vertexPointList.add(p);
            }
        }
        int count = vertexPointList.size();
        if (count < 3) {
            return;
        }
        RectF showRect = new RectF();
        getShowLocationRect(showRect);
        float radius = Math.min(showRect.width(), showRect.height()) * layoutRound;
        for (int i = 0; i < count; i++) {
            PointF corner = vertexPointList.get(i);
            if (radius <= 0) {
                if (i == 0) {
                    path.moveTo(corner.x - showRect.left, corner.y - showRect.top);
                } else {
                    path.lineTo(corner.x - showRect.left, corner.y - showRect.top);
                }
                continue;
            }
            PointF previous = vertexPointList.get((i + count - 1) % count);
            PointF next = vertexPointList.get((i + 1) % count);
            PointF start = towards(corner, previous, radius);
            PointF end = towards(corner, next, radius);
            bezierPointList.add(start);
            bezierPointList.add(new PointF(corner.x, corner.y));
            bezierPointList.add(end);
            if (i == 0) {
                path.moveTo(start.x - showRect.left, start.y - showRect.top);
            } else {
                path.lineTo(start.x - showRect.left, start.y - showRect.top);
            }
            path.quadTo(corner.x - showRect.left, corner.y - showRect.top, end.x - showRect.left, end.y - showRect.top);
        }
        path.close();
        invalidate();
    }

    /**
     * The point radius along the way from corner to other, at most half the way.
     */
    private static PointF towards(PointF corner, PointF other, float radius) {
        float dx = other.x - corner.x;
        float dy = other.y - corner.y;
        float length = (float) Math.hypot(dx, dy);
        float t = length == 0 ? 0 : Math.min(0.5f, radius / length);
        return new PointF(corner.x + dx * t, corner.y + dy * t);
    }

    private static PointF crossing(float[] a, float[] b) {
        float d = a[2] * b[3] - a[3] * b[2];
        if (Math.abs(d) < 1e-6f) {
            return null;
        }
        float t = ((b[0] - a[0]) * b[3] - (b[1] - a[1]) * b[2]) / d;
        return new PointF(a[0] + a[2] * t, a[1] + a[3] * t);
    }

    private boolean isPadded(LayoutLine line) {
        if (handlers != null) {
            for (LineChangeHandler handler : handlers) {
                if (!handler.isPadded(line)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Inside the unpadded polygon, by counting edge crossings of a ray to the right.
     */
    @Override
    public boolean contains(float x, float y) {
        List<PointF> polygon = oriVertexPointList;
        if (polygon.size() < 3) {
            return super.contains(x, y);
        }
        boolean inside = false;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            PointF a = polygon.get(i);
            PointF b = polygon.get(j);
            if ((a.y > y) != (b.y > y) && x < (b.x - a.x) * (y - a.y) / (b.y - a.y) + a.x) {
                inside = !inside;
            }
        }
        return inside;
    }
}
