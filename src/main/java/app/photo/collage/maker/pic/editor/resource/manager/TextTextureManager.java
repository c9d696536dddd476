/*
 * Lazily creates one shared instance listing twenty text texture images bundled as asset PNGs,
 * served by position through ResourceSource; name lookups are not supported.
 */
package app.photo.collage.maker.pic.editor.resource.manager;

import android.content.Context;

import app.photo.collage.maker.pic.editor.core.resource.api.ResourceSource;
import app.photo.collage.maker.pic.editor.core.resource.ImageResItem;
import app.photo.collage.maker.pic.editor.core.resource.ResItem;

import java.util.ArrayList;
import java.util.List;

public class TextTextureManager implements ResourceSource {
    /**
     * Single instance; the Context from the first getInstance call is kept by every item.
     */
    private static TextTextureManager bgImageManager;
    private List<ImageResItem> resList = new ArrayList<>();
    private Context context;


    private TextTextureManager(Context context) {
        this.context = context;

        // List order sets each texture's index: 1.png is index 0 and 20.png is index 19, giving
        // getCount 20. File names here are not zero-padded, unlike the background textures.
        resList.add(initAssetItem("tt_1", "text/text_texture/1.png"));
        resList.add(initAssetItem("tt_2", "text/text_texture/2.png"));
        resList.add(initAssetItem("tt_3", "text/text_texture/3.png"));
        resList.add(initAssetItem("tt_4", "text/text_texture/4.png"));
        resList.add(initAssetItem("tt_5", "text/text_texture/5.png"));
        resList.add(initAssetItem("tt_6", "text/text_texture/6.png"));
        resList.add(initAssetItem("tt_7", "text/text_texture/7.png"));
        resList.add(initAssetItem("tt_8", "text/text_texture/8.png"));
        resList.add(initAssetItem("tt_9", "text/text_texture/9.png"));
        resList.add(initAssetItem("tt_10", "text/text_texture/10.png"));
        resList.add(initAssetItem("tt_11", "text/text_texture/11.png"));
        resList.add(initAssetItem("tt_12", "text/text_texture/12.png"));
        resList.add(initAssetItem("tt_13", "text/text_texture/13.png"));
        resList.add(initAssetItem("tt_14", "text/text_texture/14.png"));
        resList.add(initAssetItem("tt_15", "text/text_texture/15.png"));
        resList.add(initAssetItem("tt_16", "text/text_texture/16.png"));
        resList.add(initAssetItem("tt_17", "text/text_texture/17.png"));
        resList.add(initAssetItem("tt_18", "text/text_texture/18.png"));
        resList.add(initAssetItem("tt_18", "text/text_texture/19.png"));
        resList.add(initAssetItem("tt_18", "text/text_texture/20.png"));
    }

    public static TextTextureManager getInstance(Context context) {
        // Later calls return the existing object and ignore their context.
        if (bgImageManager == null) bgImageManager = new TextTextureManager(context);

        return bgImageManager;
    }

    /**
     * Sets only the context, asset path and location type; the name argument is not stored on the
     * item.
     */
    protected ImageResItem initAssetItem(String name, String filename) {
        ImageResItem aitem = new ImageResItem();
        aitem.setContext(this.context);
        aitem.setImageFileName(filename);
        aitem.setImageType(ResItem.LocationType.ASSERT);
        return aitem;
    }

    @Override
    public int getCount() {
        return this.resList.size();
    }

    @Override
    public ResItem getRes(int idx) {
        // idx must be within 0 to getCount() - 1, or ArrayList throws IndexOutOfBoundsException.
        return (ResItem) this.resList.get(idx);
    }

    @Override
    public ResItem getRes(String resName) {
        // Every name yields null here and isRes answers false, so callers must use index access.
        return null;
    }

    @Override
    public boolean isRes(String resName) {
        return false;
    }
}
