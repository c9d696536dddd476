package app.photo.collage.maker.pic.editor.keymap;

import android.content.Context;
import android.text.TextUtils;

import app.photo.collage.maker.pic.editor.core.resource.ResItem;
import app.photo.collage.maker.pic.editor.core.resource.StickerItem;
import app.photo.collage.maker.pic.editor.module.group.StickerOrderManager;
import app.photo.collage.maker.pic.editor.module.type.StickerType;
import app.photo.collage.maker.pic.editor.sticker.helper.StickerHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * The sticker groups in page order, one TypedRes per page. It follows the same rules as the icon
 * strip of StickerActivity: a HISTORY page first when the history holds entries, then the groups
 * of StickerOrderManager in the saved order.
 */
public class MenuManager {

    private List<TypedRes> resList = new ArrayList<>();

    /**
     * @param withHistory adds the HISTORY page when the history is not empty
     * @param ordered     follows StickerOrderManager.getOrder; otherwise the groups keep their
     *                    list order
     */
    public MenuManager(Context context, boolean withHistory, boolean ordered) {
        if (withHistory) {
            List<StickerRes> hits = StickerHistory.getInstance(context).getStickerResHistory();
            if (hits != null && hits.size() > 0) {
                TypedRes history = new TypedRes();
                history.setContext(context);
                history.setName("");
                history.setImageType(ResItem.LocationType.ASSERT);
                history.setIconType(ResItem.LocationType.ASSERT);
                history.setTypeEnum(StickerType.HISTORY);
                resList.add(history);
            }
        }
        List<StickerItem> groups = StickerOrderManager.getReList(context);
        String order = ordered ? StickerOrderManager.getOrder(context) : null;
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
