package app.photo.collage.maker.pic.editor.widget2;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import app.photo.collage.maker.pic.editor.puzzle.view.LayoutConverter;

/**
 * Holder of a template thumbnail. Template cells are placed in collage pixels, so the children
 * are laid out on a canvas of the collage size and drawn scaled down to fit this view, centred.
 * Touches stay with the list item around it.
 */
public class CollageIconFrame extends RelativeLayout {
    private float scale = 1;
    private float offsetX;
    private float offsetY;

    public CollageIconFrame(Context context) {
        super(context);
    }

    public CollageIconFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LayoutConverter converter = LayoutConverter.getSingleton();
        if (converter == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int collageWidth = (int) converter.getScreenWidth();
        int collageHeight = (int) converter.getScreenHeight();
        super.onMeasure(MeasureSpec.makeMeasureSpec(collageWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(collageHeight, MeasureSpec.EXACTLY));
        scale = Math.min(width / (float) collageWidth, height / (float) collageHeight);
        offsetX = (width - collageWidth * scale) / 2f;
        offsetY = (height - collageHeight * scale) / 2f;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(offsetX, offsetY);
        canvas.scale(scale, scale);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
