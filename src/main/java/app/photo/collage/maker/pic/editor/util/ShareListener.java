/*
 * Declares the share callback that RateManager passes into a RateDialog.
 */
package app.photo.collage.maker.pic.editor.util;

public interface ShareListener {
    void onShareApp();

}
