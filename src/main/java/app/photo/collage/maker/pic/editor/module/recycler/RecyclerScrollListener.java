/*
 * Maps RecyclerView scroll callbacks to four empty hooks for subclasses: a direction hook on each
 * scroll step, and an edge hook once scrolling stops.
 */
package app.photo.collage.maker.pic.editor.module.recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Tells a list's scroll direction, and when it comes to rest at its top or bottom.
 */
public abstract class RecyclerScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // A zero dy, as from a layout pass, calls neither hook.
        if (dy > 0) {
            onScrolledUp();
        } else if (dy < 0) {
            onScrolledDown();
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        // Top is tested first, so a list too short to scroll reports only onScrolledToTop, and a
        // list resting mid-way reports nothing.
        if (!recyclerView.canScrollVertically(-1)) {
            onScrolledToTop();
        } else if (!recyclerView.canScrollVertically(1)) {
            onScrolledToBottom();
        }
    }

    public void onScrolledUp() {
    }

    public void onScrolledDown() {
    }

    public void onScrolledToTop() {
    }

    public void onScrolledToBottom() {
    }
}
