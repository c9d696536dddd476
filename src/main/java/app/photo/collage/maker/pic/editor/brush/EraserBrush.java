/*
 * Eraser stroke that clears pixels along the inherited path to transparent, with round caps and a
 * width scaled to the canvas.
 */
package app.photo.collage.maker.pic.editor.brush;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class EraserBrush
  extends BaseBrush
{
  private Paint paint = new Paint(1);
  
  public EraserBrush()
  {
    super(null);
    paint.setColor(0);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(18.0F);
    paint.setAntiAlias(true);
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    paint.setStrokeCap(Paint.Cap.ROUND);
  }
  
  @Override
  public void draw(Canvas canvas)
  {
    // Width follows canvas size: a 1000 px wide canvas with strokeWidthScale 0.02 gives 20 px,
    // replacing the 18 set earlier.
    paint.setStrokeWidth(canvas.getWidth() * strokeWidthScale);
    canvas.drawPath(path, paint);
  }
  
  @Override
  public BaseBrush copyAndScaleCoords(float f1, float f2, float f3)
  {
    return this;
  }
}
