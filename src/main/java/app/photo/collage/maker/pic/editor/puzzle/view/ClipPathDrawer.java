package app.photo.collage.maker.pic.editor.puzzle.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import app.photo.collage.maker.pic.editor.collage.template.layout.ImageLayout;

/**
 * Draws a cell's picture clipped to an outline given in the cell's own coordinates, on screen and
 * scaled into the output bitmap.
 */
abstract class ClipPathDrawer implements MaskDrawer {
    protected ImageLayout imageLayout;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    ClipPathDrawer(ImageLayout imageLayout) {
        this.imageLayout = imageLayout;
    }

    /**
     * The outline for a cell width × height pixels.
     */
    protected abstract Path getClipPath(float width, float height);

    @Override
    public void drawInView(Canvas canvas) {
        RectF showRect = new RectF();
        imageLayout.getShowLocationRect(showRect);
        Path path = getClipPath(showRect.width(), showRect.height());
        canvas.save();
        canvas.clipPath(path);
        Bitmap bitmap = imageLayout.getmBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, imageLayout.getImageViewMatrix(), paint);
        }
        if (imageLayout.isAvoid()) {
            canvas.drawColor(0x99000000);
        }
        if (imageLayout.isMaskColor()) {
            canvas.drawColor(imageLayout.getMaskColor());
        }
        canvas.restore();
    }

    /**
     * outWidth × outHeight is the output, viewWidth × viewHeight the collage view; both axes are
     * scaled by the width ratio, as the cells are.
     */
    @Override
    public void drawInBitmap(Canvas canvas, int outWidth, int outHeight, int viewWidth, int viewHeight) {
        Bitmap bitmap = imageLayout.getmBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        RectF showRect = new RectF();
        imageLayout.getShowLocationRect(showRect);
        float scale = (float) outWidth / viewWidth;
        Matrix toOut = new Matrix();
        toOut.setTranslate(showRect.left, showRect.top);
        toOut.postScale(scale, scale);
        Path path = getClipPath(showRect.width(), showRect.height());
        path.transform(toOut);
        Matrix matrix = imageLayout.getImageViewMatrix();
        matrix.postConcat(toOut);
        canvas.save();
        canvas.clipPath(path);
        canvas.drawBitmap(bitmap, matrix, paint);
        canvas.restore();
    }
}
