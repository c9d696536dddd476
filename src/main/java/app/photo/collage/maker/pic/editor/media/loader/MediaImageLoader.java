package app.photo.collage.maker.pic.editor.media.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.photo.collage.maker.pic.editor.common.cache.ImageCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads square thumbnails of pictures into image views, through the picker's ImageCache.
 */
public class MediaImageLoader {
    private final Context context;

    public MediaImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Shows the cached thumbnail at once, or decodes one of size x size (centre crop), caches it
     * and shows it if the view still waits for this Uri.
     */
    public void displayThumbnail(final Uri uri, final ImageView view, int size) {
        final String key = uri + "@" + size;
        view.setTag(key);
        Bitmap cached = ImageCache.getSingleton().get(key);
        if (cached != null && !cached.isRecycled()) {
            view.setImageBitmap(cached);
            return;
        }
        view.setImageDrawable(null);
        Glide.with(context).asBitmap().load(uri).override(size, size).centerCrop().into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                ImageCache.getSingleton().put(key, resource);
                if (key.equals(view.getTag())) {
                    view.setImageBitmap(resource);
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
