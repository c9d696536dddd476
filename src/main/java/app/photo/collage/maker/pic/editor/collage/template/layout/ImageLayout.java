package app.photo.collage.maker.pic.editor.collage.template.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.photo.collage.maker.pic.editor.lib.filter.support.FilterType;
import app.photo.collage.maker.pic.editor.puzzle.drawable.LayoutBitmapDrawable;
import app.photo.collage.maker.pic.editor.puzzle.layout.builder.PuzzleLayout;
import app.photo.collage.maker.pic.editor.puzzle.view.LayoutAttributes;
import app.photo.collage.maker.pic.editor.puzzle.view.MaskDrawer;
import app.photo.collage.maker.pic.editor.puzzle.view.PathMaskDrawer;
import app.photo.collage.maker.pic.editor.puzzle.view.SwitchLedLayout;

/**
 * One picture cell of a collage template. locationRect is the cell's place in the collage and
 * showRect the part shown, locationRect inset by the padding; the view is placed on showRect by
 * RelativeLayout margins. The picture is fitted to cover showRect (the base matrix) and then
 * moved, zoomed and flipped by the user (the display matrix). A mask drawer, when set, does the
 * drawing.
 */
public class ImageLayout extends ImageView implements LayoutItem {
    protected RectF locationRect = new RectF();
    protected RectF showRect = new RectF();
    private float paddingLayout;
    private String name;
    private PuzzleLayout layoutPuzzle;
    private LayoutAttributes imageExtras;
    private MaskDrawer layoutDraw;
    private OnSelectedLayoutListener selectedLayoutListener;
    private LayoutItem layoutListener;

    private Bitmap mBitmap;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private float minZoom = 1;
    private float maxZoom = 4;

    private boolean isAvoid;
    private boolean isMaskColor;
    private int maskColor;
    private Uri oriImageUri;
    private FilterType gpuFilterType = FilterType.NOFILTER;
    private int order;
    private BitmapItem bitwithuri;
    private int imageSize;
    /**
     * Fingers on the collage, as last reported by the parent.
     */
    private int point = 1;

    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;

    public ImageLayout(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (selectedLayoutListener != null) {
                    selectedLayoutListener.onSelectedLayout(ImageLayout.this);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (point < 2) {
                    scrollBy(-distanceX, -distanceY);
                }
                return true;
            }

            /**
             * A long press lifts the picture so it can be dropped on another cell.
             */
            @Override
            public void onLongPress(MotionEvent e) {
                if (point < 2 && mBitmap != null && layoutPuzzle != null && layoutPuzzle.getCollageView() != null
                        && layoutPuzzle.getImageLayouts().size() > 1) {
                    layoutPuzzle.startSwitchLeds(ImageLayout.this, new PointF(e.getX() + getLeft(), e.getY() + getTop()));
                }
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = Math.max(minZoom, Math.min(maxZoom, getScale() * detector.getScaleFactor()));
                float factor = scale / getScale();
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                center(true, true);
                applyMatrix();
                return true;
            }
        });
    }

    public interface OnSelectedLayoutListener {
        void onSelectedLayout(ImageLayout layout);
    }

    public void setSelectedLayoutListener(OnSelectedLayoutListener listener) {
        this.selectedLayoutListener = listener;
    }

    /**
     * The listener (the selection frame) is given every change of the shown rect.
     */
    public void setLayoutListener(LayoutItem layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public void setLayoutPuzzle(PuzzleLayout layoutPuzzle) {
        this.layoutPuzzle = layoutPuzzle;
    }

    public LayoutAttributes getImageExtras() {
        return imageExtras;
    }

    public void setImageExtras(LayoutAttributes imageExtras) {
        this.imageExtras = imageExtras;
    }

    public MaskDrawer getLayoutDraw() {
        return layoutDraw;
    }

    public void setLayoutDraw(MaskDrawer layoutDraw) {
        this.layoutDraw = layoutDraw;
        invalidate();
    }

    // ---- geometry ----

    @Override
    public void setLocationRect(RectF rect) {
        locationRect.set(rect);
        updateShowRect();
        if (layoutListener != null) {
            layoutListener.setLocationRect(new RectF(showRect));
        }
    }

    @Override
    public void getLocationRect(RectF rect) {
        rect.set(locationRect);
    }

    public void getShowLocationRect(RectF rect) {
        rect.set(showRect);
    }

    public float getPaddingLayout() {
        return paddingLayout;
    }

    public void setPaddingLayout(float padding) {
        paddingLayout = padding;
        updateShowRect();
        if (layoutListener != null) {
            layoutListener.setLocationRect(new RectF(showRect));
        }
    }

    @Override
    public void changeTopMobile(float offset) {
        locationRect.top += offset;
        updateShowRect();
        if (layoutListener != null) {
            layoutListener.changeTopMobile(offset);
        }
    }

    @Override
    public void changeBottomMobile(float offset) {
        locationRect.bottom += offset;
        updateShowRect();
        if (layoutListener != null) {
            layoutListener.changeBottomMobile(offset);
        }
    }

    @Override
    public void changeLeftMobile(float offset) {
        locationRect.left += offset;
        updateShowRect();
        if (layoutListener != null) {
            layoutListener.changeLeftMobile(offset);
        }
    }

    @Override
    public void changeRightMobile(float offset) {
        locationRect.right += offset;
        updateShowRect();
        if (layoutListener != null) {
            layoutListener.changeRightMobile(offset);
        }
    }

    /**
     * Recomputes showRect and the margins, then refits the picture to the new size.
     */
    private void updateShowRect() {
        showRect.set(locationRect.left + paddingLayout, locationRect.top + paddingLayout,
                locationRect.right - paddingLayout, locationRect.bottom - paddingLayout);
        int left = Math.round(showRect.left);
        int top = Math.round(showRect.top);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                Math.max(0, Math.round(showRect.right) - left), Math.max(0, Math.round(showRect.bottom) - top));
        params.leftMargin = left;
        params.topMargin = top;
        setLayoutParams(params);
        updateBaseMatrix();
        center(true, true);
        applyMatrix();
    }

    /**
     * Cells are neighbours only through the divider bars, which keep the lists.
     */
    @Override
    public void addTopLayout(LayoutItem item) {
    }

    @Override
    public void addRightLayout(LayoutItem item) {
    }

    @Override
    public void addBottomLayout(LayoutItem item) {
    }

    @Override
    public void addLeftLayout(LayoutItem item) {
    }

    @Override
    public float centreDistance(LayoutItem item) {
        if (item == null) {
            return 0;
        }
        RectF other = new RectF();
        item.getLocationRect(other);
        return (float) Math.hypot(other.centerX() - locationRect.centerX(), other.centerY() - locationRect.centerY());
    }

    /**
     * x and y are in the collage's coordinates. A cell masked by an SVG shape only counts points
     * inside the shape.
     */
    @Override
    public boolean contains(float x, float y) {
        if (!locationRect.contains(x, y)) {
            return false;
        }
        if (layoutDraw instanceof PathMaskDrawer) {
            return ((PathMaskDrawer) layoutDraw).isContainImage(x - locationRect.left, y - locationRect.top);
        }
        return true;
    }

    // ---- picture and matrices ----

    @Override
    public void setImageBitmap(Bitmap bm) {
        setImageBitmap(bm, null, minZoom, maxZoom);
    }

    public void setImageBitmap(Bitmap bm, Matrix matrix) {
        setImageBitmap(bm, matrix, minZoom, maxZoom);
    }

    /**
     * matrix is the display matrix to start from (null for none); the zoom is kept between
     * minZoom and maxZoom.
     */
    public void setImageBitmap(Bitmap bm, Matrix matrix, float minZoom, float maxZoom) {
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        suppMatrix.reset();
        if (matrix != null) {
            suppMatrix.set(matrix);
        }
        setBitmap(bm);
    }

    /**
     * Swaps in a new version of the picture, for example a filtered one. With a null matrix the
     * current display matrix is kept.
     */
    public void setImageBitmapfilter(Bitmap bm, Matrix matrix) {
        if (matrix != null) {
            suppMatrix.set(matrix);
        }
        setBitmap(bm);
    }

    private void setBitmap(Bitmap bm) {
        mBitmap = bm;
        super.setImageDrawable(bm == null ? null : new LayoutBitmapDrawable(getResources(), bm));
        updateBaseMatrix();
        center(true, true);
        applyMatrix();
    }

    public Bitmap getmBitmap() {
        return mBitmap;
    }

    /**
     * Fits the picture to cover showRect, centred.
     */
    private void updateBaseMatrix() {
        baseMatrix.reset();
        if (mBitmap == null || mBitmap.isRecycled() || mBitmap.getWidth() == 0 || mBitmap.getHeight() == 0) {
            return;
        }
        float w = showRect.width();
        float h = showRect.height();
        float scale = Math.max(w / mBitmap.getWidth(), h / mBitmap.getHeight());
        baseMatrix.setScale(scale, scale);
        baseMatrix.postTranslate((w - mBitmap.getWidth() * scale) / 2f, (h - mBitmap.getHeight() * scale) / 2f);
    }

    /**
     * The user's moves, zoom and flips, on top of the fit.
     */
    public Matrix getDisplayMatrix() {
        return new Matrix(suppMatrix);
    }

    /**
     * Maps the picture into the cell's own coordinates.
     */
    public Matrix getImageViewMatrix() {
        Matrix matrix = new Matrix(baseMatrix);
        matrix.postConcat(suppMatrix);
        return matrix;
    }

    private void applyMatrix() {
        setImageMatrix(getImageViewMatrix());
        invalidate();
    }

    /**
     * Keeps the picture covering the cell on the given axes, or centred where it is smaller.
     */
    private void center(boolean horizontal, boolean vertical) {
        if (mBitmap == null || mBitmap.isRecycled()) {
            return;
        }
        RectF rect = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        getImageViewMatrix().mapRect(rect);
        float w = showRect.width();
        float h = showRect.height();
        float dx = 0, dy = 0;
        if (horizontal) {
            if (rect.width() < w) {
                dx = (w - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < w) {
                dx = w - rect.right;
            }
        }
        if (vertical) {
            if (rect.height() < h) {
                dy = (h - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < h) {
                dy = h - rect.bottom;
            }
        }
        suppMatrix.postTranslate(dx, dy);
    }

    /**
     * Centres the picture on one axis, dropping the user's move along it: vertically when vertical
     * is true, horizontally otherwise.
     */
    public void centerDisplay(boolean vertical) {
        if (mBitmap == null || mBitmap.isRecycled()) {
            return;
        }
        RectF rect = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        getImageViewMatrix().mapRect(rect);
        if (vertical) {
            suppMatrix.postTranslate(0, showRect.height() / 2 - rect.centerY());
        } else {
            suppMatrix.postTranslate(showRect.width() / 2 - rect.centerX(), 0);
        }
        applyMatrix();
    }

    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    /**
     * Zooms about the cell's centre to scale, clamped to the zoom range, over durationMs.
     */
    public void zoomTo(float scale, final float durationMs) {
        final float target = Math.max(minZoom, Math.min(maxZoom, scale));
        final float startScale = getScale();
        final long startTime = SystemClock.uptimeMillis();
        post(new Runnable() {
            @Override
            public void run() {
                float t = durationMs <= 0 ? 1 : Math.min(1, (SystemClock.uptimeMillis() - startTime) / durationMs);
                float current = startScale + (target - startScale) * t;
                float factor = current / getScale();
                suppMatrix.postScale(factor, factor, showRect.width() / 2, showRect.height() / 2);
                center(true, true);
                applyMatrix();
                if (t < 1) {
                    postDelayed(this, 16);
                }
            }
        });
    }

    /**
     * Moves the picture by (x, y) pixels, as far as it still covers the cell.
     */
    public void scrollBy(float x, float y) {
        suppMatrix.postTranslate(x, y);
        center(true, true);
        applyMatrix();
    }

    /**
     * Mirrors the picture left to right and records it on the picture's item.
     */
    public void flipHorizontal() {
        flipHorizontal2();
        if (bitwithuri != null) {
            bitwithuri.setIsmirror_w(!bitwithuri.isIsmirror_w());
        }
    }

    public void flipVertical() {
        flipVertical2();
        if (bitwithuri != null) {
            bitwithuri.setIsmirror_h(!bitwithuri.isIsmirror_h());
        }
    }

    /**
     * Mirrors the picture without touching the item, to replay a recorded mirror.
     */
    public void flipHorizontal2() {
        suppMatrix.postScale(-1, 1, showRect.width() / 2, showRect.height() / 2);
        center(true, true);
        applyMatrix();
    }

    public void flipVertical2() {
        suppMatrix.postScale(1, -1, showRect.width() / 2, showRect.height() / 2);
        center(true, true);
        applyMatrix();
    }

    // ---- touch ----

    public void setPoint(int point) {
        this.point = point;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN
                && !contains(event.getX() + getLeft(), event.getY() + getTop())) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            point = 1;
        }
        return true;
    }

    /**
     * Lifts a copy of this cell, at the touch point, to be dragged onto another cell.
     */
    public SwitchLedLayout clonetoSwitchLeds(PointF location) {
        return new SwitchLedLayout(getContext(), this, location);
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        if (layoutDraw != null) {
            layoutDraw.drawInView(canvas);
            return;
        }
        super.onDraw(canvas);
        if (isAvoid) {
            canvas.drawColor(0x99000000);
        }
        if (isMaskColor) {
            canvas.drawColor(maskColor);
        }
    }

    // ---- state ----

    public boolean isAvoid() {
        return isAvoid;
    }

    /**
     * Darkens the cell while another cell's picture is dragged over the collage.
     */
    public void setIsAvoid(boolean isAvoid) {
        this.isAvoid = isAvoid;
    }

    public boolean isMaskColor() {
        return isMaskColor;
    }

    public void setIsMaskColor(boolean isMaskColor) {
        this.isMaskColor = isMaskColor;
    }

    public int getMaskColor() {
        return maskColor;
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
    }

    public Uri getOriImageUri() {
        return oriImageUri;
    }

    public void setOriImageUri(Uri oriImageUri) {
        this.oriImageUri = oriImageUri;
    }

    public FilterType getGpuFilterType() {
        return gpuFilterType;
    }

    public void setGpuFilterType(FilterType gpuFilterType) {
        this.gpuFilterType = gpuFilterType;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public BitmapItem getBitwithuri() {
        return bitwithuri;
    }

    public void setBitwithuri(BitmapItem bitwithuri) {
        this.bitwithuri = bitwithuri;
    }

    /**
     * Size the picture is decoded at for this cell.
     */
    public int getImageSize() {
        return imageSize;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }
}
