/*
 * Builds one shared, fixed palette of 26 solid colours, named O_1 to O_26, and serves them by
 * position or name through ResourceSource. getSingletManager creates the instance on its first
 * call and keeps that first Context. Each item carries only a name, an asset icon type and an int
 * colour; no image file is set. Positions follow the order in which the constructor adds the
 * colours.
 */
package app.photo.collage.maker.pic.editor.brush;

import android.content.Context;
import android.graphics.Color;

import app.photo.collage.maker.pic.editor.core.resource.api.ResourceSource;
import app.photo.collage.maker.pic.editor.core.resource.ResItem;

import java.util.ArrayList;
import java.util.List;

public class ColorResManager implements ResourceSource {

    /**
     * Holds ColorResItem, which getRes(int) returns as BrushBase, so ColorResItem must extend
     * BrushBase.
     */
    List<ColorResItem> resList = new ArrayList<ColorResItem>();
    private Context context;
    private static ColorResManager bManager;

    public static ColorResManager getSingletManager(Context context) {
        if (bManager == null) {
            bManager = new ColorResManager(context);
        }
        return bManager;
    }

    private ColorResManager(Context context) {
        this.context = context;
        // Color.parseColor needs the leading #, and six hex digits give a fully opaque colour, so
        // ff0033 below becomes 0xFFFF0033.
        resList.add(initAssetItem("O_1", Color.parseColor("#" + "ff3e81")));
        resList.add(initAssetItem("O_2", Color.parseColor("#" + "ff0033")));
        resList.add(initAssetItem("O_3", Color.parseColor("#" + "ff768c")));
        resList.add(initAssetItem("O_4", Color.parseColor("#" + "ffa640")));
        resList.add(initAssetItem("O_5", Color.parseColor("#" + "ff5423")));
        resList.add(initAssetItem("O_6", Color.parseColor("#" + "ff7830")));
        resList.add(initAssetItem("O_7", Color.parseColor("#" + "fff391")));
        resList.add(initAssetItem("O_8", Color.parseColor("#" + "fffd42")));
        resList.add(initAssetItem("O_9", Color.parseColor("#" + "e4fe40")));
        resList.add(initAssetItem("O_10", Color.parseColor("#" + "efec20")));
        resList.add(initAssetItem("O_11", Color.parseColor("#" + "4eff84")));
        resList.add(initAssetItem("O_12", Color.parseColor("#" + "4eb90e")));
        resList.add(initAssetItem("O_13", Color.parseColor("#" + "8feb57")));
        resList.add(initAssetItem("O_14", Color.parseColor("#" + "b8fbff")));
        resList.add(initAssetItem("O_15", Color.parseColor("#" + "00fef8")));
        resList.add(initAssetItem("O_16", Color.parseColor("#" + "00b6c0")));
        resList.add(initAssetItem("O_17", Color.parseColor("#" + "76b4fb")));
        resList.add(initAssetItem("O_18", Color.parseColor("#" + "0067f9")));
        resList.add(initAssetItem("O_19", Color.parseColor("#" + "4967b2")));
        resList.add(initAssetItem("O_20", Color.parseColor("#" + "4285f4")));
        resList.add(initAssetItem("O_21", Color.parseColor("#" + "ff92d5")));
        resList.add(initAssetItem("O_22", Color.parseColor("#" + "ce00f6")));
        resList.add(initAssetItem("O_23", Color.parseColor("#" + "ff10af")));
        // The last three entries are light grey, white and black, at positions 23, 24 and 25.
        resList.add(initAssetItem("O_24", Color.parseColor("#" + "d0d0d0")));
        resList.add(initAssetItem("O_25", Color.parseColor("#" + "ffffff")));
        resList.add(initAssetItem("O_26", Color.parseColor("#" + "000000")));
    }

    /**
     * No image file name is set, only the colour and the name.
     */
    protected ColorResItem initAssetItem(String name, int color) {
        ColorResItem brushBase = new ColorResItem();
        brushBase.setContext(context);
        brushBase.setName(name);

        brushBase.setIconType(ResItem.LocationType.ASSERT);

        brushBase.setColor(color);

        return brushBase;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public BrushBase getRes(int position) {
        return resList.get(position);
    }

    @Override
    public ResItem getRes(String name) {
        // Linear scan for the first exact name match. Each name here is unique, so O_5 returns the
        // fifth colour, ff5423; the method returns null when nothing matches.
        for (int i = 0; i < resList.size(); i++) {
            ResItem res = resList.get(i);
            if (res.getName().compareTo(name) == 0) {
                return res;
            }
        }
        return null;
    }

    @Override
    public boolean isRes(String name) {
        // Always false, even for names such as O_1 that getRes(String) finds.
        return false;
    }
}
