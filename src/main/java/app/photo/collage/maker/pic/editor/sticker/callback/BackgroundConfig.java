/*
 * Paints the layer under the stickers onto a canvas. A non-zero colour is filled first, then the
 * bitmap is drawn over 0,0 to width x height, either repeated as tiles or stretched to fit. Width
 * and height must be set through their setters before the bitmap is drawn.
 */
package app.photo.collage.maker.pic.editor.sticker.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

/**
 * The layer under the stickers: a colour, then a bitmap either tiled or stretched over
 * width x height.
 */
public class BackgroundConfig {
    public Bitmap bitmap;
    private int width;
    private int height;
    private int backgroundColor;
    private boolean isTile;
    /**
     * Shared by both branches of draw; the filter flag smooths the bitmap when it is scaled.
     */
    private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public BackgroundConfig(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setIsTile(boolean isTile) {
        this.isTile = isTile;
    }

    public void draw(Canvas canvas) {
        // A colour of 0 means no fill.
        if (backgroundColor != 0) {
            canvas.drawColor(backgroundColor);
        }
        // The colour fill has already run. Width and height stay 0 until their setters run, so
        // nothing more is drawn until then.
        if (bitmap == null || bitmap.isRecycled() || width <= 0 || height <= 0) {
            return;
        }
        if (isTile) {
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            canvas.drawRect(0, 0, width, height, paint);
            // Clears the shader so the stretched branch can reuse this paint.
            paint.setShader(null);
        } else {
            // A null source rect takes the whole bitmap and scales it to width x height, ignoring
            // its aspect ratio.
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, width, height), paint);
        }
    }
}
