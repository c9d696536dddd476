/*
 * Declares a single no-argument callback, which RateManager hands to a RateDialog.
 */
package app.photo.collage.maker.pic.editor.util;

public interface EventCallback {
    void event();
}
