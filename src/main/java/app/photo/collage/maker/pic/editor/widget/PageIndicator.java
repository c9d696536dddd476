/*
 * The page count comes in through setPageNum, and the pager's scroll callbacks are forwarded to
 * onPageScrolled. Each setter stores its value and invalidates, and onDraw works out the whole row
 * again from the fields on every draw. Nothing is drawn while the page count is zero or less.
 */
package app.photo.collage.maker.pic.editor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of short lines, one per page, centred in the view; the current page's line is drawn in
 * the select colour and, while the pages scroll, the colour moves across by the scroll offset.
 * itemWidth is the thickness of a line and intervalSize its length; lines stand one thickness
 * apart.
 */
public class PageIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectLineColor = Color.WHITE;
    private int unSelectLineColor = Color.GRAY;
    private int pageNum;
    private int itemWidth = 6;
    private int intervalSize = 40;
    private int position;
    private float positionOffset;

    public PageIndicator(Context context) {
        this(context, null);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setSelectLineColor(int color) {
        this.selectLineColor = color;
        invalidate();
    }

    public void setUnSelectLineColor(int color) {
        this.unSelectLineColor = color;
        invalidate();
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
        invalidate();
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
        invalidate();
    }

    public void setIntervalSize(int intervalSize) {
        this.intervalSize = intervalSize;
        invalidate();
    }

    /**
     * The pixel offset is ignored; position plus the 0..1 fraction alone places the selected line.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageNum <= 0) {
            return;
        }
        // From the start of one line to the start of the next is its length plus one thickness of
        // gap, 46 with the defaults.
        float step = intervalSize + itemWidth;
        // Width of the whole row: with 3 pages and the defaults, 3*40 + 2*6 = 132.
        float total = pageNum * intervalSize + (pageNum - 1) * itemWidth;
        // Round caps stick out half a thickness at each end, so the path is inset by that much and
        // the drawn line spans exactly intervalSize. In a 200-wide view with the defaults, left =
        // 34 + 3 = 37 and right = 71.
        float left = (getWidth() - total) / 2f + itemWidth / 2f;
        float right = left + intervalSize - itemWidth;
        float y = getHeight() / 2f;
        paint.setStrokeWidth(itemWidth);
        // All lines are drawn in the unselected colour first, and the selected one is drawn over
        // them.
        paint.setColor(unSelectLineColor);
        for (int i = 0; i < pageNum; i++) {
            canvas.drawLine(left + i * step, y, right + i * step, y, paint);
        }
        // Halfway from page 1 to page 2 gives shift 1.5 * 46 = 69, so the selected line sits
        // between those two lines.
        float shift = (position + positionOffset) * step;
        paint.setColor(selectLineColor);
        canvas.drawLine(left + shift, y, right + shift, y, paint);
    }
}
