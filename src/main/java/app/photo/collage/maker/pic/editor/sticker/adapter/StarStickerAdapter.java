/*
 * Shows one sticker group's numbered thumbnails in a RecyclerView, one image per item. The group
 * supplies both the item count and the path prefix, and each holder builds its thumbnail path from
 * that prefix plus its own position and loads it with Glide.
 */
package app.photo.collage.maker.pic.editor.sticker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.sticker.model.StickerGroup;
import app.photo.collage.maker.pic.editor.R;

import com.bumptech.glide.Glide;

public class StarStickerAdapter extends RecyclerView.Adapter<StarStickerAdapter.MyViewHolder> {
    private Context context;
    private StickerGroup starStickerGroupRes;

    public StarStickerAdapter(Context context, StickerGroup group) {
        this.context = context;
        this.starStickerGroupRes = group;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;

        MyViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.icon);
        }

        /**
         * Reads its position through getAdapterPosition rather than taking it as a parameter.
         * Position 0 loads getThumbs() + "1.png" and position 4 loads getThumbs() + "5.png", so
         * the prefix must end exactly where the number begins.
         */
        public void setData() {
            // Thumbnail files are numbered starting at 1
            Glide.with(context)
                    .load(starStickerGroupRes.getThumbs() + (getAdapterPosition() + 1) + ".png")
                    .into(icon);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.csasaer_stodsstail_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.setData();
    }

    @Override
    public int getItemCount() {
        // The count must match the number of thumbnail files for the prefix, because every index
        // below it is turned into a file name and loaded.
        return starStickerGroupRes.getCount();
    }
}
