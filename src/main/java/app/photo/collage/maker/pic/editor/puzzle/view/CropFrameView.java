/*
 * Draws a selection outline over one collage cell and places four drag handles at the midpoints of
 * that cell's edges. setLocationRect stores the cell rectangle and derives a padded frame
 * rectangle from it. It turns that frame into RelativeLayout margins and size for this view and
 * moves the handles. The changeXMobile methods then shift single edges while a divider is dragged.
 * The handles live in a separate parent given to setBtnFather, and setShowButton picks which of
 * them appear from the puzzle's horizontal and vertical controls.
 */
package app.photo.collage.maker.pic.editor.puzzle.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.photo.collage.maker.pic.editor.common.model.DisplayUtils;
import app.photo.collage.maker.pic.editor.puzzle.layout.builder.PuzzleLayout;
import app.photo.collage.maker.pic.editor.collage.template.layout.HorizontalControl;
import app.photo.collage.maker.pic.editor.lib.collage.layout.LinePathLayout;
import app.photo.collage.maker.pic.editor.collage.template.layout.RectLayout;
import app.photo.collage.maker.pic.editor.collage.template.layout.ImageLayout;
import app.photo.collage.maker.pic.editor.collage.template.layout.LayoutItem;

public class CropFrameView extends View implements LayoutItem {
    private Paint paint;
    /**
     * Cell rectangle in the parent's coordinates, kept without padding; the handles and the path
     * scaling in onDraw are based on it.
     */
    private RectF locationRect;
    /**
     * Area this view actually occupies: locationRect inset by paddingLayout on every side, in the
     * same coordinates, so its left and top become the view's margins.
     */
    private RectF showRect;
    private ImageLayout imageLayout;


    /**拖动按钮*/
    private PullButton topPullBtn;
    private PullButton bottomPullBtn;
    private PullButton leftPullBtn;
    private PullButton rightPullBtn;

    /**
     * Stays 0 until setPaddingLayout is called, so the frame matches the cell exactly by default.
     */
    private float paddingLayout;

    private PuzzleLayout layoutPuzzle;

    private ViewGroup pullBtnFather;
    /**
     * Outline stroke width in pixels; it is also used to inset the drawing so the stroke is not
     * cut off at the view edge.
     */
    private int profileWidth;

    /**
     * The LayoutItem methods below are stubs: no name, contains is always false, centreDistance is
     * always 0 and neighbour layouts are ignored. This view therefore takes part in the layout
     * only through its rect and edge-moving methods.
     */
    @Override
    public String getName() {
        return null;
    }

    @Override
    public void setName(String name) {

    }

    @Override
    public boolean contains(float eventX, float eventY) {
        return false;
    }

    @Override
    public float centreDistance(LayoutItem item) {
        return 0;
    }

    @Override
    public void addTopLayout(LayoutItem itemLayout) {

    }

    @Override
    public void addBottomLayout(LayoutItem itemLayout) {

    }

    @Override
    public void addLeftLayout(LayoutItem itemLayout) {

    }

    @Override
    public void addRightLayout(LayoutItem itemLayout) {

    }

    public CropFrameView(Context context) {
        super(context);
        profileWidth = DisplayUtils.dip2px(context, 2.25f);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#349D6C"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(profileWidth);
        topPullBtn = new PullButton(context);
        bottomPullBtn = new PullButton(context);
        leftPullBtn = new PullButton(context);
        rightPullBtn = new PullButton(context);
    }

    /**
     * Adds the four handles to the given parent. Call it once, because adding a view that already
     * has a parent throws IllegalStateException.
     */
    public void setBtnFather(ViewGroup father) {
        this.pullBtnFather = father;
        pullBtnFather.addView(topPullBtn);
        pullBtnFather.addView(bottomPullBtn);
        pullBtnFather.addView(leftPullBtn);
        pullBtnFather.addView(rightPullBtn);
    }

    /**
     * Shows a handle only on sides where this cell is attached to a control, and the lists are
     * crossed. Being in a horizontal control's bottom layouts shows the top handle and its top
     * layouts the bottom handle; right layouts show the left handle and left layouts the right
     * handle. Membership uses indexOf, so it goes by the layouts' equals. Hidden handles are
     * INVISIBLE, which keeps their layout space.
     */
    public void setShowButton(PuzzleLayout puzzleLayout) {
        Integer topInObject = null;
        Integer botInObject = null;
        Integer lefInObject = null;
        Integer rigInObject = null;
        for (HorizontalControl horControl : puzzleLayout.getHorControls()) {
            if (horControl.getTopLayouts().indexOf(imageLayout) != -1) {//this.imageLayout is on top of
                topInObject = 1;
            }
            if (horControl.getBottomLayouts().indexOf(imageLayout) != -1) //this.imageLayout is on bottom of
                botInObject = 1;
        }
        for (RectLayout verControl : puzzleLayout.getVerControls()) {
            if (verControl.getLeftLayouts().indexOf(imageLayout) != -1) {//this.imageLayout is on Left of
                lefInObject = 1;
            }
            if (verControl.getRightLayouts().indexOf(imageLayout) != -1) {//this.imageLayout is on right of
                rigInObject = 1;
            }
        }
        topPullBtn.setVisibility((botInObject != null) ? View.VISIBLE : View.INVISIBLE);
        bottomPullBtn.setVisibility((topInObject != null) ? View.VISIBLE : View.INVISIBLE);
        leftPullBtn.setVisibility((rigInObject != null) ? View.VISIBLE : View.INVISIBLE);
        rightPullBtn.setVisibility((lefInObject != null) ? View.VISIBLE : View.INVISIBLE);
    }


    /**
     * Needs locationRect from an earlier setLocationRect, or it throws NullPointerException.
     * Unlike setLocationRect, it copies locationRect without applying padding, then rebuilds the
     * layout params and requests a new layout.
     */
    public void setSelectedImageLayout(ImageLayout imageLayout) {
        this.imageLayout = imageLayout;
        showRect = new RectF();
        showRect.left = locationRect.left;
        showRect.right = locationRect.right;
        showRect.top = locationRect.top;
        showRect.bottom = locationRect.bottom;
        createViewLocation();
        requestLayout();

    }

    public ImageLayout getSelectedImageLayout() {
        return imageLayout;
    }

    public void setLayoutPuzzle(PuzzleLayout layoutPuzzle) {
        this.layoutPuzzle = layoutPuzzle;
    }


    /**
     * Puts the given view on a software layer on API 11 and later; onDraw calls this before
     * stroking a LinePathLayout path.
     */
    private void enabledHardwareRendering(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    public void setLocationRect(RectF rect) {

        // Copied, so later edge moves do not change the caller's RectF.
        locationRect = new RectF(rect);

        showRect = new RectF();
        // Here padding shrinks the frame inward: location 100..300 with padding 10 gives 110..290,
        // width 180.
        showRect.left = locationRect.left + paddingLayout;
        showRect.right = locationRect.right - paddingLayout;
        showRect.top = locationRect.top + paddingLayout;
        showRect.bottom = locationRect.bottom - paddingLayout;
        createViewLocation();


        changePullBtns();
    }

    @Override
    public void getLocationRect(RectF rect) {
        rect.set(locationRect);
    }

    /**
     * Moves only the top edge, in both rects, so the bottom stays fixed and the height changes by
     * -dy. The margin truncates and the height gets +1 to cover the lost fraction: top 110.7 and
     * bottom 290 give topMargin 110 and height 180.
     */
    @Override
    public void changeTopMobile(float dy) {
        locationRect.top = locationRect.top + dy;
        showRect.top = showRect.top + dy;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
        layoutParams.topMargin = (int) showRect.top;
        layoutParams.height = (int) (showRect.height() + 1);
        changePullBtns();
    }

    @Override
    public void changeLeftMobile(float dx) {
        // Same as changeTopMobile, applied to the left edge and the width.
        locationRect.left = locationRect.left + dx;
        showRect.left = showRect.left + dx;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
        layoutParams.leftMargin = (int) showRect.left;
        layoutParams.width = (int) (showRect.width() + 1);
        changePullBtns();
    }

    @Override
    public void changeRightMobile(float dx) {
        // The left margin does not change here, so only the width follows; moving the right edge
        // by 5 widens the view by 5.
        locationRect.right = locationRect.right + dx;
        showRect.right = showRect.right + dx;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
        layoutParams.width = (int) (showRect.width() + 1);
        changePullBtns();
    }

    @Override
    public void changeBottomMobile(float dy) {
        // Same as changeRightMobile, applied to the height: the top margin stays and only the
        // height follows dy.
        locationRect.bottom = locationRect.bottom + dy;
        showRect.bottom = showRect.bottom + dy;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
        layoutParams.height = (int) (showRect.height() + 1);
        changePullBtns();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A LinePathLayout is outlined along its own path; any other layout gets a rectangle once
        // a location is known.
        if (imageLayout instanceof LinePathLayout) {
            enabledHardwareRendering(this);
            paint.setStyle(Paint.Style.STROKE);
            Path path = new Path();
            LinePathLayout imageLayout = (LinePathLayout) this.imageLayout;
            path.addPath(imageLayout.getPath());

            Matrix matrix = new Matrix();
            // Shrinks the path by one stroke width and shifts it by half, keeping the stroke
            // inside. With width 200 and profileWidth 6, the scale is 194/200 = 0.97, so x 0..200
            // maps to 3..197. profileWidth/2 is integer division, so an odd width drops half a
            // pixel.
            float scaleX = (locationRect.width() - profileWidth) / locationRect.width();
            float scaleY = (locationRect.height() - profileWidth) / locationRect.height();
            matrix.setScale(scaleX, scaleY);
            matrix.postTranslate(profileWidth / 2, profileWidth / 2);

            path.transform(matrix);

            canvas.drawPath(path, paint);
        } else {
            if (locationRect != null) {
                // Uses only showRect's size, because the canvas origin is the view's own top-left
                // corner.
                RectF cavRect = new RectF(profileWidth / 2, profileWidth / 2, showRect.width() - profileWidth / 2, showRect.height() - profileWidth / 2);
                canvas.drawRect(cavRect, paint);//profileWidth is stroke width,draw Half stroke width to avoid outside draw stroke
            }
        }

    }

    public void setPaddingLayout(float padding) {
        paddingLayout = padding;
        // As in setLocationRect, padding here shrinks the frame inward from locationRect. Needs
        // locationRect and existing RelativeLayout params.
        showRect.left = locationRect.left + paddingLayout;
        showRect.right = locationRect.right - paddingLayout;
        showRect.top = locationRect.top + paddingLayout;
        showRect.bottom = locationRect.bottom - paddingLayout;
        changeViewLocation();
    }

    /**
     * Rounds to the nearest pixel with +0.5, so left 110.6 gives margin 111. It edits the existing
     * params, so createViewLocation must have run first.
     */
    private void changeViewLocation() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
        layoutParams.leftMargin = (int) (showRect.left + 0.5f);
        layoutParams.topMargin = (int) (showRect.top + 0.5f);
        layoutParams.width = (int) (showRect.width() + 0.5f);
        layoutParams.height = (int) (showRect.height() + 0.5f);
    }

    /**
     * Builds fresh RelativeLayout params from showRect with the same +0.5 rounding and installs
     * them; setLayoutParams itself requests a layout.
     */
    private void createViewLocation() {
        ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) showRect.width(), (int) showRect.height());
        ((RelativeLayout.LayoutParams) layoutParams).leftMargin = (int) (showRect.left + 0.5f);
        ((RelativeLayout.LayoutParams) layoutParams).topMargin = (int) (showRect.top + 0.5f);
        layoutParams.width = (int) (showRect.width() + 0.5f);
        layoutParams.height = (int) (showRect.height() + 0.5f);
        this.setLayoutParams(layoutParams);
    }

    private void changePullBtns() {
        // Handles sit on the midpoints of locationRect's edges, not of the padded frame.
        if (topPullBtn != null)
            topPullBtn.setCentreLocation(locationRect.left + locationRect.width() / 2, locationRect.top);
        if (bottomPullBtn != null)
            bottomPullBtn.setCentreLocation(locationRect.left + locationRect.width() / 2, locationRect.bottom);
        if (leftPullBtn != null)
            leftPullBtn.setCentreLocation(locationRect.left, locationRect.top + locationRect.height() / 2);
        if (rightPullBtn != null)
            rightPullBtn.setCentreLocation(locationRect.right, locationRect.top + locationRect.height() / 2);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
