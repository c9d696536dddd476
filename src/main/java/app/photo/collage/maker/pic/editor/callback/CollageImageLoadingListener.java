package app.photo.collage.maker.pic.editor.callback;

/**
 * Told when CollageEditView starts decoding the photos of a template and when the last one is in
 * place.
 */
public interface CollageImageLoadingListener {
    void startCollageImageLoad();

    void stopCollageImageLoad();
}
