/*
 * Callback contract through which a background adjustment task returns its filtered bitmap, along
 * with the filter type, progress value and adjustment list, and shows, hides or closes its dialog.
 */
package app.photo.collage.maker.pic.editor.adjustfilter;

import android.graphics.Bitmap;

import app.photo.collage.maker.pic.editor.adapter.AdjustItem;
import app.photo.collage.maker.pic.editor.lib.filter.support.FilterType;

import java.util.ArrayList;

public interface FilterDialog {
    void changebit(Bitmap bitmap, FilterType filterType, int i, ArrayList<AdjustItem> list);

    void close();

    void hide();

    void setGputype(FilterType filterType);

    void show();
}
