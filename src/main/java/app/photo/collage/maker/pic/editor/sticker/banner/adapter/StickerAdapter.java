/*
 * Shows a grid of stickers of one StickerType, taking icons from a StickerResProvider chosen by
 * notifyStickerType. Selection is held in StickerActivity.getClickFlag(), not here: a list of
 * boolean arrays indexed first by the page index stickerIndex and then by position.
 * onBindViewHolder reads those flags and setSelected flips them. A showNumber of 4 picks the
 * four-column item layout; any other value picks the three-column one. Each holder created is kept
 * so that dispose can release its image.
 */
package app.photo.collage.maker.pic.editor.sticker.banner.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.common.crop.ImageRecycler;
import app.photo.collage.maker.pic.editor.banner.StickerActivity;
import app.photo.collage.maker.pic.editor.keymap.StickerRes;
import app.photo.collage.maker.pic.editor.keymap.StickerResProvider;
import app.photo.collage.maker.pic.editor.module.type.StickerType;
import app.photo.collage.maker.pic.editor.sticker.helper.TouchEffectHelper;
import app.photo.collage.maker.pic.editor.R;

import com.socks.library.KLog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private StickerResProvider stickerAssetsManager;


    private Context mContext;
    private StickerType typeEnum;

    private onItemClickListener onItemClickListener;

    private static ByteArrayOutputStream baos;
    /**
     * Column count; only 4 chooses the four-column layout.
     */
    private int showNumber;

    public StickerAdapter(Context context, StickerType typeEnum, int stickerIndex, int showNumber) {
        this.mContext = context;
        this.typeEnum = typeEnum;
        this.showNumber = showNumber;
        this.stickerIndex = stickerIndex;

        // The provider must be set before the first bind because getItemCount reads it.
        notifyStickerType(stickerIndex, typeEnum);
    }

    private List<Sticker2ViewHolder> holders = new ArrayList<>();

    class Sticker2ViewHolder extends RecyclerView.ViewHolder {

        private ImageView item;
        private ImageView selected;

        private ImageView delete;
        private TextView word;

        public Sticker2ViewHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.item_icon);
            selected = itemView.findViewById(R.id.item_selected);
            delete = itemView.findViewById(R.id.item_delete);
            word = itemView.findViewById(R.id.item_word);
        }
    }

    @Override
    public Sticker2ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Sticker2ViewHolder viewHolder;
        if (showNumber == 4) {
            viewHolder = new Sticker2ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.activity_layout_grid_item_four, parent, false));
        } else {
            viewHolder = new Sticker2ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.activity_layout_grid_item_three, parent, false));
        }
        // The list only grows, so dispose covers every holder ever created.
        holders.add(viewHolder);
        return viewHolder;
    }

    /**
     * inJustDecodeBounds reads only the header, so no pixel memory is allocated; the result is
     * {width, height}.
     */
    public static int[] getImageWidthHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    private int stickerIndex;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Sticker2ViewHolder viewHolder = (Sticker2ViewHolder) holder;
        // Provider entry for this row, cast to StickerRes.
        final StickerRes res = (StickerRes) stickerAssetsManager.getRes(position);
        // The DIY page's last item is its folder, the add item: it shows the add icon and its word.
        boolean addItem = typeEnum == StickerType.DIY && position == getItemCount() - 1;
        viewHolder.word.setVisibility(addItem ? View.VISIBLE : View.GONE);
        if (addItem) {
            viewHolder.item.setImageResource(R.drawable.cbshdb_imcdse_add);
        } else try {
            // HISTORY stickers use their own bitmap accessor. If it throws, the error is printed
            // and the recycled view keeps its previous image.
            Bitmap bitmap = typeEnum == StickerType.HISTORY ? res.getStickerHistoryBitmap() : res.getStickerBitmap();
            viewHolder.item.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the marker view and its current visibility so the listener can toggle it.
                // position is the value captured at bind.
                onItemClickListener.onClick(viewHolder.selected, viewHolder.selected.getVisibility(), position);
            }
        });
        // Adds the spring touch effect to the icon.
        TouchEffectHelper.setClickSpring(viewHolder.item, mContext);
        try {
            // Flag array for this page, indexed by position. If the lookup throws, the error is
            // printed and the marker keeps its last visibility.
            if (StickerActivity.getClickFlag().get(stickerIndex)[position]) {
                viewHolder.selected.setVisibility(View.VISIBLE);
            } else {
                viewHolder.selected.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return stickerAssetsManager.getCount();
    }

    /**
     * Releases each remembered icon through ImageRecycler.
     */
    public void dispose() {
        for (Sticker2ViewHolder holder : holders) {
            ImageRecycler.RecycleImageView(holder.item);
        }

    }

    public interface onItemClickListener {

        void onClick(View selected, int visibility, int position);
    }

    /**
     * Shows the marker opposite to the stored flag, then flips the flag, so both agree afterwards.
     * Example: flag false gives VISIBLE and the flag becomes true. A negative stickerIndex changes
     * nothing. Otherwise it also becomes the page used by later binds.
     */
    public void setSelected(int stickerIndex, int props, View selected) {
        KLog.e(" "+stickerIndex+" "+props);
        if(stickerIndex>=0) {
            if (StickerActivity.getClickFlag().get(stickerIndex)[props]) {

                selected.setVisibility(View.INVISIBLE);
            } else {

                selected.setVisibility(View.VISIBLE);
            }
            StickerActivity.getClickFlag().get(stickerIndex)[props] = !StickerActivity.getClickFlag().get(stickerIndex)[props];

            this.stickerIndex=stickerIndex;
        }
    }

    /**
     * Reuses the provider cached on the enum, otherwise builds one. Only non-empty providers of
     * types other than HISTORY and DIY are cached, so HISTORY, DIY (new cut-outs) and empty types
     * are rebuilt on every call. A negative index changes nothing. No notify call is made here.
     */
    public void notifyStickerType(int index,StickerType type) {
        if(index>=0) {
            this.typeEnum = type;
            // Binds after this read the click flags of the new page.
            if (this.stickerIndex != index) {
                this.stickerIndex = index;
            }

            if (typeEnum.getStickerAssetsManager() == null) {
                stickerAssetsManager = new StickerResProvider(mContext, typeEnum);
                if (stickerAssetsManager.getCount() != 0 && !typeEnum.equals(StickerType.HISTORY) && !typeEnum.equals(StickerType.DIY)) {
                    typeEnum.setStickerAssetsManager(stickerAssetsManager);
                }
            } else {
                stickerAssetsManager = typeEnum.getStickerAssetsManager();
            }
        }
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Null until notifyStickerType has run with a non-negative index.
     */
    public StickerResProvider getStickerAssetsManager() {
        if (stickerAssetsManager == null) {
            return null;
        }
        return stickerAssetsManager;
    }
}
