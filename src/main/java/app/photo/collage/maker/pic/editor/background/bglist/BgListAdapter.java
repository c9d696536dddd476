/*
 * Shows the pictures of one background pack as round thumbnails, taking both the count and each
 * item's icon from the BackgroundImageManager instance for that pack's type. The adapter keeps one
 * selected position and marks it; a tap moves the mark and reports the row to the
 * AdapterView-style listener.
 */
package app.photo.collage.maker.pic.editor.background.bglist;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.R;
import app.photo.collage.maker.pic.editor.core.resource.ResItem;
import app.photo.collage.maker.pic.editor.views.roundimage.RoundImageView;

/**
 * The pictures of one background pack as round thumbnails; a tap reports the position.
 */
public class BgListAdapter extends RecyclerView.Adapter<BgListAdapter.Holder> {
    private final Context context;
    private final BackgroundType bgResType;
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * -1 means nothing is selected, so no row shows its mark.
     */
    private int selectPos = -1;

    public BgListAdapter(Context context, BackgroundType type) {
        this.context = context;
        this.bgResType = type;
    }

    public BackgroundType getBgResType() {
        return bgResType;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.activity_list_top_bg_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        ResItem res = BackgroundImageManager.getInstance(context).getRes(position, bgResType);
        // A missing item leaves the tile blank instead of failing.
        Bitmap icon = res == null ? null : res.getIconBitmap();
        holder.image.setImageBitmap(icon);
        holder.mark.setVisibility(position == selectPos ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the live position, not the bound one, since rows may have moved after
                // binding; a row being removed reports NO_POSITION and is ignored.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                int last = selectPos;
                selectPos = pos;
                // Both the old and the new row are redrawn so only one mark shows; for example,
                // moving from 1 to 3 redraws rows 1 and 3.
                notifyItemChanged(last);
                notifyItemChanged(pos);
                if (itemClickListener != null) {
                    // There is no AdapterView, so the parent is null and the position doubles as
                    // the id.
                    itemClickListener.onItemClick(null, v, pos, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return BackgroundImageManager.getInstance(context).getCount(bgResType);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final RoundImageView image;
        final ImageView mark;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.top_bg_img);
            mark = itemView.findViewById(R.id.bottomshow);
        }
    }
}
