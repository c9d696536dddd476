/*
 * Lets a slanted divider be dragged and hit-tested as a layout item. The four change calls all
 * route into one move step, which shifts the attached LayoutLine and the location rect together.
 * contains measures a touch's distance to the line's segment. With no line set, moves shift only
 * the rect and hits fall back to the rect itself.
 */
package app.photo.collage.maker.pic.editor.collage.template.layout;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import app.photo.collage.maker.pic.editor.common.model.DisplayUtils;

/**
 * Handle of a slanted divider. It moves its line; the polygon cells using the line follow when
 * they rebuild their paths. A touch hits it near the visible part of the line.
 */
public class TiltControl implements LayoutItem {
    private RectF locationRect = new RectF();
    private String name;
    private LayoutLine line;
    private float padding;
    private float touchWidth;

    public TiltControl(Context context) {
        // The touch band's half width is fixed here at 15 dp converted by DisplayUtils; setPadding
        // adds to it later.
        touchWidth = DisplayUtils.dip2px(context, 15);
    }

    public LayoutLine getLine() {
        return line;
    }

    public void setLine(LayoutLine line) {
        this.line = line;
    }

    /**
     * The gap between the cells widens the touch band by the same amount.
     */
    public void setPadding(float padding) {
        this.padding = padding;
    }

    @Override
    public void setLocationRect(RectF rect) {
        locationRect.set(rect);
    }

    @Override
    public void getLocationRect(RectF rect) {
        rect.set(locationRect);
    }

    private void move(float dx, float dy) {
        if (line != null) {
            // The rect follows the offset that line.offset returns, not the requested one, so the
            // handle and its line stay together.
            PointF moved = line.offset(dx, dy);
            locationRect.offset(moved.x, moved.y);
        } else {
            locationRect.offset(dx, dy);
        }
    }

    @Override
    public void changeLeftMobile(float offset) {
        // Left and right edge changes both move the handle sideways; the top and bottom ones below
        // move it vertically.
        move(offset, 0);
    }

    @Override
    public void changeRightMobile(float offset) {
        move(offset, 0);
    }

    @Override
    public void changeTopMobile(float offset) {
        move(0, offset);
    }

    @Override
    public void changeBottomMobile(float offset) {
        move(0, offset);
    }

    @Override
    public void addTopLayout(LayoutItem item) {
    }

    @Override
    public void addRightLayout(LayoutItem item) {
    }

    @Override
    public void addBottomLayout(LayoutItem item) {
    }

    @Override
    public void addLeftLayout(LayoutItem item) {
    }

    @Override
    public float centreDistance(LayoutItem item) {
        // A null item counts as zero distance; otherwise the result is the straight distance
        // between the two rect centres.
        if (item == null) {
            return 0;
        }
        RectF other = new RectF();
        item.getLocationRect(other);
        return (float) Math.hypot(other.centerX() - locationRect.centerX(), other.centerY() - locationRect.centerY());
    }

    /**
     * True within touchWidth plus padding of the segment between the line's visible ends.
     */
    @Override
    public boolean contains(float x, float y) {
        if (line == null) {
            return locationRect.contains(x, y);
        }
        PointF s = line.getsExtremePoint();
        PointF e = line.geteExtremePoint();
        float dx = e.x - s.x;
        float dy = e.y - s.y;
        float lengthSq = dx * dx + dy * dy;
        // t places the touch's projection along the segment, 0 at the start end and 1 at the far
        // end; coinciding ends give 0, so the test becomes the distance to that one point.
        float t = lengthSq == 0 ? 0 : ((x - s.x) * dx + (y - s.y) * dy) / lengthSq;
        // Clamping keeps the nearest point on the segment: with ends (0,0) and (100,0), a touch at
        // (150,10) gives t 1.5, clamped to 1, nearest point (100,0), distance about 51.
        t = Math.max(0, Math.min(1, t));
        double distance = Math.hypot(x - (s.x + t * dx), y - (s.y + t * dy));
        return distance <= touchWidth + padding;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }
}
