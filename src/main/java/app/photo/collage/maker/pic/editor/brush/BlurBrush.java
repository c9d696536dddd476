/*
 * Draws the inherited path in the brush's color with a solid blur glow, then draws a white stroke
 * at 90% of that width on top. Both widths scale with the canvas width. The constructor casts its
 * argument to ColorResItem and throws ClassCastException for any other brush.
 */
package app.photo.collage.maker.pic.editor.brush;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;

public class BlurBrush extends BaseBrush {
   private static final String TAG = "MAIF_NCDSJB_NCDSK";
   private float lightSizeScale = 0.4F;
   private Paint paint;
   private Paint paint2;
   private BlurMaskFilter maskFilter;

   public BlurBrush(BrushBase brush) {
      super(brush);
      ColorResItem colorBrush = (ColorResItem)brush;
      this.paint = new Paint(1);
      this.paint.setColor(colorBrush.getColor());
      this.paint.setStyle(Paint.Style.STROKE);
      this.paint.setStrokeWidth(18.0F);
      this.paint.setAntiAlias(true);
      this.paint.setStrokeCap(Paint.Cap.ROUND);
      // maskFilter is still null at this point, so the blur only takes effect from the first draw.
      this.paint.setMaskFilter(this.maskFilter);
      this.paint2 = new Paint();
      this.paint2.setColor(-1);
      this.paint2.setStyle(Paint.Style.STROKE);
      this.paint2.setStrokeWidth(18.0F);
      this.paint2.setAntiAlias(true);
      this.paint2.setStrokeCap(Paint.Cap.ROUND);
   }

   @Override
   public void draw(Canvas canvas) {
      // For example, a 1000-pixel canvas with strokeWidthScale 0.02 gives a 20-pixel stroke, an
      // 8-pixel blur radius and an 18-pixel white core.
      int strokeWidth = Math.round((float)canvas.getWidth() * this.strokeWidthScale);
      if (this.maskFilter == null) {
         // Built once from the first canvas's width; later draws on canvases of other widths keep
         // that first blur radius.
         this.maskFilter = new BlurMaskFilter((float)strokeWidth * this.lightSizeScale, BlurMaskFilter.Blur.SOLID);
         this.paint.setMaskFilter(this.maskFilter);
      }

      // Blurred colored stroke with a slightly thinner white stroke on top.
      this.paint.setStrokeWidth((float)strokeWidth);
      canvas.drawPath(this.path, this.paint);
      this.paint2.setStrokeWidth(0.9F * (float)strokeWidth);
      canvas.drawPath(this.path, this.paint2);
   }

   @Override
   public BaseBrush copyAndScaleCoords(float scale, float offsetX, float offsetY) {
      // Returns this same brush unchanged and ignores all three arguments.
      return this;
   }
}
