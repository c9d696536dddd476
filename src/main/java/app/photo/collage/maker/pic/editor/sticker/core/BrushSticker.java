package app.photo.collage.maker.pic.editor.sticker.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * A picture sticker the brush can rub out. The picture as added is kept (getOldbit); the brush
 * strokes of the current session go into a mask in picture pixels, and the shown bitmap is the
 * kept picture minus the mask. Leaving brush mode (drawpathbitmap) makes the result the new kept
 * picture.
 */
public class BrushSticker extends StickerItem {

    /**
     * burn: something can be done again (go); after: something can be taken back (back).
     */
    public interface BtShow {
        void btshow(boolean burn, boolean after);
    }

    private Bitmap oldbit;
    private Bitmap pathbit;
    private Canvas pathCanvas;
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outPaint = new Paint();
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix invert = new Matrix();
    private float clearwidth = 30;
    private float lastX, lastY;
    private float touchX, touchY;
    private boolean isOntouch;
    private boolean stroke;
    private BtShow btShow;

    public BrushSticker(int screenWidth) {
        super(screenWidth);
        pathPaint.setColor(Color.BLACK);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        outPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStrokeWidth(2);
    }

    /**
     * The given bitmap is kept as the picture; the sticker shows a mutable copy of it.
     */
    @Override
    public void setBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        oldbit = bitmap;
        pathbit = null;
        super.setBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, true));
    }

    public Bitmap getOldbit() {
        return oldbit;
    }

    /**
     * Brush width from the size bar: progress 50 at dpsize 3 is 15 px on screen.
     */
    public void setClearwidth(int progress, float dpsize) {
        this.clearwidth = progress * dpsize / 10f;
    }

    public void setBtShow(BtShow btShow) {
        this.btShow = btShow;
    }

    public void setisOntouch(boolean ontouch) {
        this.isOntouch = ontouch;
    }

    /**
     * Brush mode starts: touches are mapped back through the transform the sticker has now.
     */
    public void resetinvert() {
        transform.invert(invert);
    }

    public void addFirstPoint(float x, float y) {
        float[] p = toPicture(x, y);
        lastX = p[0];
        lastY = p[1];
        pathCanvas().drawPoint(lastX, lastY, pathPaint);
        stroke = true;
        compose();
    }

    public void addNextPoint(float x, float y) {
        float[] p = toPicture(x, y);
        pathCanvas().drawLine(lastX, lastY, p[0], p[1], pathPaint);
        lastX = p[0];
        lastY = p[1];
        compose();
    }

    public void pathover() {
        if (stroke) {
            stroke = false;
            if (btShow != null) {
                btShow.btshow(false, true);
            }
        }
    }

    /**
     * Brush mode ends: the rubbed-out picture becomes the kept one and the mask starts empty.
     */
    public void drawpathbitmap() {
        if (pathbit == null || bitmap == null) {
            return;
        }
        oldbit = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        pathbit.eraseColor(Color.TRANSPARENT);
    }

    /**
     * Flips (or otherwise maps) the picture, the mask and the shown bitmap by m.
     */
    public void mirror(Matrix m) {
        if (oldbit == null) {
            return;
        }
        oldbit = Bitmap.createBitmap(oldbit, 0, 0, oldbit.getWidth(), oldbit.getHeight(), m, true);
        if (pathbit != null) {
            pathbit = Bitmap.createBitmap(pathbit, 0, 0, pathbit.getWidth(), pathbit.getHeight(), m, true);
            pathCanvas = new Canvas(pathbit);
        }
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    public void destory() {
        if (oldbit != null && !oldbit.isRecycled()) oldbit.recycle();
        if (pathbit != null && !pathbit.isRecycled()) pathbit.recycle();
        if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
        oldbit = null;
        pathbit = null;
        pathCanvas = null;
        bitmap = null;
    }

    @Override
    public void drawInCanvas(Canvas canvas) {
        super.drawInCanvas(canvas);
        if (isOntouch) {
            canvas.drawCircle(touchX, touchY, clearwidth / 2f, ringPaint);
        }
    }

    private float[] toPicture(float x, float y) {
        touchX = x;
        touchY = y;
        float[] p = new float[]{x, y};
        invert.mapPoints(p);
        pathPaint.setStrokeWidth(invert.mapRadius(clearwidth));
        return p;
    }

    private Canvas pathCanvas() {
        if (pathbit == null) {
            pathbit = Bitmap.createBitmap(oldbit.getWidth(), oldbit.getHeight(), Bitmap.Config.ARGB_8888);
            pathCanvas = new Canvas(pathbit);
        }
        return pathCanvas;
    }

    private void compose() {
        Canvas c = new Canvas(bitmap);
        c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        c.drawBitmap(oldbit, 0, 0, null);
        c.drawBitmap(pathbit, 0, 0, outPaint);
    }
}
