package app.photo.collage.maker.pic.editor.collage.template.layout;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal divider bar: the twin of RectLayout, the vertical one, with top and bottom
 * neighbours. Moving it up or down moves the bar whole, the bottom edge of the items above it and
 * the top edge of the items below it.
 */
public class HorizontalControl implements LayoutItem {
    private List<LayoutItem> topLayouts = new ArrayList<>();
    private List<LayoutItem> bottomLayouts = new ArrayList<>();
    private RectF locationRect = new RectF();
    private RectF otherRect = new RectF();
    private String name;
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
    public void changeLeftMobile(float leftMobile) {
        locationRect.left += leftMobile;
    }

    @Override
    public void changeRightMobile(float rightMobile) {
        locationRect.right += rightMobile;
    }

    /**
     * Moves the bar by topMobile; the neighbours get the same signed value.
     */
    @Override
    public void changeTopMobile(float topMobile) {
        moveBar(topMobile, topMobile);
    }

    @Override
    public void changeBottomMobile(float bottomMobile) {
        moveBar(bottomMobile, bottomMobile);
    }

    private void moveBar(float shift, float mobile) {
        locationRect.top += shift;
        locationRect.bottom += shift;
        // Bar neighbours are shifted directly, so the move does not spread to their own
        // neighbours.
        for (LayoutItem tl : topLayouts) {
            if (!(tl instanceof HorizontalControl)) {
                tl.changeBottomMobile(mobile);
            } else {
                ((HorizontalControl) tl).locationRect.top += shift;
                ((HorizontalControl) tl).locationRect.bottom += shift;
            }
        }
        for (LayoutItem bl : bottomLayouts) {
            if (!(bl instanceof HorizontalControl)) {
                bl.changeTopMobile(mobile);
            } else {
                ((HorizontalControl) bl).locationRect.top += shift;
                ((HorizontalControl) bl).locationRect.bottom += shift;
            }
        }
    }

    @Override
    public void addTopLayout(LayoutItem topLayout) {
        if (topLayout != null)
            topLayouts.add(topLayout);
    }

    @Override
    public void addBottomLayout(LayoutItem bottomLayout) {
        if (bottomLayout != null)
            bottomLayouts.add(bottomLayout);
    }

    @Override
    public void addLeftLayout(LayoutItem leftLayout) {
    }

    @Override
    public void addRightLayout(LayoutItem rightLayout) {
    }

    /**
     * Touch area: own rect plus a strip of this rect's height centred on each adjoining shape's
     * edge.
     */
    @Override
    public boolean contains(float x, float y) {
        touchListenerRects = new ArrayList<RectF>();
        touchListenerRects.add(locationRect);
        for (LayoutItem tl : topLayouts) {
            if (tl instanceof ShapeLayout) {
                tl.getLocationRect(otherRect);
                touchListenerRects.add(new RectF(locationRect.left, otherRect.bottom - locationRect.height() / 2,
                        locationRect.right, otherRect.bottom + locationRect.height() / 2));
            }
        }
        for (LayoutItem bl : bottomLayouts) {
            if (bl instanceof ShapeLayout) {
                bl.getLocationRect(otherRect);
                touchListenerRects.add(new RectF(locationRect.left, otherRect.top - locationRect.height() / 2,
                        locationRect.right, otherRect.top + locationRect.height() / 2));
            }
        }
        for (RectF dragRect : touchListenerRects) {
            if (dragRect.contains(x, y)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Distance between top edges; 0 for a null item.
     */
    @Override
    public float centreDistance(LayoutItem facedLayout) {
        if (facedLayout == null) {
            return 0;
        }
        facedLayout.getLocationRect(otherRect);
        return Math.abs(otherRect.top - locationRect.top);
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object r) {
        if (r instanceof LayoutItem) {
            String other = ((LayoutItem) r).getName();
            return name == null ? other == null : name.equals(other);
        }
        return this == r;
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }

    /**
     * Live lists; changes to them affect later moves and hit tests.
     */
    public List<LayoutItem> getTopLayouts() {
        return topLayouts;
    }

    public List<LayoutItem> getBottomLayouts() {
        return bottomLayouts;
    }
}
