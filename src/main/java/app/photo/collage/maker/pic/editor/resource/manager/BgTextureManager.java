/*
 * Lazily creates one shared instance that lists eleven background texture images bundled as asset
 * PNGs and serves them by position through ResourceSource; lookup by name is not supported.
 */
package app.photo.collage.maker.pic.editor.resource.manager;

import android.content.Context;

import app.photo.collage.maker.pic.editor.core.resource.api.ResourceSource;
import app.photo.collage.maker.pic.editor.core.resource.ImageResItem;
import app.photo.collage.maker.pic.editor.core.resource.ResItem;

import java.util.ArrayList;
import java.util.List;

public class BgTextureManager implements ResourceSource {
    /**
     * Holds the single instance; the Context given to the first getInstance call is the one every
     * item keeps.
     */
    private static BgTextureManager bgImageManager;
    private List<ImageResItem> resList = new ArrayList<>();
    private Context context;


    private BgTextureManager(Context context) {
        this.context = context;

        // List order fixes each texture's index: bt_1 is index 0 and bt_11 is index 10, so
        // getCount returns 11.
        resList.add(initAssetItem("bt_1", "text/bg_texture/01.png"));
        resList.add(initAssetItem("bt_2", "text/bg_texture/02.png"));
        resList.add(initAssetItem("bt_3", "text/bg_texture/03.png"));
        resList.add(initAssetItem("bt_4", "text/bg_texture/04.png"));
        resList.add(initAssetItem("bt_5", "text/bg_texture/05.png"));
        resList.add(initAssetItem("bt_6", "text/bg_texture/06.png"));
        resList.add(initAssetItem("bt_7", "text/bg_texture/07.png"));
        resList.add(initAssetItem("bt_8", "text/bg_texture/08.png"));
        resList.add(initAssetItem("bt_9", "text/bg_texture/09.png"));
        resList.add(initAssetItem("bt_10", "text/bg_texture/10.png"));
        resList.add(initAssetItem("bt_11", "text/bg_texture/11.png"));

    }

    public static BgTextureManager getInstance(Context context) {
        // Later calls return the same object and ignore their context argument.
        if (bgImageManager == null) bgImageManager = new BgTextureManager(context);

        return bgImageManager;
    }

    /**
     * Only the context, asset path and asset location type are set on the item; the name argument
     * does not reach it.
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
        // Valid indexes run from 0 to getCount() - 1; any other index makes ArrayList throw
        // IndexOutOfBoundsException.
        return (ResItem) this.resList.get(idx);
    }

    @Override
    public ResItem getRes(String resName) {
        // Every name gives null here, and isRes below answers false for every name, so callers
        // must use index access.
        return null;
    }

    @Override
    public boolean isRes(String resName) {
        return false;
    }
}
