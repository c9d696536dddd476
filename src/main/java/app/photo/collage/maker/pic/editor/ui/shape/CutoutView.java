package app.photo.collage.maker.pic.editor.ui.shape;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Transparent layer over the shown image that marks the part to cut out. In draw mode a finger
 * traces a closed outline, with a magnifier showing the spot under the finger. Otherwise a shape
 * mask is laid over the image; one finger moves it and two fingers resize it. Everything outside
 * the chosen part is dimmed.
 */
public class CutoutView extends View {

    public interface OnPointerMoveListener {
        void pointerMove();
    }

    private static final int DIM_COLOR = 0x99000000;
    private static final float LOUPE_ZOOM = 2f;
    /**
     * Default mask size as a share of the view's shorter side.
     */
    private static final float MASK_DEFAULT_SCALE = 0.7f;

    private final Path path = new Path();
    private final Path dimPath = new Path();
    private final Path loupePath = new Path();
    private boolean pathClosed;
    private boolean draw = true;

    private Bitmap maskBitmap;
    private int maskMode;
    private final Matrix maskMatrix = new Matrix();
    /**
     * False until the user moves or resizes a mask; until then the mask is centered.
     */
    private boolean maskPlaced;
    private float maskCenterX, maskCenterY, maskSize;

    private Paint linePaint;
    private Paint dimPaint;
    private Paint maskOutPaint;
    private Paint loupeBorderPaint;
    private Paint pointPaint;

    private OnPointerMoveListener onPointerMoveListener;

    private boolean touching;
    private float touchX, touchY;
    private float lastX, lastY, lastSpan;

    private final int[] windowLocation = new int[2];
    private int windowWidth;
    private float loupeRadius;
    private ImageView sourceView;

    public CutoutView(Context context) {
        this(context, null);
    }

    public CutoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setColor(Color.WHITE);
        linePaint.setPathEffect(new DashPathEffect(new float[]{6 * density, 4 * density}, 0));
        dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dimPaint.setStyle(Paint.Style.FILL);
        dimPaint.setColor(DIM_COLOR);
        maskOutPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        maskOutPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        loupeBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        loupeBorderPaint.setStyle(Paint.Style.STROKE);
        loupeBorderPaint.setStrokeWidth(2 * density);
        loupeBorderPaint.setColor(Color.WHITE);
        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setColor(0xff4285f4);
        loupeRadius = 50 * density;
    }

    /**
     * Called once the view has been resized to the shown image. fitHeight tells whether the image
     * fills the parent's height (offsetX is then the margin left and right) or its width (offsetY
     * is the margin above and below). An outline traced before the resize no longer matches the
     * image, so it is dropped, and the mask is centered again.
     */
    public void setBitmapWidthAndHeight(boolean fitHeight, float offsetX, float offsetY) {
        path.reset();
        pathClosed = false;
        maskPlaced = false;
        invalidate();
    }

    /**
     * location is this view's position in the activity's window. The magnifier is sized from the
     * screen and kept inside the window's visible part.
     */
    public void setLocationParram(Activity activity, int[] location) {
        if (location != null && location.length >= 2) {
            windowLocation[0] = location[0];
            windowLocation[1] = location[1];
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        loupeRadius = Math.min(metrics.widthPixels, metrics.heightPixels) / 8f;
        windowWidth = activity.getWindow().getDecorView().getWidth();
        if (windowWidth <= 0) {
            windowWidth = metrics.widthPixels;
        }
    }

    public void setMaskBitmap(Bitmap bitmap) {
        setMaskBitmap(bitmap, maskMode);
    }

    /**
     * mode is the shape's index. The previous mask is recycled; a mask the user has placed keeps
     * its position and size for the new shape.
     */
    public void setMaskBitmap(Bitmap bitmap, int mode) {
        if (maskBitmap != null && maskBitmap != bitmap && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
        }
        maskBitmap = bitmap;
        maskMode = mode;
        invalidate();
    }

    public void recycleMask() {
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
        }
        maskBitmap = null;
        maskPlaced = false;
        invalidate();
    }

    public void setDraw(boolean draw) {
        this.draw = draw;
        touching = false;
        invalidate();
    }

    public boolean isDraw() {
        return draw;
    }

    /**
     * The traced outline, in this view's coordinates.
     */
    public Path getPath() {
        return path;
    }

    public void clear() {
        path.reset();
        pathClosed = false;
        invalidate();
    }

    /**
     * True when there is something to cut: a closed outline with an area in draw mode, or a mask
     * otherwise.
     */
    public boolean isCutout() {
        if (draw) {
            if (!pathClosed || path.isEmpty()) {
                return false;
            }
            RectF bounds = new RectF();
            path.computeBounds(bounds, true);
            return bounds.width() >= 1 && bounds.height() >= 1;
        }
        return maskBitmap != null && !maskBitmap.isRecycled();
    }

    public void setOnPointerMoveListener(OnPointerMoveListener onPointerMoveListener) {
        this.onPointerMoveListener = onPointerMoveListener;
    }

    /**
     * Cuts the marked part out of src. imageMatrix maps src onto the image view, which has the
     * same size and place as this view (viewWidth x viewHeight). The result is at src's own
     * resolution, trimmed to the marked part; pixels outside it are transparent.
     */
    public Bitmap drawCutoutCanvas(Bitmap src, Matrix imageMatrix, int viewWidth, int viewHeight) {
        Matrix inverse = new Matrix();
        if (imageMatrix == null || !imageMatrix.invert(inverse)) {
            inverse.reset();
        }
        RectF bounds = new RectF();
        Path shapePath = null;
        Matrix shapeMatrix = null;
        if (draw) {
            shapePath = new Path(path);
            shapePath.setFillType(Path.FillType.WINDING);
            shapePath.transform(inverse);
            shapePath.computeBounds(bounds, true);
        } else if (maskBitmap != null && !maskBitmap.isRecycled()) {
            updateMaskMatrix();
            shapeMatrix = new Matrix(maskMatrix);
            shapeMatrix.postConcat(inverse);
            bounds.set(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());
            shapeMatrix.mapRect(bounds);
        } else {
            bounds.set(0, 0, viewWidth, viewHeight);
            inverse.mapRect(bounds);
        }
        // Only the part of the image that is shown in the view can be cut.
        RectF shown = new RectF(0, 0, viewWidth, viewHeight);
        inverse.mapRect(shown);
        Rect out = new Rect();
        if (bounds.intersect(shown)) {
            bounds.roundOut(out);
        }
        if (!out.intersect(0, 0, src.getWidth(), src.getHeight()) || out.isEmpty()) {
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }

        Bitmap result = Bitmap.createBitmap(out.width(), out.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.translate(-out.left, -out.top);
        Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        if (shapePath != null) {
            canvas.drawPath(shapePath, shapePaint);
        } else if (shapeMatrix != null) {
            canvas.drawBitmap(maskBitmap, shapeMatrix, shapePaint);
        } else {
            canvas.drawRect(out, shapePaint);
        }
        Paint srcPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        srcPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, 0, 0, srcPaint);
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (draw) {
            return traceOutline(event);
        }
        if (maskBitmap == null) {
            return super.onTouchEvent(event);
        }
        return moveMask(event);
    }

    private boolean traceOutline(MotionEvent event) {
        float x = Math.max(0, Math.min(getWidth(), event.getX()));
        float y = Math.max(0, Math.min(getHeight(), event.getY()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(x, y);
                pathClosed = false;
                touching = true;
                break;
            case MotionEvent.ACTION_MOVE:
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                notifyPointerMove();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                path.lineTo(x, y);
                path.close();
                pathClosed = true;
                touching = false;
                break;
            default:
                return true;
        }
        lastX = x;
        lastY = y;
        touchX = x;
        touchY = y;
        invalidate();
        return true;
    }

    private boolean moveMask(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // Restart from the fingers that stay down, so the mask does not jump.
                rememberPointers(event, event.getActionMasked() == MotionEvent.ACTION_POINTER_UP
                        ? event.getActionIndex() : -1);
                break;
            case MotionEvent.ACTION_MOVE:
                updateMaskMatrix();
                float x = focusX(event, -1);
                float y = focusY(event, -1);
                maskCenterX += x - lastX;
                maskCenterY += y - lastY;
                if (event.getPointerCount() >= 2) {
                    float span = span(event, -1);
                    if (lastSpan > 0 && span > 0) {
                        float minSize = 24 * getResources().getDisplayMetrics().density;
                        float maxSize = 3f * Math.max(getWidth(), getHeight());
                        maskSize = Math.max(minSize, Math.min(maxSize, maskSize * span / lastSpan));
                    }
                    lastSpan = span;
                }
                lastX = x;
                lastY = y;
                maskPlaced = true;
                notifyPointerMove();
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    private void rememberPointers(MotionEvent event, int skipIndex) {
        lastX = focusX(event, skipIndex);
        lastY = focusY(event, skipIndex);
        lastSpan = span(event, skipIndex);
    }

    private static float focusX(MotionEvent event, int skipIndex) {
        float sum = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == skipIndex) continue;
            sum += event.getX(i);
            count++;
        }
        return count == 0 ? event.getX() : sum / count;
    }

    private static float focusY(MotionEvent event, int skipIndex) {
        float sum = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == skipIndex) continue;
            sum += event.getY(i);
            count++;
        }
        return count == 0 ? event.getY() : sum / count;
    }

    /**
     * Distance between the first two fingers that stay down; 0 with fewer than two.
     */
    private static float span(MotionEvent event, int skipIndex) {
        int first = -1;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == skipIndex) continue;
            if (first < 0) {
                first = i;
            } else {
                return (float) Math.hypot(event.getX(i) - event.getX(first), event.getY(i) - event.getY(first));
            }
        }
        return 0;
    }

    private void notifyPointerMove() {
        if (onPointerMoveListener != null) {
            onPointerMoveListener.pointerMove();
        }
    }

    /**
     * Scales the mask so its longer side is maskSize and centers it on the mask center. An
     * unplaced mask is centered in the view at 70% of its shorter side.
     */
    private void updateMaskMatrix() {
        if (maskBitmap == null || maskBitmap.isRecycled()) {
            return;
        }
        if (!maskPlaced) {
            maskCenterX = getWidth() / 2f;
            maskCenterY = getHeight() / 2f;
            maskSize = Math.min(getWidth(), getHeight()) * MASK_DEFAULT_SCALE;
        }
        int bw = maskBitmap.getWidth();
        int bh = maskBitmap.getHeight();
        float scale = maskSize / Math.max(1, Math.max(bw, bh));
        maskMatrix.setScale(scale, scale);
        maskMatrix.postTranslate(maskCenterX - bw * scale / 2f, maskCenterY - bh * scale / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (draw) {
            if (pathClosed && !path.isEmpty()) {
                dimPath.set(path);
                dimPath.setFillType(Path.FillType.INVERSE_WINDING);
                canvas.drawPath(dimPath, dimPaint);
            }
            canvas.drawPath(path, linePaint);
            if (touching) {
                drawLoupe(canvas);
            }
        } else if (maskBitmap != null && !maskBitmap.isRecycled()) {
            updateMaskMatrix();
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(DIM_COLOR);
            canvas.drawBitmap(maskBitmap, maskMatrix, maskOutPaint);
            canvas.restoreToCount(layer);
        }
    }

    /**
     * A round magnifier in the top-left corner of the visible part of this view, or the top-right
     * one while the finger is under the left one. It shows the image and outline around the
     * finger at twice their size.
     */
    private void drawLoupe(Canvas canvas) {
        float r = loupeRadius;
        float margin = r / 4f;
        float left = Math.max(0, -windowLocation[0]);
        float top = Math.max(0, -windowLocation[1]);
        float right = getWidth();
        if (windowWidth > 0) {
            right = Math.min(right, windowWidth - windowLocation[0]);
        }
        float cx = left + margin + r;
        float cy = top + margin + r;
        if (touchX < cx + r + margin && touchY < cy + r + margin) {
            cx = right - margin - r;
        }
        loupePath.reset();
        loupePath.addCircle(cx, cy, r, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(loupePath);
        canvas.drawColor(Color.WHITE);
        canvas.translate(cx, cy);
        canvas.scale(LOUPE_ZOOM, LOUPE_ZOOM);
        canvas.translate(-touchX, -touchY);
        ImageView source = findSourceView();
        Drawable drawable = source != null ? source.getDrawable() : null;
        if (drawable != null) {
            canvas.save();
            canvas.concat(source.getImageMatrix());
            drawable.draw(canvas);
            canvas.restore();
        }
        canvas.drawPath(path, linePaint);
        canvas.restore();
        canvas.drawCircle(cx, cy, r, loupeBorderPaint);
        canvas.drawCircle(cx, cy, linePaint.getStrokeWidth() * 1.5f, pointPaint);
    }

    /**
     * The image view this layer covers: the first ImageView beside it in its parent.
     */
    private ImageView findSourceView() {
        if (sourceView == null && getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (child instanceof ImageView) {
                    sourceView = (ImageView) child;
                    break;
                }
            }
        }
        return sourceView;
    }
}
