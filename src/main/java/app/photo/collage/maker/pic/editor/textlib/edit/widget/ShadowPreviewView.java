/*
 * Previews how text cuts out of a source bitmap. A fixed 500 by 500 bitmap holds sample text drawn
 * once in the constructor; each draw fills white and, once setSrcBitmap has supplied a source,
 * XORs that text over it.
 */
package app.photo.collage.maker.pic.editor.textlib.edit.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

public class ShadowPreviewView extends View {

    private Bitmap srcBitmap;
    private Bitmap textBitmap = Bitmap.createBitmap(500,500, Bitmap.Config.ARGB_8888);
    private Paint paint;

    public ShadowPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Canvas canvas = new Canvas(textBitmap);
        paint = new Paint();
        paint.setTextSize(100f);
        canvas.drawText("abcde", 100f, 100f, paint);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        canvas.drawColor(Color.WHITE);
        if(srcBitmap != null ){
            // The offscreen layer confines the XOR to the source and text pixels, so where both
            // are opaque they clear each other and the white fill shows through when restore
            // composites the layer.
            canvas.saveLayer(0, 0, srcBitmap.getWidth()  , srcBitmap.getHeight(),
                    null, Canvas.ALL_SAVE_FLAG);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
            canvas.drawBitmap(srcBitmap, 0, 0, null);
            canvas.drawBitmap(textBitmap, 0, 0, paint);
            paint.setXfermode(null);
            canvas.restore();
        }
    }

    public Bitmap getSrcBitmap() {
        return srcBitmap;
    }

    public void setSrcBitmap(Bitmap srcBitmap) {
        this.srcBitmap = srcBitmap;
        invalidate();
    }
}
