package app.photo.collage.maker.pic.editor.sticker.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.util.ArrayList;

/**
 * A picture sticker the brush can rub out. The picture as added is kept (getOldbit); the brush
 * strokes of the current session go into a mask in picture pixels, and the shown bitmap is the
 * kept picture minus the mask. Leaving brush mode (drawpathbitmap) makes the result the new kept
 * picture. A stroke sets the picture under it to the paint opacity (0 rubs out, 100 brings the
 * picture back); strokes of the session can be taken back (pathback) and done again (pathgo).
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
    private static final int MAX_HISTORY = 10;
    private final ArrayList<Bitmap> undoMasks = new ArrayList<>();
    private final ArrayList<Bitmap> redoMasks = new ArrayList<>();
    private int alphaPaint;
    private int alphaPic = 100;
    private int brushwidth = 50;

    public BrushSticker(int screenWidth) {
        super(screenWidth);
        pathPaint.setColor(Color.BLACK);
        pathPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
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
        clearHistory();
        super.setBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, true));
    }

    public Bitmap getOldbit() {
        return oldbit;
    }

    /**
     * Brush width from the size bar: progress 50 at dpsize 3 is 15 px on screen.
     */
    public void setClearwidth(int progress, float dpsize) {
        this.brushwidth = progress;
        this.clearwidth = progress * dpsize / 10f;
    }

    public int getBrushwidth() {
        return brushwidth;
    }

    /**
     * Opacity 0..100 that the next strokes leave the picture at.
     */
    public void setAlpha_paint(int progress) {
        alphaPaint = Math.max(0, Math.min(100, progress));
        pathPaint.setAlpha(255 - alphaPaint * 255 / 100);
    }

    public int getAddpaintpos() {
        return alphaPaint;
    }

    /**
     * Opacity 0..100 of the whole sticker.
     */
    public void setAlpha_pic(int progress) {
        alphaPic = Math.max(0, Math.min(100, progress));
        setAlpha(alphaPic * 255 / 100);
    }

    public int getPaintpos() {
        return alphaPic;
    }

    /**
     * Takes back the last stroke of the session.
     */
    public void pathback() {
        if (undoMasks.isEmpty() || oldbit == null) {
            return;
        }
        redoMasks.add(snapshot());
        restore(undoMasks.remove(undoMasks.size() - 1));
        showButtons();
    }

    /**
     * Does the last taken-back stroke again.
     */
    public void pathgo() {
        if (redoMasks.isEmpty() || oldbit == null) {
            return;
        }
        undoMasks.add(snapshot());
        restore(redoMasks.remove(redoMasks.size() - 1));
        showButtons();
    }

    private Bitmap snapshot() {
        pathCanvas();
        return pathbit.copy(Bitmap.Config.ARGB_8888, true);
    }

    private void restore(Bitmap mask) {
        pathbit = mask;
        pathCanvas = new Canvas(pathbit);
        compose();
    }

    private void showButtons() {
        if (btShow != null) {
            btShow.btshow(!redoMasks.isEmpty(), !undoMasks.isEmpty());
        }
    }

    private void clearHistory() {
        undoMasks.clear();
        redoMasks.clear();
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
        undoMasks.add(snapshot());
        if (undoMasks.size() > MAX_HISTORY) {
            undoMasks.remove(0);
        }
        redoMasks.clear();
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
        clearHistory();
        showButtons();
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
        clearHistory();
        showButtons();
    }

    public void destory() {
        if (oldbit != null && !oldbit.isRecycled()) oldbit.recycle();
        if (pathbit != null && !pathbit.isRecycled()) pathbit.recycle();
        if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
        oldbit = null;
        pathbit = null;
        pathCanvas = null;
        bitmap = null;
        clearHistory();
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
