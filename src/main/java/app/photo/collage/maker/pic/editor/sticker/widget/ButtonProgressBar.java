/*
 * Each setter stores its value and calls invalidate, so the next onDraw paints one rectangle from
 * the left edge using the current progress, minimum and max together.
 */
package app.photo.collage.maker.pic.editor.sticker.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A download button's progress bar: fills from the left in proportion to progress over max,
 * never less than the minimum.
 */
public class ButtonProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int max = 100;
    private int min = 0;
    private int progress = 0;

    public ButtonProgressBar(Context context) {
        super(context);
        paint.setColor(Color.parseColor("#FF3D7BF7"));
    }

    public ButtonProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FF3D7BF7"));
    }

    public void setMAX(int max) {
        this.max = max;
        invalidate();
    }

    /**
     * Fractional maximums are rounded down.
     */
    public void setMAX(float max) {
        // The cast truncates toward zero, so 0.5 becomes 0 and the bar then draws nothing.
        setMAX((int) max);
    }

    public void setMIX(int min) {
        this.min = min;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A max of zero or less draws nothing, which also keeps the division below from dividing
        // by zero.
        if (max <= 0) {
            return;
        }
        // With progress 30, min 10 and max 200 the fraction is 0.15, so a 400 px view fills 60 px;
        // progress 5 is raised to 10 (20 px), and progress 250 caps at full width.
        float fraction = Math.min(1f, Math.max(progress, min) / (float) max);
        rect.set(0, 0, getWidth() * fraction, getHeight());
        canvas.drawRect(rect, paint);
    }
}
