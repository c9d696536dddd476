/*
 * A rectangular layout cell that moves sideways together with the cells registered on its left and
 * right. Horizontal moves shift the whole rect without changing its width and pass the same shift
 * on to every neighbour, while vertical moves only adjust the top or bottom edge. Each call to
 * contains rebuilds the list of touch areas, and getTouchListenerRects returns the list from the
 * last call. Equality and hashing depend only on the name.
 */
package app.photo.collage.maker.pic.editor.collage.template.layout;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class RectLayout implements LayoutItem {
    private List<LayoutItem> leftLayouts = new ArrayList<>();
    private RectF locationRect = new RectF();
    /**
     * Scratch rect for centreDistance; each call overwrites it.
     */
    private RectF otherRect = new RectF();
    private List<LayoutItem> rightLayouts = new ArrayList<>();
    private String name;
    /**
     * Replaced on every contains call, so it holds the areas from the most recent hit test.
     */
    private List<RectF> touchListenerRects = new ArrayList<>();


    @Override
    public void setLocationRect(RectF rect) {
        locationRect.set(rect);
    }
    @Override
    public void getLocationRect(RectF outRect) {
        outRect.set(locationRect);
    }


    @Override
    public void changeTopMobile(float topMobile) {
        locationRect.top += topMobile;
    }

    @Override
    public void changeLeftMobile(float leftMobile) {
        // The sign is ignored, so -5 and 5 both move the rect 5 left, and its width stays the
        // same.
        locationRect.left -= Math.abs(leftMobile);
        locationRect.right -= Math.abs(leftMobile);
        for (LayoutItem ll : leftLayouts) {
            // RectLayout neighbours have their fields shifted directly, so the move does not
            // cascade on to their own neighbours. Any other item is asked to move through its own
            // method.
            if (!(ll instanceof RectLayout)) {
                ll.changeRightMobile(leftMobile);
            }else {
                ((RectLayout)ll).locationRect.left -= Math.abs(leftMobile);
                ((RectLayout)ll).locationRect.right-= Math.abs(leftMobile);
            }
        }
        for (LayoutItem rl : rightLayouts) {
            if (!(rl instanceof RectLayout)) {
                rl.changeLeftMobile(leftMobile);
            }else {
                ((RectLayout)rl).locationRect.left -= Math.abs(leftMobile);
                ((RectLayout)rl).locationRect.right-= Math.abs(leftMobile);
            }
        }
    }

    @Override
    public void changeRightMobile(float rightMobile) {
        // Always moves right by the absolute value: left 100 and right 200 with -10 becomes 110 to
        // 210.
        locationRect.left += Math.abs(rightMobile);
        locationRect.right += Math.abs(rightMobile);
        for (LayoutItem ll : leftLayouts) {
            if (!(ll instanceof RectLayout)) {
                ll.changeRightMobile(rightMobile);
            }else {
                ((RectLayout)ll).locationRect.left += Math.abs(rightMobile);
                ((RectLayout)ll).locationRect.right+= Math.abs(rightMobile);
            }
        }
        for (LayoutItem rl : rightLayouts) {
            if (!(rl instanceof RectLayout)) {
                rl.changeLeftMobile(rightMobile);
            }else {
                ((RectLayout)rl).locationRect.left += Math.abs(rightMobile);
                ((RectLayout)rl).locationRect.right+= Math.abs(rightMobile);
            }
        }
    }

    @Override
    public void changeBottomMobile(float bottomMobile) {
        locationRect.bottom += bottomMobile;
    }

    @Override
    public void addLeftLayout(LayoutItem leftLayout) {
        // Null neighbours are ignored here and in addRightLayout.
        if (leftLayout != null)
            leftLayouts.add(leftLayout);
    }


    @Override
    public void addRightLayout(LayoutItem rightLayout) {
        if (rightLayout != null)
            rightLayouts.add(rightLayout);
    }

    /**
     * Vertical neighbours are not recorded, so vertical changes never propagate.
     */
    @Override
    public void addTopLayout(LayoutItem topLayout) {
    }

    @Override
    public void addBottomLayout(LayoutItem bottomLayout) {
    }


    // Touch area: own rect plus a strip centred on each adjoining shape's edge.
    @Override
    public boolean contains(float x, float y) {

        // The first entry is the locationRect object itself, so this list is never empty and the
        // own rect is always tested.
        touchListenerRects = new ArrayList<RectF>();
        touchListenerRects.add(locationRect);

        for (LayoutItem ll : leftLayouts) {
            if(ll instanceof ShapeLayout) {
                RectF shapeRect = new RectF();
                ll.getLocationRect(shapeRect);
                float shapeLeft = shapeRect.right;
                RectF dragRect = new RectF();
                // The strip is centred on the neighbour shape's right edge and is as wide as this
                // rect. With width 40 and a shape right edge of 300, it spans 280 to 320, with
                // this rect's top and bottom.
                dragRect.left = shapeLeft - locationRect.width() / 2;
                dragRect.right = shapeLeft + locationRect.width() / 2;
                dragRect.top = locationRect.top;
                dragRect.bottom = locationRect.bottom;
                touchListenerRects.add(dragRect);
            }
        }
        for (LayoutItem rl : rightLayouts) {
            if(rl instanceof ShapeLayout) {
                RectF shapeRect = new RectF();
                rl.getLocationRect(shapeRect);
                // Right-hand shapes use their left edge as the centre of the strip.
                float shapeRight = shapeRect.left;
                RectF dragRect = new RectF();
                dragRect.left = shapeRight - locationRect.width() / 2;
                dragRect.right = shapeRight + locationRect.width() / 2;
                dragRect.top = locationRect.top;
                dragRect.bottom = locationRect.bottom;
                touchListenerRects.add(dragRect);
            }
        }

        boolean isWithin = false;
        // Returns true at the first rect that holds the point. RectF.contains excludes the right
        // and bottom edges.
        for(RectF dragRect : touchListenerRects){
            isWithin = dragRect.contains(x, y);
            if(isWithin){
                break;
            }
        }
        return isWithin;
    }

    @Override
    public float centreDistance(LayoutItem facedLayout) {
        // A null neighbour gives a distance of 0.
        float distance = 0;
        if (facedLayout != null) {
            float facedRectLeft;
            facedLayout.getLocationRect(otherRect);
            facedRectLeft = otherRect.left;
            // Only left edges are compared, so 50 and 120 give 70.
            distance = facedRectLeft - locationRect.left;
        }
        return Math.abs(distance);
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return this.name;
    }

    public List<RectF> getTouchListenerRects() {
        return touchListenerRects;
    }

    @Override
    public boolean equals(Object r) {
        boolean equals = false;
        if (r instanceof LayoutItem) {
            // Any LayoutItem with the same name is equal, including two null names. Other objects
            // fall back to reference identity.
            if (name == null ? ((LayoutItem) r).getName() != null : !name.equals(((LayoutItem) r).getName())) {
                equals = false;
            } else {
                equals = true;
            }
        } else {
            if (this == r) {
                equals = true;
            } else {
                equals = false;
            }
        }
        return equals;
    }

    @Override
    public int hashCode() {
        // Hashes the name to match equals.
        return name != null ? name.hashCode() : 0;
    }

    /**
     * Returns the live list, so callers who change it change this layout's propagation.
     */
    public List<LayoutItem> getLeftLayouts() {
        return leftLayouts;
    }

    public List<LayoutItem> getRightLayouts() {
        return rightLayouts;
    }
}
