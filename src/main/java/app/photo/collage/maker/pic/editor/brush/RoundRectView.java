/*
 * Custom view that fills its whole bounds with a rounded rectangle of corner radius 5 px in one
 * colour, optionally outlined in a second colour. The border width starts from
 * BeseApplication.borderwidth in dp and is turned into pixels at construction; setSide converts
 * its own argument the same way. Every setter calls invalidate, so onDraw repaints with the new
 * values.
 */
package app.photo.collage.maker.pic.editor.brush;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.photo.collage.maker.pic.editor.APPCDHB.BeseApplication;
import app.photo.collage.maker.pic.editor.common.model.DisplayUtils;

public class RoundRectView
  extends View
{
  private Context context;
  /**
   * Default fill is opaque black (0xFF000000) and default border is white (0xFFFFFFFF).
   */
  private int color = -16777216;
  private int colorside = -1;
  private boolean ishasside = false;
  private int side = BeseApplication.borderwidth;
  
  public RoundRectView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.context = context;
    init();
  }
  
  public RoundRectView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    this.context = context;
    init();
  }
  
  private void init()
  {
    side = DisplayUtils.dip2px(context, side);
  }
  
  @Override
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    // Adds Paint flags 1 and 2, anti-alias and bitmap filtering, to everything drawn on this
    // canvas.
    canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
    Paint paint = new Paint(1);
    paint.setColor(color);
    paint.setStyle(Paint.Style.FILL);
    paint.setAntiAlias(true);
    RectF rf = new RectF(0.0F, 0.0F, getWidth(), getHeight());
    if (ishasside)
    {
      canvas.drawRoundRect(rf, 5.0F, 5.0F, paint);
      paint.setColor(colorside);
      paint.setStrokeWidth(side);
      paint.setStyle(Paint.Style.STROKE);
      // The stroke is centred on the view's edge, so half its width falls outside the bounds and
      // is clipped.
      canvas.drawRoundRect(rf, 5.0F, 5.0F, paint);
    }
    else
    {
      canvas.drawRoundRect(rf, 5.0F, 5.0F, paint);
    }
  }
  
  public void setIshasside(boolean ishasside)
  {
    this.ishasside = ishasside;
    invalidate();
  }
  
  public void setIshasside(boolean ishasside, int color)
  {
    this.ishasside = ishasside;
    this.color = color;
    invalidate();
  }
  
  public void setSide(int side, int colorside)
  {
    this.side = DisplayUtils.dip2px(context, side);
    this.colorside = colorside;
    invalidate();
  }
  
  public void setColor(int color)
  {
    this.color = color;
    invalidate();
  }
  
}
