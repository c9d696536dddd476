/*
 * Callback reporting integer download progress, completion, or failure with an Error.
 */
package app.photo.collage.maker.pic.editor.sticker;

public interface DownloadCallback {
    void progress(int pro);

    void success();

    void error(Error error);
}
