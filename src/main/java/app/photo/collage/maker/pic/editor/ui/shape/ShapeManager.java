/*
 * Lists ten shape resources loaded from the assets folder as a process-wide single instance,
 * serving them through the ResourceSource lookups by position or by exact name. Each entry uses
 * the same asset file for its icon and its image.
 */
package app.photo.collage.maker.pic.editor.ui.shape;

import android.content.Context;

import app.photo.collage.maker.pic.editor.core.resource.StickerItem;
import app.photo.collage.maker.pic.editor.core.resource.api.ResourceSource;
import app.photo.collage.maker.pic.editor.core.resource.ResItem;

import java.util.ArrayList;
import java.util.List;

public class ShapeManager implements ResourceSource {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ShapeManager shapeManager;

    private List<ResItem> resList = new ArrayList<>();

    private ShapeManager(Context context) {
        // Names run S1 to S10 in list order, so index 0 is "S1".
        resList.add(initResItem(context, "S1", "shape/icon/01.png", "shape/icon/01.png"));
        resList.add(initResItem(context, "S2", "shape/icon/02.png", "shape/icon/02.png"));
        resList.add(initResItem(context, "S3", "shape/icon/03.png", "shape/icon/03.png"));
        resList.add(initResItem(context, "S4", "shape/icon/04.png", "shape/icon/04.png"));
        resList.add(initResItem(context, "S5", "shape/icon/05.png", "shape/icon/05.png"));
        resList.add(initResItem(context, "S6", "shape/icon/06.png", "shape/icon/06.png"));
        resList.add(initResItem(context, "S7", "shape/icon/07.png", "shape/icon/07.png"));
        resList.add(initResItem(context, "S8", "shape/icon/08.png", "shape/icon/08.png"));
        resList.add(initResItem(context, "S9", "shape/icon/09.png", "shape/icon/09.png"));
        resList.add(initResItem(context, "S10", "shape/icon/10.png", "shape/icon/10.png"));
    }

    public static ShapeManager getInstance(Context context) {
        if (shapeManager == null) {
            // The Context from the first call is the one given to every item; contexts passed in
            // later calls are ignored. The check is not synchronized.
            shapeManager = new ShapeManager(context);
        }
        return shapeManager;
    }

    private StickerItem initResItem(Context context, String name, String iconFileName, String imageFileName) {
        StickerItem resItem = new StickerItem();
        resItem.setContext(context);
        // Both icon and image are read from assets, not from files or the network.
        resItem.setIconType(ResItem.LocationType.ASSERT);
        resItem.setImageType(ResItem.LocationType.ASSERT);

        resItem.setName(name);
        resItem.setIconFileName(iconFileName);
        resItem.setImageFileName(imageFileName);
        return resItem;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public ResItem getRes(int index) {
        // An index outside 0 to 9 throws IndexOutOfBoundsException from List.get.
        return resList.get(index);
    }

    @Override
    public ResItem getRes(String name) {
        for (int i = 0; i < resList.size(); i++) {
            ResItem resItem = resList.get(i);
            // Case-sensitive exact match; the first match in list order is returned, and null when
            // no name matches.
            if (resItem.getName().compareTo(name) == 0) {
                return resItem;
            }
        }
        return null;
    }

    @Override
    public boolean isRes(String name) {
        return false;
    }


}
