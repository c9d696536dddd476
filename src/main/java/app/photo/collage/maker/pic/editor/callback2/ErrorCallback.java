/*
 * Failure hook shared by the bitmap, URI and plain success callbacks.
 */
package app.photo.collage.maker.pic.editor.callback2;

public interface ErrorCallback {

  void onError();
}
