/*
 * Builds one shared list of bitmap brushes, one for each file in the assets folder brush/backimg,
 * and serves them by position or name through ResourceSource. getSingletManager creates the single
 * instance on its first call and keeps that first Context; later arguments are ignored. Each file
 * serves as both the icon and the sole image of its brush.
 */
package app.photo.collage.maker.pic.editor.brush;

import android.content.Context;

import app.photo.collage.maker.pic.editor.common.model.DisplayUtils;
import app.photo.collage.maker.pic.editor.core.resource.api.ResourceSource;
import app.photo.collage.maker.pic.editor.core.resource.ResItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BackImgResManager implements ResourceSource {

    /**
     * Filled only in the constructor; the order of the asset listing sets the positions used by
     * getRes(int).
     */
    List<BrushBase> resList = new ArrayList<BrushBase>();
    private Context context;
    private static BackImgResManager bManager;

    public static BackImgResManager getSingletManager(Context context) {
        if (bManager == null) {
            bManager = new BackImgResManager(context);
        }
        return bManager;
    }

    private BackImgResManager(Context context) {
        this.context = context;
        // Bitmap size for every brush: 120 dp converted to pixels for this device.
        int item_width = DisplayUtils.dip2px(context, 120.0f);
        try {
            String[] strs = context.getAssets().list("brush/backimg");
            for (String str : strs) {
                // AssetManager.list returns bare entry names, so the folder is prefixed; for
                // example a.png becomes brush/backimg/a.png.
                str = "brush/backimg/" + str;
                // Every entry gets the name S1, so getRes(String) with S1 returns the first one.
                // The grid is 1 row by 2 columns, with rotation off, relative size 0.08 and alpha
                // 255.
                resList.add(initAssetItem("S1", str, new String[]{str}, 1, 2, false, 0.08f, 255, item_width));
            }
        } catch (IOException e) {
            // If listing fails, the list stays empty and getCount returns 0.
            e.printStackTrace();
        }
    }

    protected BrushBase initAssetItem(String name, String iconFileName, String[] imgsFileName, int rowsCount,
                                      int columnsCount, boolean edgeInterpolation, float relative_size, int alpha, int itemWidth) {
        BitmapBrush brushBase = new BitmapBrush();
        brushBase.setContext(context);
        brushBase.setName(name);
        brushBase.setIconFileName(iconFileName);
        brushBase.setIconType(ResItem.LocationType.ASSERT);

        for (String f : imgsFileName) {
            // Null entries are skipped, so the brush holds only real file names.
            if (f != null) {
                brushBase.addImageFileName(f);
            }
        }
        brushBase.setIconType(ResItem.LocationType.ASSERT);

        brushBase.setRowsCount(rowsCount);
        brushBase.setColumnsCount(columnsCount);
        brushBase.setCanRotate(edgeInterpolation);
        brushBase.setBrushRelativeSize(relative_size);
        brushBase.setBrushAlpha(alpha);
        brushBase.setBmpsize(itemWidth);

        return brushBase;
    }

    protected BrushBase initAssetItem(String name, String iconFileName, String imgsFileName) {
        BrushBase brushBase = new FireworkBrushItem();
        brushBase.setContext(context);

        brushBase.setName(name);
        brushBase.setIconFileName(iconFileName);
        brushBase.setImageFileName(imgsFileName);

        brushBase.setIconType(ResItem.LocationType.ASSERT);
        brushBase.setImageType(ResItem.LocationType.ASSERT);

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
        for (int i = 0; i < resList.size(); i++) {
            ResItem res = resList.get(i);
            if (res.getName().compareTo(name) == 0) {
                return res;
            }
        }
        // Reached when no item's name matches exactly.
        return null;
    }

    @Override
    public boolean isRes(String name) {
        return false;
    }
}
