/*
 * Callback the border tile uses to report that it was pressed and selected.
 */
package app.photo.collage.maker.pic.editor.ui.border;

public interface ItemChooseListener {
    void haschooseitem(BorderItemView itemView);
}
