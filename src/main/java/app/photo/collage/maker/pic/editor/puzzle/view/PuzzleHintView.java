/*
 * Draws drag hints over a puzzle collage, marking where its dividing controls lie. In ALL state it
 * walks the puzzle's vertical, horizontal and tilt controls and marks each one. In SINGLE state it
 * marks only the sides of imageLayout that border a control, as getShowOrientation reports, plus
 * the isPublic lines of a LinePathLayout cell. Every mark is a long background line with a fading
 * gradient from drawBackgroundLine, then a shorter middle handle stroked with a wide paint and
 * then a narrow one. setLocationRect places and sizes the view as RelativeLayout params grown by
 * paddingLayout, and nothing is drawn while isShow is false.
 */
package app.photo.collage.maker.pic.editor.puzzle.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import app.photo.collage.maker.pic.editor.common.crop.ImageRecycler;
import app.photo.collage.maker.pic.editor.common.model.DisplayUtils;
import app.photo.collage.maker.pic.editor.puzzle.layout.builder.PuzzleLayout;
import app.photo.collage.maker.pic.editor.collage.template.layout.TiltControl;
import app.photo.collage.maker.pic.editor.collage.template.layout.LayoutLine;
import app.photo.collage.maker.pic.editor.collage.template.layout.HorizontalControl;
import app.photo.collage.maker.pic.editor.lib.collage.layout.LinePathLayout;
import app.photo.collage.maker.pic.editor.collage.template.layout.RectLayout;
import app.photo.collage.maker.pic.editor.collage.template.layout.ImageLayout;
import app.photo.collage.maker.pic.editor.collage.template.layout.LayoutItem;
import app.photo.collage.maker.pic.editor.R;

import java.util.List;

public class PuzzleHintView extends View implements LayoutItem {

    /**
     * 绘制边框时的边距值
     */
    private float padding = 5;
    /**
     * 背景边框线的宽度
     */
    private float longStrokeWidth = 2.5f;
    /**
     * 1层的边框线宽度值
     */
    private float shortStrokeWidth = 6;
    /**
     * 第2层的边框线宽度值
     */
    private float frontStrokeWidth = 4;
    /**
     * 背景的边框线的画笔
     */
    private Paint paint;
    /**
     * 1层边框的画笔
     */
    private Paint paint2;
    /**
     * 2层边框的画笔
     */
    private Paint paint3;

    /**
     * 显示区域在布局位置四周扩展的距离
     */
    private float paddingLayout;
    /**
     * 增加的放大率
     */
    private float scaleX = 1, scaleY = 1;
    /**
     * 控制点长度占边的比例
     */
    private float shortScale = 0.4f;
    /**
     * 显示的布局区域
     */
    private RectF showRect;

    /**
     * The puzzle whose controls are drawn in ALL state and searched by getShowOrientation; it is
     * set once in the constructor and never replaced.
     */
    private PuzzleLayout layoutPuzzle;
    /**
     * The single cell marked in SINGLE state; while it is null that state draws nothing.
     */
    private ImageLayout imageLayout;
    private Bitmap pullBtnBmp;
    /**
     * Picks the onDraw branch and defaults to ALL.
     */
    private HintControlState hintControlState = HintControlState.ALL;

    /**
     * setLocationRect replaces this with a copy of its argument, and each SINGLE draw overwrites
     * it with imageLayout's current bounds.
     */
    private RectF locationRect;

    /**
     * Public flag read at the top of onDraw; while it is false the view draws nothing, even when
     * it is visible.
     */
    public boolean isShow = false;

    /**
     * The dp defaults for padding and the three stroke widths are converted to pixels here, once.
     * All three paints use round caps and antialiasing: the first draws the gradient background
     * line, and the second (wide) and third (narrow) draw the handle over it.
     */
    public PuzzleHintView(Context context, PuzzleLayout puzzleLayout) {
        super(context);
        layoutPuzzle = puzzleLayout;
        padding = DisplayUtils.dip2px(context, padding);
        longStrokeWidth = DisplayUtils.dip2px(context, longStrokeWidth);
        shortStrokeWidth = DisplayUtils.dip2px(context, shortStrokeWidth);
        frontStrokeWidth = DisplayUtils.dip2px(context, frontStrokeWidth);
        paint = new Paint();
        paint.setColor(Color.parseColor("#349D6C"));
        paint.setStrokeWidth(longStrokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint2 = new Paint();
        paint2.setColor(Color.parseColor("#ffffff"));
        paint2.setStrokeWidth(shortStrokeWidth);
        paint2.setStrokeCap(Paint.Cap.ROUND);
        paint3 = new Paint();
        paint3.setColor(Color.parseColor("#ffffff"));
        paint3.setStrokeWidth(frontStrokeWidth);
        paint3.setStrokeCap(Paint.Cap.ROUND);
        locationRect = new RectF();

        paint.setAntiAlias(true);
        paint3.setAntiAlias(true);
        paint2.setAntiAlias(true);

    }

    /***
     * 外部设置位置
     */
    @Override
    public void setLocationRect(RectF location) {
        // The location is copied, so later changes to the caller's rect do not move this view.
        locationRect = new RectF(location);
        showRect = new RectF();
        // Each side grows by paddingLayout; e.g. location 100,50 to 300,250 with paddingLayout 10
        // gives showRect 90,40 to 310,260, a 220 by 220 view.
        showRect.left = locationRect.left - paddingLayout;
        showRect.right = locationRect.right + paddingLayout;
        showRect.top = locationRect.top - paddingLayout;
        showRect.bottom = locationRect.bottom + paddingLayout;
        // showRect becomes fresh RelativeLayout margins and size for this view.
        createViewLocation();
    }

    @Override
    public boolean contains(float x, float y) {
        return false;
    }

    @Override
    public void getLocationRect(RectF rect) {
    }

    @Override
    public void changeTopMobile(float v) {

    }

    @Override
    public void changeLeftMobile(float v) {

    }

    @Override
    public void changeRightMobile(float v) {

    }

    @Override
    public void changeBottomMobile(float v) {

    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public void setName(String name) {

    }

    @Override
    public void addTopLayout(LayoutItem rectLayout2) {

    }

    @Override
    public void addRightLayout(LayoutItem rectLayout2) {

    }

    @Override
    public void addBottomLayout(LayoutItem rectLayout2) {

    }

    @Override
    public void addLeftLayout(LayoutItem rectLayout2) {

    }

    @Override
    public float centreDistance(LayoutItem rectLayout) {
        return 0;
    }

    public void setImageLayout(ImageLayout imageLayout) {
        this.imageLayout = imageLayout;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (isShow) {
            super.onDraw(canvas);
            // If the bitmap is missing or was recycled, it is loaded again from resources before
            // drawing.
            if (pullBtnBmp == null || pullBtnBmp.isRecycled()) {
                pullBtnBmp = ImageRecycler.getImageFromResourceFile(getResources(), R.mipmap.cbdsyb_cdjh);
            }

            if (hintControlState == HintControlState.ALL) {
                PointF sPoint;
                PointF ePoint;
                // One scratch rect serves every vertical and horizontal control, and
                // getLocationRect refills it on each pass.
                RectF tempLocationRect = new RectF();
                List<RectLayout> verControls = layoutPuzzle.getVerControls();
                for (LayoutItem bControl : verControls) {
                    bControl.getLocationRect(tempLocationRect);

                    // A vertical control is marked along the vertical midline of its rect, inset
                    // by padding at top and bottom.
                    sPoint = new PointF(tempLocationRect.left + tempLocationRect.width() / 2, tempLocationRect.top + padding);
                    ePoint = new PointF(tempLocationRect.left + tempLocationRect.width() / 2, tempLocationRect.bottom - padding);

                    drawBackgroundLine(canvas, sPoint, ePoint);
                    // drawBackgroundLine copied the points, so they can be reused for the handle.
                    // The handle keeps the middle (1 - 2 * shortScale) of the height; with
                    // shortScale 0.4 and height 200 it runs from top + 80 to bottom - 80, which is
                    // 40 px long.
                    sPoint.y = tempLocationRect.top + tempLocationRect.height() * shortScale;
                    ePoint.y = tempLocationRect.bottom - tempLocationRect.height() * shortScale;
                    canvas.drawLine(sPoint.x, sPoint.y, ePoint.x, ePoint.y, paint2);
                    canvas.drawLine(sPoint.x, sPoint.y, ePoint.x, ePoint.y, paint3);
                }

                // Horizontal controls mirror the vertical case: the line runs along the horizontal
                // midline, inset by padding at left and right, and the handle keeps the middle
                // part of the width.
                List<HorizontalControl> horControls = layoutPuzzle.getHorControls();
                for (LayoutItem hControl : horControls) {
                    hControl.getLocationRect(tempLocationRect);
                    sPoint = new PointF(tempLocationRect.left + padding, tempLocationRect.top + tempLocationRect.height() / 2);
                    ePoint = new PointF(tempLocationRect.right - padding, tempLocationRect.top + tempLocationRect.height() / 2);

                    drawBackgroundLine(canvas, sPoint, ePoint);
                    sPoint.x = tempLocationRect.left + tempLocationRect.width() * shortScale;
                    ePoint.x = tempLocationRect.right - tempLocationRect.width() * shortScale;
                    canvas.drawLine(sPoint.x, sPoint.y, ePoint.x, ePoint.y, paint2);
                    canvas.drawLine(sPoint.x, sPoint.y, ePoint.x, ePoint.y, paint3);
                }

                LayoutLine tempLine;
                List<TiltControl> tiltControls = layoutPuzzle.getTiltControls();
                // Unlike the rects above, the tilt line's extreme points are multiplied by the
                // factors built up by scalingToX and scalingToY. The line's slope K picks the
                // diagonal direction inside drawTiltControl.
                for (TiltControl tiltControl : tiltControls) {
                    tempLine = tiltControl.getLine();
                    sPoint = new PointF();
                    // The points are copied into new PointF objects, so the scaling does not
                    // change the line's own points.
                    sPoint.set(tempLine.getsExtremePoint());
                    sPoint.x *= scaleX;
                    sPoint.y *= scaleY;
                    ePoint = new PointF();
                    ePoint.set(tempLine.geteExtremePoint());
                    ePoint.x *= scaleX;
                    ePoint.y *= scaleY;
                    drawTiltControl(canvas, tempLine.K, sPoint, ePoint);
                }
            } else if (hintControlState == HintControlState.SINGLE) {
                if (imageLayout != null) {
                    PointF sPoint;
                    PointF ePoint;
                    // Each field of the returned rect is 1 when that side of the cell borders a
                    // control, otherwise 0.
                    Rect orientation = getShowOrientation();
                    // This overwrites locationRect with the cell's current bounds, so the value
                    // set by setLocationRect no longer holds after the first SINGLE draw.
                    imageLayout.getLocationRect(locationRect);
                    sPoint = new PointF();
                    ePoint = new PointF();

                    // Left and right marks lie exactly on the cell border rather than on a
                    // control's midline, and are inset by padding along y.
                    if (orientation.left == 1) {
                        sPoint.x = locationRect.left;
                        sPoint.y = locationRect.top + padding;
                        ePoint.x = locationRect.left;
                        ePoint.y = locationRect.bottom - padding;
                        drawBackgroundLine(canvas, sPoint, ePoint);
                        sPoint.y = locationRect.top + locationRect.height() * shortScale;
                        ePoint.y = locationRect.bottom - locationRect.height() * shortScale;
                        canvas.drawLine(sPoint.x, sPoint.y, ePoint.x, ePoint.y, paint2);
                        canvas.drawLine(sPoint.x, sPoint.y, ePoint.x, ePoint.y, paint3);
                    }
                    if (orientation.right == 1) {
                        sPoint.x = locationRect.right;
                        sPoint.y = locationRect.top + padding;
                        ePoint.x = locationRect.right;
                        ePoint.y = locationRect.bottom - padding;
                        drawBackgroundLine(canvas, sPoint, ePoint);
                        sPoint.y = locationRect.top + locationRect.height() * shortScale;
                        ePoint.y = locationRect.bottom - locationRect.height() * shortScale;
                        canvas.drawLine(sPoint.x, sPoint.y, ePoint.x, ePoint.y, paint2);
                        canvas.drawLine(sPoint.x, sPoint.y, ePoint.x, ePoint.y, paint3);
                    }
                    // Top and bottom marks lie on the border too, but are inset by padding along
                    // x.
                    if (orientation.top == 1) {
                        sPoint.x = locationRect.left + padding;
                        sPoint.y = locationRect.top;
                        ePoint.x = locationRect.right - padding;
                        ePoint.y = locationRect.top;
                        drawBackgroundLine(canvas, sPoint, ePoint);
                        sPoint.x = locationRect.left + locationRect.width() * shortScale;
                        ePoint.x = locationRect.right - locationRect.width() * shortScale;
                        canvas.drawLine(sPoint.x, sPoint.y, ePoint.x, ePoint.y, paint2);
                        canvas.drawLine(sPoint.x, sPoint.y, ePoint.x, ePoint.y, paint3);
                    }
                    if (orientation.bottom == 1) {
                        sPoint.x = locationRect.left + padding;
                        sPoint.y = locationRect.bottom;
                        ePoint.x = locationRect.right - padding;
                        ePoint.y = locationRect.bottom;
                        drawBackgroundLine(canvas, sPoint, ePoint);
                        sPoint.x = locationRect.left + locationRect.width() * shortScale;
                        ePoint.x = locationRect.right - locationRect.width() * shortScale;
                        canvas.drawLine(sPoint.x, sPoint.y, ePoint.x, ePoint.y, paint2);
                        canvas.drawLine(sPoint.x, sPoint.y, ePoint.x, ePoint.y, paint3);
                    }

                    // A cell with slanted sides also gets a tilt mark on each line whose
                    // isPublic() is true.
                    if (imageLayout instanceof LinePathLayout) {
                        if (pullBtnBmp == null || pullBtnBmp.isRecycled()) {
                            pullBtnBmp = ImageRecycler.getImageFromResourceFile(getResources(), R.mipmap.cbdsyb_cdjh);
                        }


                        paint.setStyle(Paint.Style.FILL);
                        LinePathLayout layout = (LinePathLayout) imageLayout;
                        List<PointF> oriVertexPointList = layout.getOriVertexPointList();
                        List<LayoutLine> lineList = layout.getLineList();
                        float angle;
                        LayoutLine tempLine;
                        for (int i = 0; i < oriVertexPointList.size(); i++) {
                            tempLine = lineList.get(i);
                            if (tempLine.isPublic()) {
                                angle = tempLine.K;
                                sPoint = oriVertexPointList.get(i);
                                if (i == 0) {
                                    ePoint = oriVertexPointList.get(oriVertexPointList.size() - 1);
                                } else {
                                    ePoint = oriVertexPointList.get(i - 1);
                                }
                                drawTiltControl(canvas, angle, ePoint, sPoint);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws the full line between the two points. Its radial gradient is centred on the midpoint
     * with a radius of half the length, so the first colour holds to 70% of the radius and then
     * fades to transparent at the ends.
     */
    private void drawBackgroundLine(Canvas canvas, PointF sPoint, PointF ePoint) {
        PointF sPoint2 = new PointF();
        PointF ePoint2 = new PointF();

        // The point with the smaller rounded x goes first; if the rounded x values are equal, the
        // smaller y goes first. E.g. (10.4,50) and (9.6,20) both round to x 10, so (9.6,20) comes
        // first.
        if (Math.round(sPoint.x) < Math.round(ePoint.x)) {
            sPoint2.set(sPoint);
            ePoint2.set(ePoint);
        } else if (Math.round(sPoint.x) != Math.round(ePoint.x)) {
            sPoint2.set(ePoint);
            ePoint2.set(sPoint);
        } else if (sPoint.y < ePoint.y) {
            sPoint2.set(sPoint);
            ePoint2.set(ePoint);
        } else {
            sPoint2.set(ePoint);
            ePoint2.set(sPoint);
        }

        // RadialGradient throws when its radius is not positive, as happens for two coincident
        // points; the catch then draws with whatever shader the paint already holds.
        try {
            paint.setShader(new RadialGradient(sPoint2.x + (ePoint2.x - sPoint2.x) / 2,
                    sPoint2.y + (ePoint2.y - sPoint2.y) / 2,
                    (float) Math.sqrt(Math.pow(sPoint2.x - ePoint2.x, 2) + Math.pow(sPoint2.y - ePoint2.y, 2)) / 2,
                    new int[]{Color.parseColor("#FB5065"), Color.parseColor("#00FB5065")}, new float[]{0.7f, 1f}, Shader.TileMode.CLAMP));
            canvas.drawLine(sPoint2.x, sPoint2.y, ePoint2.x, ePoint2.y, paint);
        } catch (Exception e) {
            canvas.drawLine(sPoint2.x, sPoint2.y, ePoint2.x, ePoint2.y, paint);
            e.printStackTrace();
        }
    }

    /**
     * Marks a slanted control between two points: a background line inset by padding from each
     * end, then a handle over the middle part. When angle is at or below zero the line climbs to
     * the right from the left point (y falls as x grows); above zero it descends.
     */
    private void drawTiltControl(Canvas canvas, float angle, PointF sPoint, PointF ePoint) {
        PointF sPoint2 = new PointF();
        PointF ePoint2 = new PointF();

        // The points are ordered the same way as in drawBackgroundLine, so the offsets below
        // always start from the left (or upper) point.
        if (Math.round(sPoint.x) < Math.round(ePoint.x)) {
            sPoint2.set(sPoint);
            ePoint2.set(ePoint);
        } else if (Math.round(sPoint.x) != Math.round(ePoint.x)) {
            sPoint2.set(ePoint);
            ePoint2.set(sPoint);
        } else if (sPoint.y < ePoint.y) {
            sPoint2.set(sPoint);
            ePoint2.set(ePoint);
        } else {
            sPoint2.set(ePoint);
            ePoint2.set(sPoint);
        }

        // ratio is the share of the length left after one padding. Adding it to the first point
        // reaches padding short of the far end, and subtracting it from the second point reaches
        // padding past the near end. E.g. (0,0) to (30,40) has length 50; with padding 5 the ratio
        // is 0.9, offsets are 27 and 36, and the line runs from (27,36) to (3,4).
        double distance = Math.sqrt(Math.pow(sPoint2.x - ePoint2.x, 2) + Math.pow(sPoint2.y - ePoint2.y, 2));
        double ratio = (distance - padding) / distance;

        float x1, y1, x2, y2;
        float offsetX = Math.abs(ePoint2.x - sPoint2.x) * (float) ratio;
        float offsetY = Math.abs(ePoint2.y - sPoint2.y) * (float) ratio;
        if (angle <= 0f) {// 从右上-左下的角度
            x1 = sPoint2.x + offsetX;
            y1 = sPoint2.y - offsetY;
            x2 = ePoint2.x - offsetX;
            y2 = ePoint2.y + offsetY;
        } else {// 从左上-右下的角度
            // When the rounded x values match, the line is treated as vertical and inset by
            // padding along y only.
            if (Math.round(sPoint2.x)==Math.round(ePoint2.x)){
                x1=sPoint2.x;
                y1=sPoint2.y+padding;
                x2 = ePoint2.x;
                y2 = ePoint2.y-padding;
            }else {
                x1 = sPoint2.x + offsetX;
                y1 = sPoint2.y + offsetY;
                x2 = ePoint2.x - offsetX;
                y2 = ePoint2.y - offsetY;
            }
        }

        drawBackgroundLine(canvas, new PointF(x1, y1), new PointF(x2, y2));

        // The handle moves each end inward by shortScale of the x and y spans, which leaves the
        // middle fifth; for (0,0) to (30,40) with a positive angle it runs from (12,16) to
        // (18,24).
        offsetX = Math.abs(ePoint2.x - sPoint2.x) * shortScale;
        offsetY = Math.abs(ePoint2.y - sPoint2.y) * shortScale;
        if (angle <= 0f) {// 从右上-左下的角度
            x1 = sPoint2.x + offsetX;
            y1 = sPoint2.y - offsetY;
            x2 = ePoint2.x - offsetX;
            y2 = ePoint2.y + offsetY;
        } else {
            if (Math.round(sPoint2.x)==Math.round(ePoint2.x)){
                x1=sPoint2.x;
                y1=sPoint2.y+offsetY;
                x2 = ePoint2.x;
                y2 = ePoint2.y-offsetY;
            }else {
                x1 = sPoint2.x + offsetX;
                y1 = sPoint2.y + offsetY;
                x2 = ePoint2.x - offsetX;
                y2 = ePoint2.y - offsetY;
            }
        }

        canvas.drawLine(x1, y1, x2, y2, paint2);
        canvas.drawLine(x1, y1, x2, y2, paint3);
    }

    /**
     * A horizontal control that lists the cell among its top layouts lies below it, so bottom is
     * set; one that lists it among its bottom layouts sets top. Vertical controls set right and
     * left the same way. A side is 1 however many controls list the cell; e.g. the top-left cell
     * of a 2x2 grid gets right = 1 and bottom = 1.
     */
    public Rect getShowOrientation() {
        PuzzleLayout puzzleLayout = layoutPuzzle;
        Rect rect = new Rect();
        List<HorizontalControl> bControls = puzzleLayout.getHorControls();
        for (HorizontalControl bControl : bControls) {
            if (bControl.getTopLayouts().indexOf(imageLayout) != -1) {
                rect.bottom = 1;
            }
            if (bControl.getBottomLayouts().indexOf(imageLayout) != -1) {
                rect.top = 1;
            }
        }
        List<RectLayout> verControls = puzzleLayout.getVerControls();
        for (RectLayout verControl : verControls) {
            if (verControl.getLeftLayouts().indexOf(imageLayout) != -1) {
                rect.right = 1;
            }
            if (verControl.getRightLayouts().indexOf(imageLayout) != -1) {
                rect.left = 1;
            }
        }
        return rect;
    }

    private void changeViewLocation() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        params.leftMargin = (int) (showRect.left + 0.5f);
        params.topMargin = (int) (showRect.top + 0.5f);
        params.width = (int) (showRect.width() + 0.5f);
        params.height = (int) (showRect.height() + 0.5f);
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel for non-negative values, e.g.
     * left 89.6 becomes 90. The rounded width and height then replace the truncated size passed to
     * the constructor.
     */
    private void createViewLocation() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) showRect.width(), (int) showRect.height());
        params.leftMargin = (int) (showRect.left + 0.5f);
        params.topMargin = (int) (showRect.top + 0.5f);
        params.width = (int) (showRect.width() + 0.5f);
        params.height = (int) (showRect.height() + 0.5f);
        setLayoutParams(params);
    }

    public void setHintControlState(HintControlState hintControlState) {
        this.hintControlState = hintControlState;
    }

    /**
     * This takes effect only at the next setLocationRect, which reads it to build showRect.
     */
    public void setPaddingLayout(float paddingLayout) {
        this.paddingLayout = paddingLayout;
    }

    /**
     * Factors compound, since each call multiplies the current one: scalingToX(2) twice gives 4.
     * Only the tilt control points in ALL state use them.
     */
    public void scalingToX(float s) {
        scaleX = scaleX * s;
    }

    public void scalingToY(float s) {
        scaleY = scaleY * s;
    }

    /**
     * An animation is attached only when visibility actually changes, after clearAnimation drops
     * any earlier one. VISIBLE loads one animation, and INVISIBLE or GONE load the other.
     */
    @Override
    public void setVisibility(int visibility) {
        if (visibility != getVisibility()) {
            clearAnimation();
            Animation animation;
            if (visibility == View.VISIBLE) {
                animation = AnimationUtils.loadAnimation(getContext(), R.anim.gdsyug_bcdhjb);
            } else {
                animation = AnimationUtils.loadAnimation(getContext(), R.anim.cvyuv_cdsbbj);
            }
            setAnimation(animation);
        }
        super.setVisibility(visibility);
    }

    /**
     * This calls super directly, which skips the animated override above and clears any running
     * animation.
     */
    public void noAnimationVisibility(int visibility) {
        clearAnimation();
        super.setVisibility(visibility);
    }

    /**
     * SINGLE marks only the sides of imageLayout, while ALL marks every control of the puzzle.
     */
    public enum HintControlState {
        SINGLE, ALL;
    }
}
