/*
 * Serves the background palette as a ResourceSource. A process-wide instance, created on the first
 * getSingletManager call with the application context, holds 36 ColorItems built from the color
 * resource ids in preColorIds. Items are found by index, which gives null outside 0 to count-1, or
 * by name ignoring case. isRes always answers false, and every ActionCallback method has an empty
 * body. The adapter and the view share this instance, so a list position means the same item in
 * both.
 */
package app.photo.collage.maker.pic.editor.ui.background.color;

import android.content.Context;

import app.photo.collage.maker.pic.editor.core.resource.ColorItem;
import app.photo.collage.maker.pic.editor.core.resource.api.ResourceSource;
import app.photo.collage.maker.pic.editor.core.resource.ResItem;
import app.photo.collage.maker.pic.editor.ui.background.callback.ActionCallback;
import app.photo.collage.maker.pic.editor.R;

import java.util.ArrayList;
import java.util.List;

public class ColorResManager implements ResourceSource, ActionCallback {
    /**
     * Created lazily by getSingletManager; nothing in this class clears it again.
     */
    private static ColorResManager instance;
    /**
     * Filled once in the constructor; its order is the display order.
     */
    private List<ColorItem> resList;
    /**
     * The application context when the instance is built through getSingletManager; every item
     * receives it.
     */
    private Context mContext;
    /**
     * preColorIds is an instance field initializer, so it is filled before this body runs, even
     * though it is declared further down.
     */
    public ColorResManager(Context context){
        mContext = context;
        resList = new ArrayList<>();
        // Index i uses preColorIds[i]. The names are "white", "black", then "colorN", where N
        // equals the index.
        resList.add(initItem("white",preColorIds[0].intValue()));
        resList.add(initItem("black", preColorIds[1].intValue()));
        resList.add(initItem("color2", preColorIds[2].intValue()));
        resList.add(initItem("color3", preColorIds[3].intValue()));
        resList.add(initItem("color4", preColorIds[4].intValue()));
        resList.add(initItem("color5", preColorIds[5].intValue()));
        resList.add(initItem("color6", preColorIds[6].intValue()));
        resList.add(initItem("color7", preColorIds[7].intValue()));
        resList.add(initItem("color8", preColorIds[8].intValue()));
        resList.add(initItem("color9", preColorIds[9].intValue()));
        resList.add(initItem("color10", preColorIds[10].intValue()));
        resList.add(initItem("color11", preColorIds[11].intValue()));
        resList.add(initItem("color12", preColorIds[12].intValue()));
        resList.add(initItem("color13", preColorIds[13].intValue()));
        resList.add(initItem("color14", preColorIds[14].intValue()));
        resList.add(initItem("color15", preColorIds[15].intValue()));
        resList.add(initItem("color16", preColorIds[16].intValue()));
        resList.add(initItem("color17", preColorIds[17].intValue()));
        resList.add(initItem("color18", preColorIds[18].intValue()));
        resList.add(initItem("color19", preColorIds[19].intValue()));
        resList.add(initItem("color20", preColorIds[20].intValue()));
        resList.add(initItem("color21", preColorIds[21].intValue()));
        resList.add(initItem("color22", preColorIds[22].intValue()));
        resList.add(initItem("color23", preColorIds[23].intValue()));
        resList.add(initItem("color24", preColorIds[24].intValue()));
        resList.add(initItem("color25", preColorIds[25].intValue()));
        resList.add(initItem("color26", preColorIds[26].intValue()));
        resList.add(initItem("color27", preColorIds[27].intValue()));
        resList.add(initItem("color28", preColorIds[28].intValue()));
        resList.add(initItem("color29", preColorIds[29].intValue()));
        resList.add(initItem("color30", preColorIds[30].intValue()));
        resList.add(initItem("color31", preColorIds[31].intValue()));
        resList.add(initItem("color32", preColorIds[32].intValue()));
        resList.add(initItem("color33", preColorIds[33].intValue()));
        resList.add(initItem("color34", preColorIds[34].intValue()));
        resList.add(initItem("color35", preColorIds[35].intValue()));
    }


    /**
     * These are color resource ids, not ARGB values. Adding an entry here shows nothing until the
     * constructor also adds an item for the new index.
     */
    public Integer[] preColorIds  = {
            R.color.white,
            R.color.black,
            R.color.bg_pink2,
            R.color.bg_pink3,
            R.color.bg_pink4,
            R.color.bg_pink5,
            R.color.bg_pink6,
            R.color.bg_pink7,
            R.color.bg_pink8,
            R.color.bg_pink9,
            R.color.bg_pink10,
            R.color.bg_pink11,
            R.color.bg_pink12,
            R.color.bg_pink13,
            R.color.bg_pink14,
            R.color.bg_pink15,
            R.color.bg_pink16,
            R.color.bg_pink17,
            R.color.bg_pink18,
            R.color.bg_pink19,
            R.color.bg_pink20,
            R.color.bg_pink21,
            R.color.bg_pink22,
            R.color.bg_pink23,
            R.color.bg_pink24,
            R.color.bg_pink25,
            R.color.bg_pink26,
            R.color.bg_pink27,
            R.color.bg_pink28,
            R.color.bg_pink29,
            R.color.bg_pink30,
            R.color.bg_pink31,
            R.color.bg_pink32,
            R.color.bg_pink33,
            R.color.bg_pink34,
            R.color.bg_pink35,
    };


    /**
     * Only the first caller's context is used, and only through getApplicationContext; contexts
     * passed later are ignored. Holding the application context keeps the long-lived instance off
     * any Activity.
     */
    public static ColorResManager getSingletManager(Context context){
        if(instance == null)
            instance = new ColorResManager(context.getApplicationContext());
        return instance;
    }
    /**
     * Stores a color resource id through setColorID, along with the context and the name.
     */
    protected ColorItem initItem(String name, int id){
        ColorItem item = new ColorItem();
        item.setContext(mContext);
        item.setName(name);
        item.setColorID(id);
        return item;
    }
    /**
     * Variant that stores a literal ARGB value instead of a resource id.
     */
    protected ColorItem initItemValue(String name, int colorvalue){
        ColorItem item = new ColorItem();
        item.setContext(mContext);
        item.setName(name);
        item.setColorValue(colorvalue);
        return item;
    }
    /**
     * The ActionCallback methods are implemented with empty bodies, so calling them has no effect.
     */
    @Override
    public void onCommonsBits() {

    }

    @Override
    public void onCommonsBacks() {

    }

    @Override
    public void onCommonIcom() {

    }

    @Override
    public void onCommonCalls() {

    }

    @Override
    public void onCommonFiters() {

    }

    @Override
    public int getCount() {
        return (resList.size());
    }

    @Override
    public ResItem getRes(int index) {
        int cnt = getCount();
        // With 36 items, getRes(-1) and getRes(36) return null, while getRes(35) returns the last
        // item.
        if(index<0||index>=cnt) return (null);
        return (resList.get(index));
    }

    @Override
    public ResItem getRes(String name) {
        ColorItem m = null;
        // A linear scan that returns the first match, so "WHITE" finds index 0. name must not be
        // null, because compareToIgnoreCase throws NullPointerException on null.
        for(int i=0;i<resList.size();++i){
            m = resList.get(i);
            if(m.getName().compareToIgnoreCase(name)==0) return m;
        }
        return null;
    }

    @Override
    public boolean isRes(String path) {
        // Reports false for every path.
        return false;
    }

    @Override
    public void onCommonMakers() {

    }
}
