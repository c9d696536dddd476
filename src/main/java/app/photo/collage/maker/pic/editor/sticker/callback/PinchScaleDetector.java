/*
 * Turns a stream of MotionEvents into pinch callbacks. onTouchEvent ends the running pinch on
 * down, up and cancel, starts a new one whenever a finger joins or leaves, and on each move
 * measures the span again and offers it to onScale. The span pair is overwritten on every move, so
 * getScaleFactor is meant to be read inside onScale. The listener sets the baseline: returning
 * true makes the current span the new reference, while returning false lets the factor keep
 * building from the older span.
 */
package app.photo.collage.maker.pic.editor.sticker.callback;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Two-finger pinch: reports the ratio of the current finger distance to the distance at the
 * last accepted onScale. A change of the finger set ends the pinch and starts a new one.
 */
public class PinchScaleDetector {

    public static class SimpleOnScaleGestureListener {
        public boolean onScale(PinchScaleDetector detector) {
            return false;
        }

        public boolean onScaleBegin(PinchScaleDetector detector) {
            return true;
        }

        public void onScaleEnd(PinchScaleDetector detector) {
        }
    }

    private final SimpleOnScaleGestureListener mListener;
    private boolean mInProgress;
    private float mPrevSpan;
    private float mCurrSpan;

    public PinchScaleDetector(Context context, SimpleOnScaleGestureListener listener) {
        mListener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                end();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                end();
                // When a pointer goes up, its index is skipped so the new pinch is measured only
                // on the fingers that stay down.
                begin(event, action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1);
                break;
            case MotionEvent.ACTION_MOVE:
                // If no pinch is running, each move tries to start one, so a pinch that begin
                // refused, or that onScaleBegin declined, is tried again on the next move.
                if (!mInProgress) {
                    begin(event, -1);
                } else {
                    mCurrSpan = GestureMath.span(event, -1);
                    // A baseline of zero or less never reaches onScale, so getScaleFactor never
                    // divides by it there.
                    if (mPrevSpan > 0 && mListener.onScale(this)) {
                        mPrevSpan = mCurrSpan;
                    }
                }
                break;
        }
        return true;
    }

    private void begin(MotionEvent event, int skipIndex) {
        float span = GestureMath.span(event, skipIndex);
        if (span < 0) {
            return;
        }
        mPrevSpan = mCurrSpan = span;
        mInProgress = mListener.onScaleBegin(this);
    }

    private void end() {
        if (mInProgress) {
            mInProgress = false;
            mListener.onScaleEnd(this);
        }
    }

    public float getScaleFactor() {
        // Example: a baseline of 200 and a current span of 300 give 1.5. With no positive baseline
        // the result is 1, which leaves a scale unchanged.
        return mPrevSpan > 0 ? mCurrSpan / mPrevSpan : 1f;
    }
}
