/*
 * Callback for a tap, given the tapped view and its position.
 */
package app.photo.collage.maker.pic.editor.listener;

import android.view.View;

public interface ViewClickListener {
    void OnItemClik(View view, int position);
}
