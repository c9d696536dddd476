/*
 * Builds a fixed, ordered list of aspect-ratio entries once, in the constructor, and serves them
 * by index to FilterAdapter. Each entry has a normal icon, a highlighted icon, a w:h ratio and a
 * width and height. When isonpic is true, an extra 0:0 entry sized 44×60 comes first. Lookups by
 * name find nothing: getRes(String) returns null and isRes returns false.
 */
package app.photo.collage.maker.pic.editor.widget.ratio;

import android.content.Context;

import app.photo.collage.maker.pic.editor.core.resource.api.ResourceSource;
import app.photo.collage.maker.pic.editor.R;

import java.util.ArrayList;
import java.util.List;

public class FilterResManager implements ResourceSource {


    /**
     * List order is display order, and FilterAdapter positions index straight into it.
     */
    private List<ScaleItem> resList = new ArrayList<ScaleItem>();

    public FilterResManager(Context context, boolean isonpic) {

        // With isonpic the list holds 14 entries and 1:1 sits at index 1; without it there are 13
        // and 1:1 sits at index 0.
        if (isonpic) {
            resList.add(initItem(context,
                    R.drawable.cdsby_sdnj_njn,
                    R.drawable.cds_cshdu_ibsk,
                    0, 0, 44, 60));
        }
        // Most ratios are followed by their inverse, such as 1:2 then 2:1, all with the same 50×50
        // size.
        resList.add(initItem(context,
                R.drawable.pic_collage_ratiosel,
                R.drawable.pic_collage_ratiosel_green,
                1, 1, 50, 50));

        resList.add(initItem(context,
                R.drawable.pic_collage_ratio_sd,
                R.drawable.pic_collage_ratio_sd_green,
                1, 2, 50, 50));

        resList.add(initItem(context,
                R.drawable.pic_collage_ratio_sel,
                R.drawable.pic_collage_ratio_sel_green,
                2, 1, 50, 50));

        resList.add(initItem(context,
                R.drawable.pic_collage_ratio_new_sd,
                R.drawable.pic_collage_ratio_new_sd_green,
                2, 3, 50, 50));

        resList.add(initItem(context,
                R.drawable.pic_collage_ratio_newsd,
                R.drawable.pic_collage_ratio_newsd_green,
                3, 2, 50, 50));

        resList.add(initItem(context,
                R.drawable.pic_collage_rationewcc,
                R.drawable.pic_collage_rationewcc_green,
                3, 4, 50, 50));

        resList.add(initItem(context,
                R.drawable.pic_collage_ratio_sdnewy,
                R.drawable.pic_collage_ratio_sdnewy_green,
                4, 3, 50, 50));

        resList.add(initItem(context,
                R.drawable.pic_collage_ratio45selected,
                R.drawable.pic_collage_ratio45selected_green,
                4, 5, 50, 50));

        resList.add(initItem(context,
                R.drawable.pic_collage_ratio_sdqqq,
                R.drawable.pic_collage_ratio_sdqqq_green,
                5, 4, 50, 50));

        resList.add(initItem(context,
                R.drawable.pic_collage_ratio_selected,
                R.drawable.pic_collage_ratio_selected_green,
                5, 7, 50, 50));

        resList.add(initItem(context,
                R.drawable.pic_collage_newq_sele,
                R.drawable.pic_collage_newq_sele_green,
                7, 5, 50, 50));

        resList.add(initItem(context,
                R.drawable.pic_collage_ratio_selepoi,
                R.drawable.pic_collage_ratio_selepoi_green,
                9, 16, 50, 50));

        resList.add(initItem(context,
                R.drawable.pic_collage_ratio_selectnewk,
                R.drawable.pic_collage_ratio_selectnewk_green,
                16, 9, 50, 50));
    }

    /**
     * Argument order is icon, highlighted icon, ratio w and h, then width and height. Swapping w
     * and h would give the inverse ratio.
     */
    private ScaleItem initItem(Context context, int iconId, int selectId, int w, int h, int width, int heigth) {
        ScaleItem scaleItem = new ScaleItem();
        scaleItem.setContext(context);
        scaleItem.setIconID(iconId);
        scaleItem.setSelectid(selectId);
        scaleItem.setW(w);
        scaleItem.setH(h);
        scaleItem.setWidth(width);
        scaleItem.setHeigh(heigth);
        return scaleItem;
    }

    @Override
    public ScaleItem getRes(String name) {
        return null;
    }

    @Override
    public int getCount() {
        // 13 or 14, depending on isonpic.
        return resList.size();
    }

    @Override
    public ScaleItem getRes(int index) {
        // An index outside 0..getCount()-1 throws IndexOutOfBoundsException from ArrayList.get.
        return resList.get(index);
    }

    @Override
    public boolean isRes(String name) {
        // Reports false for every name.
        return false;
    }
}
