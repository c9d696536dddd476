/*
 * Serves a fixed palette of 26 solid brush colours as a ResourceSource. The single instance is
 * built lazily on the first getSingletManager call and keeps the Context from that call, which
 * every item also receives. Items are looked up by position or by exact name.
 */
package app.photo.collage.maker.pic.editor.brush;

import android.content.Context;
import android.graphics.Color;

import app.photo.collage.maker.pic.editor.core.resource.api.ResourceSource;
import app.photo.collage.maker.pic.editor.core.resource.ResItem;

import java.util.ArrayList;
import java.util.List;

public class ColorBrushManager implements ResourceSource {

    /**
     * Order is white, black, then B_1 to B_24, so getRes(0) is white and getRes(1) is black.
     */
    List<ColorResItem> resList = new ArrayList<ColorResItem>();
    private Context context;

    private static ColorBrushManager bManager;

    private ColorBrushManager(Context context) {
        this.context = context;
        resList.add(initAssetItem("B_25", Color.WHITE));
        resList.add(initAssetItem("B_26", Color.BLACK));
        resList.add(initAssetItem("B_1", Color.parseColor("#ff3e81")));
        resList.add(initAssetItem("B_2", Color.parseColor("#ff0033")));
        resList.add(initAssetItem("B_3", Color.parseColor("#ff768c")));
        resList.add(initAssetItem("B_4", Color.parseColor("#ffa640")));
        resList.add(initAssetItem("B_5", Color.parseColor("#ff5423")));
        resList.add(initAssetItem("B_6", Color.parseColor("#ff7830")));
        resList.add(initAssetItem("B_7", Color.parseColor("#fff391")));
        resList.add(initAssetItem("B_8", Color.parseColor("#fffd42")));
        resList.add(initAssetItem("B_9", Color.parseColor("#e4fe40")));
        resList.add(initAssetItem("B_10", Color.parseColor("#efec20")));
        resList.add(initAssetItem("B_11", Color.parseColor("#4eff84")));
        resList.add(initAssetItem("B_12", Color.parseColor("#4eb90e")));
        resList.add(initAssetItem("B_13", Color.parseColor("#8feb57")));
        resList.add(initAssetItem("B_14", Color.parseColor("#b8fbff")));
        resList.add(initAssetItem("B_15", Color.parseColor("#00fef8")));
        resList.add(initAssetItem("B_16", Color.parseColor("#00b6c0")));
        resList.add(initAssetItem("B_17", Color.parseColor("#76b4fb")));
        resList.add(initAssetItem("B_18", Color.parseColor("#0067f9")));
        resList.add(initAssetItem("B_19", Color.parseColor("#4967b2")));
        resList.add(initAssetItem("B_20", Color.parseColor("#4285f4")));
        resList.add(initAssetItem("B_21", Color.parseColor("#ff92d5")));
        resList.add(initAssetItem("B_22", Color.parseColor("#ce00f6")));
        resList.add(initAssetItem("B_23", Color.parseColor("#ff10af")));
        resList.add(initAssetItem("B_24", Color.parseColor("#d0d0d0")));
    }

    /**
     * Once the instance exists, the Context passed on later calls is ignored.
     */
    public static ColorBrushManager getSingletManager(Context act) {
        if (bManager == null)
            bManager = new ColorBrushManager(act);
        return bManager;
    }

    protected ColorResItem initAssetItem(String pathName, int color) {
        ColorResItem item = new ColorResItem();
        item.setContext(context);
        item.setName(pathName);
        item.setColor(color);
        return item;
    }

    @Override
    public ColorResItem getRes(int index) {
        // Throws IndexOutOfBoundsException outside 0 to getCount() - 1.
        return resList.get(index);
    }

    @Override
    public ResItem getRes(String path) {
        for (int i = 0; i < resList.size(); i++) {
            ResItem item = resList.get(i);
            if (item.getName().compareTo(path) == 0)
                return item;
        }
        return null;
    }

    @Override
    public boolean isRes(String path) {
        // Returns false for every path.
        return false;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

}
