/*
 * Shows a list of banner images kept as files under the external storage root. For each row,
 * onBindViewHolder either decodes the file already on disk or downloads it to that path and
 * decodes it when the download finishes. The set counted and the counter index track how many
 * distinct banners are present. After each bind or finished download, the listener receives the
 * item total and that count. Bound holders are kept in an array indexed by position so that
 * ondestory can release their images.
 */
package app.photo.collage.maker.pic.editor.sticker.banner.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.common.crop.ImageRecycler;
import app.photo.collage.maker.pic.editor.resource.download.DownloadListener;
import app.photo.collage.maker.pic.editor.resource.download.DownloadManager;
import app.photo.collage.maker.pic.editor.banner.StickerActivity;
import app.photo.collage.maker.pic.editor.R;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Banner data; a position indexes both this list and holers.
     */
    private List<BannerBean> items;

    private Context context;

    /**
     * Number of distinct positions whose file is present. It grows only when counted.add returns
     * true, so rebinding a row never counts it twice: with 3 banners and row 0 bound twice, it
     * stays 1.
     */
    private int index;

    private final Set<Integer> counted = new HashSet<>();

    /**
     * Screen width in pixels, read once and used to size every banner image.
     */
    private final int widthPixels;

    private onItemClickListener onItemDownload;
    /**
     * Last holder bound at each position, sized to the item count at construction.
     */
    private BannerViewHoler[] holers;

    public void setOnItemDownload(onItemClickListener onItemDownload) {
        this.onItemDownload = onItemDownload;
    }

    public BannerAdapter(Context context, List<BannerBean> items) {
        this.items = items;
        this.context = context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        widthPixels = dm.widthPixels;
        if (items != null && items.size() > 0) {
            holers = new BannerViewHoler[items.size()];
        }
    }

    class BannerViewHoler extends RecyclerView.ViewHolder {

        ImageView imageView;

        public BannerViewHoler(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv);
        }
    }

    @Override
    public BannerViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BannerViewHoler(LayoutInflater.from(context).inflate(R.layout.activity_shopbanner_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final BannerViewHoler viewHoler = (BannerViewHoler) holder;
        final BannerBean bannerBean = items.get(position);
        String path = Environment.getExternalStorageDirectory().getPath();
        String save = bannerBean.getSave();
        // The save value is appended directly to the storage root with no separator added.
        File file = new File(path + save);
        if (file.exists()) {
            if (counted.add(position)) {
                index++;
            }
            viewHoler.imageView.setImageBitmap(getBitmap(viewHoler.imageView, position, bannerBean.getSave()));
            if (!TextUtils.isEmpty(bannerBean.getColor())) {
                viewHoler.imageView.setBackgroundColor(Color.parseColor(bannerBean.getColor()));
            }
            // Reported after every bind of a present file, even when the count did not change.
            onItemDownload.onItemDownload(items.size(), index);
        } else {
            // Downloads into the same file, so the next bind of this row takes the branch above.
            DownloadManager.init(context).onDwonload(new DownloadListener() {
                @Override
                public void onDownloadFailure() {

                }

                @Override
                public void onDownloadError() {

                }

                @Override
                public void onDownloaded() {
                    if (counted.add(position)) {
                        index++;
                    }
                    // The count is updated before this check, so a banner that finishes after the
                    // activity closes is still counted, but no view is touched.
                    if (((Activity) context).isDestroyed() || ((Activity) context).isFinishing()) return;
                    // The holder may have been recycled for another row. The image is set only if
                    // it still shows this position.
                    if (viewHoler.getAdapterPosition() == position) {
                        viewHoler.imageView.setImageBitmap(getBitmap(viewHoler.imageView, position, bannerBean.getSave()));
                        if (!TextUtils.isEmpty(bannerBean.getColor())) {
                            viewHoler.imageView.setBackgroundColor(Color.parseColor(bannerBean.getColor()));
                        }
                    }
                    onItemDownload.onItemDownload(items.size(), index);
                }

                @Override
                public void onDownloadProgress(int currentSize, int totalSize) {

                }
            }).startDownloadBanner(bannerBean.getOnline(), bannerBean.getLink(), file);
        }
        // Remembered so that ondestory can release this holder's image.
        holers[position] = viewHoler;
    }

    /**
     * Decodes the banner and resizes v so its width is the screen width minus the size40 dimension
     * and its height keeps the image's aspect ratio. Example: widthPixels 1080 and size40 of 80
     * give a width of 1000. A 500x250 bitmap then gives a height of 1000*250/500 = 500. Returns
     * null, leaving the layout unchanged, when decoding fails.
     */
    private Bitmap getBitmap(ImageView v, int position, String save) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel and keeps no alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bit = null;
        // Only the first banner is decoded at full size, and only when enough memory is available
        if (!(position == 0 && StickerActivity.memory >= 128)) {

            // Each dimension is halved, so a 1000x500 file decodes as 500x250. The aspect ratio
            // used below is unchanged.
            options.inSampleSize = 2;
            options.inPurgeable = true;
            options.inInputShareable = true;
        }
        bit = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getPath() + save, options);
        if (bit == null) return null;
        int bw = bit.getWidth();
        int bh = bit.getHeight();
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        double w = (int) context.getResources().getDimension(R.dimen.size40);
        lp.width = (int) (widthPixels - w);
        lp.height = (int) ((widthPixels - w) * ((double) bh / bw));
        if (lp != null) {
            v.setLayoutParams(lp);
        }
        return bit;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * all is the item count; downloaded is the number of distinct positions found present so far.
     */
    public interface onItemClickListener {
        void onItemDownload(int all, int downloaded);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Releases the images of every remembered holder through ImageRecycler, skipping positions
     * never bound.
     */
    public void ondestory() {
        if (holers != null) {
            for (BannerViewHoler holder : holers) {
                if (holder != null) {
                    ImageRecycler.RecycleImageView(holder.imageView);
                }
            }
        }
    }
}
