/*
 * Draws a path as a round-capped stroke filled with a repeating tile of the BitmapBrush icon,
 * scaled to a bmpsize square. The stroke width is recomputed from the canvas width at each draw.
 */
package app.photo.collage.maker.pic.editor.brush;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

public class ShaderBrush extends BaseBrush {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static boolean useuri;
    private Bitmap newbitmap;
    public static Bitmap usebitmap;
    private Canvas mCoverCanvas;

    public ShaderBrush(BrushBase brushBase) {
        super(brushBase);
        // The cast throws ClassCastException unless brushBase is a BitmapBrush.
        BitmapBrush bitmapBrush = (BitmapBrush) brushBase;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(20);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        BitmapShader mBitmapShader = new BitmapShader(Bitmap.createScaledBitmap(bitmapBrush.getIconBitmap(),bitmapBrush.getBmpsize(),bitmapBrush.getBmpsize(),false), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        paint.setShader(mBitmapShader);
    }

    @Override
    public void draw(Canvas canvas) {
        // A 1000 px canvas with strokeWidthScale 0.02 gives 20; the 20 set in the constructor is
        // only a starting value.
        paint.setStrokeWidth(Math.round(canvas.getWidth() * strokeWidthScale));
        canvas.drawPath(path, paint);
    }

    @Override
    public BaseBrush copyAndScaleCoords(float newWidth, float newHeight, float scale) {
        // Returns this same object, so the result shares its path and paint with the original
        // brush.
        return this;
    }
}
