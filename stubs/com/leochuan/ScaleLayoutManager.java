/*
 * Stand-in for the ScaleLayoutManager of the ViewPagerLayoutManager library, which no package
 * registry serves. It keeps only what the app calls: a horizontal (or vertical) list that shrinks
 * the items away from the centre down to a minimum scale, shows at most a given number of items
 * around the centred one, snaps an item to the centre after a fling, scrolls smoothly so the
 * target item ends centred, and reports the centred item's position.
 */
package com.leochuan;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The library's ScaleLayoutManager extends its own ViewPagerLayoutManager and places items itself,
 * whereas this stub keeps LinearLayoutManager's side-by-side layout and only rescales and hides
 * items after each layout and scroll.
 */
public class ScaleLayoutManager extends LinearLayoutManager {

    private final float minScale;
    private final int maxVisibleItemCount;

    private ScaleLayoutManager(Context context, int orientation, float minScale, int maxVisibleItemCount) {
        super(context, orientation, false);
        this.minScale = minScale;
        this.maxVisibleItemCount = maxVisibleItemCount;
    }

    /** The adapter position of the item whose centre is nearest the list's centre, or -1. */
    public int getCurrentPosition() {
        View centre = centreChild();
        return centre == null ? RecyclerView.NO_POSITION : getPosition(centre);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        if (view.getOnFlingListener() == null) {
            new LinearSnapHelper().attachToRecyclerView(view);
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        applyScale();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        applyScale();
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        applyScale();
        return scrolled;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return 100f / displayMetrics.densityDpi;
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return ScaleLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    private float centre() {
        return getOrientation() == HORIZONTAL
                ? getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f
                : getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    private float childCentre(View child) {
        return getOrientation() == HORIZONTAL
                ? (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
                : (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f;
    }

    private View centreChild() {
        float centre = centre();
        View nearest = null;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float distance = Math.abs(childCentre(child) - centre);
            if (distance < best) {
                best = distance;
                nearest = child;
            }
        }
        return nearest;
    }

    /** Scales each item by its distance from the centre and hides those past the visible count. */
    private void applyScale() {
        float centre = centre();
        View current = centreChild();
        int currentPosition = current == null ? 0 : getPosition(current);
        int reach = Math.max(0, (maxVisibleItemCount - 1) / 2);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float size = getOrientation() == HORIZONTAL ? child.getWidth() : child.getHeight();
            float fraction = size <= 0 ? 0 : Math.min(1f, Math.abs(childCentre(child) - centre) / size);
            float scale = 1f - (1f - minScale) * fraction;
            child.setScaleX(scale);
            child.setScaleY(scale);
            boolean shown = maxVisibleItemCount <= 0 || Math.abs(getPosition(child) - currentPosition) <= reach;
            child.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public static class Builder {
        private final Context context;
        private final int orientation;
        private float minScale = 0.8f;
        private int maxVisibleItemCount = -1;

        public Builder(Context context, int orientation) {
            this.context = context;
            this.orientation = orientation;
        }

        public Builder setMinScale(float minScale) {
            this.minScale = minScale;
            return this;
        }

        public Builder setMaxVisibleItemCount(int maxVisibleItemCount) {
            this.maxVisibleItemCount = maxVisibleItemCount;
            return this;
        }

        public ScaleLayoutManager build() {
            return new ScaleLayoutManager(context, orientation, minScale, maxVisibleItemCount);
        }
    }
}
