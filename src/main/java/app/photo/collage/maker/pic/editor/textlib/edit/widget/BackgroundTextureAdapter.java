package app.photo.collage.maker.pic.editor.textlib.edit.widget;

import android.content.Context;

import app.photo.collage.maker.pic.editor.resource.manager.BgTextureManager;

/**
 * The texture gallery of the text background: the shadow gallery over the background textures.
 */
public class BackgroundTextureAdapter extends ShadowGalleryAdapter {

    public BackgroundTextureAdapter(Context context) {
        super(context);
        manager = BgTextureManager.getInstance(context);
    }
}
