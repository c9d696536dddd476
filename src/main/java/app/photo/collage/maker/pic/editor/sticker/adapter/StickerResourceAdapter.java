/*
 * Shows sticker icons in a RecyclerView and reports taps to up to two listeners. Online entries
 * load their icon through Glide with full disk caching, while the rest show a bitmap held by the
 * entry itself. The caller's list is indexed directly. Each tap looks up the entry at the holder's
 * layout position and passes it to whichever listeners are set, in a fixed order.
 */
package app.photo.collage.maker.pic.editor.sticker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.core.resource.StickerItem;
import app.photo.collage.maker.pic.editor.keymap.StickerRes;
import app.photo.collage.maker.pic.editor.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class StickerResourceAdapter extends RecyclerView.Adapter<StickerResourceAdapter.MyViewHolder> {
    private final Context mContext;
    private final List<StickerRes> resList;
    /**
     * Both listeners are optional and may stay null. Each has its own setter and can be replaced
     * at any time.
     */
    private onABarViewItemClickListener mListener;
    private onFireBaseItemClickListener fireBaseItemClickListener;


    public StickerResourceAdapter(Context context, List<StickerRes> list) {
        // Only the application context is kept, so the adapter does not hold on to the Context
        // passed in. Glide requests made with it follow the application's lifecycle.
        mContext = context.getApplicationContext();
        resList = list;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;

        MyViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.icon);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The entry is looked up at tap time by layout position. It is passed to
                    // listeners that take StickerItem, so StickerRes must be a StickerItem
                    // subtype.
                    StickerRes stickerRes = resList.get(MyViewHolder.this.getLayoutPosition());
                    // When both listeners are set, the bar listener runs before the Firebase
                    // listener.
                    if (mListener != null) {
                        mListener.onClick(stickerRes);
                    }
                    if (fireBaseItemClickListener != null) {
                        fireBaseItemClickListener.onFireBaseClick(stickerRes);
                    }
                }
            });
        }

        /**
         * The list comes in as a parameter, and onBindViewHolder passes the adapter's own resList.
         */
        public void setData(List<StickerRes> resList, int position) {
            StickerRes stickerRes = resList.get(position);
            // Online entries are loaded by Glide from the value of getIconFileName. The return
            // skips the bitmap branch.
            if (stickerRes.isOnline()) {
                Glide.with(mContext)
                        .load(stickerRes.getIconFileName())
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(icon);
                return;
            }
            // Offline entries set the bitmap taken from the entry directly, without Glide.
            icon.setImageBitmap(stickerRes.getIconBitmap());
        }
    }

    @Override
    public StickerResourceAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(this.mContext).inflate(R.layout.ccdscaax_saxsaer_item, parent, false));
    }

    @Override
    public void onBindViewHolder(StickerResourceAdapter.MyViewHolder holder, int position) {
        holder.setData(this.resList, position);
    }

    @Override
    public int getItemCount() {
        return this.resList.size();
    }

    public interface onABarViewItemClickListener {
        void onClick(StickerItem item);
    }
    public interface onFireBaseItemClickListener {
        void onFireBaseClick(StickerItem item);
    }

    public void setOnFireBaseItemClickListener(onFireBaseItemClickListener listener) {
        this.fireBaseItemClickListener = listener;
    }

    public void setOnBarViewItemClickListener(onABarViewItemClickListener listener) {
        this.mListener = listener;
    }
}
