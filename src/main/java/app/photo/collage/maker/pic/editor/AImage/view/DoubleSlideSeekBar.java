/*
 * Draws a track with a highlighted range between two round thumbs and maps values 0 to 100 onto
 * the track's x span. ACTION_DOWN picks the thumb nearer the touch and moves it there; later moves
 * and the final UP or CANCEL go through moveThumb, which clamps the thumb against the ends and the
 * other thumb, then redraws and notifies the listener only when a value actually changed. The
 * starting values are never reported until the user drags.
 */
package app.photo.collage.maker.pic.editor.AImage.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * One horizontal track from 0 to 100 with two thumbs, a low one and a high one. A touch drags
 * the thumb nearer to it, and the listener hears both values each time one of them changes.
 * The thumbs start at 80 and 100, and always stay at least MIN_GAP apart.
 */
public class DoubleSlideSeekBar extends View {

    private static final float MAX_VALUE = 100f;
    /**
     * The stitching screen trims rounded (low) percent at the top and rounded (100 - high)
     * percent at the bottom of each image, in steps of 1/90 of its height. Twelve apart keeps
     * the two trims below 90 steps, so some of every image remains.
     */
    private static final float MIN_GAP = 12f;

    /**
     * moveThumb keeps 0 <= minValue, minValue + MIN_GAP <= maxValue and maxValue <= 100.
     */
    private float minValue = 80f;
    private float maxValue = MAX_VALUE;
    private onRangeListener mOnRangeListener;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float trackHeight;
    /** 0 when no thumb is held, 1 for the low thumb, 2 for the high one. */
    private int dragging = 0;

    public DoubleSlideSeekBar(Context context) {
        this(context, null);
    }

    public DoubleSlideSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleSlideSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        trackHeight = 3 * density;
        int accent = resolveAccent(context);
        trackPaint.setColor(Color.parseColor("#D8D8D8"));
        trackPaint.setStrokeWidth(trackHeight);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        rangePaint.setColor(accent);
        rangePaint.setStrokeWidth(trackHeight);
        rangePaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(Color.WHITE);
        thumbStrokePaint.setColor(accent);
        thumbStrokePaint.setStyle(Paint.Style.STROKE);
        thumbStrokePaint.setStrokeWidth(2 * density);
    }

    /**
     * Uses the theme's colorAccent for the range and thumb outlines, falling back to a fixed blue
     * when the theme has none; the array is recycled even if reading fails.
     */
    private static int resolveAccent(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        try {
            return a.getColor(0, Color.parseColor("#52A2FF"));
        } finally {
            a.recycle();
        }
    }

    public void setOnRangeListener(onRangeListener listener) {
        mOnRangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wants room for two thumbs side by side and one thumb's height plus its outline, and lets
        // resolveSize reconcile this with the parent's limits.
        int desiredWidth = (int) (thumbRadius * 4) + getPaddingLeft() + getPaddingRight();
        int desiredHeight = (int) Math.ceil(thumbRadius * 2 + thumbStrokePaint.getStrokeWidth())
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(desiredWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(desiredHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    private float trackStart() {
        // Inset by a thumb radius plus the outline width, so a thumb at 0 or 100 is drawn wholly
        // inside the padding.
        return getPaddingLeft() + thumbRadius + thumbStrokePaint.getStrokeWidth();
    }

    private float trackEnd() {
        return getWidth() - getPaddingRight() - thumbRadius - thumbStrokePaint.getStrokeWidth();
    }

    private float valueToX(float value) {
        // Example: width 400, no padding, density 2 gives radius 20 and outline 4, so the track
        // runs from 24 to 376 and value 80 sits at 24 + 352 * 0.8 = 305.6.
        return trackStart() + (trackEnd() - trackStart()) * value / MAX_VALUE;
    }

    private float xToValue(float x) {
        float length = trackEnd() - trackStart();
        // A view too narrow for its thumbs has no track length; returning 0 avoids dividing by
        // zero or a negative length.
        if (length <= 0) {
            return 0;
        }
        float value = (x - trackStart()) / length * MAX_VALUE;
        return Math.max(0, Math.min(MAX_VALUE, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Vertical centre of the area inside the padding.
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float minX = valueToX(minValue);
        float maxX = valueToX(maxValue);
        // Track first, then the range, then each thumb's white fill under its outline, so the
        // thumbs cover the line ends beneath them.
        canvas.drawLine(trackStart(), cy, trackEnd(), cy, trackPaint);
        canvas.drawLine(minX, cy, maxX, cy, rangePaint);
        canvas.drawCircle(minX, cy, thumbRadius, thumbPaint);
        canvas.drawCircle(minX, cy, thumbRadius, thumbStrokePaint);
        canvas.drawCircle(maxX, cy, thumbRadius, thumbPaint);
        canvas.drawCircle(maxX, cy, thumbRadius, thumbStrokePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toMin = Math.abs(x - valueToX(minValue));
                float toMax = Math.abs(x - valueToX(maxValue));
                // On a tie the side of the touch decides: left of the thumbs moves the low one.
                dragging = toMin < toMax || (toMin == toMax && x < valueToX(minValue)) ? 1 : 2;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                setPressed(true);
                // Moving at once makes a tap jump the chosen thumb to the touch.
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging != 0) {
                    moveThumb(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The last position still counts; afterwards the parent may intercept touches
                // again.
                if (dragging != 0) {
                    moveThumb(x);
                }
                dragging = 0;
                setPressed(false);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                // Other actions, such as extra pointers, get the default View handling.
                return super.onTouchEvent(event);
        }
    }

    private void moveThumb(float x) {
        float value = xToValue(x);
        float oldMin = minValue;
        float oldMax = maxValue;
        if (dragging == 1) {
            // Example: with the high thumb at 100, dragging the low thumb to 95 stops it at 88.
            minValue = Math.max(0, Math.min(value, maxValue - MIN_GAP));
        } else if (dragging == 2) {
            maxValue = Math.min(MAX_VALUE, Math.max(value, minValue + MIN_GAP));
        }
        // Comparing with the old values keeps a drag held against a limit from redrawing and
        // notifying on every move.
        if (minValue != oldMin || maxValue != oldMax) {
            invalidate();
            if (mOnRangeListener != null) {
                mOnRangeListener.onRange(minValue, maxValue);
            }
        }
    }

    /**
     * Receives both values after either changes, as unrounded floats.
     */
    public interface onRangeListener {
        void onRange(float min, float max);
    }
}
