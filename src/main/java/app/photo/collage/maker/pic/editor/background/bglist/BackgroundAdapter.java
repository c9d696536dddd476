/*
 * Binds a list of integers, used as image resource ids, to circular thumbnails, and marks one
 * selected position with a visible bottomshow indicator. A tap on an item does anything only when
 * a click listener is set: it updates the selection through setSelectPostion, passes the view and
 * position to the listener, then rebinds every item. The selected index is the one piece of state
 * shared by binding and clicks.
 */
package app.photo.collage.maker.pic.editor.background.bglist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.views.roundimage.RoundImageView;
import app.photo.collage.maker.pic.editor.R;

import java.util.ArrayList;

public class BackgroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;

    private ArrayList<Integer> bglist = null;
    private AdLoadCallbacks itemClickListener;
    /**
     * Index of the highlighted item, starting at the first. It is kept as set even when it lies
     * past the end of the list, in which case no item shows the indicator.
     */
    private Integer selectPostion = 0;

    public BackgroundAdapter(Context context, ArrayList<Integer> list) {
        this.mContext = context;
        this.bglist = list;
    }

    @Override
    public BgListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return new BgListHolder(layoutInflater.inflate(R.layout.activity_list_top_bg_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        BgListHolder bgHolder = (BgListHolder) holder;

        Integer bgList = (Integer) this.bglist.get(position);
        bgHolder.top_bg_img.setImageResource(bgList.intValue());
        // Only the bound position equal to the selection shows the indicator. Every other one is
        // set to GONE, so a recycled holder never keeps an old mark.
        if (position == selectPostion.intValue()) {
            bgHolder.bottomshow.setVisibility(View.VISIBLE);
        } else {
            bgHolder.bottomshow.setVisibility(View.GONE);
        }
        ((BgListHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, a tap changes neither the selection nor the display.
                if (itemClickListener != null) {
                    BackgroundAdapter.this.setSelectPostion(Integer.valueOf(position));
                    itemClickListener.onItemClick(v, position);
                    BackgroundAdapter.this.notifyDataSetChanged();
                }
            }
        });
    }

    public Integer getSelectPostion() {
        return selectPostion;
    }

    /**
     * Refreshes only the old and new rows. For example, moving from 0 to 3 stores lastIndex 0,
     * then notifies 0 (indicator hidden) and 3 (indicator shown). A null index fails on intValue.
     */
    public void setSelectPostion(Integer index) {
        int lastIndex = selectPostion.intValue();
        selectPostion = index;
        this.notifyItemChanged(lastIndex);
        this.notifyItemChanged(selectPostion.intValue());
    }

    @Override
    public int getItemCount() {
        return this.bglist.size();
    }

    public void setItemClickListener(AdLoadCallbacks callbacks) {
        this.itemClickListener = callbacks;
    }

    public class BgListHolder extends RecyclerView.ViewHolder {
        RoundImageView top_bg_img;
        ImageView bottomshow;

        public BgListHolder(View view) {
            super(view);
            this.top_bg_img = view.findViewById(R.id.top_bg_img);
            // Draws each thumbnail as a circle.
            this.top_bg_img.setCircle(true);
            this.bottomshow = view.findViewById(R.id.bottomshow);
        }
    }
}
