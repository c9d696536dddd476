/*
 * Shows a bitmap fitted and centered in the view and records finger strokes on it in picture
 * coordinates. setBitmap must come first: it makes a mutable copy that collects finished strokes,
 * builds the mosaic shader and computes mMatrix, which maps picture to view, with mInverse mapping
 * touches back. Each stroke gets its paint on ACTION_DOWN, is drawn live over the copy while the
 * finger moves, and on ACTION_UP is kept in mStrokes and painted into the copy. undo and clear
 * rebuild the copy from the source by replaying the strokes still kept.
 */
package app.photo.collage.maker.pic.editor.AImage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a picture fitted to the view and lets the finger paint over it, either with a coloured
 * brush or with mosaic (the picture itself in large square blocks). Strokes are kept in picture
 * coordinates so they can be undone, and the result has the picture's own size.
 */
public class DoodleDrawView extends View {

    public static final int MODE_BRUSH = 0;
    public static final int MODE_MOSAIC = 1;

    /** Mosaic strokes are this many times wider than brush strokes. */
    private static final float MOSAIC_WIDTH_FACTOR = 4f;
    /** Number of mosaic blocks along the picture's longer side. */
    private static final int MOSAIC_BLOCKS = 48;

    private Bitmap mSource;
    /**
     * Mutable copy of mSource that mResultCanvas paints finished strokes into; getResultBitmap
     * hands out this same object.
     */
    private Bitmap mResult;
    private Canvas mResultCanvas;
    private BitmapShader mMosaicShader;

    private final Matrix mMatrix = new Matrix();
    private final Matrix mInverse = new Matrix();
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Finished strokes in order; mCurrent is the stroke under the finger and joins the list only
     * on ACTION_UP.
     */
    private final List<Stroke> mStrokes = new ArrayList<>();
    private Stroke mCurrent;
    /**
     * Reused buffer for mapping each touch point, so no array is made per event.
     */
    private final float[] mPoint = new float[2];
    private float mLastX;
    private float mLastY;
    private boolean mMoved;

    private int mMode = MODE_BRUSH;
    private int mPaintColor = 0xFFFF0000;
    /** Brush width on screen, in pixels. */
    private float mBrushSize;

    public DoodleDrawView(Context context) {
        this(context, null);
    }

    public DoodleDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBrushSize = 6 * context.getResources().getDisplayMetrics().density;
    }

    public void setBitmap(Bitmap source) {
        mSource = source;
        // A Canvas can only draw into a mutable bitmap, hence the copy.
        mResult = source.copy(Bitmap.Config.ARGB_8888, true);
        mResultCanvas = new Canvas(mResult);
        mStrokes.clear();
        mCurrent = null;
        // A small copy drawn back at full size without filtering gives the square blocks.
        int block = Math.max(2, Math.max(source.getWidth(), source.getHeight()) / MOSAIC_BLOCKS);
        int smallW = Math.max(1, (source.getWidth() + block - 1) / block);
        int smallH = Math.max(1, (source.getHeight() + block - 1) / block);
        Bitmap small = Bitmap.createScaledBitmap(source, smallW, smallH, true);
        mMosaicShader = new BitmapShader(small, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix shaderMatrix = new Matrix();
        shaderMatrix.setScale((float) source.getWidth() / smallW, (float) source.getHeight() / smallH);
        mMosaicShader.setLocalMatrix(shaderMatrix);
        updateMatrix();
        invalidate();
    }

    public void setMode(int mode) {
        // Takes effect from the next ACTION_DOWN, since a stroke's paint is made then.
        mMode = mode;
    }

    public int getMode() {
        return mMode;
    }

    public void setPaintColor(int color) {
        mPaintColor = color;
    }

    public void setBrushSize(float size) {
        // Non-positive sizes are ignored, so newPaint never makes a zero or negative stroke width.
        if (size > 0) {
            mBrushSize = size;
        }
    }

    public boolean canUndo() {
        return !mStrokes.isEmpty();
    }

    public void undo() {
        if (mStrokes.isEmpty()) {
            return;
        }
        // Drops the newest stroke; paint already in mResult can't be removed, so the whole bitmap
        // is rebuilt.
        mStrokes.remove(mStrokes.size() - 1);
        redrawResult();
    }

    public void clear() {
        mStrokes.clear();
        redrawResult();
    }

    /** The picture with every stroke painted on it, at the picture's size; null before setBitmap. */
    public Bitmap getResultBitmap() {
        return mResult;
    }

    private void redrawResult() {
        if (mResult == null) {
            return;
        }
        // Clearing to transparent first matters for pictures with transparent pixels, where
        // drawing the source over old content would leave earlier strokes showing through.
        mResult.eraseColor(0);
        mResultCanvas.drawBitmap(mSource, 0, 0, null);
        for (Stroke stroke : mStrokes) {
            mResultCanvas.drawPath(stroke.path, stroke.paint);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    private void updateMatrix() {
        mMatrix.reset();
        if (mSource == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Example: a 1080x1500 view and a 2400x1600 picture give scale 0.45, a 1080x720 image and
        // a vertical offset of 390.
        float scale = Math.min((float) getWidth() / mSource.getWidth(), (float) getHeight() / mSource.getHeight());
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate((getWidth() - mSource.getWidth() * scale) / 2f,
                (getHeight() - mSource.getHeight() * scale) / 2f);
        mMatrix.invert(mInverse);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mResult == null) {
            return;
        }
        canvas.save();
        // After concat the bitmap and the current path are drawn in picture coordinates, like the
        // stored strokes.
        canvas.concat(mMatrix);
        canvas.drawBitmap(mResult, 0, 0, mBitmapPaint);
        if (mCurrent != null) {
            canvas.drawPath(mCurrent.path, mCurrent.paint);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mResult == null || getWidth() == 0) {
            return false;
        }
        mPoint[0] = event.getX();
        mPoint[1] = event.getY();
        // Maps the touch into picture coordinates in place, so stored strokes stay correct after a
        // resize recomputes the matrix.
        mInverse.mapPoints(mPoint);
        float x = mPoint[0];
        float y = mPoint[1];
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // The paint is fixed here, so changing mode, colour or size mid-stroke affects
                // only the next stroke, and undo replays each stroke with its own settings.
                mCurrent = new Stroke(newPaint());
                mCurrent.path.moveTo(x, y);
                mLastX = x;
                mLastY = y;
                mMoved = false;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mCurrent != null) {
                    // Curves through the midpoints keep fast strokes smooth.
                    mCurrent.path.quadTo(mLastX, mLastY, (x + mLastX) / 2f, (y + mLastY) / 2f);
                    mLastX = x;
                    mLastY = y;
                    mMoved = true;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mCurrent != null) {
                    // A tap without moving leaves a dot.
                    mCurrent.path.lineTo(mMoved ? x : x + 0.5f, y);
                    // Stored before painting into mResult, so a later redrawResult paints the same
                    // path again.
                    mStrokes.add(mCurrent);
                    mResultCanvas.drawPath(mCurrent.path, mCurrent.paint);
                    mCurrent = null;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture discards its stroke without storing or painting it.
                mCurrent = null;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    /** A stroke paint for the current mode, with its width turned from screen into picture pixels. */
    private Paint newPaint() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        // mMatrix is a uniform scale plus a translate, so its x scale is the whole scale; the
        // check keeps the division off a zero or negative value. Example: a 12 px brush at scale
        // 0.45 becomes about 26.7 picture pixels, or 106.7 for mosaic, so it looks 12 px wide on
        // screen.
        float scale = values[Matrix.MSCALE_X] > 0 ? values[Matrix.MSCALE_X] : 1f;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        if (mMode == MODE_MOSAIC) {
            paint.setStrokeWidth(mBrushSize * MOSAIC_WIDTH_FACTOR / scale);
            paint.setShader(mMosaicShader);
            // Nearest sampling keeps the block edges sharp.
            paint.setFilterBitmap(false);
        } else {
            paint.setStrokeWidth(mBrushSize / scale);
            paint.setColor(mPaintColor);
        }
        return paint;
    }

    private static class Stroke {
        final Path path = new Path();
        final Paint paint;

        Stroke(Paint paint) {
            this.paint = paint;
        }
    }
}
