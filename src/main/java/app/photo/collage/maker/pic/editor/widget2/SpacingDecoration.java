/*
 * Gives RecyclerView items fixed spacing: every item gets the same left, right and top offsets,
 * and only the last item gets a bottom offset.
 */
package app.photo.collage.maker.pic.editor.widget2;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpacingDecoration extends RecyclerView.ItemDecoration {

    int firstLeft, lastRight;
    int space;
    int top;

    /**
     * Uses the one value for all four offsets.
     */
    public SpacingDecoration(int space) {
        this(space, space, space, space);
    }

    public SpacingDecoration(int firstLeft, int lastRight, int space, int top) {
        this.firstLeft = firstLeft;
        this.lastRight = lastRight;
        this.space = space;
        this.top = top;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        final int position = parent.getChildAdapterPosition(view);
        // Views without an adapter position, or a list with no adapter, keep outRect unchanged;
        // with three items and space 10, items 0 and 1 get bottom 0 and item 2 gets 10.
        if (RecyclerView.NO_POSITION != position && null != parent.getAdapter()) {
            int horizontal = firstLeft;
            //最后一项
            int vertical = (position == parent.getAdapter().getItemCount() - 1) ? space : 0;
            outRect.left = horizontal;
            outRect.right = lastRight;
            outRect.top = top;
            outRect.bottom = vertical;
        }

    }
}
