/*
 * Builds one shared list of four stamp brushes from the assets brush/img_01.png to
 * brush/img_04.png and serves them by position or name through ResourceSource. getSingletManager
 * creates the instance once and keeps the first Context it gets. Each sheet is both the icon and
 * the image of its BitmapBrushRes. Each sheet is cut into a 2 by 2 grid, with rotation on,
 * relative size 0.1 and alpha 120 of 255.
 */
package app.photo.collage.maker.pic.editor.brush;

import android.content.Context;

import app.photo.collage.maker.pic.editor.core.resource.api.ResourceSource;
import app.photo.collage.maker.pic.editor.core.resource.ResItem;

import java.util.ArrayList;
import java.util.List;

public class BrushResManager implements ResourceSource {

    List<BrushBase> resList = new ArrayList<BrushBase>();
    private Context context;
    private static BrushResManager bManager;

    public static BrushResManager getSingletManager(Context context) {
        if (bManager == null) {
            bManager = new BrushResManager(context);
        }
        return bManager;
    }

    private BrushResManager(Context context) {
        this.context = context;
        // Stamp sheets of 2 x 2 white shapes, tinted with a random colour as they are stamped.
        for (int i = 1; i <= 4; i++) {
            // For i = 1 the path is brush/img_01.png and the name is img_01, so all four names
            // differ and getRes(String) can find each one.
            String sheet = "brush/img_0" + i + ".png";
            resList.add(initAssetItem("img_0" + i, sheet, new String[]{sheet}, 2, 2, true, 0.1f, 120));
        }
    }

    /**
     * Builds a FireworkBrushItem whose icon and single image both come from assets.
     */
    protected BrushBase initAssetItem(String name, String iconFileName, String imgFileName) {
        BrushBase brushBase = new FireworkBrushItem();
        brushBase.setContext(context);

        brushBase.setName(name);
        brushBase.setIconFileName(iconFileName);
        brushBase.setImageFileName(imgFileName);

        brushBase.setIconType(ResItem.LocationType.ASSERT);
        brushBase.setImageType(ResItem.LocationType.ASSERT);

        return brushBase;
    }

    /**
     * Null file names are skipped, and the edgeInterpolation flag is what decides setCanRotate.
     */
    protected BrushBase initAssetItem(String name, String iconFileName, String[] imgsFileName, int rowsCount,
                                      int columnsCount, boolean edgeInterpolation, float relative_size, int alpha) {
        BitmapBrushRes brushBase = new BitmapBrushRes();
        brushBase.setContext(context);
        brushBase.setName(name);
        brushBase.setIconFileName(iconFileName);
        brushBase.setIconType(ResItem.LocationType.ASSERT);

        for (String f : imgsFileName) {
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

        return brushBase;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public BrushBase getRes(int position) {
        // Out-of-range positions throw IndexOutOfBoundsException from the list.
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
        return null;
    }

    @Override
    public boolean isRes(String name) {
        // Returns false for every name, whatever the list holds.
        return false;
    }
}
