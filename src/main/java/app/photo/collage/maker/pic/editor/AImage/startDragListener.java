/*
 * Callback through which a list item asks a host to start dragging its view holder.
 */
package app.photo.collage.maker.pic.editor.AImage;

import androidx.recyclerview.widget.RecyclerView;

public interface startDragListener {
        void startDragItem(RecyclerView.ViewHolder viewHolder);
    }
