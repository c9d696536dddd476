/*
 * Supplies a fixed list of eleven asset-backed shape stickers, S0 to S10, through the
 * ResourceSource interface. A lazily created singleton builds the list once, from the first
 * Context passed in. Later callers reuse that list, and their context is ignored. Items are looked
 * up by list index or by exact name.
 */
package app.photo.collage.maker.pic.editor.shape.res;

import android.content.Context;

import app.photo.collage.maker.pic.editor.core.resource.StickerItem;
import app.photo.collage.maker.pic.editor.core.resource.api.ResourceSource;
import app.photo.collage.maker.pic.editor.core.resource.ResItem;
import app.photo.collage.maker.pic.editor.R;

import java.util.ArrayList;
import java.util.List;

public class ShapeResManager implements ResourceSource {
    /**
     * Created on the first getInstance call and kept for the life of the class.
     */
    private static ShapeResManager shapeManager;
    /**
     * Filled once in the constructor and never changed afterwards, so indexes stay stable.
     */
    private List<ResItem> resList;

    private ShapeResManager(Context context) {
        resList = new ArrayList<>();
        // Each entry pairs a name, a normal and a selected drawable, and the asset path of the
        // shape image.
        resList.add(initResItem(context, "S0", R.drawable.pic_collage_cut0, R.drawable.pic_collage_cut_selected0, "shape/res/00.png"));
        resList.add(initResItem(context, "S1", R.drawable.pic_collage_cut1, R.drawable.pic_collage_cut_selected1, "shape/res/01.png"));
        resList.add(initResItem(context, "S2", R.drawable.pic_collage_cut2, R.drawable.pic_collage_cut_selected2, "shape/res/02.png"));
        resList.add(initResItem(context, "S3", R.drawable.pic_collage_cut3, R.drawable.pic_collage_cut_selected3, "shape/res/03.png"));
        resList.add(initResItem(context, "S4", R.drawable.pic_collage_cut4, R.drawable.pic_collage_cut_selected4, "shape/res/04.png"));
        resList.add(initResItem(context, "S5", R.drawable.pic_collage_cut5, R.drawable.pic_collage_cut_selected5, "shape/res/05.png"));
        resList.add(initResItem(context, "S6", R.drawable.pic_collage_cut6, R.drawable.pic_collage_cut_selected6, "shape/res/06.png"));
        resList.add(initResItem(context, "S7", R.drawable.pic_collage_cut7, R.drawable.pic_collage_cut_selected7, "shape/res/07.png"));
        resList.add(initResItem(context, "S8", R.drawable.pic_collage_cut8, R.drawable.pic_collage_cut_selected8, "shape/res/08.png"));
        resList.add(initResItem(context, "S9", R.drawable.pic_collage_cut9, R.drawable.pic_collage_cut_selected9, "shape/res/09.png"));
        resList.add(initResItem(context, "S10", R.drawable.pic_collage_cut10, R.drawable.pic_collage_cut_selected10, "shape/res/10.png"));
    }

    /**
     * The context from the first call is stored in every item; contexts passed later have no
     * effect.
     */
    public static ShapeResManager getInstance(Context context) {
        if (shapeManager == null) {
            shapeManager = new ShapeResManager(context);
        }
        return shapeManager;
    }

    /**
     * The imageId argument becomes the normal icon drawable and iconID the selected one. Icon and
     * image are both marked as asset-located, with the image read from assertFilePath.
     */
    private StickerItem initResItem(Context context, String typeName, int imageId, int iconID, String assertFilePath) {
        StickerItem stickerItem = new StickerItem();
        stickerItem.setContext(context);
        stickerItem.setIconType(ResItem.LocationType.ASSERT);
        stickerItem.setImageType(ResItem.LocationType.ASSERT);
        stickerItem.setName(typeName);
        stickerItem.setIconDraw(imageId);
        stickerItem.setSelecticonDraw(iconID);
        stickerItem.setImageFileName(assertFilePath);
        return stickerItem;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public ResItem getRes(int postion) {
        // An index outside 0..getCount()-1 throws IndexOutOfBoundsException.
        return resList.get(postion);
    }

    @Override
    public ResItem getRes(String name) {
        // Linear, case-sensitive search returning the first exact match; "S3" returns the fourth
        // item, an unknown name returns null, and a null name throws NullPointerException.
        for (int i = 0; i < resList.size(); i++) {
            ResItem icon = resList.get(i);
            if (icon.getName().compareTo(name) == 0)
                return icon;
        }
        return null;
    }

    @Override
    public boolean isRes(String type) {
        // Always false, whatever type is passed.
        return false;
    }
}
