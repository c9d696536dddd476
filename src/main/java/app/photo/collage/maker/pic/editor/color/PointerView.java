/*
 * Draws a centred outline frame sized from dp values plus a filled triangle whose tip touches the
 * frame, both with one shared paint. Each setter stores its value and calls invalidate so that the
 * next onDraw uses it.
 */
package app.photo.collage.maker.pic.editor.color;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import app.photo.collage.maker.pic.editor.common.model.DisplayUtils;

/**
 * Marks the middle item of a gallery: a frame of the item's size in the centre with a small
 * triangle above or below it.
 */
public class PointerView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int itemWidth = 20;
    private int itemHeight = 20;
    private boolean pointToBottom = true;

    public PointerView(Context context) {
        super(context);
        init();
    }

    public PointerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(DisplayUtils.dip2px(getContext(), 2));
    }

    /**
     * The item size in dp.
     */
    public void setPointerItemSize(int width, int height) {
        itemWidth = width;
        itemHeight = height;
        invalidate();
    }

    public void setPointToBottom(boolean pointToBottom) {
        this.pointToBottom = pointToBottom;
        invalidate();
    }

    public void setTriangleColor(int color) {
        // The frame and the triangle share this paint, so the frame changes colour too.
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = DisplayUtils.dip2px(getContext(), itemWidth);
        float h = DisplayUtils.dip2px(getContext(), itemHeight);
        float cx = getWidth() / 2f;
        // Pointing to the bottom puts the frame against the bottom edge with the triangle above
        // it; otherwise the frame starts at the top and the triangle sits below it.
        float top = pointToBottom ? getHeight() - h : 0;
        // The style is set on each draw because the fill set further down would otherwise leave
        // later frames filled.
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(cx - w / 2f, top, cx + w / 2f, top + h, paint);
        // The triangle's half width is capped at a third of the frame width and at 6 dp, so a 30
        // px wide frame gives at most 10.
        float t = Math.min(w / 3f, DisplayUtils.dip2px(getContext(), 6));
        Path tri = new Path();
        if (pointToBottom) {
            tri.moveTo(cx - t, top - t);
            tri.lineTo(cx + t, top - t);
            tri.lineTo(cx, top);
        } else {
            tri.moveTo(cx - t, h + t);
            tri.lineTo(cx + t, h + t);
            tri.lineTo(cx, h);
        }
        tri.close();
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(tri, paint);
    }
}
