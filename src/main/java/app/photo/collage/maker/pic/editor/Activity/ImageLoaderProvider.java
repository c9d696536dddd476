/*
 * Exposes a MediaImageLoader to code that holds only this interface.
 */
package app.photo.collage.maker.pic.editor.Activity;

import app.photo.collage.maker.pic.editor.media.loader.MediaImageLoader;

public interface ImageLoaderProvider {
    MediaImageLoader getImageLoader();
}
