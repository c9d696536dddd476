/*
 * Draws the image through ImageView's own onDraw, first clipped to the largest circle centred in
 * the view when circle is set. When choose is set, it then strokes a white ring, or a rectangle if
 * the view is not round, on top. Both setters only store their flag and invalidate, so a change
 * shows on the next draw.
 */
package app.photo.collage.maker.pic.editor.views.roundimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.photo.collage.maker.pic.editor.APPCDHB.BeseApplication;

/**
 * An ImageView that can show its picture cut to a circle, with a ring round it while chosen.
 */
public class RoundImageView extends ImageView {
    private boolean circle;
    private boolean choose;
    private Path clip = new Path();
    private Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundImageView(Context context) {
        super(context);
        init();
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.WHITE);
        // The stroke is never thinner than 1, even when the shared border width is zero or
        // negative.
        ringPaint.setStrokeWidth(Math.max(1, BeseApplication.borderwidth));
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
        invalidate();
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The circle fits the shorter side: a 200x120 view gives cx 100, cy 60 and radius 60.
        float radius = Math.min(cx, cy);
        if (!circle) {
            super.onDraw(canvas);
        } else {
            // save and restore limit the clip to the picture, so the ring drawn afterwards is not
            // clipped.
            canvas.save();
            // Reset drops the previous draw's circle, since the view size may have changed between
            // draws.
            clip.reset();
            clip.addCircle(cx, cy, radius, Path.Direction.CW);
            canvas.clipPath(clip);
            super.onDraw(canvas);
            canvas.restore();
        }
        if (choose) {
            // A stroke straddles its path, so pulling it in by half its width keeps it inside the
            // view: with width 4, a 120-high view's ring has radius 58.
            float half = ringPaint.getStrokeWidth() / 2;
            if (circle) {
                canvas.drawCircle(cx, cy, radius - half, ringPaint);
            } else {
                canvas.drawRect(half, half, getWidth() - half, getHeight() - half, ringPaint);
            }
        }
    }
}
