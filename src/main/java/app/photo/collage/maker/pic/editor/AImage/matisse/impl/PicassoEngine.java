/*
 * Implements the Matisse ImageEngine on Picasso. Grid thumbnails are resized to a square of the
 * given side and cropped to fill it. Previews are fitted whole inside the given box at high
 * priority. The GIF methods forward to the still-image ones, which matches supportAnimatedGif
 * returning false.
 */
package app.photo.collage.maker.pic.editor.AImage.matisse.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.zhihu.matisse.engine.ImageEngine;

/**
 * Picker image loader backed by Picasso 2.5: square center-cropped thumbnails and centered
 * previews. Picasso does not animate GIFs, so they show as still pictures.
 */
public class PicassoEngine implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // resize to a square plus centerCrop fills the cell and trims the longer side: a 400x300
        // picture in a 200 px cell scales to about 267x200 and loses about 33 px on each side.
        Picasso.with(context).load(uri).placeholder(placeholder)
                .resize(resize, resize)
                .centerCrop()
                .into(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        loadThumbnail(context, resize, placeholder, imageView, uri);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // centerInside keeps the whole picture inside resizeX x resizeY without cropping; HIGH
        // priority lets the preview go ahead of thumbnail requests already queued.
        Picasso.with(context).load(uri).resize(resizeX, resizeY).priority(Picasso.Priority.HIGH)
                .centerInside().into(imageView);
    }

    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        loadImage(context, resizeX, resizeY, imageView, uri);
    }

    @Override
    public boolean supportAnimatedGif() {
        // Tells Matisse not to expect animation, so GIFs arrive through the still-image paths
        // above.
        return false;
    }
}
