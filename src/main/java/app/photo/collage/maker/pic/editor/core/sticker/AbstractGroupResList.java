/*
 * Base for sticker lists built from one resource group: it keeps the group passed to the
 * constructor so subclasses can read it through getGroupRes while filling the list.
 */
package app.photo.collage.maker.pic.editor.core.sticker;

import android.content.Context;

import app.photo.collage.maker.pic.editor.core.resource.StickerItem;
import app.photo.collage.maker.pic.editor.sticker.group.ResGroup;

public abstract class AbstractGroupResList<T extends StickerItem> extends BaseResList<T> {
    private final ResGroup<T> groupRes;

    AbstractGroupResList(Context context, ResGroup<T> group) {
        super(context);
        this.groupRes = group;
    }


    ResGroup<T> getGroupRes() {
        return groupRes;
    }

}
