/*
 * Renders a list's whole content by collecting one view per adapter position. An attached,
 * laid-out child is reused where one exists; otherwise a fresh holder is created and bound through
 * the adapter. The item heights plus vertical margins set the bitmap height, and the views are
 * then drawn down the canvas in the same order. Fresh holders are laid out against the list's
 * inner width and passed to onViewRecycled after drawing. Items are treated as one column, placed
 * horizontally only by the left padding and each item's left margin.
 */
package app.photo.collage.maker.pic.editor.AImage.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws every item of a vertical RecyclerView, not only the ones on screen, into one bitmap.
 */
public class GetRecyImageUtils {

    /**
     * All items stacked top to bottom on white, at the list's width and inside its padding.
     * Items that are laid out on screen are drawn as they are; the others are created through
     * the adapter, bound, measured and laid out here. Returns null without a list; a list with
     * no items gives a bitmap of its padding, at least 1 px high.
     */
    public static Bitmap getRecyclerView(Context context, RecyclerView recyclerView) {
        if (recyclerView == null) {
            return null;
        }
        // Width falls back from the laid-out width to the measured width to the screen width, so a
        // list that has not been laid out yet still gets a bitmap.
        int width = recyclerView.getWidth();
        if (width <= 0) {
            width = recyclerView.getMeasuredWidth();
        }
        if (width <= 0) {
            Context ctx = context != null ? context : recyclerView.getContext();
            width = ctx.getResources().getDisplayMetrics().widthPixels;
        }
        int paddingLeft = recyclerView.getPaddingLeft();
        int paddingTop = recyclerView.getPaddingTop();
        // Items are sized inside the horizontal padding, never below 0: a width of 1080 with 16 px
        // padding on each side gives 1048.
        int contentWidth = Math.max(0, width - paddingLeft - recyclerView.getPaddingRight());

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        List<View> views = new ArrayList<>();
        List<RecyclerView.ViewHolder> created = new ArrayList<>();
        int height = paddingTop + recyclerView.getPaddingBottom();
        // Without an adapter the count is 0, so the loop never reaches the adapter calls.
        int count = adapter == null ? 0 : adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            View itemView = null;
            RecyclerView.ViewHolder shown = recyclerView.findViewHolderForAdapterPosition(i);
            // An on-screen holder is reused only when it is a direct, laid-out child with no
            // layout pending, because otherwise its size could be stale.
            if (shown != null && shown.itemView.getParent() == recyclerView
                    && shown.itemView.getWidth() > 0 && !shown.itemView.isLayoutRequested()) {
                itemView = shown.itemView;
            } else {
                // A new holder of the item's view type, bound the way the list binds it, so an
                // item scrolled off screen is drawn with its own content.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                itemView = holder.itemView;
                measureAndLayout(itemView, contentWidth);
                created.add(holder);
            }
            views.add(itemView);
            // Paddings of 8 and 8 with two 200 px items, each with 10 px top and bottom margins,
            // give 16 + 2 × 220 = 456.
            height += itemView.getHeight() + topMargin(itemView) + bottomMargin(itemView);
        }

        // Math.max(1, …) keeps createBitmap from rejecting a zero height when the list is empty
        // and has no vertical padding.
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // Drawing walks the same order and margins as the height sum, so the last item ends
        // exactly at the height minus the bottom padding.
        int top = paddingTop;
        for (View itemView : views) {
            top += topMargin(itemView);
            canvas.save();
            canvas.translate(paddingLeft + leftMargin(itemView), top);
            itemView.draw(canvas);
            canvas.restore();
            top += itemView.getHeight() + bottomMargin(itemView);
        }
        // Only holders created here go back to the adapter; on-screen holders are left as they
        // are.
        for (RecyclerView.ViewHolder holder : created) {
            adapter.onViewRecycled(holder);
        }
        return bitmap;
    }

    /**
     * The same full capture as getRecyclerView, for callers that hold only the list.
     */
    public static Bitmap shotRecyclerView(RecyclerView recyclerView) {
        // The list's own context serves the screen-width fallback, and a null list still gives
        // null.
        return getRecyclerView(recyclerView == null ? null : recyclerView.getContext(), recyclerView);
    }

    /**
     * Imitates a parent's layout pass. The width is limited by the content width minus the item's
     * horizontal margins, and the height is left unbounded so items take their natural height.
     */
    private static void measureAndLayout(View view, int contentWidth) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int horizontalMargins = leftMargin(view) + rightMargin(view);
        // getChildMeasureSpec turns MATCH_PARENT into exactly the content width minus margins and
        // WRAP_CONTENT into at most that width. Missing layout params count as MATCH_PARENT.
        int widthSpec = ViewGroup.getChildMeasureSpec(
                View.MeasureSpec.makeMeasureSpec(contentWidth, View.MeasureSpec.EXACTLY),
                horizontalMargins, lp == null ? ViewGroup.LayoutParams.MATCH_PARENT : lp.width);
        // Under an unspecified parent height, a fixed item height stays exact and the other
        // settings measure freely; missing params count as WRAP_CONTENT.
        int heightSpec = ViewGroup.getChildMeasureSpec(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                topMargin(view) + bottomMargin(view),
                lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height);
        view.measure(widthSpec, heightSpec);
        // Laid out at the origin, because the canvas translation, not the view's position, places
        // it in the bitmap.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * A margin counts only when the params are MarginLayoutParams, which RecyclerView.LayoutParams
     * extends; other params give 0.
     */
    private static int leftMargin(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        return lp instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) lp).leftMargin : 0;
    }

    private static int rightMargin(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        return lp instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) lp).rightMargin : 0;
    }

    private static int topMargin(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        return lp instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) lp).topMargin : 0;
    }

    private static int bottomMargin(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        return lp instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) lp).bottomMargin : 0;
    }
}
