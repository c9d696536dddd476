/*
 * Turns a stream of MotionEvents into twist callbacks. The structure matches the pinch detector:
 * down, up and cancel end the rotation, a change of the finger set ends it and starts again, and
 * each move reads the angle and offers it to onRotate. Because mPrevAngle changes only when
 * onRotate returns true, a listener that returns false is given the whole turn since the last
 * accepted angle on later moves. getRotationDegreesDelta reads the latest pair, so it belongs
 * inside onRotate.
 */
package app.photo.collage.maker.pic.editor.sticker.callback;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Two-finger twist: reports how far the line through the first two fingers has turned since
 * the last accepted onRotate.
 */
public class RotateDetector {

    public static class SimpleOnRotateGestureListener {
        public boolean onRotate(RotateDetector detector) {
            return false;
        }

        public boolean onRotateBegin(RotateDetector detector) {
            return true;
        }

        public void onRotateEnd(RotateDetector detector) {
        }
    }

    private final SimpleOnRotateGestureListener mListener;
    private boolean mInProgress;
    private float mPrevAngle;
    private float mCurrAngle;

    public RotateDetector(Context context, SimpleOnRotateGestureListener listener) {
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
                // The index of a pointer going up is skipped so the new baseline angle comes from
                // the fingers that remain.
                begin(event, action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mInProgress) {
                    // A rotation that did not start is tried again on every move until begin
                    // succeeds and onRotateBegin accepts it.
                    begin(event, -1);
                } else {
                    mCurrAngle = GestureMath.angle(event, -1);
                    if (mListener.onRotate(this)) {
                        mPrevAngle = mCurrAngle;
                    }
                }
                break;
        }
        return true;
    }

    private void begin(MotionEvent event, int skipIndex) {
        // Only the sign of the span is used here, as the condition for starting. When it is
        // negative, nothing starts and the old angles stay as they were.
        if (GestureMath.span(event, skipIndex) < 0) {
            return;
        }
        // Both angles start equal, so the first delta after beginning is zero.
        mPrevAngle = mCurrAngle = GestureMath.angle(event, skipIndex);
        mInProgress = mListener.onRotateBegin(this);
    }

    private void end() {
        if (mInProgress) {
            mInProgress = false;
            mListener.onRotateEnd(this);
        }
    }

    /**
     * Previous minus current angle in degrees, folded into [-180, 180): a clockwise twist on
     * screen gives a negative value.
     */
    public float getRotationDegreesDelta() {
        // Example: a previous angle of 170 and a current angle of -170 give 340, and the first
        // loop folds that to -20. The result is a 20 degree turn, not 340 the other way.
        float d = mPrevAngle - mCurrAngle;
        while (d >= 180f) d -= 360f;
        while (d < -180f) d += 360f;
        return d;
    }
}
