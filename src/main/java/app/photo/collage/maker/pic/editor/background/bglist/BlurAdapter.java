/*
 * Lists a pick-photo tile followed by one blurred thumbnail per photo URI, so adapter position p
 * shows uris[p - 1]. Thumbnails are made on demand at bind time through BitmapCropTask and
 * BitmapBlur and cached per URI in thumbs. loadingCount tracks pending loads, so the host's
 * loading indicator turns on with the first load and off when the count returns to zero. A tap on
 * a photo tile selects it and reports its URI; a tap on the already selected tile calls the
 * AdjustListener instead; the pick tile reports a null URI without taking the selection.
 */
package app.photo.collage.maker.pic.editor.background.bglist;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.R;
import app.photo.collage.maker.pic.editor.common.crop.BitmapCropTask;
import app.photo.collage.maker.pic.editor.common.crop.OnBitmapCropListener;
import app.photo.collage.maker.pic.editor.effect.blur.util.BitmapBlur;
import app.photo.collage.maker.pic.editor.views.roundimage.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The blur list: tile 0 picks a photo, every other tile is a blurred thumbnail of one of the
 * collage's photos. Tapping the selected tile again asks for the blur strength.
 */
public class BlurAdapter extends RecyclerView.Adapter<BlurAdapter.Holder> {

    public interface ClickBlurListener {
        void onClickItem(Uri uri, int position);

        /**
         * true while thumbnails are still being made.
         */
        void onShowLoad(boolean isshow);
    }

    public interface AdjustListener {
        void show();
    }

    private final Context context;
    private final List<Uri> uris = new ArrayList<>();
    /**
     * Cache of blurred thumbnails; a key mapped to null means its load has been started or
     * returned no picture.
     */
    private final Map<Uri, Bitmap> thumbs = new HashMap<>();
    private final Bitmap addIcon;
    private ClickBlurListener clickBlurListener;
    private AdjustListener adjustListener;
    /**
     * Adapter position of the selected photo tile, -1 for none; a tap never selects the pick tile
     * at 0.
     */
    private int selectPos = -1;
    private int loadingCount;

    /**
     * addIcon is the picture of the pick tile; null leaves the tile's layout image.
     */
    public BlurAdapter(Context context, List<Uri> uris, Bitmap addIcon) {
        this.context = context;
        this.addIcon = addIcon;
        if (uris != null) {
            this.uris.addAll(uris);
        }
    }

    public void setClickBlurListener(ClickBlurListener listener) {
        clickBlurListener = listener;
    }

    public void setAdjustListener(AdjustListener listener) {
        adjustListener = listener;
    }

    /**
     * Replaces the photo list; cached thumbnails stay keyed by URI, so photos still present are
     * not loaded again.
     */
    public void setUris(List<Uri> list) {
        uris.clear();
        if (list != null) {
            uris.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Lets the host move the mark, redrawing the old and new tiles.
     */
    public void changepos(int newpos) {
        int last = selectPos;
        selectPos = newpos;
        notifyItemChanged(last);
        notifyItemChanged(newpos);
    }

    public void canclepos() {
        int last = selectPos;
        selectPos = -1;
        notifyItemChanged(last);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.activity_list_top_bg_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        holder.mark.setVisibility(position == selectPos ? View.VISIBLE : View.GONE);
        if (position == 0) {
            if (addIcon != null) {
                holder.image.setImageBitmap(addIcon);
            } else {
                holder.image.setImageResource(R.drawable.cbshdb_imcdse_add);
            }
        } else {
            final Uri uri = uris.get(position - 1);
            Bitmap thumb = thumbs.get(uri);
            holder.image.setImageBitmap(thumb);
            // The null placeholder is put in before the load starts, so rebinding the same tile
            // while it loads does not start a second task; a load that returns no picture keeps
            // the placeholder and is not retried.
            if (!thumbs.containsKey(uri)) {
                thumbs.put(uri, null);
                loadThumb(uri);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // Example: with tile 2 selected, tapping 2 again opens the blur strength instead
                // of reporting the photo again.
                if (pos != 0 && pos == selectPos) {
                    if (adjustListener != null) {
                        adjustListener.show();
                    }
                    return;
                }
                if (pos != 0) {
                    changepos(pos);
                }
                if (clickBlurListener != null) {
                    clickBlurListener.onClickItem(pos == 0 ? null : uris.get(pos - 1), pos);
                }
            }
        });
    }

    private void loadThumb(final Uri uri) {
        loadingCount++;
        if (clickBlurListener != null) {
            clickBlurListener.onShowLoad(true);
        }
        BitmapCropTask task = new BitmapCropTask();
        task.setData(context, uri, 120);
        task.setOnBitmapCropListener(new OnBitmapCropListener() {
            @Override
            public void onBitmapCropFinish(Bitmap bitmap) {
                if (bitmap != null) {
                    thumbs.put(uri, BitmapBlur.blur(bitmap, 8, false));
                }
                loadingCount--;
                if (loadingCount == 0 && clickBlurListener != null) {
                    clickBlurListener.onShowLoad(false);
                }
                // The tile is looked up by URI when the load ends because the list may have
                // changed in the meantime; a URI no longer listed is cached but not redrawn, and
                // index i is tile i + 1, past the pick tile.
                int index = uris.indexOf(uri);
                if (index >= 0) {
                    notifyItemChanged(index + 1);
                }
            }
        });
        task.execute();
    }

    @Override
    public int getItemCount() {
        // One more than the photos, for the pick tile, so an empty list still shows that tile.
        return uris.size() + 1;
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
