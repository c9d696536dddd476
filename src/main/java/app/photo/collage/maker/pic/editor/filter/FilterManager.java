/*
 * Builds one FilterRes per FilterType value on the first request and hands out that same instance
 * afterwards, looking entries up by position, by the generated name or by type. Each entry holds
 * the application context rather than the caller's.
 */
package app.photo.collage.maker.pic.editor.filter;

import android.content.Context;

import app.photo.collage.maker.pic.editor.core.resource.ResItem;
import app.photo.collage.maker.pic.editor.core.resource.api.ResourceSource;
import app.photo.collage.maker.pic.editor.lib.filter.support.FilterRes;
import app.photo.collage.maker.pic.editor.lib.filter.support.FilterType;

import java.util.ArrayList;
import java.util.List;

/**
 * The shared list of filter choices, one per FilterType in the enum's order, so position 0 is
 * NOFILTER.
 */
public class FilterManager implements ResourceSource {
    /**
     * Built on the first getSingletManager call and then kept for the life of the process.
     */
    private static FilterManager manager;
    private final List<FilterRes> resList = new ArrayList<>();

    private FilterManager(Context context) {
        // Labels go to types by position; a type beyond the labels shows its enum name, so adding
        // types never runs past the array.
        String[] labels = {"Original", "Mono", "Sepia", "Vintage", "Warm", "Cool", "Fade", "Vivid", "Noir", "Lomo", "Sunset", "Mint"};
        FilterType[] types = FilterType.values();
        for (int i = 0; i < types.length; i++) {
            FilterRes res = new FilterRes();
            res.setContext(context);
            // Names are F0, F1 and so on by position, so a name found by getRes(String) depends on
            // the enum's order.
            res.setName("F" + i);
            res.setFilterType(types[i]);
            res.setIsShowText(true);
            res.setShowText(i < labels.length ? labels[i] : types[i].name());
            resList.add(res);
        }
    }

    public static FilterManager getSingletManager(Context context) {
        if (manager == null) {
            manager = new FilterManager(context.getApplicationContext());
        }
        return manager;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public ResItem getRes(int i) {
        // A position outside 0..getCount()-1 throws IndexOutOfBoundsException.
        return resList.get(i);
    }

    @Override
    public ResItem getRes(String name) {
        // Linear search over the generated names; an unknown name gives null.
        for (FilterRes res : resList) {
            if (res.getName().equals(name)) {
                return res;
            }
        }
        return null;
    }

    @Override
    public boolean isRes(String name) {
        return getRes(name) != null;
    }

    /**
     * The position of the type, or -1.
     */
    public int getIndexOf(FilterType type) {
        for (int i = 0; i < resList.size(); i++) {
            if (resList.get(i).getFilterType() == type) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Drops the icons made so far; the list itself stays.
     */
    public void dispose() {
        // Each entry drops its own icon; the entries stay usable and the singleton is kept.
        for (FilterRes res : resList) {
            res.dispose();
        }
    }
}
