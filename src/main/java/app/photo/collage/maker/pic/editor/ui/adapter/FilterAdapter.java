/*
 * Shows a strip of filter thumbnails, one item for each resource counted by a FilterManager
 * obtained from getSingletManager. Each bind loads the item's icon asynchronously and shows or
 * hides its caption. It also marks the item at selectpos with the caption's original text colors
 * and a visible underline image. A click passes the position to the registered
 * AdapterView.OnItemClickListener and then moves the selection, so both the old and new items
 * rebind. Every holder created is kept, so dispose can release their icon images and then dispose
 * the manager when the strip is no longer used.
 */
package app.photo.collage.maker.pic.editor.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.APPCDHB.BeseApplication;
import app.photo.collage.maker.pic.editor.Activity.ImageSizeConfig;
import app.photo.collage.maker.pic.editor.common.model.DisplayUtils;
import app.photo.collage.maker.pic.editor.common.crop.ImageRecycler;
import app.photo.collage.maker.pic.editor.util.callback.IconCallback;
import app.photo.collage.maker.pic.editor.filter.FilterManager;
import app.photo.collage.maker.pic.editor.lib.filter.support.FilterRes;
import app.photo.collage.maker.pic.editor.R;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Supplies both the item count and the resource for each position.
     */
    private FilterManager manager;
    private Context mContext;
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Starts at 0, so the first item shows as selected until another is chosen.
     */
    private int selectpos;


    /**
     * Holds every holder this adapter has created, and nothing removes them; dispose walks this
     * list to release each icon.
     */
    private List<FilterHolder> holders = new ArrayList<>();

    public FilterAdapter(Context mContext) {
        this.mContext = mContext;
        manager = FilterManager.getSingletManager(mContext);

    }

    /**
     * On small screens (isMinScreen) the item is fixed at 70dp wide, with a centered 55x61dp
     * thumbnail and a GONE caption. Otherwise its width comes from the size68 dimension resource.
     */
    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mLayoutInflater.inflate(R.layout.activity_view_filter_item, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The caption hidden here stays hidden, because onBindViewHolder only makes it VISIBLE
        // when the screen is not small.
        if (ImageSizeConfig.isMinScreen()) {
            View root_layout = view.findViewById(R.id.root_layout);
            root_layout.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtils.dip2px(mContext, 70), ViewGroup.LayoutParams.MATCH_PARENT));
            root_layout.setMinimumWidth(DisplayUtils.dip2px(mContext, 70));
            View image = view.findViewById(R.id.filter_item_layout);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DisplayUtils.dip2px(mContext, 55f), DisplayUtils.dip2px(mContext, 61));
            layoutParams.gravity = Gravity.CENTER;
            image.setLayoutParams(layoutParams);

            TextView name = view.findViewById(R.id.filter_item_name_text);
            name.setVisibility(View.GONE);
        } else {
            View root_layout = view.findViewById(R.id.root_layout);
            root_layout.setLayoutParams(new ViewGroup.LayoutParams(mContext.getResources().getDimensionPixelSize(R.dimen.size68), ViewGroup.LayoutParams.MATCH_PARENT));
        }

        final FilterHolder holder = new FilterHolder(view);
        // Recorded so dispose can later reach this holder's icon.
        holders.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final FilterHolder filterHolder = (FilterHolder) holder;
        // The cast requires every resource the manager returns to be a FilterRes, or binding
        // throws ClassCastException.
        final FilterRes filterRes = (FilterRes) manager.getRes(position);

        filterRes.getAsyncIconBitmap(new IconCallback() {
            @Override
            public void postIcon(Bitmap bitmap) {
                // A null or already recycled bitmap is skipped, which leaves the image the holder
                // showed before.
                if (bitmap != null && !bitmap.isRecycled()) {
                    filterHolder.icon.setImageBitmap(bitmap);
                }
            }
        });

        // The text is set even on small screens, where the caption stays GONE. INVISIBLE in the
        // other branch keeps the caption's space in the layout.
        if (filterRes.getIsShowText()) {
            filterHolder.name.setText(filterRes.getShowText());
            if (!ImageSizeConfig.isMinScreen()) {
                filterHolder.name.setVisibility(View.VISIBLE);
            }
        } else {
            filterHolder.name.setVisibility(View.INVISIBLE);
        }

        // The selected item gets back the colors captured in the holder constructor, and the
        // underline shows whether or not it is position 0. Every other item gets a fixed gray and
        // no underline.
        if (position == selectpos) {
            filterHolder.name.setTextColor(filterHolder.nameColors);
            if (position != 0) {

                filterRes.getName().contains("S");

                filterHolder.list_item_image_line.setVisibility(View.VISIBLE);
            } else {
                filterHolder.list_item_image_line.setVisibility(View.VISIBLE);

            }
        } else {
            filterHolder.name.setTextColor(Color.parseColor("#7F7D7D"));
            filterHolder.list_item_image_line.setVisibility(View.GONE);
        }

        // The listener captures the position from bind time. Both the callback and the selection
        // change happen only when a listener is set; the callback receives null parent and view
        // and id 0.
        filterHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, null, position, 0);
                    selectFilter(position);
                    new StringBuilder().append("Filter - ").append(filterRes.getShowText());
                }
            }
        });


    }

    /**
     * Does nothing if pos is already selected; otherwise it rebinds both items. Example: selectpos
     * 0 and pos 3 set selectpos to 3, then items 3 and 0 redraw with the new highlight state.
     */
    public void selectFilter(int pos) {
        if (pos != selectpos) {
            final int lastPos = selectpos;
            selectpos = pos;
            notifyItemChanged(pos);
            notifyItemChanged(lastPos);
        }
    }


    @Override
    public int getItemCount() {
        return manager.getCount();
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }


    /**
     * nameColors is read before any bind changes the caption color, so it keeps the layout's
     * original colors for restoring the selected look.
     */
    public class FilterHolder extends RecyclerView.ViewHolder {
        private ImageView imgAdjust;
        private ImageView adjust_item_line;
        private ImageView icon;
        private TextView name;
        private ImageView list_item_image_line;
        private ColorStateList nameColors;

        public FilterHolder(View itemView) {
            super(itemView);
            imgAdjust = itemView.findViewById(R.id.adjust_item_image);
            adjust_item_line = itemView.findViewById(R.id.adjust_item_line);
            icon = itemView.findViewById(R.id.list_item_image);
            name = itemView.findViewById(R.id.filter_item_name_text);
            nameColors = name.getTextColors();
            list_item_image_line = itemView.findViewById(R.id.list_item_image_line);

            name.setTypeface(BeseApplication.TextFont);

        }
    }

    /**
     * Recycles the icon image of every holder created, and then disposes the shared manager when
     * one is present.
     */
    public void dispose() {
        for (FilterHolder holder : holders) {
            ImageRecycler.RecycleImageView(holder.icon);
        }
        if (manager != null) {
            manager.dispose();
        }
    }

}
