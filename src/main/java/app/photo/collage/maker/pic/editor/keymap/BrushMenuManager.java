package app.photo.collage.maker.pic.editor.keymap;

import android.content.Context;
import android.text.TextUtils;

import app.photo.collage.maker.pic.editor.core.resource.StickerItem;
import app.photo.collage.maker.pic.editor.module.group.CollageOrderConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The brush-sticker groups in page order, one TypedRes per page: the groups of
 * CollageOrderConfig in its saved order, as in the icon strip of StickerBrushActivity.
 */
public class BrushMenuManager {

    private List<TypedRes> resList = new ArrayList<>();

    public BrushMenuManager(Context context) {
        List<StickerItem> groups = CollageOrderConfig.getReList(context);
        String order = CollageOrderConfig.getOrder(context);
        if (TextUtils.isEmpty(order)) {
            for (StickerItem item : groups) {
                resList.add((TypedRes) item);
            }
        } else {
            for (String s : order.split(",")) {
                resList.add((TypedRes) groups.get(Integer.valueOf(s)));
            }
        }
    }

    public TypedRes getRes(int index) {
        return resList.get(index);
    }

    public int getCount() {
        return resList.size();
    }
}
