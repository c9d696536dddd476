/*
 * Keeps a list of sticker resources that a subclass fills in init() and serves it through
 * ResourceSource lookups by index or name. Set the context before init(), because each item built
 * by initAssetItem takes the stored context, and each init() call appends its entries again.
 */
package app.photo.collage.maker.pic.editor.sticker.resource.manager;

import android.content.Context;

import app.photo.collage.maker.pic.editor.core.resource.ResItem;
import app.photo.collage.maker.pic.editor.keymap.StickerRes;
import app.photo.collage.maker.pic.editor.core.resource.api.ResourceSource;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractStickerProvider implements ResourceSource {

    /**
     * Empty until init() runs, so getCount() is 0 before then.
     */
    List<StickerRes> resList = new ArrayList<>();

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    Context context;

    public AbstractStickerProvider() {

    }

    public abstract void init();

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public StickerRes getRes(int index) {
        // An out-of-range index throws instead of returning null.
        return resList.get(index);
    }

    @Override
    public boolean isRes(String resName) {
        return false;
    }

    @Override
    public StickerRes getRes(String resName) {
        // Linear scan returning the first name match, or null if none matches; a null resName
        // throws from compareTo.
        for (int i = 0; i < resList.size(); i++) {
            StickerRes item = resList.get(i);
            if (item.getName().compareTo(resName) == 0) {
                return item;
            }
        }
        return null;
    }

    protected StickerRes initAssetItem(Context context, String name, String iconFileName, String imageFileName) {
        StickerRes res = new StickerRes();
        res.setContext(this.context);
        res.setName(name);
        res.setIconFileName(iconFileName);
        res.setIconType(ResItem.LocationType.ASSERT);
        res.setImageFileName(imageFileName);
        res.setImageType(ResItem.LocationType.ASSERT);
        return res;
    }

}
