/*
 * Callback for an operation that yields a Uri or reports failure.
 */
package app.photo.collage.maker.pic.editor.callback2;

import android.net.Uri;

public interface UriCallback extends ErrorCallback
{

  void onSuccess(Uri uri);

  @Override
  void onError();
}
