/*
 * Declares six no-argument callbacks; ColorResManager implements each one with an empty body.
 */
package app.photo.collage.maker.pic.editor.ui.background.callback;

public interface ActionCallback {
    void onCommonsBits();
    void onCommonsBacks();
    void onCommonIcom();
    void onCommonCalls();
    void onCommonFiters();
    void onCommonMakers();
}
