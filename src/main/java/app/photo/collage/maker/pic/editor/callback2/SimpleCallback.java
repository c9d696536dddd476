/*
 * Callback for an operation that reports only success or failure.
 */
package app.photo.collage.maker.pic.editor.callback2;

public interface SimpleCallback extends ErrorCallback
{

  void onSuccess();

  @Override
  void onError();
}
