/*
 * Binds a list of Banner objects to fixed-size item views in a RecyclerView and reports taps to
 * one registered listener. setWidth and setHeight must be called before the first view is created,
 * because onCreateViewHolder copies them into each new item's layout params. Rows holding a
 * StickerBannerItem load their icon through Glide with a placeholder, while all other rows decode
 * their icon from assets and show a label chosen by the banner's action.
 */
package app.photo.collage.maker.pic.editor.banner2;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.Activity.HomeMainActivity;
import app.photo.collage.maker.pic.editor.common.crop.ImageRecycler;
import app.photo.collage.maker.pic.editor.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.ViewHolder> {
    private Context context;
    private float itemRadius = 3;
    /**
     * Item size in pixels, read only when a view is created; it stays 0 until the matching setter
     * is called.
     */
    private int width;
    private int height;
    private List<Banner> banners;

    public BannerAdapter(Context context, List<Banner> banners) {
        this.context =  context;
        this.banners = banners;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Only one listener is kept: a new call replaces the previous one, and null turns click
     * reporting off.
     */
    public void setOnRecyclerViewItemClikListener(
            onRecyclerViewItemClikListener listener) {
        this.mListener = listener;
    }

    private onRecyclerViewItemClikListener mListener;

    public interface onRecyclerViewItemClikListener {
        void onClick(int position,Banner banner);

    }


    @Override
    public BannerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_layout_home_banner, parent, false);

        // inflate with attachToRoot false normally gives params from the parent; if none were
        // produced, new params are built so the fixed size is still applied.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            ViewGroup.LayoutParams para = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            para.width = this.width;
            para.height = this.height;
            view.setLayoutParams(para);
        } else {
            // Existing params are changed in place, which works without setLayoutParams because
            // the new view has not been laid out yet.
            params.width = this.width;
            params.height = this.height;
        }


        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Banner banner = banners.get(position);
        if (banner instanceof StickerBannerItem) {
            // CENTER_INSIDE keeps the whole sticker visible, and the label is blanked because a
            // recycled holder may still show text from an asset banner.
            holder.img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.label.setText("");

            Glide.with(context.getApplicationContext())
                    .load(banner.getIcon())
                    .apply(new RequestOptions().placeholder(R.drawable.img_sticker_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()
                    )
                    .into(holder.img);

        }else {
            // Cancels any Glide request still pending from a sticker row this holder showed
            // before, so it cannot later overwrite the asset bitmap set below.
            Glide.with(context.getApplicationContext()).clear(holder.img);
            holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Bitmap bitmap = ImageRecycler.getImageFromAssetsFile(context.getResources(), banner.getIcon());
            holder.img.setImageBitmap(bitmap);
            // The word for the banner's action, from the string home_banner_<action>.
            holder.label.setText(HomeMainActivity.getResId("home_banner_" + banner.getAction(), R.string.class));
        }

    }

    @Override
    public int getItemCount() {
        return banners.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView label;
        public ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            label = itemView.findViewById(R.id.banner_label);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns -1 (NO_POSITION) while the item is being removed
                    // or rebound, so the range check drops such taps instead of indexing the list.
                    int pos = getAdapterPosition();
                    if (pos < 0 || pos >= banners.size()) {
                        return;
                    }
                    Banner banner = banners.get(pos);
                    if (mListener != null) {
                        mListener.onClick(pos,banner);
                    }
                }
            });

        }
    }





}
