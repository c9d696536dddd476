/*
 * Keeps seventeen integer resource ids in one public static array, so an entry's position is the
 * only link between an index and its preview.
 */
package app.photo.collage.maker.pic.editor.adapter;

public class FilterResources {
    // drawable resource ids of the filter previews
    public static final int[] IMG_FILTERS = { 
            2131231159, 2131231151,
            2131231160, 2131231161,
            2131231162, 2131231163,
            2131231164, 2131231165,
            2131231166, 2131231167,
            2131231152, 2131231153,
            2131231154, 2131231155,
            2131231156, 2131231157,
            2131231158 };
}
