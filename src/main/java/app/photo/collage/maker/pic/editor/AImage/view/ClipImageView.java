/*
 * Fits a bitmap, centered, inside a margin of the view and draws a crop rectangle over it, dimming
 * the rest. Both rectangles are in view coordinates, and layoutImage rebuilds them on every new
 * bitmap and size change, which resets the crop to the whole picture. ACTION_DOWN chooses a drag
 * mode, later moves either shift the rectangle or move the grabbed corner within the picture, and
 * UP or CANCEL ends the drag. getClipBitmap maps the rectangle back to bitmap pixels and copies
 * that region.
 */
package app.photo.collage.maker.pic.editor.AImage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted to the view with a crop rectangle over it. Dragging a corner resizes the
 * rectangle, dragging inside it moves it; it always stays on the picture.
 */
public class ClipImageView extends View {

    /**
     * Drag modes chosen by findDragMode on ACTION_DOWN; every mode but DRAG_NONE and DRAG_MOVE
     * names the corner being dragged.
     */
    private static final int DRAG_NONE = 0;
    private static final int DRAG_MOVE = 1;
    private static final int DRAG_LEFT_TOP = 2;
    private static final int DRAG_RIGHT_TOP = 3;
    private static final int DRAG_LEFT_BOTTOM = 4;
    private static final int DRAG_RIGHT_BOTTOM = 5;

    private Bitmap mBitmap;
    /** Where the picture is drawn, in view coordinates. */
    private final RectF mImageRect = new RectF();
    /** The crop rectangle, in view coordinates, inside mImageRect. */
    private final RectF mClipRect = new RectF();

    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mShadePaint = new Paint();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Given in dp and turned into pixels in the constructor; at density 2 the touch range is 56
     * px, the minimum crop side 96 px, a corner handle 40 px long and the margin 32 px.
     */
    private final float mTouchRange;
    private final float mMinSize;
    private final float mCornerLength;
    private final float mPadding;

    /**
     * Set on ACTION_DOWN and reset on UP or CANCEL; mLastX and mLastY hold the previous touch
     * point so each move is applied as a delta.
     */
    private int mDragMode = DRAG_NONE;
    private float mLastX;
    private float mLastY;

    public ClipImageView(Context context) {
        this(context, null);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mTouchRange = 28 * density;
        mMinSize = 48 * density;
        mCornerLength = 20 * density;
        mPadding = 16 * density;
        // Semi-transparent black laid over the picture outside the crop.
        mShadePaint.setColor(0x99000000);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(0xFFFFFFFF);
        mBorderPaint.setStrokeWidth(1.5f * density);
        mCornerPaint.setStyle(Paint.Style.STROKE);
        mCornerPaint.setColor(0xFFFFFFFF);
        mCornerPaint.setStrokeWidth(4 * density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        layoutImage();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    /** Fits the picture in the view (centered, with room for the corner handles) and selects all of it. */
    private void layoutImage() {
        mImageRect.setEmpty();
        mClipRect.setEmpty();
        // With no bitmap or before the first layout both rectangles stay empty, so onDraw draws
        // nothing, touches are refused and getClipBitmap returns null.
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The margin on each side leaves room for the corner handles and their touch range at the
        // picture's edge.
        float availableW = getWidth() - 2 * mPadding;
        float availableH = getHeight() - 2 * mPadding;
        if (availableW <= 0 || availableH <= 0) {
            return;
        }
        // The smaller ratio makes the whole picture fit. Example: a 1080x1920 view at density 2
        // leaves 1016x1856; a 2000x1000 bitmap gets scale 0.508, is drawn 1016x508 and placed at
        // left 32, top 706.
        float scale = Math.min(availableW / mBitmap.getWidth(), availableH / mBitmap.getHeight());
        float w = mBitmap.getWidth() * scale;
        float h = mBitmap.getHeight() * scale;
        float left = (getWidth() - w) / 2f;
        float top = (getHeight() - h) / 2f;
        mImageRect.set(left, top, left + w, top + h);
        mClipRect.set(mImageRect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || mImageRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(mBitmap, null, mImageRect, mBitmapPaint);
        // Dims the part of the picture outside the crop rectangle.
        canvas.drawRect(mImageRect.left, mImageRect.top, mImageRect.right, mClipRect.top, mShadePaint);
        canvas.drawRect(mImageRect.left, mClipRect.bottom, mImageRect.right, mImageRect.bottom, mShadePaint);
        // The left and right bands span only the crop's height, so they don't overlap the top and
        // bottom bands and no area is dimmed twice.
        canvas.drawRect(mImageRect.left, mClipRect.top, mClipRect.left, mClipRect.bottom, mShadePaint);
        canvas.drawRect(mClipRect.right, mClipRect.top, mImageRect.right, mClipRect.bottom, mShadePaint);
        canvas.drawRect(mClipRect, mBorderPaint);
        // The direction signs point each handle's two arms inward along the crop's edges.
        drawCorner(canvas, mClipRect.left, mClipRect.top, 1, 1);
        drawCorner(canvas, mClipRect.right, mClipRect.top, -1, 1);
        drawCorner(canvas, mClipRect.left, mClipRect.bottom, 1, -1);
        drawCorner(canvas, mClipRect.right, mClipRect.bottom, -1, -1);
    }

    private void drawCorner(Canvas canvas, float x, float y, int dirX, int dirY) {
        canvas.drawLine(x, y, x + dirX * mCornerLength, y, mCornerPaint);
        canvas.drawLine(x, y, x, y + dirY * mCornerLength, mCornerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null || mClipRect.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch that misses the crop and its corners returns false, so this view gets no
                // more events of that gesture.
                mDragMode = findDragMode(x, y);
                if (mDragMode == DRAG_NONE) {
                    return false;
                }
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the gesture while the crop is
                    // dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                mLastX = x;
                mLastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragMode == DRAG_MOVE) {
                    moveClip(x - mLastX, y - mLastY);
                } else if (mDragMode != DRAG_NONE) {
                    resizeClip(x, y);
                }
                // Storing the point after each move makes the next moveClip delta relative to this
                // event, not to the start of the drag.
                mLastX = x;
                mLastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragMode = DRAG_NONE;
                return true;
            default:
                return true;
        }
    }

    private int findDragMode(float x, float y) {
        // Corners are tested before the inside, so a touch near a corner resizes even when it
        // falls within the rectangle. On a small crop the touch areas overlap and the first match
        // in this order wins.
        if (near(x, y, mClipRect.left, mClipRect.top)) {
            return DRAG_LEFT_TOP;
        }
        if (near(x, y, mClipRect.right, mClipRect.top)) {
            return DRAG_RIGHT_TOP;
        }
        if (near(x, y, mClipRect.left, mClipRect.bottom)) {
            return DRAG_LEFT_BOTTOM;
        }
        if (near(x, y, mClipRect.right, mClipRect.bottom)) {
            return DRAG_RIGHT_BOTTOM;
        }
        if (mClipRect.contains(x, y)) {
            return DRAG_MOVE;
        }
        return DRAG_NONE;
    }

    /**
     * A square test area, 2 * mTouchRange on a side, centered on the corner.
     */
    private boolean near(float x, float y, float cornerX, float cornerY) {
        return Math.abs(x - cornerX) <= mTouchRange && Math.abs(y - cornerY) <= mTouchRange;
    }

    private void moveClip(float dx, float dy) {
        // Shrinks the delta so the rectangle stops at the picture's edge. Example: crop left 100,
        // picture left 32, dx -100 becomes -68, leaving the crop at 32.
        dx = Math.max(mImageRect.left - mClipRect.left, Math.min(dx, mImageRect.right - mClipRect.right));
        dy = Math.max(mImageRect.top - mClipRect.top, Math.min(dy, mImageRect.bottom - mClipRect.bottom));
        mClipRect.offset(dx, dy);
    }

    private void resizeClip(float x, float y) {
        // A picture smaller than the minimum size can still be selected whole.
        float minW = Math.min(mMinSize, mImageRect.width());
        float minH = Math.min(mMinSize, mImageRect.height());
        // Only corner modes reach here. Left-side corners move the left edge between the picture's
        // left and the right edge minus minW; the others move the right edge, and top and bottom
        // follow the same pattern.
        if (mDragMode == DRAG_LEFT_TOP || mDragMode == DRAG_LEFT_BOTTOM) {
            mClipRect.left = clamp(x, mImageRect.left, mClipRect.right - minW);
        } else {
            mClipRect.right = clamp(x, mClipRect.left + minW, mImageRect.right);
        }
        if (mDragMode == DRAG_LEFT_TOP || mDragMode == DRAG_RIGHT_TOP) {
            mClipRect.top = clamp(y, mImageRect.top, mClipRect.bottom - minH);
        } else {
            mClipRect.bottom = clamp(y, mClipRect.top + minH, mImageRect.bottom);
        }
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }

    /** The part of the picture under the crop rectangle, in the picture's own pixels; null before layout. */
    public Bitmap getClipBitmap() {
        if (mBitmap == null || mImageRect.isEmpty()) {
            return null;
        }
        // One factor serves both axes because layoutImage scales the picture uniformly. Example: a
        // 2000 px bitmap shown 1016 px wide gives about 1.969, so a crop edge 100 px right of the
        // picture maps to column 197.
        float scale = mBitmap.getWidth() / mImageRect.width();
        int left = Math.round((mClipRect.left - mImageRect.left) * scale);
        int top = Math.round((mClipRect.top - mImageRect.top) * scale);
        int right = Math.round((mClipRect.right - mImageRect.left) * scale);
        int bottom = Math.round((mClipRect.bottom - mImageRect.top) * scale);
        // Rounding can land past the bitmap; the clamps keep the start inside it and the region at
        // least 1x1, so createBitmap gets valid bounds.
        left = Math.max(0, Math.min(left, mBitmap.getWidth() - 1));
        top = Math.max(0, Math.min(top, mBitmap.getHeight() - 1));
        right = Math.max(left + 1, Math.min(right, mBitmap.getWidth()));
        bottom = Math.max(top + 1, Math.min(bottom, mBitmap.getHeight()));
        return Bitmap.createBitmap(mBitmap, left, top, right - left, bottom - top);
    }
}
