package app.photo.collage.maker.pic.editor.collage.template.layout;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * A straight divider of a polygon template, given by two points in collage pixels. Lines are
 * looked up by name, so equality compares names only. The cells that use a line record where it
 * crosses their other lines; the outermost two of those crossings are the visible ends of the line.
 */
public class LayoutLine implements Cloneable {
    /**
     * Slope dy/dx; positive infinity for a vertical line.
     */
    public float K;
    private String name;
    private PointF startPoint;
    private PointF endPoint;
    private boolean isPublic;
    private boolean borderFromY;
    private float minBorder = -1;
    private float maxBorder = -1;
    private LayoutLine previousLine;
    private List<PointF> crossoverPoints = new ArrayList<>();
    private PointF sExtremePoint;
    private PointF eExtremePoint;

    public LayoutLine(String name, float startX, float startY, float endX, float endY) {
        this.name = name;
        startPoint = new PointF(startX, startY);
        endPoint = new PointF(endX, endY);
        countK();
    }

    private void countK() {
        float dx = endPoint.x - startPoint.x;
        K = dx == 0 ? Float.POSITIVE_INFINITY : (endPoint.y - startPoint.y) / dx;
    }

    public String getName() {
        return name;
    }

    public PointF getStartPoint() {
        return startPoint;
    }

    public PointF getEndPoint() {
        return endPoint;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public void setPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    public void setBorderFromY(boolean borderFromY) {
        this.borderFromY = borderFromY;
    }

    /**
     * Lowest position the line may be moved to: its middle x, or its middle y when the border is
     * taken from y. A negative value means no limit.
     */
    public void setMinBorder(float minBorder) {
        this.minBorder = minBorder;
    }

    public void setMaxBorder(float maxBorder) {
        this.maxBorder = maxBorder;
    }

    public LayoutLine getPreviousLine() {
        return previousLine;
    }

    public void setPreviousLine(LayoutLine previousLine) {
        this.previousLine = previousLine;
    }

    /**
     * Moves the line by (dx, dy). A move that would take it past its borders is cut at the border.
     * Returns the move actually made.
     */
    public PointF offset(float dx, float dy) {
        float mid = borderFromY ? (startPoint.y + endPoint.y) / 2 : (startPoint.x + endPoint.x) / 2;
        float move = borderFromY ? dy : dx;
        if (minBorder >= 0 && mid + move < minBorder) {
            move = Math.min(0, minBorder - mid);
        }
        if (maxBorder >= 0 && mid + move > maxBorder) {
            move = Math.max(0, maxBorder - mid);
        }
        if (borderFromY) {
            dy = move;
        } else {
            dx = move;
        }
        startPoint.offset(dx, dy);
        endPoint.offset(dx, dy);
        return new PointF(dx, dy);
    }

    /**
     * Where this line, extended without end, meets the other one; null when they are parallel.
     */
    public PointF intersection(LayoutLine line) {
        float x1 = startPoint.x, y1 = startPoint.y, x2 = endPoint.x, y2 = endPoint.y;
        float x3 = line.startPoint.x, y3 = line.startPoint.y, x4 = line.endPoint.x, y4 = line.endPoint.y;
        float d = (x1 - x2) * (y3 - y4) - (y1 - y2) * (x3 - x4);
        if (Math.abs(d) < 1e-6f) {
            return null;
        }
        float a = x1 * y2 - y1 * x2;
        float b = x3 * y4 - y3 * x4;
        return new PointF((a * (x3 - x4) - (x1 - x2) * b) / d, (a * (y3 - y4) - (y1 - y2) * b) / d);
    }

    public void addCrossoverPoint(PointF point) {
        crossoverPoints.add(new PointF(point.x, point.y));
    }

    public void clearCrossoverPoints() {
        crossoverPoints.clear();
    }

    /**
     * Takes the first and last crossing along the line's direction as its ends. Without crossings
     * the two defining points are the ends.
     */
    public void countSEPoint() {
        if (crossoverPoints.isEmpty()) {
            sExtremePoint = new PointF(startPoint.x, startPoint.y);
            eExtremePoint = new PointF(endPoint.x, endPoint.y);
            return;
        }
        float dx = endPoint.x - startPoint.x;
        float dy = endPoint.y - startPoint.y;
        PointF min = null, max = null;
        float minT = 0, maxT = 0;
        for (PointF p : crossoverPoints) {
            float t = (p.x - startPoint.x) * dx + (p.y - startPoint.y) * dy;
            if (min == null || t < minT) {
                min = p;
                minT = t;
            }
            if (max == null || t > maxT) {
                max = p;
                maxT = t;
            }
        }
        sExtremePoint = new PointF(min.x, min.y);
        eExtremePoint = new PointF(max.x, max.y);
    }

    public PointF getsExtremePoint() {
        if (sExtremePoint == null) {
            countSEPoint();
        }
        return sExtremePoint;
    }

    public PointF geteExtremePoint() {
        if (eExtremePoint == null) {
            countSEPoint();
        }
        return eExtremePoint;
    }

    @Override
    public LayoutLine clone() throws CloneNotSupportedException {
        LayoutLine line = (LayoutLine) super.clone();
        line.startPoint = new PointF(startPoint.x, startPoint.y);
        line.endPoint = new PointF(endPoint.x, endPoint.y);
        line.crossoverPoints = new ArrayList<>();
        line.sExtremePoint = null;
        line.eExtremePoint = null;
        return line;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LayoutLine)) {
            return false;
        }
        String other = ((LayoutLine) o).name;
        return name == null ? other == null : name.equals(other);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
