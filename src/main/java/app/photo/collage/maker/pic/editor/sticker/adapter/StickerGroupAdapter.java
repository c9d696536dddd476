/*
 * Lists sticker groups as cards, each with a banner, a title and an action button, and opens
 * StickerDetailActivity for a group when the card or its button is tapped. Each bind loads the
 * banner with Glide. It then asks ResDownloader whether the group is both downloaded and unzipped,
 * and styles the button for download or for apply. The list is held by reference, so changes the
 * caller makes to it appear once the adapter is notified.
 */
package app.photo.collage.maker.pic.editor.sticker.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.core.sticker.ResDownloader;
import app.photo.collage.maker.pic.editor.sticker.model.StickerGroup;
import app.photo.collage.maker.pic.editor.core.ui.StickerDetailActivity;
import app.photo.collage.maker.pic.editor.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.concurrent.CopyOnWriteArrayList;

public class StickerGroupAdapter extends RecyclerView.Adapter<StickerGroupAdapter.MyViewHolder> {
    private Context context;
    /**
     * This is the caller's own list, not a copy, so positions index straight into it.
     */
    private CopyOnWriteArrayList<StickerGroup> adapterData;

    public StickerGroupAdapter(Context context, CopyOnWriteArrayList<StickerGroup> list) {
        this.context = context;
        this.adapterData = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.ccdsdsout_stcdsccse_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.setData(adapterData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return adapterData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        final ImageView banner;
        final Button download;
        ImageView iv_image_down;
        TextView tv_title_store;
        ImageView iv_neigou;
        TextView tv_image_down;

        MyViewHolder(View view) {
            super(view);
            banner = view.findViewById(R.id.banner);
            download = view.findViewById(R.id.download);
            iv_image_down = view.findViewById(R.id.iv_image_down);
            tv_title_store = view.findViewById(R.id.tv_title_store);
            iv_neigou = view.findViewById(R.id.iv_neigou);
            tv_image_down = view.findViewById(R.id.tv_image_down);
            // The whole card opens the detail screen. The position is read at tap time, not bind
            // time, so a group that has moved since binding still resolves to the right entry.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, StickerDetailActivity.class);
                    int position = getAdapterPosition();
                    // NO_POSITION means the holder is no longer tied to an item. Indexing the list
                    // with it would throw, so the tap is ignored.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    StickerGroup stickerGroup = adapterData.get(position);
                    intent.putExtra("GROUP", stickerGroup);
                    // NAME and COUNT repeat two of the group's values as separate extras alongside
                    // the whole group.
                    intent.putExtra("NAME", stickerGroup.getName());
                    intent.putExtra("COUNT", stickerGroup.getCount());
                    context.startActivity(intent);
                }
            });
            // Goes to the same target with the same extras as the card tap, so the button's label
            // does not change where the tap leads.
            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, StickerDetailActivity.class);
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    StickerGroup stickerGroup = adapterData.get(position);
                    intent.putExtra("GROUP", stickerGroup);
                    intent.putExtra("NAME", stickerGroup.getName());
                    intent.putExtra("COUNT", stickerGroup.getCount());
                    context.startActivity(intent);
                }
            });
        }

        /**
         * position is not used here. The click handlers look up the group by getAdapterPosition
         * instead.
         */
        public void setData(StickerGroup stickerGroup, int position) {
            tv_title_store.setText(stickerGroup.getName());
            // The placeholder shows until the banner arrives. DiskCacheStrategy.ALL caches both
            // the source and the transformed image, and centerCrop fills the banner while keeping
            // its aspect ratio.
            Glide.with(context)
                    .load(stickerGroup.getImage())
                    .apply(new RequestOptions().placeholder(R.drawable.img_sticker_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop())
                    .into(banner);
            // A group is ready only when both checks pass. For example, if isDownloaded is true
            // and isZiped is false, the test is !true || !false = true, so the Download look is
            // still shown.
            if (!ResDownloader.isDownloaded(stickerGroup) || !ResDownloader.isZiped(stickerGroup)) {
                // Download
                download.setText("Download");
                // Holders are reused across positions, so each view's state is set explicitly
                // here. Otherwise a holder last bound to a ready group would keep its styling.
                iv_neigou.setVisibility(View.GONE);
                tv_image_down.setVisibility(View.GONE);
                iv_image_down.setVisibility(View.VISIBLE);
                iv_image_down.setImageResource(R.drawable.bcdh_cdshb);
                download.setTextColor(context.getResources().getColor(android.R.color.white));
                download.setBackgroundResource(R.drawable.vcdsygui_dsybhs);
                // Returning here keeps the apply styling below from overwriting the download
                // styling just set.
                return;
            }
            // Apply
            download.setText("Apply");
            iv_image_down.setImageResource(R.drawable.bcdshb_bhsdb);
            download.setTextColor(context.getResources().getColor(R.color.text_xz_color));
            download.setBackgroundResource(R.drawable.bcdshbj_cbdjhb);
            iv_image_down.setVisibility(View.VISIBLE);
        }
    }
}
