/*
 * Binds sticker bitmaps for one sticker tab into a grid, using a three- or four-per-row item
 * layout. The bitmaps come from a StickerResProvider that notifyStickerType selects, reusing one
 * cached on the StickerType2 or building a new one. Selection is not stored here: it lives in
 * StickerBrushActivity.getClickFlag(), a list of boolean arrays indexed first by tab and then by
 * sticker position. Binding reads that list and setSelected flips it. Every holder ever created is
 * kept so that dispose can recycle all their images.
 */
package app.photo.collage.maker.pic.editor.sticker.banner.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.banner.StickerBrushActivity;
import app.photo.collage.maker.pic.editor.common.crop.ImageRecycler;
import app.photo.collage.maker.pic.editor.module.type.StickerType2;
import app.photo.collage.maker.pic.editor.keymap.StickerResProvider;
import app.photo.collage.maker.pic.editor.keymap.StickerRes;
import app.photo.collage.maker.pic.editor.sticker.helper.TouchEffectHelper;
import app.photo.collage.maker.pic.editor.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class StickerAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static ByteArrayOutputStream baos;

    private Context mContext;
    private int showNumber;
    private StickerType2 typeEnum;

    private StickerResProvider stickerAssetsManager;

    private List<ViewHolder> holders = new ArrayList<>();

    private onItemClickListener onItemClickListener;

    private int stickerIndex;


    public StickerAdapter2(Context context, StickerType2 typeEnum, int stickerIndex, int showNumber) {
        this.mContext = context;
        this.typeEnum = typeEnum;
        this.showNumber = showNumber;
        this.stickerIndex = stickerIndex;
        // Runs before any binding so getItemCount has a provider. A negative stickerIndex leaves
        // the provider null.
        notifyStickerType(this.stickerIndex, this.typeEnum);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A value of 4 selects the four-per-row layout; any other value uses the three-per-row
        // one.
        if (showNumber == 4) {
            ViewHolder sViewHolder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.activity_layout_grid_item_four, parent, false));
            return sViewHolder;
        }
        ViewHolder sViewHolder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.activity_layout_grid_item_three, parent, false));
        return sViewHolder;
    }

    public static int[] getImageWidthHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        /**
         * 最关键在此，把options.inJustDecodeBounds = true;
         * 这里再decodeFile()，返回的bitmap为空
         * ，但此时调用options.outHeight时，已经包含了图片的高了
         */
        options.inJustDecodeBounds = true;
        // BitmapFactory fills outWidth and outHeight without allocating pixels. If the file cannot
        // be decoded, both are left at -1, so callers receive {-1, -1}.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options); // 此时返回的bitmap为null
        /**
         *options.outHeight为原始图片的高
         */
        return new int[]{
                options.outWidth, options.outHeight
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder vh = (ViewHolder) holder;

        try {
            // If the lookup or decode throws, no bitmap is set, and a recycled holder keeps the
            // image it showed before.
            final Bitmap bitmap = ((StickerRes) stickerAssetsManager.getRes(position)).getStickerBitmap();
            vh.item.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        vh.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the listener the selection overlay and its current visibility, not the
                // tapped icon. setOnItemClickListener must have run before any tap, because the
                // field is used without a check.
                onItemClickListener.onClick(vh.selected, vh.selected.getVisibility(), position);
            }
        });
        TouchEffectHelper.setClickSpring(vh.item, mContext);
        try {
            // Reads the flag for the current tab at this position. A missing tab or an
            // out-of-range position is caught, and the overlay's visibility is left unchanged.
            if (StickerBrushActivity.getClickFlag().get(stickerIndex)[position]) {
                vh.selected.setVisibility(View.VISIBLE);
            } else {
                vh.selected.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return stickerAssetsManager.getCount();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items move.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView item;
        private ImageView selected;
        private ImageView delete;

        public ViewHolder(View v) {
            super(v);
            item = v.findViewById(R.id.item_icon);
            selected = v.findViewById(R.id.item_selected);
            delete = v.findViewById(R.id.item_delete);
            // Registered for dispose; the list only grows for the adapter's lifetime.
            holders.add(this);

            if (typeEnum == StickerType2.TATOO) {
                item.setBackgroundResource(R.drawable.cdsv_dsnsjnb_nudsn);
            }
        }
    }

    /**
     * Recycles the images of every holder created, including ones no longer on screen.
     */
    public void dispose() {
        for (ViewHolder holder : holders) {
            ImageRecycler.RecycleImageView(holder.item);
        }
    }

    public interface onItemClickListener {
        void onClick(View v, int parent, int position);
    }

    /**
     * Visibility is set from the old flag and then the flag is inverted. For example, a flag of
     * false makes the view VISIBLE and the flag becomes true. The adapter also switches to
     * tabIndex for later binds. A negative tabIndex changes nothing.
     */
    public void setSelected(int tabIndex, int stickerIndex, View itemView) {
        if (tabIndex >= 0) {
            if (StickerBrushActivity.getClickFlag().get(tabIndex)[stickerIndex]) {
                itemView.setVisibility(View.GONE);
            } else {
                itemView.setVisibility(View.VISIBLE);
            }
            StickerBrushActivity.getClickFlag().get(tabIndex)[stickerIndex] = !StickerBrushActivity.getClickFlag().get(tabIndex)[stickerIndex];
            this.stickerIndex = tabIndex;
        }

    }

    public void notifyStickerType(int tabIndex , StickerType2 stickerType2){
        if (tabIndex >= 0) {
            this.typeEnum = stickerType2;
            if (this.stickerIndex != tabIndex ){
                this.stickerIndex = tabIndex;
            }

            // A new provider is cached on the type only when it has items, so an empty one is
            // rebuilt on the next call.
            if (stickerType2.getStickerAssetsManager() == null){
                stickerAssetsManager = new StickerResProvider(mContext, stickerType2);
                if (stickerAssetsManager.getCount() != 0){
                    stickerType2.setStickerAssetsManager(stickerAssetsManager);
                }
            }else{
                stickerAssetsManager = stickerType2.getStickerAssetsManager();
            }
        }
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public StickerResProvider getStickerAssetsManager() {
        return stickerAssetsManager == null ? null : stickerAssetsManager;
    }
}
