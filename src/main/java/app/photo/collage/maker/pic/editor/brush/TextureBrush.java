/*
 * Strokes the inherited path with a paint filled by a repeating bitmap pattern. The pattern comes
 * from the static usebitmap when the brush is constructed, or from setDrawbit later. The cropping
 * draw overload sizes its offscreen bitmap from drawbit, so setDrawbit must be called before it,
 * or that overload throws NullPointerException.
 */
package app.photo.collage.maker.pic.editor.brush;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

public class TextureBrush extends BaseBrush {
   /**
    * Read only by the constructor, so changing it later affects new brushes but not existing ones.
    */
   public static Bitmap usebitmap;
   private Paint paint;
   private Bitmap drawbit;

   public TextureBrush(BrushBase brush) {
      super(brush);
      this.paint = new Paint(1);
      this.paint.setStyle(Paint.Style.STROKE);
      this.paint.setStrokeWidth(20.0F);
      this.paint.setAntiAlias(true);
      this.paint.setStrokeCap(Paint.Cap.ROUND);
      // Without a bitmap the paint has no shader and strokes in Paint's default color, black.
      if (usebitmap != null) {
         this.paint.setShader(new BitmapShader(usebitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
      }

   }

   public void setPaintwidth(float width) {
      this.paint.setStrokeWidth(width);
   }

   public void setDrawbit(Bitmap drawbit) {
      this.drawbit = drawbit;
      // REPEAT on both axes makes the pattern tile past the bitmap's edges instead of stretching
      // its border pixels.
      this.paint.setShader(new BitmapShader(drawbit, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
   }

   @Override
   public void draw(Canvas canvas) {
      canvas.drawPath(this.path, this.paint);
   }

   // Draws the path onto a bitmap the size of drawbit, crops the margins and scales it by 1 / scale.
   public void draw(Canvas canvas, float cropX, float cropY, float scale) {
      Bitmap bitmap = Bitmap.createBitmap(this.drawbit.getWidth(), this.drawbit.getHeight(), Bitmap.Config.ARGB_8888);
      this.draw(new Canvas(bitmap));
      // For example, a 1000x800 drawbit with cropX 100 and cropY 50 keeps an 800x700 region. A
      // scale of 2 then draws it at 400x350 from the canvas origin. Crops of half the size or more
      // make the region empty or negative, which createBitmap rejects.
      bitmap = Bitmap.createBitmap(bitmap, (int)cropX, (int)cropY, (int)((float)bitmap.getWidth() - cropX * 2.0F), (int)((float)bitmap.getHeight() - cropY * 2.0F));
      Matrix matrix = new Matrix();
      float inverseScale = 1.0F / scale;
      matrix.postScale(inverseScale, inverseScale);
      canvas.drawBitmap(bitmap, matrix, null);
   }

   /**
    * Draws straight onto the caller's bitmap, which must be mutable for Canvas to accept it.
    */
   public void draw(Bitmap bitmap) {
      (new Canvas(bitmap)).drawPath(this.path, this.paint);
   }

   @Override
   public BaseBrush copyAndScaleCoords(float scale, float offsetX, float offsetY) {
      // Returns this same brush unchanged and ignores all three arguments.
      return this;
   }
}
