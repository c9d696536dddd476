package app.photo.collage.maker.pic.editor.background.bglist;

import android.view.View;

/**
 * Click callbacks of a list row: the row view and its adapter position.
 */
public interface AdLoadCallbacks {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
