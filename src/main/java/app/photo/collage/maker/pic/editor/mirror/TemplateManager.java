/*
 * Supplies the fixed list of mirror template items that TemplateBarView shows, each built from a
 * bundled asset image. The constructor fills the list once through CreatResList. Callers read
 * items by list position or by exact name and get the count from getCount.
 */
package app.photo.collage.maker.pic.editor.mirror;

import android.content.Context;
import android.graphics.Rect;

import app.photo.collage.maker.pic.editor.core.resource.StickerItem;
import app.photo.collage.maker.pic.editor.core.resource.api.ResourceSource;
import app.photo.collage.maker.pic.editor.core.resource.ResItem;

import java.util.ArrayList;
import java.util.List;

public class TemplateManager implements ResourceSource {
    Context mContext;
    /**
     * Position in this list equals each item's index value, from 0 to 13.
     */
    List<MirrorResItem> resList = new ArrayList<>();

    /**
     * The same asset path serves as both the icon and the full image, both loaded from assets.
     * Every item shows its caption.
     */
    protected MirrorResItem initAssetItem(String name, StickerItem.FitType scaletype, String image_filename, List<Rect> grid, int roundcorner, int index, int framewidth, String showtext) {
        MirrorResItem item = new MirrorResItem();
        item.setName(name);
        item.setIconFileName(image_filename);
        item.setIconType(ResItem.LocationType.ASSERT);
        item.setRoundRadius(roundcorner);
        item.setIndex(index);
        item.setFrameWidth(framewidth);
        item.setImageFileName(image_filename);
        item.setImageType(ResItem.LocationType.ASSERT);
        item.setScaleType(scaletype);
        item.setContext(this.mContext);
        item.setIsShowText(true);
        item.setShowText(showtext);
        return item;
    }

    public TemplateManager(Context con) {
        this.mContext = con;
        // The gap of 3 becomes each item's frame width, and the value 10 becomes its corner
        // radius.
        CreatResList(3, 10, 2);
    }

    @Override
    public int getCount() {
        return this.resList.size();
    }

    @Override
    public ResItem getRes(String name) {
        ResItem res = null;
        for (int i = 0; i < this.resList.size(); i++) {
            res = this.resList.get(i);
            if (res.getName().compareTo(name) == 0) {
                break;
            }
            res = null;
        }
        return res;
    }

    @Override
    public boolean isRes(String name) {
        // Returns false for every name, including names that getRes(String) would find.
        return false;
    }

    @Override
    public MirrorResItem getRes(int i) {
        return this.resList.get(i);
    }

    public void CreatResList(int gap, int r, int editMode) {
        // Clearing first means a repeated call replaces the list rather than appending to it.
        this.resList.clear();
        ArrayList<Rect> rectsPort = new ArrayList<>();
        // Fourteen items. Their names follow a separate scheme from their images (M1 to M14) and
        // captions (M-1 to M-14), so lookups by name must use the first argument, for example
        // "g4_1" for the fourth item.
        this.resList.add(initAssetItem("g2_2", StickerItem.FitType.TITLE, "mirror/m/M1.png", null, r, 0, gap, "M-1"));
        this.resList.add(initAssetItem("g2_2_2", StickerItem.FitType.TITLE, "mirror/m/M2.png", null, r, 1, gap, "M-2"));
        this.resList.add(initAssetItem("g2_3", StickerItem.FitType.TITLE, "mirror/m/M3.png", null, r, 2, gap, "M-3"));
        this.resList.add(initAssetItem("g4_1", StickerItem.FitType.TITLE, "mirror/m/M4.png", null, r, 3, gap, "M-4"));
        this.resList.add(initAssetItem("g4_2", StickerItem.FitType.TITLE, "mirror/m/M5.png", null, r, 4, gap, "M-5"));
        this.resList.add(initAssetItem("g4_3", StickerItem.FitType.TITLE, "mirror/m/M6.png", null, r, 5, gap, "M-6"));
        this.resList.add(initAssetItem("g4_4", StickerItem.FitType.TITLE, "mirror/m/M7.png", null, r, 6, gap, "M-7"));
        this.resList.add(initAssetItem("g4_5", StickerItem.FitType.TITLE, "mirror/m/M8.png", null, r, 7, gap, "M-8"));
        this.resList.add(initAssetItem("g4_6", StickerItem.FitType.TITLE, "mirror/m/M9.png", null, r, 8, gap, "M-9"));
        this.resList.add(initAssetItem("g2_1", StickerItem.FitType.TITLE, "mirror/m/M10.png", null, r, 9, gap, "M-10"));
        this.resList.add(initAssetItem("g2_1_2", StickerItem.FitType.TITLE, "mirror/m/M11.png", null, r, 10, gap, "M-11"));
        this.resList.add(initAssetItem("g2_3_2", StickerItem.FitType.TITLE, "mirror/m/M12.png", null, r, 11, gap, "M-12"));
        this.resList.add(initAssetItem("g6_1_1", StickerItem.FitType.TITLE, "mirror/m/M13.png", null, r, 12, gap, "M-13"));
        this.resList.add(initAssetItem("g6_1_2", StickerItem.FitType.TITLE, "mirror/m/M14.png", null, r, 13, gap, "M-14"));
    }
}
