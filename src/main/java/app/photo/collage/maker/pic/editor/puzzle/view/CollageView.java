/*
 * Hosts a collage: the image cells and stickers of a puzzle layout, plus a selection frame and a
 * hint overlay above them. Touches go one of two ways. In swap mode, a dragged photo is exchanged
 * with the cell it is dropped on. Otherwise, a grab on a divider bar resizes the cells next to it,
 * with each move checked first on a scratch rectangle. The control grabbed on ACTION_DOWN, the
 * last touch point and the swap view are kept in fields between events. Other calls edit the
 * selected cell, scale the whole layout, or redraw every cell into an output canvas, and most of
 * them need setLayoutPuzzle to have run first.
 */
package app.photo.collage.maker.pic.editor.puzzle.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import app.photo.collage.maker.pic.editor.temp.PhotoTemp;
import app.photo.collage.maker.pic.editor.common.crop.AsyncBitmapCrop;
import app.photo.collage.maker.pic.editor.common.crop.OnBitmapCropListener;
import app.photo.collage.maker.pic.editor.puzzle.drawable.LayoutBitmapDrawable;
import app.photo.collage.maker.pic.editor.puzzle.layout.builder.PuzzleLayout;
import app.photo.collage.maker.pic.editor.collage.template.layout.TiltControl;
import app.photo.collage.maker.pic.editor.collage.template.layout.LayoutLine;
import app.photo.collage.maker.pic.editor.collage.template.layout.HorizontalControl;
import app.photo.collage.maker.pic.editor.lib.collage.layout.LinePathLayout;
import app.photo.collage.maker.pic.editor.collage.template.layout.RectLayout;
import app.photo.collage.maker.pic.editor.collage.template.layout.ImageLayout;
import app.photo.collage.maker.pic.editor.collage.template.layout.ShapeLayout;
import app.photo.collage.maker.pic.editor.collage.template.layout.PhotoImageView;
import app.photo.collage.maker.pic.editor.collage.template.layout.LayoutItem;
import app.photo.collage.maker.pic.editor.lib.filter.FilterProcessor;
import app.photo.collage.maker.pic.editor.lib.filter.support.FilterType;
import app.photo.collage.maker.pic.editor.lib.filter.support.FilterCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Hears cell taps through OnSelectedLayoutListener and moves the crop frame and hint overlay to
 * match.
 */
public class CollageView extends RelativeLayout implements ImageLayout.OnSelectedLayoutListener {
    /**
     * Set by setAllpadding. getResultBitmap reports isPadding as YES whenever it is non-zero.
     */
    private float paddingLayout;

    /**
     * Bars grabbed on ACTION_DOWN, or null when nothing was hit. The move handlers act only on the
     * ones that are non-null.
     */
    private RectLayout touchSelectVer;//触摸变更的垂直控制杆
    private HorizontalControl touchSelectHor;//触摸变更的横向控制杆
    private TiltControl touchSelectTilt;

    private PuzzleLayout layoutPuzzle;//布局

    /**
     * Recreated by each setLayoutPuzzle call. Its public isShow flag is set separately from its
     * visibility, sometimes after a delay.
     */
    private PuzzleHintView hintControlLayout;
    private CropFrameView selectedLayout;
    /**
     * When it is set before setLayoutPuzzle, the crop frame and hint view are added to this
     * container rather than to the collage view itself.
     */
    private RelativeLayout selectedLayoutCan;//选中布局的画布
    /**
     * Float width and height that scalingToX/Y update and then round into the layout params, so
     * each scaling step starts from the unrounded value. It is null until the first scaling and
     * reset by setLayoutPuzzle.
     */
    private PointF sizePoint;
    /**
     * While this is non-null, dispatchTouchEvent sends every event to switchLedsTouch.
     */
    private SwitchLedLayout switchLedLayout;
    /**
     * Becomes true once a control bar is grabbed after the last setLayoutPuzzle. It stops the
     * delayed hint hide posted there.
     */
    private boolean changeLayout=false;

    /**
     * Zero means no rounded corners. changeShapeLayout uses it to decide whether a cell may go
     * back to a rounded mask.
     */
    private float layoutRoundScale = 0;

    /**
     * (0,0) marks a swap drag that has not started yet, and ACTION_UP resets it to that. A real
     * touch at x or y exactly 0 also counts as unset.
     */
    private PointF ledstart = new PointF(0, 0);

    //临时变量
    private RectF moveRect = new RectF();
    private Paint paint = new Paint();
    /**
     * Last accepted touch point. Move deltas are measured from it, and ACTION_DOWN sets it.
     */
    private PointF pointF = new PointF();
    /**
     * Refreshed from the layout's adjust flag on every dispatch when a layout is set.
     */
    private boolean touchControlFlag = true;

    //移动检测
    private LocationRectHolder detectorLayout;


    private SelectedEditListener selectedEditListener;

    /**
     * Bound to the looper of the thread that builds the view. Every delayed runnable in this class
     * runs there.
     */
    private Handler handler=new Handler();
    private OnMoveListener onMoveListener;
    private Hidesingmenu hidesingmenu;


    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLUE);
        paint.setStrokeWidth(5);
        // Scratch rectangle used to try a bar move on copies of neighbour rects before anything
        // real is changed.
        detectorLayout = new LocationRectHolder();
    }

    /**
     * Tears down the previous layout, then builds the child list in a fixed order: cells, then
     * stickers, then the crop frame and the hint view. Later children draw on top, so stickers
     * cover cells and the frame covers both. Passing null only tears down.
     */
    public void setLayoutPuzzle(PuzzleLayout layoutPuzzle) {
        if (this.layoutPuzzle != null) {
            // Old cells are only hidden here, while old stickers get dispose(). removeAllViews
            // then detaches both.
            for (ImageLayout layout : this.layoutPuzzle.getImageLayouts()) {
                if(layout!=null) {
                    layout.setVisibility(INVISIBLE);
                }
            }
            for (PhotoImageView layout : this.layoutPuzzle.getStickerLayouts()) {
                layout.dispose();
            }
            removeAllViews();
            selectedLayout = null;
            if (selectedLayoutCan != null)
                selectedLayoutCan.removeAllViews();
            hintControlLayout = null;
        }
        this.layoutPuzzle = layoutPuzzle;
        if (this.layoutPuzzle != null) {
            changeLayout=false;
            this.layoutPuzzle.setCollageView(this);
            //向布局中添加布局
            for (ImageLayout layout : this.layoutPuzzle.getImageLayouts()) {

                // Each cell reports taps back to onSelectedLayout.
                addView(layout);
                layout.setSelectedLayoutListener(this);
            }
            for (PhotoImageView layout : this.layoutPuzzle.getStickerLayouts()) {
                // Stickers load their image before being attached.
                layout.loadImage();
                addView(layout);
            }
            // The frame starts hidden. Tapping a cell shows it.
            selectedLayout = new CropFrameView(getContext());
            selectedLayout.setLayoutPuzzle(this.layoutPuzzle);
            selectedLayout.setVisibility(INVISIBLE);
            hintControlLayout = new PuzzleHintView(getContext(), this.layoutPuzzle);
            hintControlLayout.isShow = false;
            sizePoint = null;
            if (selectedLayoutCan != null) {
                selectedLayoutCan.addView(selectedLayout);
                selectedLayoutCan.addView(hintControlLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            } else {
                addView(selectedLayout);
                addView(hintControlLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            // Line crossings are computed half a second later, after the new children have had a
            // chance to be measured. Layouts without lines skip this.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(CollageView.this.layoutPuzzle.getLayoutLines()!=null) {
                        updateLineLayout();
                        requestLayout();
                    }
                }
            },500);
            handler.postDelayed(new Runnable() {
                // Keeps the hint view that existed when this was posted. If setLayoutPuzzle runs
                // again within 1.5 s, the new hint differs and this runnable does nothing.
                private PuzzleHintView layout=hintControlLayout;
                @Override
                public void run() {
                    // The hint is hidden only if no bar was grabbed and no cell is selected in the
                    // meantime.
                    if(!changeLayout)
                        if(hintControlLayout !=null && selectedLayout!=null&& layout==hintControlLayout && selectedLayout.getVisibility()!=View.VISIBLE)
                        {
                            hintControlLayout.isShow=false;
                            hintControlLayout.setVisibility(View.INVISIBLE);
                        }
                }
            },1500);

            invalidate();
        }
    }

    public PuzzleLayout getLayoutPuzzle() {
        return layoutPuzzle;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With two or more fingers down, every cell is told the pointer count before any other
        // handling, once a puzzle layout is set.
        if(ev.getPointerCount()>=2 && layoutPuzzle != null)
        {
            for(ImageLayout layout:this.layoutPuzzle.getImageLayouts())
            {
                layout.setPoint(ev.getPointerCount());
            }

        }
        // Swap mode wins over bar editing and over the children.
        if (switchLedLayout != null) {
            return switchLedsTouch(ev);
        }

        //编辑布局
        if (layoutPuzzle != null)
            touchControlFlag = layoutPuzzle.isAdjustLayoutFlag();
        // Bar editing runs only when the layout allows adjusting and has horizontal controls.
        // Anything else goes straight to the children.
        if (touchControlFlag && layoutPuzzle != null && layoutPuzzle.getHorControls() != null) {

             // Hit tests run in order: horizontal bars, vertical bars, then tilt bars, taking the
             // first hit of each kind. At an intersection one point can grab one of each, and
             // later moves then drive all of them together.
             if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                //是否点击到控制杆
                touchSelectHor = null;
                touchSelectVer = null;
                touchSelectTilt = null;
                pointF.set(ev.getX(), ev.getY());
                boolean touchFlag = false;
                for (HorizontalControl childControl : layoutPuzzle.getHorControls()) {
                    if (childControl.contains(ev.getX(), ev.getY())) {
                        touchFlag = true;
                        touchSelectHor = childControl;
                        break;
                    }
                }
                for (RectLayout layout : layoutPuzzle.getVerControls()) {
                    if (layout.contains(ev.getX(), ev.getY())) {
                        touchFlag = true;
                        touchSelectVer = layout;
                        break;
                    }
                }
                // Line geometry is refreshed before the tilt bars are hit-tested, so their
                // positions are current.
                if (layoutPuzzle.getTiltControls() != null) {
                    updateLineLayout();
                }
                for (TiltControl tiltControl : layoutPuzzle.getTiltControls()) {
                    if (tiltControl.contains(ev.getX(), ev.getY())) {
                        touchFlag = true;
                        touchSelectTilt = tiltControl;
                        break;
                    }
                }
                // A grab clears the layout's touch flag, so this gesture is consumed below and
                // never reaches the cells. It also shows the hint overlay and blocks the delayed
                // hide.
                if (touchFlag) {
                    changeLayout=true;
                    layoutPuzzle.setTouchLayoutFlag(false);
                    if (hintControlLayout != null){
                        hintControlLayout.isShow = true;
                        hintControlLayout.setVisibility(VISIBLE);}
                }
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                // A move within 10 px of the bounds given by getLeft/getRight/getTop/getBottom is
                // ignored. For example, with getLeft() 0 and x 8, nothing moves and pointF stays
                // put.
                if (!(ev.getX() > getLeft() + 10 && ev.getX() < getRight() - 10 && ev.getY() > getTop() + 10 && ev.getY() < getBottom() - 10))
                    ;
                else {
                    // Each axis delta goes to its bar handler, and each handler returns early if
                    // its bar was not grabbed.
                    float touchMoveY = ev.getY() - pointF.y;
                    verticalChangeMobile(touchMoveY);

                    float touchMoveX = ev.getX() - pointF.x;
                    horizontalChangeMobile(touchMoveX);

                    tiltChangeMobile(touchMoveX, touchMoveY);

                    if(onMoveListener!=null)
                    {
                        onMoveListener.onMove();
                    }

                    // pointF advances only after an accepted move. A move skipped at the edge
                    // therefore carries its distance into the next accepted delta.
                    pointF.y = ev.getY();
                    pointF.x = ev.getX();
                }//是否在控制区域内
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                // Restores the touch flag so the next gesture reaches the cells. If no cell is
                // selected, the hint hides now and its isShow flag clears 200 ms later.
                layoutPuzzle.setTouchLayoutFlag(true);
                if(hintControlLayout!=null && selectedLayout!=null && selectedLayout.getVisibility()==INVISIBLE){
                    hintControlLayout.setVisibility(INVISIBLE);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hintControlLayout.isShow=false;
                        }
                    },200);

                }
            }
            if (hintControlLayout != null)
                hintControlLayout.invalidate();
            // While a bar is held, the event is consumed and a relayout is requested so the
            // resized cells are placed again.
            if (layoutPuzzle.isTouchLayoutFlag()) {
                return super.dispatchTouchEvent(ev);
            } else {
                requestLayout();
                return true;
            }
        }
        else
        {
            if(ev.getAction()==MotionEvent.ACTION_UP)
            {
                Hidesingmenu menu = hidesingmenu;
            }
            return super.dispatchTouchEvent(ev);
        }

    }

    /**
     * Same delta handling as the ACTION_MOVE branch, but with no edge check and no update of
     * pointF. Repeated calls therefore keep measuring from the same start point.
     */
    private void onMove(MotionEvent ev) {
        float touchMoveY = ev.getY() - pointF.y;
        verticalChangeMobile(touchMoveY);

        float touchMoveX = ev.getX() - pointF.x;
        horizontalChangeMobile(touchMoveX);

        tiltChangeMobile(touchMoveX, touchMoveY);
        if(onMoveListener!=null)
        {
            onMoveListener.onMove();
        }
    }


    /**
     * Moves the grabbed horizontal bar by changeY. Each neighbour is first shifted on a copy in
     * detectorLayout. The bar moves only if every neighbour keeps the minimum size and stays
     * inside the collage, so a rejected move leaves every item unchanged.
     */
    public void verticalChangeMobile(float changeY) {
        // Test rule, as a worked case: a cell above the bar from top 0 to bottom 300, dragged with
        // changeY -250, is tried at height 50. The whole move is refused if 50 is under
        // getLayoutMinSize().
        LayoutConverter converter = LayoutConverter.getSingleton();
        if (touchSelectHor != null) {
            boolean scaFlag = true;
            for (LayoutItem childImage : touchSelectHor.getTopLayouts()) {
                //检测顶部高度
                childImage.getLocationRect(moveRect);
                detectorLayout.setLocationRect(moveRect);
                // A neighbouring horizontal bar is shifted whole, with both edges moved. A cell
                // above the grabbed bar changes only its bottom edge.
                if (childImage instanceof HorizontalControl) {
                    detectorLayout.changeBottomMobile(changeY);
                    detectorLayout.changeTopMobile(changeY);
                } else {
                    detectorLayout.changeBottomMobile(changeY);
                }
                detectorLayout.getLocationRect(moveRect);
                // A neighbour fails if it would fall below the minimum size, cross the top edge,
                // or pass the converter's screen height. One failure rejects the move.
                if (detectorLayout.getHeight() < converter.getLayoutMinSize() || moveRect.top < 0 || (int) moveRect.bottom > converter.getScreenHeight()) {
                    scaFlag = false;
                    break;
                }
            }

            for (LayoutItem childImage : touchSelectHor.getBottomLayouts()) {
                //检测底部高度
                childImage.getLocationRect(moveRect);
                detectorLayout.setLocationRect(moveRect);
                // Cells below the bar change only their top edge. Bars are shifted whole, as
                // above.
                if (childImage instanceof HorizontalControl) {
                    detectorLayout.changeBottomMobile(changeY);
                    detectorLayout.changeTopMobile(changeY);
                } else {
                    detectorLayout.changeTopMobile(changeY);
                }
                detectorLayout.getLocationRect(moveRect);
                if (detectorLayout.getHeight() < converter.getLayoutMinSize() || moveRect.top < 0 || (int) moveRect.bottom > converter.getScreenHeight()) {
                    scaFlag = false;
                    break;
                }
            }
            // The sign picks which change call is made on the bar. The checks above touched only
            // detectorLayout, and this method writes nothing back to the neighbours itself.
            if (scaFlag) {
                if (changeY > 0)
                    touchSelectHor.changeBottomMobile(changeY);
                else touchSelectHor.changeTopMobile(changeY);
            }

        }
    }

    /**
     * Mirror of verticalChangeMobile on the x axis, with RectLayout as the bar type. Left
     * neighbours move their right edge, right neighbours move their left edge, and a failure is a
     * width under the minimum, left < 0, or right past the screen width.
     */
    public void horizontalChangeMobile(float changeX) {
        LayoutConverter converter = LayoutConverter.getSingleton();

        if (touchSelectVer != null) {
            boolean scaFlag = true;
            for (LayoutItem childImage : touchSelectVer.getLeftLayouts()) {
                childImage.getLocationRect(moveRect);
                //检测左侧宽度
                detectorLayout.setLocationRect(moveRect);
                if (childImage instanceof RectLayout) {
                    detectorLayout.changeLeftMobile(changeX);
                    detectorLayout.changeRightMobile(changeX);
                } else {
                    detectorLayout.changeRightMobile(changeX);
                }
                detectorLayout.getLocationRect(moveRect);
                if (detectorLayout.getWidth() < converter.getLayoutMinSize() || moveRect.left < 0 || (int) moveRect.right > converter.getScreenWidth()) {
                    scaFlag = false;
                    break;
                }
            }
            for (LayoutItem childImage : touchSelectVer.getRightLayouts()) {
                childImage.getLocationRect(moveRect);
                //检测右侧宽度
                detectorLayout.setLocationRect(moveRect);
                if (childImage instanceof RectLayout) {
                    detectorLayout.changeLeftMobile(changeX);
                    detectorLayout.changeRightMobile(changeX);
                } else {
                    detectorLayout.changeLeftMobile(changeX);
                }
                detectorLayout.getLocationRect(moveRect);
                if (detectorLayout.getWidth() < converter.getLayoutMinSize() || moveRect.left < 0 || (int) moveRect.right > converter.getScreenWidth()) {
                    scaFlag = false;
                    break;
                }
            }
            if (scaFlag) {
                if (changeX > 0)
                    touchSelectVer.changeRightMobile(changeX);
                else touchSelectVer.changeLeftMobile(changeX);
            }
        }
    }

    /**
     * Tilt bars move on both axes with no size or bounds check. The polygon cells and line splits
     * are then rebuilt, because their shapes depend on the tilt position.
     */
    public void tiltChangeMobile(float changeX, float changeY) {
        if (touchSelectTilt != null) {
            if (changeX > 0)
                touchSelectTilt.changeRightMobile(changeX);
            else touchSelectTilt.changeLeftMobile(changeX);
            if (changeY > 0)
                touchSelectTilt.changeBottomMobile(changeY);
            else touchSelectTilt.changeTopMobile(changeY);
            updateLineLayout();
        }
    }


    /**
     * Needs a non-null getLayoutLines(). The order matters: crossing points are cleared first so
     * the counts in the last pass come only from the rebuild of the polygon cells.
     */
    private void updateLineLayout() {
        //移出线段
        for (LayoutLine line : layoutPuzzle.getLayoutLines()) {
            line.clearCrossoverPoints();
        }

        //多边形裁切更新线段
        for (ImageLayout layout : layoutPuzzle.getImageLayouts()) {
            // Only polygon cells (LinePathLayout) rebuild their line data and clip path. Other
            // cell types keep their geometry.
            if(layout instanceof LinePathLayout) {
                LinePathLayout linePath = (LinePathLayout) layout;
                linePath.changeLineData();
                linePath.buildPath();
            }
        }


        //计算线段余下的线段划分
        for (LayoutLine line : layoutPuzzle.getLayoutLines()) {
            line.countSEPoint();
        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    /**
     * Drives the floating photo while swapping and always returns true, so no child sees these
     * events. The first move only records ledstart, which makes its delta zero.
     */
    public boolean switchLedsTouch(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            pointF.set(ev.getX(), ev.getY());
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (ledstart.x == 0 || ledstart.y == 0) {
                ledstart.set(ev.getX(), ev.getY());
            }
            float touchMoveY = ev.getY() - ledstart.y;
            if (touchMoveY > 0)
                switchLedLayout.changeBottomMobile(touchMoveY);
            else switchLedLayout.changeTopMobile(touchMoveY);

            float touchMoveX = ev.getX() - ledstart.x;
            if (touchMoveX > 0)
                switchLedLayout.changeRightMobile(touchMoveX);
            else switchLedLayout.changeLeftMobile(touchMoveX);


            // The cell under the finger is drawn normally and all others as avoided, which marks
            // the current drop target.
            for (ImageLayout layout : layoutPuzzle.getImageLayouts()) {
                if (layout.contains(ev.getX(), ev.getY())) {
                    layout.setIsAvoid(false);
                } else layout.setIsAvoid(true);
                layout.invalidate();
            }

            ledstart.x = ev.getX();
            ledstart.y = ev.getY();

            invalidate();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {

            // Drop handling. flag starts at 1 and becomes null on a hit. With no hit, the photo is
            // swapped back with its own source cell.
            ledstart = new PointF(0, 0);
            Integer flag = 1;
            for (ImageLayout layout : layoutPuzzle.getImageLayouts()) {
                layout.setIsAvoid(false);
                // switchLedLayout is checked again for each cell because a swap that finishes at
                // once clears it, and later overlapping cells are then skipped.
                if (switchLedLayout != null && layout.contains(ev.getX(), ev.getY())) {
                    flag = null;
                    swapImageLayout(layout);
                }
                layout.invalidate();
            }
            if (flag != null && switchLedLayout != null)
                swapImageLayout(switchLedLayout.getImageLayout());
            invalidate();
        }
        return true;
    }

    /**
     * Exchanges mask, URI, filter type, order and the bitmap-with-URI record between the dragged
     * photo's source cell and the target. The bitmaps themselves then move by one of two paths,
     * chosen by how close the two cells' image sizes are.
     */
    private void swapImageLayout(ImageLayout layout) {
        if (switchLedLayout != null && switchLedLayout.getImageLayout() != null && layout != null) {
            switchLedLayout.getImageLayout().setIsMaskColor(layout.isMaskColor());
            switchLedLayout.getImageLayout().setMaskColor(layout.getMaskColor());
            switchLedLayout.getImageLayout().setOriImageUri(layout.getOriImageUri());
            switchLedLayout.getImageLayout().setGpuFilterType(layout.getGpuFilterType());
            switchLedLayout.getImageLayout().setOrder(layout.getOrder());
            switchLedLayout.getImageLayout().setBitwithuri(layout.getBitwithuri());
            layout.setIsMaskColor(switchLedLayout.isMaskColor());
            layout.setMaskColor(switchLedLayout.getMaskColor());
            layout.setOriImageUri(switchLedLayout.getOriImageUri());
            layout.setGpuFilterType(switchLedLayout.getGpuFilterType());
            layout.setOrder(switchLedLayout.getOrder());
            layout.setBitwithuri(switchLedLayout.getBitwithuri());
            // The shared PhotoTemp lists are filled after the exchange, so each entry holds the
            // value after the swap, with the source cell's entry first in changeTemp.
            PhotoTemp.changeTemp.clear();;
            PhotoTemp.changeTemp.add(switchLedLayout.getImageLayout().getOriImageUri());
            PhotoTemp.changeTemp.add(layout.getOriImageUri());
            PhotoTemp.orderTem.clear();
            PhotoTemp.orderTem.add(layout.getOrder());
            PhotoTemp.orderTem.add(switchLedLayout.getImageLayout().getOrder());
            // Ratio of the smaller image size to the larger. Sizes 900 and 1000 give 0.9, so the
            // bitmaps are exchanged directly. Sizes 500 and 1000 give 0.5, so both are re-cropped.
            // Two zero sizes give NaN, which fails the test and takes the crop path.
            float diff =Math.min((float) layout.getImageSize(),(float) switchLedLayout.getImageSize())/ Math.max((float) layout.getImageSize(),(float) switchLedLayout.getImageSize());
            if ( diff> 0.8) {
                // Each cell takes the other's bitmap together with the other's display matrix.
                // Swap mode then ends at once.
                switchLedLayout.getImageLayout().setImageBitmap(layout.getmBitmap(), layout.getDisplayMatrix());
                layout.setImageBitmap(switchLedLayout.getmBitmap(), switchLedLayout.getDisplayMatrix());
                layout.invalidate();
                switchLedLayout.getImageLayout().invalidate();
                removeView(switchLedLayout);
                switchLedLayout = null;
            } else {
                // The first crop fits the target's bitmap to the source cell's size. The second
                // fits the dragged bitmap to the target's size.
                AsyncBitmapCrop asyncBitmapCrop = new AsyncBitmapCrop();
                asyncBitmapCrop.setData(getContext(), layout.getmBitmap(), switchLedLayout.getImageLayout().getImageSize());
                final AsyncBitmapCrop asyncBitmapCrop2 = new AsyncBitmapCrop();
                asyncBitmapCrop2.setData(getContext(), switchLedLayout.getmBitmap(), layout.getImageSize());

                asyncBitmapCrop.setOnBitmapCropListener(new OnBitmapCropListener() {
                    @Override
                    public void onBitmapCropFinish(final Bitmap bitmap) {
                        if (switchLedLayout != null && switchLedLayout.getImageLayout() != null) {
                            // the filter type is read, but the unfiltered path is always taken
                            switchLedLayout.getImageLayout().getGpuFilterType();
                            final FilterType filterType = FilterType.NOFILTER;
                            if (filterType == FilterType.NOFILTER) {
                                switchLedLayout.getImageLayout().setImageBitmap(bitmap, layout.getDisplayMatrix());
                            } else {
                                final ImageLayout currentLayout = switchLedLayout.getImageLayout();
                                FilterProcessor.asyncFilterForType(getContext(), bitmap, filterType, new FilterCallback() {
                                    @Override
                                    public void postFiltered(Bitmap filteredBitmap) {
                                        if (filteredBitmap != null && !filteredBitmap.isRecycled()) {
                                            filteredBitmap.recycle();
                                        }
                                        currentLayout.setImageBitmap(filteredBitmap, currentLayout.getDisplayMatrix());

                                    }

                                });

                            }


                            // The second crop starts only from the first one's callback, and only
                            // while swap mode is still set. The two run strictly one after the
                            // other.
                            asyncBitmapCrop2.execute();
                        }
                    }
                });
                asyncBitmapCrop2.setOnBitmapCropListener(new OnBitmapCropListener() {
                    @Override
                    public void onBitmapCropFinish(final Bitmap bitmap) {
                        if (switchLedLayout != null) {
                            // the filter type is read, but the unfiltered path is always taken
                            switchLedLayout.getGpuFilterType();
                            final FilterType filterType = FilterType.NOFILTER;
                            if (filterType == FilterType.NOFILTER) {
                                layout.setImageBitmap(bitmap, switchLedLayout.getDisplayMatrix());
                                // Swap mode ends only here, after the second crop. Until then
                                // touches still go to switchLedsTouch, though the floating view is
                                // already removed.
                                switchLedLayout = null;
                            } else {
                                final Matrix matrix = switchLedLayout.getDisplayMatrix();
                                FilterProcessor.asyncFilterForType(getContext(), bitmap, filterType, new FilterCallback() {
                                    @Override
                                    public void postFiltered(Bitmap filteredBitmap) {
                                        if (filteredBitmap != null && !filteredBitmap.isRecycled()) {
                                            filteredBitmap.recycle();
                                        }
                                        layout.setImageBitmap(filteredBitmap, matrix);
                                        switchLedLayout = null;

                                    }

                                });
                            }

                        }
                    }
                });
                asyncBitmapCrop.execute();

                // The floating view leaves the screen right away, while the crops are still
                // running.
                removeView(switchLedLayout);
            }
        }
    }

    /**
     * Draws every cell and then every sticker into the given canvas of width × height, so stickers
     * end up on top. It then logs two stats events describing the result, if a logger is set.
     */
    public void getResultBitmap(Canvas canvas, int width, int height) {
        if (layoutPuzzle != null) {
            // Null-or-1 markers recording whether any cell used a filter, a round or circle mask,
            // or a path mask.
            Integer isFilter=null;
            Integer isRound=null;
            Integer isIrreular=null;
            for (ImageLayout layout : layoutPuzzle.getImageLayouts()) {
                if(layout.getGpuFilterType()!=FilterType.NOFILTER)
                    isFilter=1;
                if(layout.getLayoutDraw() instanceof CircleLayoutDraw ||layout.getLayoutDraw() instanceof RoundLayoutDraw)
                {
                    isRound=1;
                }
                if(layout.getLayoutDraw() instanceof PathLayoutDraw)
                {
                    isIrreular=1;
                }
                drawImageLayout(layout, canvas, width, height);
            }
            for (PhotoImageView layout : layoutPuzzle.getStickerLayouts()) {
                RectF rectF = new RectF();
                layout.getLocationRect(rectF);
                LayoutConverter converter = LayoutConverter.getSingleton();
                // Sticker bounds are mapped from view coordinates to output coordinates, using the
                // output size against the view size on each axis.
                RectF outRectF = new RectF(
                        converter.screen2out(rectF.left, width, getWidth()),
                        converter.screen2out(rectF.top, height, getHeight()),
                        converter.screen2out(rectF.right, width, getWidth()),
                        converter.screen2out(rectF.bottom, height, getHeight())
                );
                Bitmap bitmap = layout.getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), outRectF, null);
                }
            }
            Map<String, String> articleParams = new HashMap<String, String>();
            if(isFilter!=null)
                articleParams.put("isFilter", "YES");
            else articleParams.put("isFilter", "NO");


            if(paddingLayout==0) articleParams.put("isPadding","NO");
            else articleParams.put("isPadding","YES");


            if(isRound!=null)
                articleParams.put("isRound", "YES");
            else articleParams.put("isRound", "NO");


            if(isIrreular!=null)
                articleParams.put("isIrregular", "YES");
            else articleParams.put("isIrregular", "NO");


            // The scale label is 1:1 for a square output, and 5:4 for any other shape.
            if(width==height)
                articleParams.put("isScale", "1:1");
            else
                articleParams.put("isScale", "5:4");

            if(flurryAgentListener!=null)
                flurryAgentListener.logEvent("share4", articleParams);


            Map<String, String> articleParams2 = new HashMap<String, String>();
           articleParams2.put("templateName", layoutPuzzle.getName());

            if(flurryAgentListener!=null)
                flurryAgentListener.logEvent("template4", articleParams2);

        }
    }

    /**
     * Renders one cell into the output canvas, clipped to the cell's mapped bounds. The
     * save/restore pair keeps the clip from reaching the next cell.
     */
    public void drawImageLayout(ImageLayout layout, Canvas canvas, int width, int height) {
        canvas.save();

        //移动布局
        RectF rectF = new RectF();
        layout.getShowLocationRect(rectF);
        LayoutConverter converter = LayoutConverter.getSingleton();
        RectF outRectF = new RectF(
                converter.screen2out(rectF.left, width, getWidth()),
                converter.screen2out(rectF.top, height, getHeight()),
                converter.screen2out(rectF.right, width, getWidth()),
                converter.screen2out(rectF.bottom, height, getHeight())
        );

        canvas.clipRect(outRectF);
        //绘制图片
        if (layout.getLayoutDraw() != null)//需要换用裁切图形
        {
            // Cells with a mask draw themselves through their drawer, with this view switched to a
            // software layer first.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            layout.getLayoutDraw().drawInBitmap(canvas, width, height, getWidth(), getHeight());
        } else {
            LayoutBitmapDrawable drawable = (LayoutBitmapDrawable) layout.getDrawable();
            if (drawable != null) {
                Bitmap bitmap = drawable.getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    Matrix imageMatrix=layout.getImageViewMatrix();
                    // Works on a copy, so the cell's own matrix is left as it was.
                    Matrix matrix=new Matrix();
                    matrix.set(imageMatrix);
                    // The image matrix is moved to the cell's screen position, then scaled by the
                    // width ratio on both axes. With a 1000 px view and a 2000 px output the
                    // factor is 2, so an image point at screen x 150 lands at 300.
                    float scaleX = (float) width / getWidth();
                    matrix.postTranslate(rectF.left, rectF.top);
                    matrix.postScale(scaleX,scaleX);
                    canvas.drawBitmap(bitmap,matrix,null);
                }
            }
        }

        //绘制颜色
        if (layout.isMaskColor()) {
            // The mask colour fills the whole clipped cell area over the image.
            canvas.drawColor(layout.getMaskColor());
        }
        canvas.restore();
    }

    /**
     * Enters swap mode, and layoutPuzzle must already be set. Every cell is drawn as avoided until
     * the drag marks a target.
     */
    public void switchLeds(SwitchLedLayout layout) {
        this.switchLedLayout = layout;
        addView(switchLedLayout);
        for (ImageLayout childView : layoutPuzzle.getImageLayouts()) {
            childView.setIsAvoid(true);
            childView.invalidate();
        }

    }

    /**
     * Hides the hint only while no cell is selected. hintControlLayout is assumed non-null here,
     * since setLayoutPuzzle creates it together with the frame.
     */
    public void hideselect() {
        if(selectedLayout!=null && selectedLayout.getVisibility()!=VISIBLE)
        {
            hintControlLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onSelectedLayout(ImageLayout layout) {
        layout.invalidate();
        if (selectedLayout != null && hintControlLayout != null) {

            // Tapping the cell that is already selected turns the selection off and puts the hint
            // back in its whole-layout state.
            if (selectedLayout.getVisibility() == VISIBLE && selectedLayout.getSelectedImageLayout() == layout) {
                hintControlLayout.setHintControlState(PuzzleHintView.HintControlState.ALL);
                selectedLayout.setVisibility(INVISIBLE);
                hintControlLayout.noAnimationVisibility(INVISIBLE);

                if (selectedEditListener != null) {
                    selectedEditListener.onSelectEdit(selectedLayout.getVisibility() == VISIBLE);
                }
                return;
            }
            RectF locationRect = new RectF();
            layout.getShowLocationRect(locationRect);
            selectedLayout.setLocationRect(locationRect);
            // The old cell's layout listener is cleared before the new cell gets the frame as its
            // listener, so only the selected cell reports its changes to the frame.
            ImageLayout oldlayout = selectedLayout.getSelectedImageLayout();
            if (oldlayout != null) {
                oldlayout.setLayoutListener(null);
            }
            layout.setLayoutListener(selectedLayout);

            selectedLayout.setSelectedImageLayout(layout);
            hintControlLayout.setHintControlState(PuzzleHintView.HintControlState.SINGLE);
            hintControlLayout.setImageLayout(layout);
            selectedLayout.setVisibility(VISIBLE);
            hintControlLayout.isShow=true;
            hintControlLayout.noAnimationVisibility(View.VISIBLE);
            hintControlLayout.invalidate();
            if (selectedEditListener != null) {
                selectedEditListener.onSelectEdit(selectedLayout.getVisibility() == VISIBLE);
            }
        }


    }

    /**
     * Scales the layout horizontally. Cells and horizontal bars have their rects scaled on x, but
     * vertical bars keep their thickness and only move their centre. The view's width is then set
     * in its layout params, rounded half up, so 719.6 becomes 720.
     */
    public void scalingToX(float scaleX) {
        LayoutConverter converter = LayoutConverter.getSingleton();


        RectF rectF = new RectF();

        for (ImageLayout layout : layoutPuzzle.getImageLayouts()) {
            layout.getLocationRect(rectF);
            converter.scalingRectF(rectF, scaleX, 1);
            new RectF().left = rectF.left * scaleX;
            layout.setLocationRect(rectF);
            if (layout instanceof LinePathLayout)
                ((LinePathLayout) layout).scalingToX(scaleX);
        }

        for (HorizontalControl control : layoutPuzzle.getHorControls()) {
            control.getLocationRect(rectF);
            converter.scalingRectF(rectF, scaleX, 1);
            control.setLocationRect(rectF);
        }
        for (RectLayout layout : layoutPuzzle.getVerControls()) {
            layout.getLocationRect(rectF);
            float centerX = converter.scalingValue(rectF.left + rectF.width() / 2, scaleX);
            float half = rectF.width() / 2;
            rectF.left = centerX - half;
            rectF.right = centerX + half;
            layout.setLocationRect(rectF);
        }

        if (sizePoint == null)
            sizePoint = new PointF(getWidth(), getHeight());

        RelativeLayout.LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        sizePoint.x = converter.scalingValue(sizePoint.x, scaleX);
        layoutParams.width = (int) (sizePoint.x + 0.5f);

        if (hintControlLayout != null)
            hintControlLayout.scalingToX(scaleX);
        invalidate();

    }

    /**
     * Mirror of scalingToX on y. Here the horizontal bars keep their thickness, and the new height
     * goes into the layout params.
     */
    public void scalingToY(float scaleY) {
        LayoutConverter converter = LayoutConverter.getSingleton();

        RectF rectF = new RectF();

        for (ImageLayout layout : layoutPuzzle.getImageLayouts()) {
            layout.getLocationRect(rectF);
            converter.scalingRectF(rectF, 1, scaleY);
            layout.setLocationRect(rectF);
            if (layout instanceof LinePathLayout)
                ((LinePathLayout) layout).scalingToY(scaleY);
        }

        for (HorizontalControl control : layoutPuzzle.getHorControls()) {
            control.getLocationRect(rectF);
            float centerY = converter.scalingValue(rectF.top + rectF.height() / 2, scaleY);
            float half = rectF.height() / 2;
            rectF.top = centerY - half;
            rectF.bottom = centerY + half;
            control.setLocationRect(rectF);
        }
        for (RectLayout layout : layoutPuzzle.getVerControls()) {
            layout.getLocationRect(rectF);
            converter.scalingRectF(rectF, 1, scaleY);
            layout.setLocationRect(rectF);
        }

        if (sizePoint == null)
            sizePoint = new PointF(getWidth(), getHeight());
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        sizePoint.y = converter.scalingValue(sizePoint.y, scaleY);
        layoutParams.height = (int) (sizePoint.y + 0.5f);

        if (hintControlLayout != null)
            hintControlLayout.scalingToY(scaleY);
        invalidate();

    }

    /**
     * Rotates the selected cell's bitmap 90° about its centre and returns the new bitmap, or null
     * when no cell or no usable bitmap exists.
     */
    public Bitmap rotationLayout() {
        if (selectedLayout != null) {
            ImageLayout imageLayout = selectedLayout.getSelectedImageLayout();
            if (imageLayout != null) {
                Bitmap bitmap = imageLayout.getmBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(90, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                    Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    // createBitmap can return its source. When it made a new bitmap, the cell
                    // drops the old one before it is recycled, so the cell is never left holding a
                    // recycled bitmap.
                    if (bitmap != result) {
                        if (bitmap != null && !bitmap.isRecycled()) {
                            imageLayout.setImageBitmap(null);
                            bitmap.recycle();
                        }
                    }

                    imageLayout.setImageBitmap(result,imageLayout.getDisplayMatrix(),1,4);
                    imageLayout.getBitwithuri().setRoatenum();
                    return result;
                }
            }
        }
        return null;
    }

    public void flipHorizontal() {
        if (selectedLayout != null) {
            ImageLayout imageLayout = selectedLayout.getSelectedImageLayout();
            if (imageLayout != null) {
                imageLayout.flipHorizontal();
            }
        }
    }
    public void flipVertical() {
        if (selectedLayout != null) {
            ImageLayout imageLayout = selectedLayout.getSelectedImageLayout();
            if (imageLayout != null) {
                imageLayout.flipVertical();
            }
        }
    }

    public void imageZoomOut() {
        if (selectedLayout != null) {
            ImageLayout imageLayout = selectedLayout.getSelectedImageLayout();
            if (imageLayout != null) {
                // Steps the scale by 0.15 through zoomTo, so a scale of 1.0 becomes 0.85. The
                // other call passes 100 as the second argument.
                imageLayout.zoomTo(imageLayout.getScale() - 0.15f, 100);
            }
        }
    }

    public void imageZoomIn() {
        if (selectedLayout != null) {
            ImageLayout imageLayout = selectedLayout.getSelectedImageLayout();
            if (imageLayout != null) {
                imageLayout.zoomTo(imageLayout.getScale() + 0.15f, 100);
            }
        }
    }

    public void imageScrollBy(ImageMoveGravity gravity) {
        if (selectedLayout != null) {
            ImageLayout imageLayout = selectedLayout.getSelectedImageLayout();
            if (imageLayout != null) {
                switch (gravity) {
                    case TOP:
                        // Each step is 1% of the cell's size in that direction, so a 400 px high
                        // cell moves 4 px.
                        imageLayout.scrollBy(0, -imageLayout.getHeight() * 0.01f);
                        break;
                    case BOTTOM:
                        imageLayout.scrollBy(0, imageLayout.getHeight() * 0.01f);
                        break;
                    case LEFT:
                        imageLayout.scrollBy(-imageLayout.getWidth() * 0.01f, 0);
                        break;
                    case RIGHT:
                        imageLayout.scrollBy(imageLayout.getWidth() * 0.01f, 0);
                        break;
                    default:
                        imageLayout.scrollBy(0, 0);
                        break;
                }
            }
        }
    }

    public enum ImageMoveGravity {
        TOP, BOTTOM, RIGHT, LEFT
    }

    /**
     * Cycles the selected cell's mask. Any mask other than a circle becomes a circle. A circle
     * becomes the cell's own path for ShapeLayout or LinePathLayout, a rounded rect when a round
     * scale is set, or no mask otherwise. A plain cell with round scale 0 therefore goes null →
     * circle → null.
     */
    public void changeShapeLayout() {
        if (selectedLayout != null) {
            ImageLayout imageLayout = selectedLayout.getSelectedImageLayout();
            if (imageLayout != null) {
                MaskDrawer mask = null;
                if (!(imageLayout.getLayoutDraw() instanceof CircleLayoutDraw)) {
                    mask = new CircleLayoutDraw(imageLayout);
                } else if (imageLayout instanceof ShapeLayout) {
                    mask = new PathLayoutDraw(imageLayout, ((ShapeLayout) imageLayout).getDrawPath());
                } else if (imageLayout instanceof ShapeLayout) {
                    mask = new PathLayoutDraw(imageLayout, ((ShapeLayout) imageLayout).getDrawPath());
                } else if (imageLayout instanceof LinePathLayout) {
                    mask = new PathLayoutDraw(imageLayout, ((LinePathLayout) imageLayout).getPath());
                } else if(layoutRoundScale!=0) {
                    mask = new RoundLayoutDraw(imageLayout);
                    ((RoundLayoutDraw) mask).setRoundScale(layoutRoundScale);
                    ((RoundLayoutDraw) mask).setRoundSize(layoutPuzzle.getMinRelativelySize());
                }
                else {
                    mask = null;
                }
                imageLayout.setLayoutDraw(mask);
                imageLayout.invalidate();
            }
        }
    }

    /**
     * Applies one padding value to every cell and every tilt bar. paddingLayout keeps the raw
     * value, and the screen-converted value is returned.
     */
    public float setAllpadding(float padding) {
        LayoutConverter converter = LayoutConverter.getSingleton();
        paddingLayout = converter.layout2screen(padding);
        paddingLayout = padding;
        for (ImageLayout layout : layoutPuzzle.getImageLayouts()) {
            layout.setPaddingLayout(padding);
        }
        if (layoutPuzzle.getTiltControls() != null)
            for (TiltControl control : layoutPuzzle.getTiltControls()) {
                control.setPadding(padding);
            }
        return converter.layout2screen(padding);
    }

    /**
     * Zero strips only RoundLayoutDraw masks and leaves circle and path masks alone. A non-zero
     * value gives unmasked cells a round mask, then sets the scale on every round mask.
     */
    public void setLayoutRound(float scale) {
        layoutRoundScale = scale;
        if (layoutRoundScale == 0) {
            for (ImageLayout layout : layoutPuzzle.getImageLayouts()) {
                if (layout.getLayoutDraw() instanceof RoundLayoutDraw) {
                    layout.setLayoutDraw(null);
                    layout.invalidate();
                }
            }

        } else {
            for (ImageLayout layout : layoutPuzzle.getImageLayouts()) {
                if (layout.getLayoutDraw() == null) {
                    RoundLayoutDraw drawer = new RoundLayoutDraw(layout);
                    drawer.setRoundSize(layoutPuzzle.getMinRelativelySize());
                    layout.setLayoutDraw(drawer);
                }
            }
            for (ImageLayout layout : layoutPuzzle.getImageLayouts()) {
                if (layout.getLayoutDraw() instanceof RoundLayoutDraw) {
                    ((RoundLayoutDraw) layout.getLayoutDraw()).setRoundScale(layoutRoundScale);
                    layout.invalidate();
                }
            }
        }
        //重绘不规则图形
        for (ImageLayout layout : layoutPuzzle.getImageLayouts()) {
            if (layout instanceof LinePathLayout) {
                ((LinePathLayout) layout).setLayoutRound(scale);
            }
            if (layout instanceof ShapeLayout) {
                ((ShapeLayout) layout).setLayoutRound(scale);
            }
            if (layout instanceof ShapeLayout) {
                ((ShapeLayout) layout).setLayoutRound(scale);
            }
        }
        if(layoutPuzzle.getLayoutLines()!=null)
            updateLineLayout();
    }

    public float getPaddingLayout() {
        return paddingLayout;
    }

    public CropFrameView getSelectedLayout() {
        return selectedLayout;
    }

    public interface SelectedEditListener {
        void onSelectEdit(boolean visibility);
    }

    public void setSelectedEditListener(SelectedEditListener selectedEditListener) {
        this.selectedEditListener = selectedEditListener;
    }

    /**
     * Acts only while a cell is selected. White turns the mask colour off, and any other colour is
     * applied as the mask.
     */
    public void setSeletLayoutColor(int selectedColor) {
        if (selectedLayout != null && selectedLayout.getVisibility() == VISIBLE) {
            ImageLayout layout = selectedLayout.getSelectedImageLayout();
            if (layout != null) {
                if (selectedColor == Color.WHITE) {
                    layout.setIsMaskColor(false);
                } else {
                    layout.setIsMaskColor(true);
                    layout.setMaskColor(selectedColor);
                }
                layout.invalidate();
            }
        }
    }

    /**
     * Hides the frame first, so hideselect then sees it hidden and hides the hint too.
     */
    public void cancelSelectLayout() {
        if (selectedLayout != null)
            selectedLayout.setVisibility(INVISIBLE);
        hideselect();
    }

    public float getLayoutRoundScale() {
        return layoutRoundScale;
    }

    /**
     * Only stores the value, with no redraw. changeShapeLayout reads it next time.
     */
    public void setLayoutRoundScale(float layoutRoundScale) {
        this.layoutRoundScale = layoutRoundScale;
    }

    public RelativeLayout getSelectedLayoutCan() {
        return selectedLayoutCan;
    }

    /**
     * Takes effect at the next setLayoutPuzzle, where the frame and hint are added.
     */
    public void setSelectedLayoutCan(RelativeLayout selectedLayoutCan) {
        this.selectedLayoutCan = selectedLayoutCan;
    }

    public void setFlurryAgentListener(StatsLogger flurryAgentListener) {
        this.flurryAgentListener = flurryAgentListener;
    }

    StatsLogger flurryAgentListener;
    public void setOnMoveListener(OnMoveListener onMoveListener) {
        this.onMoveListener = onMoveListener;
    }
    public void setHidesingmenu(Hidesingmenu hidesingmenu)
    {
        this.hidesingmenu=hidesingmenu;
    }
    /**
     * In this class only onMove is called, once for each accepted bar move.
     */
    public interface OnMoveListener{
        public void onMove();
        public Bitmap onswap(int order);
        public void moveuri(Uri uri,Uri uri2);
    }
    public interface Hidesingmenu{
        public void hidesinglemenu();
    }
}
