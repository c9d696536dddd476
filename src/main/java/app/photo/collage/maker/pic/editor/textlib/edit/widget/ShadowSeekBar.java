/*
 * Draws a shadow picker with ten stops: a bar with tick marks, a rounded handle and, above it, a
 * prompt image for the current stop. Dragging only records the nearest stop in position; on
 * release the handle glides there through scrollBy, nowPosition picks the prompt image, and a
 * posted ShadowSeekBarNotifier reports position to the listener. setNowPosition jumps without
 * animation or notification.
 */
package app.photo.collage.maker.pic.editor.textlib.edit.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.photo.collage.maker.pic.editor.common.model.DisplayUtils;
import app.photo.collage.maker.pic.editor.common.crop.ImageRecycler;
import app.photo.collage.maker.pic.editor.core.easing.Easing;
import app.photo.collage.maker.pic.editor.core.easing.EaseOutEasing;
import app.photo.collage.maker.pic.editor.R;

public class ShadowSeekBar extends View{
    /**
     * Package-private because ShadowSeekBarNotifier reads it, along with position.
     */
    onShadowSeekBarListener listener;

    private Handler mHandler = new Handler();
    private Easing mEasing = new EaseOutEasing();
    /**
     * Thirty-seven ticks give 36 gaps; every fourth is a major tick, so the ten major ticks at
     * indices 0, 4, ..., 36 fall exactly on the ten stops spaced barWidth / 9 apart.
     */
    private int lineSum = 37;
    private int handleWidth = 3;
    private int handleHeight = 30;
    private int tickMarkHeight = 15;
    private int microTickMarkHeight = 8;
    private int tickMarkWidth = 1;
    private int barWidth = 2;
    private int barMaxHeight = 30;

    private int promptWidth = 30;
    private int promptHeight = 23;
    private int barMarginTop = 30;

    private Paint paint = new Paint();
    private Paint handlePaint = new Paint();
    private PointF pointStart;
    private PointF pointEnd;
    private RectF handleRect;
    private RectF promptRect;

    /**
     * Stop index found by the latest move, from 0 to 9, or 10 when the finger was farther than
     * half a step from every stop.
     */
    int position = 0;
    /**
     * Stop whose prompt image is drawn; it changes only on a release at a stop or through
     * setNowPosition.
     */
    private int nowPosition = 0;
    private int slideOffset;
    /**
     * Handle centre in pixels from the bar start, measured after onDraw's translation.
     */
    private int handleMove = 0;
    private boolean isTouch;
    private boolean isScrollBy;

    private Bitmap promptBitmaps[];

    public ShadowSeekBar(Context context) {
        this(context, null);
    }

    public ShadowSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        iniView();
    }

    private void iniView(){
        handleWidth = DisplayUtils.dip2px(getContext(), handleWidth);
        handleHeight = DisplayUtils.dip2px(getContext(), handleHeight);
        tickMarkHeight = DisplayUtils.dip2px(getContext(), tickMarkHeight);
        microTickMarkHeight = DisplayUtils.dip2px(getContext(), microTickMarkHeight);
        tickMarkWidth = DisplayUtils.dip2px(getContext(), tickMarkWidth);
        barWidth = DisplayUtils.dip2px(getContext(), barWidth);
        barMaxHeight = DisplayUtils.dip2px(getContext(), barMaxHeight);

        promptWidth = DisplayUtils.dip2px(getContext(), promptWidth);
        promptHeight = DisplayUtils.dip2px(getContext(), promptHeight);
        barMarginTop = DisplayUtils.dip2px(getContext(), barMarginTop);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getContext().getResources().getColor(R.color.edit_shadow_seekbar_color));

        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setColor(getContext().getResources().getColor(R.color.edit_shadow_seekbar_thumb_color));

        pointStart = new PointF();
        pointEnd = new PointF();
        handleRect = new RectF();
        promptRect = new RectF();
    }

    /** 绘制条目 */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float currentX;
        // Shifting by half the prompt width lets the prompts over the first and last stops fit
        // inside the view. Example: a width of 360 and a 60 px prompt give a 300 px bar from x 30
        // to 330.
        canvas.translate(promptWidth / 2.0f, 0);

        pointStart.x = 0;
        pointStart.y = barMarginTop + barMaxHeight / 2.0f;
        pointEnd.x = getBarWidth();
        pointEnd.y = barMarginTop + barMaxHeight / 2.0f;
        paint.setStrokeWidth(barWidth);
        canvas.drawLine(pointStart.x, pointStart.y, pointEnd.x, pointEnd.y, paint);

        paint.setStrokeWidth(tickMarkWidth);
        for (int i = 0; i < lineSum; i++) {
            currentX = (float)getBarWidth() / (lineSum-1) * i;
            if(i % 4 == 0){
                pointStart.y = barMarginTop + (barMaxHeight - tickMarkHeight) / 2.0f;
                pointEnd.y = pointStart.y + tickMarkHeight;
            } else {
                pointStart.y = barMarginTop + (barMaxHeight - microTickMarkHeight) / 2.0f;
                pointEnd.y = pointStart.y + microTickMarkHeight;
            }
            pointStart.x = currentX;
            pointEnd.x = currentX;
            canvas.drawLine(pointStart.x, pointStart.y, pointEnd.x, pointEnd.y, paint);
        }

        // The handle hangs from barMarginTop, centred on handleMove, with rounded ends half its
        // width across.
        handleRect.set(handleMove - handleWidth / 2.0f, barMarginTop, handleMove + handleWidth / 2.0f, barMarginTop + handleHeight);
        canvas.drawRoundRect(handleRect, handleWidth / 2.0f, handleWidth / 2.0f, handlePaint);

        // The prompt sits in the top strip above barMarginTop, and its image is scaled into this
        // rectangle whatever its own size.
        promptRect.set(handleMove - promptWidth / 2.0f, 0, handleMove + promptWidth / 2.0f, promptHeight);
        if(promptBitmaps != null && promptBitmaps.length != 0 && promptBitmaps[nowPosition] != null && !promptBitmaps[nowPosition].isRecycled()){
            Bitmap promptBitmap = promptBitmaps[nowPosition];
            canvas.drawBitmap(promptBitmap, new Rect(0, 0, promptBitmap.getWidth(), promptBitmap.getHeight()),
                    promptRect, null);
        }
    }

    /* 处理触摸滑动*/
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The return value claims the rest of the gesture after a down event; moves keep returning
        // true while touched, and up returns false.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            isTouch = true;
        } else if(event.getAction() == MotionEvent.ACTION_UP) {
            isTouch = false;
            // The handle glides to the stop picked while moving, and the listener hears of it.
            if (position < 10) {
                nowPosition = position;
                int target = Math.round(getBarWidth() / 9.0f * position);
                // Example: a 300 px bar and position 4 give a target of round(133.3) = 133; from
                // handleMove 40 the handle travels 93 px over 200 ms.
                scrollBy(target - handleMove, 0, 200, target);
                // Posted, so the listener runs on a later turn of the handler's queue and reads
                // position as it is then.
                mHandler.post(new ShadowSeekBarNotifier(this));
            }
        } else if(event.getAction() == MotionEvent.ACTION_MOVE) {
            // Snaps x, less the half prompt of onDraw's shift, to the nearest stop within half a step.
            // Example: a 300 px bar with a 60 px prompt has a 33.3 step, so x=70 gives position 1.
            // If no stop matches, the loop ends with position 10.
            slideOffset = Math.round(event.getX() - promptWidth / 2.0f);
            for(position = 0; position < 10; position++) {
                float nowPosition = getBarWidth() / 9.0f * position;
                if(Math.abs(slideOffset - nowPosition) < (getBarWidth() / 9.0f) / 2.0f) {
                    break;
                }
            }
        }
        return isTouch;
    }

    /**
     * Places the handle at once, e.g. index 3 on a 300 px bar puts it at 100 px; no listener is
     * told.
     */
    public void setNowPosition(int indexPosition) {
        nowPosition = indexPosition;
        handleMove = Math.round(getBarWidth() / 9.0f * indexPosition);
        invalidate();
    }

    /**
     * An overload, not View.scrollBy: it animates handleMove toward target over duration
     * milliseconds. Each run asks mEasing for the eased distance at the elapsed time and pans by
     * the change since the previous run, reposting itself until the elapsed time reaches duration.
     */
    protected void scrollBy(float distX, float distY, final double duration, int target) {
        final double distanceX = distX;
        final double distanceY = distY;
        final long startTime = System.currentTimeMillis();
        final int targetMove = target;
        isScrollBy = true;

        mHandler.post(new Runnable() {
            double old_x = 0;
            double old_y = 0;

            @Override
            public void run() {
                // Clamping the elapsed time to duration makes the last run ask for the eased value
                // at exactly the end.
                double now = Math.min(duration, System.currentTimeMillis() - startTime);
                double x = mEasing.easeOut(now, 0, distanceX, duration);
                double y = mEasing.easeOut(now, 0, distanceY, duration);
                panBy(x - old_x, y - old_y);
                old_x = x;
                old_y = y;
                if (now < duration) {
                    mHandler.post(this);
                } else {
                    isScrollBy = false;
                    // panBy adds each double step to an int and drops the fraction every time, so
                    // the handle is set straight to target to land exactly on the stop.
                    handleMove = targetMove;
                    invalidate();
                }
            }
        });
    }

    /**
     * Only the x change is applied; dy is accepted and ignored, and onTouchEvent passes a zero y
     * distance.
     */
    private void panBy(double dx, double dy) {
        handleMove += dx;
        invalidate();
    }

    private int getBarWidth(){
        return getWidth() - promptWidth;
    }

    public void setListener(onShadowSeekBarListener listener) {
        this.listener = listener;
    }

    public interface onShadowSeekBarListener {
        void onChanged(int i);
    }

    /**
     * Ten prompt images, one per stop, indexed 0 to 9 by the nowPosition that onDraw reads.
     */
    public void loadImage() {
        promptBitmaps = new Bitmap[] {
                ImageRecycler.getImageFromAssetsFile(getResources(), "text/shadows/01.png"),
                ImageRecycler.getImageFromAssetsFile(getResources(), "text/shadows/02.png"),
                ImageRecycler.getImageFromAssetsFile(getResources(), "text/shadows/03.png"),
                ImageRecycler.getImageFromAssetsFile(getResources(), "text/shadows/04.png"),
                ImageRecycler.getImageFromAssetsFile(getResources(), "text/shadows/05.png"),
                ImageRecycler.getImageFromAssetsFile(getResources(), "text/shadows/06.png"),
                ImageRecycler.getImageFromAssetsFile(getResources(), "text/shadows/07.png"),
                ImageRecycler.getImageFromAssetsFile(getResources(), "text/shadows/08.png"),
                ImageRecycler.getImageFromAssetsFile(getResources(), "text/shadows/09.png"),
                ImageRecycler.getImageFromAssetsFile(getResources(), "text/shadows/10.png")
        };
    }

    /**
     * Recycles each loaded prompt image and drops the array, so onDraw draws no prompt until
     * loadImage runs again.
     */
    public void releaseImage() {
        if (promptBitmaps != null) {
            for (Bitmap bmp : promptBitmaps) {
                if (bmp != null && !bmp.isRecycled()) {
                    bmp.recycle();
                }
            }
        }
        promptBitmaps = null;
    }
}
