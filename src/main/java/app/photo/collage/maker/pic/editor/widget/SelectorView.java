/*
 * Custom view that draws a fixed-size drawable marker centered on a point the caller supplies. The
 * constructor loads the marker drawable and its half width and height from resources.
 * setCurrentPoint stores the point and requests a redraw, and onDraw places the drawable's bounds
 * around that point before drawing it.
 */
package app.photo.collage.maker.pic.editor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import app.photo.collage.maker.pic.editor.R;

public class SelectorView extends View {

    private float selectorRadiusPx = 36;
    private PointF currentPoint = new PointF();

    private Paint selectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    Drawable drawable;
    /**
     * Half extents, so the marker is twice these sizes in each direction.
     */
    float halfWidth;
    float halfHeight;

    public SelectorView(Context context) {
        this(context, null);
    }

    public SelectorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        selectorPaint.setColor(Color.WHITE);
        selectorPaint.setStyle(Paint.Style.FILL);
        selectorPaint.setStrokeWidth(2);

        drawable = context.getResources().getDrawable(R.drawable.hcib_ncdsn_csnjd);
        halfWidth = context.getResources().getDimension(R.dimen.size14);
        halfHeight = context.getResources().getDimension(R.dimen.size14);
    }

    /**
     * Example: with point (100, 50) and half sizes of 14, the bounds are left 86, top 36, right
     * 114, bottom 64; fractional edges are truncated by the int casts.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Draw the selector drawable centered on the current point
        drawable.setBounds((int)(currentPoint.x - halfWidth),(int)(currentPoint.y - halfHeight),(int)(currentPoint.x + halfWidth),(int)(currentPoint.y + halfHeight));
        drawable.draw(canvas);
    }

    public void setSelectorRadiusPx(float selectorRadiusPx) {
        this.selectorRadiusPx = selectorRadiusPx;
    }


    /**
     * The given PointF is kept by reference, and invalidate schedules onDraw so the marker moves
     * to it.
     */
    public void setCurrentPoint(PointF currentPoint) {
        this.currentPoint = currentPoint;
        invalidate();
    }
}
