package app.photo.collage.maker.pic.editor.Activity;

import app.photo.collage.maker.pic.editor.image.loader.ImageLoader;

/**
 * Exposes an ImageLoader to code that only knows this interface.
 */
public interface ImageLoaderProvider {
    ImageLoader getImageLoader();
}
