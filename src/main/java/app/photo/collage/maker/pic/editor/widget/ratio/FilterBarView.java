/*
 * A RelativeLayout holding a horizontal RecyclerView of ratio icons backed by FilterAdapter. The
 * list, adapter and item spacing are built in init, which only the three-argument constructor
 * runs. Callers then attach a click listener through setClick and can force a full rebind with
 * setDataRush.
 */
package app.photo.collage.maker.pic.editor.widget.ratio;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.common.model.DisplayUtils;
import app.photo.collage.maker.pic.editor.brush.SpaceItemDecoration;
import app.photo.collage.maker.pic.editor.widget.ItemSpacingDecoration;
import app.photo.collage.maker.pic.editor.R;

public class FilterBarView extends RelativeLayout {
    private Context context;
    private RecyclerView myrec;
    FilterAdapter adapter;
    private boolean isonpic;

    /**
     * isonpic is stored before init runs, because init passes it on to the adapter.
     */
    public FilterBarView(Context context, int selectPos, boolean isonpic) {
        super(context);
        this.context = context;
        this.isonpic = isonpic;
        init(selectPos);
    }

    /**
     * Leaves the list and adapter uncreated, so setClick and setDataRush rely on the other
     * constructor.
     */
    public FilterBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void init(int selectPos) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.activity_view_filter_bar, this, true);
        myrec = findViewById(R.id.recycler_view);
        adapter = new FilterAdapter(getContext(), selectPos,isonpic);
        myrec.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // RecyclerView adds together the offsets of every decoration, so this spacing stacks with
        // the edge padding below.
        myrec.addItemDecoration(new ItemSpacingDecoration((int) context.getResources().getDimension(R.dimen.size5), 0));
        context = getContext();
        myrec.addItemDecoration(new SpaceItemDecoration()  {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The first item gets 16dp on its left and the last 16dp on its right, with 8dp on
                // every other side. Example: with 14 items, index 13 is the last; a single item
                // only gets the index-0 case. NO_POSITION (-1) falls through to the 8dp case.
                int itemPosition = parent.getChildAdapterPosition(view);
                if (itemPosition == 0){
                    outRect.left = DisplayUtils.dip2px(context, 16);
                    outRect.right = DisplayUtils.dip2px(context, 8);
                }
                else if (itemPosition == (parent.getAdapter().getItemCount() - 1)){
                    outRect.left = DisplayUtils.dip2px(context, 8);
                    outRect.right = DisplayUtils.dip2px(context, 16);
                }
                else {
                    outRect.left = DisplayUtils.dip2px(context, 8);
                    outRect.right = DisplayUtils.dip2px(context, 8);
                }
            }
        } );
        myrec.setAdapter(adapter);
    }

    public void setClick(FilterAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    /**
     * Rebinds every row, including each row's selected or unselected icon.
     */
    public void setDataRush() {
        adapter.notifyDataSetChanged();
    }

    /**
     * After this, setClick and setDataRush have no adapter to call.
     */
    public void destory() {
        adapter = null;
    }


}
