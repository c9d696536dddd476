package app.photo.collage.maker.pic.editor.module.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.R;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Shows a list of StickerGroup items as RecyclerView rows inflated from activity_item_order. Each
 * bind fills a row's menu image through Glide at a fixed size, plus the group's cached banner
 * bitmap and its first three preview bitmaps. The list is kept by reference, so its current size
 * drives getItemCount, and destory releases each group's cached banner.
 */
public class StickerGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<StickerGroup> list;

    public StickerGroupAdapter(Context context, List<StickerGroup> list) {
        this.context = context;
        this.list = list;

    }


    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.activity_item_order, parent, false));
    }

    /**
     * All three stay -1 until the first bind reads them from dimension resources in pixels; width
     * doubles as the already-loaded flag.
     */
    int height = -1;
    int imgssize = -1;
    int width = -1;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns Holder.
        Holder holder1 = (Holder) holder;
        if (width == -1) {
            width = (int) context.getResources().getDimension(R.dimen.size110);
            height = (int) context.getResources().getDimension(R.dimen.size57);
            imgssize = (int) context.getResources().getDimension(R.dimen.size40);
        }

        // override makes Glide scale the drawable to the size110 by size57 dimensions, truncated
        // to int pixels, instead of its own size.
        Glide.with(context).load(R.drawable.cfdh_cdsubh_hdsb).dontAnimate().override(width, height).into(holder1.menu);


        holder1.banner.setImageBitmap(list.get(position).getBannerbit(context));
        // A group with no preview array gives null, which leaves the view blank; a group with
        // fewer than three previews throws on the missing index.
        holder1.img1.setImageBitmap(list.get(position).getBitmap(0));
        holder1.img2.setImageBitmap(list.get(position).getBitmap(1));
        holder1.img3.setImageBitmap(list.get(position).getBitmap(2));
    }

    public void destory() {
        if (list != null && list.size() > 0) {
            for (StickerGroup group : list) {
                group.clear();
            }
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class Holder extends RecyclerView.ViewHolder {


        public Holder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner);
            img1 = itemView.findViewById(R.id.img1);
            img2 = itemView.findViewById(R.id.img2);
            img3 = itemView.findViewById(R.id.img3);
            menu = itemView.findViewById(R.id.menu);


        }

        ImageView banner;
        ImageView img1;
        ImageView img2;
        ImageView img3;
        ImageView menu;

    }
}
