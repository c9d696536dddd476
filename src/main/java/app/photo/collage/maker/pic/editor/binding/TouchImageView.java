package app.photo.collage.maker.pic.editor.binding;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The live tile of the mirror: shows a picture that fills the view (centre crop), optionally
 * flipped, and lets the user pan and zoom it. The pan is kept in view pixels and the zoom as a
 * factor over the fill, so the same state can be drawn at any size (getDispalyImage). After each
 * change the picture as shown is handed to mMoveListener, which feeds the mirrored tiles.
 */
public class TouchImageView extends AppCompatImageView {

    public interface OnCustomeClickListener {
        void CustomeClick(int clickCount);
    }

    public interface OnMoveListener {
        void onMove(Bitmap bmp);
    }

    public OnCustomeClickListener mClickListener;
    public OnMoveListener mMoveListener;

    private Bitmap bitmap;
    private boolean horizontalMirror;
    private boolean verticalMirror;
    private boolean fitToScreen = true;
    private boolean doubleTapToZoom = true;
    private float maxZoom = 2.5f;
    /**
     * Zoom over the fill, 1 to maxZoom.
     */
    private float zoom = 1f;
    /**
     * Pan in view pixels, from the centred position.
     */
    private float panX, panY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mClickListener != null) {
                    mClickListener.CustomeClick(1);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mClickListener != null) {
                    mClickListener.CustomeClick(2);
                }
                if (doubleTapToZoom) {
                    Zoom(zoom < maxZoom ? maxZoom / zoom : 1f / zoom);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                PostTranslate(-distanceX, -distanceY);
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                Zoom(detector.getScaleFactor());
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        setImageBitmap(bm, true, null, maxZoom);
    }

    /**
     * Shows bm. With reset the pan and zoom go back to the plain fill; matrix, when given, is
     * applied on top of the fill (its scale and translation). maxZoom bounds later zooming.
     */
    public void setImageBitmap(Bitmap bm, boolean reset, Matrix matrix, float maxZoom) {
        bitmap = bm;
        if (maxZoom >= 1f) {
            this.maxZoom = maxZoom;
        }
        if (reset) {
            zoom = 1f;
            panX = 0;
            panY = 0;
        }
        if (matrix != null) {
            float[] v = new float[9];
            matrix.getValues(v);
            zoom = Math.max(1f, v[Matrix.MSCALE_X]);
            panX = v[Matrix.MTRANS_X];
            panY = v[Matrix.MTRANS_Y];
        }
        super.setImageBitmap(bm);
        updateDisplay();
    }

    /**
     * Shows bm with the current pan and zoom kept.
     */
    public void setImageBitmapWithStatKeep(Bitmap bm) {
        setImageBitmap(bm, false, null, maxZoom);
    }

    public void setIsHorizontalMirror(boolean mirror) {
        horizontalMirror = mirror;
        updateDisplay();
    }

    public void setIsVerticalMirror(boolean mirror) {
        verticalMirror = mirror;
        updateDisplay();
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoom = enabled;
    }

    /**
     * With fit the picture covers the whole view; without it the picture is shown at its own size,
     * centred.
     */
    public void setFitToScreen(boolean fit) {
        fitToScreen = fit;
        updateDisplay();
    }

    /**
     * Back to the plain fill for the view's current size.
     */
    public void resetDisplayMatrix() {
        zoom = 1f;
        panX = 0;
        panY = 0;
        updateDisplay();
    }

    /**
     * Drops pan and zoom without redrawing; the next layout or update shows the plain fill.
     */
    public void ResetImageView() {
        zoom = 1f;
        panX = 0;
        panY = 0;
    }

    public void PostTranslate(float dx, float dy) {
        panX += dx;
        panY += dy;
        updateDisplay();
    }

    /**
     * Multiplies the zoom by scale about the view centre, within 1 and maxZoom.
     */
    public void Zoom(float scale) {
        float newZoom = Math.max(1f, Math.min(maxZoom, zoom * scale));
        float applied = newZoom / zoom;
        zoom = newZoom;
        panX *= applied;
        panY *= applied;
        updateDisplay();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The pan keeps its share of the view when the size changes.
        if (oldw > 0 && oldh > 0) {
            panX = panX * w / oldw;
            panY = panY * h / oldh;
        }
        updateDisplay();
    }

    /**
     * The picture as the view shows it, drawn at width×height (the view's pan scales with it).
     * Null while there is no picture.
     */
    public Bitmap getDispalyImage(int width, int height) {
        if (bitmap == null || bitmap.isRecycled() || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(bitmap, displayMatrix(width, height), paint);
        return out;
    }

    /**
     * Flip, fill (or centre) for width×height, zoom about the centre, then the pan scaled from the
     * view's size. The pan is first held within the picture's edges.
     */
    private Matrix displayMatrix(int width, int height) {
        Matrix m = new Matrix();
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        m.postScale(horizontalMirror ? -1 : 1, verticalMirror ? -1 : 1, bw / 2f, bh / 2f);
        float base = fitToScreen ? Math.max((float) width / bw, (float) height / bh) : 1f;
        float scale = base * zoom;
        m.postScale(scale, scale);
        m.postTranslate((width - bw * scale) / 2f, (height - bh * scale) / 2f);
        float sx = getWidth() > 0 ? (float) width / getWidth() : 1f;
        float sy = getHeight() > 0 ? (float) height / getHeight() : 1f;
        m.postTranslate(panX * sx, panY * sy);
        return m;
    }

    /**
     * Keeps the pan so that a picture covering the view still covers it.
     */
    private void clampPan() {
        if (bitmap == null || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        float base = fitToScreen ? Math.max((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight()) : 1f;
        float limitX = Math.abs(bitmap.getWidth() * base * zoom - getWidth()) / 2f;
        float limitY = Math.abs(bitmap.getHeight() * base * zoom - getHeight()) / 2f;
        panX = Math.max(-limitX, Math.min(limitX, panX));
        panY = Math.max(-limitY, Math.min(limitY, panY));
    }

    private void updateDisplay() {
        if (bitmap == null || bitmap.isRecycled() || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        clampPan();
        setImageMatrix(displayMatrix(getWidth(), getHeight()));
        invalidate();
        if (mMoveListener != null) {
            mMoveListener.onMove(getDispalyImage(getWidth(), getHeight()));
        }
    }
}
