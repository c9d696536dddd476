/*
 * Turns raw touches on a RecyclerView into item tap, long-press and downward-drag callbacks.
 * onInterceptTouchEvent records the RecyclerView and the child under the finger, then feeds the
 * event to a GestureDetector. The detector's callbacks report that child and its adapter position
 * to the OnItemClickListener. Events are never intercepted, so the list still scrolls and handles
 * touches on its own.
 */
package app.photo.collage.maker.pic.editor.shape.res;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.cutout.DiyStickerActivity;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    /**
     * Built once in the constructor and fed every intercepted event; its callbacks read childView
     * and touchView, so those must be set first.
     */
    private GestureDetector mGestureDetector;
    /**
     * Child under the latest intercepted event, or null when the touch falls between or outside
     * items.
     */
    private View childView;
    private OnItemClickListener mListener;
    private RecyclerView touchView;
    private long lastScrollTime;
    private int distance = 50;
    private int velocity = 100;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (childView != null && mListener != null) {
                    // The adapter position is looked up at tap time, so it reflects the current
                    // layout rather than the position when the item was bound.
                    mListener.onItemClick(childView, touchView.getChildAdapterPosition(childView));
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (childView != null && mListener != null) {
                    mListener.onLongClick(childView, touchView.getChildAdapterPosition(childView));
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                lastScrollTime = System.currentTimeMillis();
                // distanceY is the movement since the previous scroll callback, not a velocity.
                // Example: start at y=200 and now at y=300 gives 100 > 50; a last step of
                // distanceY=-120 gives 120 > 100, so the drag counts.
                if (e2.getY() - e1.getY() > distance && Math.abs(distanceY) > velocity) {
                    long current = System.currentTimeMillis();
                    float e1Y = e1.getY();
                    float e2Y = e2.getY();
                    // The callback is forwarded only while this static flag on the sticker screen
                    // is true.
                    if (DiyStickerActivity.Close_recycleView) {
                        mListener.onScroll(childView, touchView.getChildAdapterPosition(childView));
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Assigned before the detector runs because the gesture callbacks triggered by this same
        // event read both fields.
        touchView = rv;
        childView = rv.findChildViewUnder(e.getX(), e.getY());
        mGestureDetector.onTouchEvent(e);
        // Returning false leaves the event with the RecyclerView, so taps and drags are observed
        // without being consumed.
        return false;
    }


    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    /**
     * Receiver for the three gestures; position may be RecyclerView.NO_POSITION if the child has
     * no adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onLongClick(View view, int postion);

        void onScroll(View view, int position);
    }
}
