package app.photo.collage.maker.pic.editor.sticker.callback;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Drag of the fingers' focus (their average position). When a finger goes down or up the focus
 * is taken again from the new finger set, so the change itself is not a move.
 */
public class MoveDetector {

    public static class SimpleOnMoveGestureListener {
        public boolean onMove(MoveDetector detector, MotionEvent event) {
            return false;
        }
    }

    private final SimpleOnMoveGestureListener mListener;
    private final PointF mPrevFocus = new PointF();
    private final PointF mCurrFocus = new PointF();
    private final PointF mFocusDelta = new PointF();

    public MoveDetector(Context context, SimpleOnMoveGestureListener listener) {
        mListener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                updateStateByEvent(event);
                mPrevFocus.set(mCurrFocus);
                mFocusDelta.set(0, 0);
                break;
            case MotionEvent.ACTION_MOVE:
                updateStateByEvent(event);
                if (mListener.onMove(this, event)) {
                    mPrevFocus.set(mCurrFocus);
                }
                break;
        }
        return true;
    }

    /**
     * Takes the focus from event (leaving out a finger that is going up) and the delta from the
     * last accepted focus.
     */
    public void updateStateByEvent(MotionEvent event) {
        int skip = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        GestureMath.focus(event, skip, mCurrFocus);
        mFocusDelta.set(mCurrFocus.x - mPrevFocus.x, mCurrFocus.y - mPrevFocus.y);
    }

    public PointF getFocusDelta() {
        return mFocusDelta;
    }
}
