/*
 * Firework brush that holds its image bitmap only between loadBitmap and releaseBitmap.
 * getFireworkBitmap returns null before loading and after release, which also recycles the bitmap.
 */
package app.photo.collage.maker.pic.editor.brush;

import android.graphics.Bitmap;

public class FireworkBrushItem
  extends BrushBase
{
  private Bitmap fireworkBitmap;
  
  public void loadBitmap()
  {
    fireworkBitmap = getLocalImageBitmap();
  }
  
  public Bitmap getFireworkBitmap()
  {
    return fireworkBitmap;
  }
  
  public void releaseBitmap()
  {
    if ((fireworkBitmap != null) && (!fireworkBitmap.isRecycled())) {
      fireworkBitmap.recycle();
    }
    fireworkBitmap = null;
  }
}
