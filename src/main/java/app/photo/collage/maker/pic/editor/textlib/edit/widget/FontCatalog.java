package app.photo.collage.maker.pic.editor.textlib.edit.widget;

import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

/**
 * The text fonts, one typeface per font resource in index order, filled at start.
 */
public class FontCatalog {

    private static List<Typeface> tfList = new ArrayList<Typeface>();

    public static List<Typeface> getTfList() {
        return tfList;
    }

    public static void setTfList(List<Typeface> list) {
        tfList = list;
    }
}
