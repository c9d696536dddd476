/*
 * Shows the chosen images as a row of thumbnails, each with a delete button, reading a Uri list
 * whose reference it keeps from the caller. Every created holder is kept in holders so dispose can
 * release its images. The caller changes the list itself; addData and removeData only tell
 * RecyclerView which positions changed, and a delete tap reaches the
 * AdapterView.OnItemClickListener as a position.
 */
package app.photo.collage.maker.pic.editor.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.Activity.ImageSizeConfig;
import app.photo.collage.maker.pic.editor.Activity.OnSelectDeleteListener;
import app.photo.collage.maker.pic.editor.common.model.DisplayUtils;
import app.photo.collage.maker.pic.editor.common.crop.ImageRecycler;
import app.photo.collage.maker.pic.editor.common.cache.ImageCache;
import app.photo.collage.maker.pic.editor.common.widget.BgIconView;
import app.photo.collage.maker.pic.editor.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class SelectedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private ImageCache iconBitmapPool;
    /**
     * Gets one entry per created holder; dispose walks this list, so it reaches every holder made,
     * on screen or not.
     */
    private List<SelectedListHolder> holders;
    private List<Uri> uris;
    private AdapterView.OnItemClickListener itemClickListener;
    private OnSelectDeleteListener onSelectDelete;

    public void setOnSelectDelete(OnSelectDeleteListener onSelectDelete) {
        this.onSelectDelete = onSelectDelete;
    }

    public SelectedListAdapter(Context context, List<Uri> list) {
        mContext = context;
        iconBitmapPool = ImageCache.getSingleton();
        holders = new ArrayList<SelectedListHolder>();
        uris = list;
    }

    @Override
    public SelectedListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the row params are set by hand: wrap width, full height of
        // the list.
        View rowView = inflater.inflate(R.layout.activity_gallery_selected_item, null);

        rowView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // On small screens the row is fixed at 70dp wide, the background frame at size by size
        // (65dp) pinned right and centered, and the icon at 55dp.
        if (ImageSizeConfig.isMinScreen()) {
            View view = rowView.findViewById(R.id.root_layout);
            view.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtils.dip2px(mContext, 70),
            ViewGroup.LayoutParams.MATCH_PARENT));
            view.setMinimumWidth(DisplayUtils.dip2px(mContext, 70));

            // size is converted here or in onBindViewHolder, whichever runs first, then reused for
            // every row.
            if(size == -1) {
                size = DisplayUtils.dip2px(mContext, 65);
            }

            int iconSize = DisplayUtils.dip2px(mContext, 55);
            view = rowView.findViewById(R.id.bg_item_layout);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size,size);
            params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            view.setLayoutParams(params);

            view = rowView.findViewById(R.id.bg_icon_image);
                FrameLayout.LayoutParams iconLayoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            iconLayoutParams.width = iconSize;
            iconLayoutParams.height = iconSize;
            view.setLayoutParams(iconLayoutParams);
        }

        SelectedListHolder holder = new SelectedListHolder(rowView);
        holders.add(holder);
        return holder;
    }


    /**
     * Thumbnail edge in pixels; -1 means not yet converted from 65dp.
     */
    int size = -1;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,  final int i) {
        final SelectedListHolder selectedListHolder = (SelectedListHolder)holder;
        // A null entry gets neither a delete listener nor an image.
        Uri uri = uris.get(i);

        if (uri != null) {

            selectedListHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Turns the button off at once so a second tap on this row is ignored; the
                    // listener gets the position i captured at bind time, with null parent and
                    // view.
                    selectedListHolder.delete.setClickable(false);
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(null, null, i, 0);
                }
            });
            if(size == -1) {
                size = DisplayUtils.dip2px(mContext, 65);
            }
            // override makes Glide load the image at size by size pixels.
            Glide.with(mContext).load(uris.get(i)).override(size, size).into(selectedListHolder.icon);
        }
    }

    public void onViewRecycled( SelectedListHolder holder) {
    }


    public void onClickQuick() {
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void dispose() {
        for(SelectedListHolder holder : holders) {
            ImageRecycler.RecycleImageView(holder.icon);
            ImageRecycler.RecycleImageView(holder.delete);
        }
    }

    @Override
    public int getItemCount() {
        return uris.size();
    }


    /**
     * The caller must insert into the shared list first, because getItemCount reads its size.
     */
    public void addData(int pos) {
        notifyItemRangeInserted(pos, 1);
    }

    /**
     * Expects the item already removed from the list; rebinding from pos on refreshes each delete
     * listener's captured i, so removing position 1 of three rebinds the former item 2 as position
     * 1.
     */
    public void removeData(int pos) {
        int count = uris.size();
        notifyItemRemoved(pos);
        notifyItemRangeChanged(pos, count);
    }

    public class SelectedListHolder extends RecyclerView.ViewHolder {
        private ImageView delete;
        private BgIconView icon;
        public SelectedListHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.bg_icon_image);
            delete = view.findViewById(R.id.item_delete);
        }
    }
}
