/*
 * Callback for an operation that yields a Bitmap or reports failure.
 */
package app.photo.collage.maker.pic.editor.callback2;

import android.graphics.Bitmap;

public interface BitmapCallback extends ErrorCallback
{

  void onSuccess(Bitmap bitmap);

  @Override
  void onError();
}
