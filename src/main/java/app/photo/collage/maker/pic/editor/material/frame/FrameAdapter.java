/*
 * RecyclerView adapter for a horizontal strip of frame thumbnails, each labelled with its 1-based
 * position. The type passed to the constructor picks one of two FrameManager lists: the logo list
 * for 0, the Gala list otherwise. Each bind loads the thumbnail with Glide, picks a lock overlay
 * from ad, preference and purchase state, and wires the clicks. Local frames report straight to
 * the OnClickpos listener. Online frames go through DownloadManager first and are selected only
 * after a successful download. The highlight needs both a matching position and a matching static
 * selectType, so only one adapter type shows it at a time.
 */
package app.photo.collage.maker.pic.editor.material.frame;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.APPCDHB.BeseApplication;
import app.photo.collage.maker.pic.editor.adapter.utils.UtilsShared;
import app.photo.collage.maker.pic.editor.common.model.DisplayUtils;
import app.photo.collage.maker.pic.editor.resource.download.DownloadListener;
import app.photo.collage.maker.pic.editor.resource.download.DownloadManager;
import app.photo.collage.maker.pic.editor.billing.local.LocalBuyHelper;
import app.photo.collage.maker.pic.editor.sticker.helper.TouchEffectHelper;
import app.photo.collage.maker.pic.editor.R;
import app.photo.collage.maker.pic.editor.brush.RoundRectView;

import com.bumptech.glide.Glide;

import java.util.List;

public class FrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Shared by every adapter instance; it holds the type of the adapter whose item was clicked
     * last. Only the adapter with this type draws its selected item highlighted.
     */
    public static int selectType = 0;
    /**
     * Thumbnail edge in pixels; -1 means not yet computed, and the first bind sets it to 70dp.
     */
    int size = -1;
    public Context mContext;
    /**
     * Prefix joined with the item's getStringlogo() value to form the asset URI that Glide loads.
     */
    String logoAssetPath = "file:///android_asset/framer/logo/";
    private List<FrameManager> frameManagerList;
    private OnClickpos clickpos;
    private int selectpos;
    private int type;
    /**
     * Set by onDownloadFailure so a later onDownloaded from the same attempt skips selection; each
     * download click resets it to false.
     */
    private boolean clickClose = false;

    /**
     * Any type other than 0 selects the Gala list.
     */
    public FrameAdapter(Context context, int selectpos, int type) {
        this.mContext = context;
        this.type = type;
        this.selectpos = selectpos;
        if (type == 0) {
            this.frameManagerList = FrameManager.getManager().getlistlogo();
        } else {
            this.frameManagerList = FrameManager.getManager().getlistGala();
        }

    }

    /**
     * Of these callbacks, the shown code calls Clickpos, Update and showAD.
     */
    public interface OnClickpos {
        void Clickpos(int pos, int type);

        void setBuyID(String BuyID);

        void Update(FrameManager frameManager);

        void showAD(FrameManager frameManager);

        void close();

    }

    public void setClickpos(OnClickpos clickpos) {
        this.clickpos = clickpos;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater from = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated with no parent, so the RecyclerView layout params are set by hand:
        // size68 wide, full height.
        View view = from.inflate(R.layout.activity_frame_pic_item, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(mContext.getResources().getDimensionPixelOffset(R.dimen.size68), ViewGroup.LayoutParams.MATCH_PARENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        // This cast holds because onCreateViewHolder only ever returns Holder.
        Holder holder = (Holder) holder1;
        if (this.size == -1)
            this.size = DisplayUtils.dip2px(mContext, 70.0F);


        // override decodes the image at size by size pixels instead of the source size.
        Glide.with(mContext).load(logoAssetPath + frameManagerList.get(position).getStringlogo()).override(size, size).into(holder.icon);
        holder.name.setText(String.valueOf(position + 1));


        // Both checks are needed: position alone would also highlight the same index in the other
        // type's adapter.
        if (position == selectpos && type == selectType) {
            holder.name.setTextColor(Color.WHITE);
            holder.mask.setVisibility(View.VISIBLE);
        } else {
            holder.mask.setVisibility(View.GONE);
            holder.name.setTextColor(Color.parseColor("#ffffff"));
        }


        TouchEffectHelper.setClickSpringQuick(holder.itemView, mContext);


        // The click listener is attached only if setClickpos ran before this bind; views bound
        // earlier get one only after a rebind.
        if (clickpos != null)
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Online frames are downloaded first; the download click handles selection
                    if (frameManagerList.get(position).isOnline()) {
                        holder.bgFrameDown.performClick();
                    } else {
                        clickpos.Clickpos(position, type);
                        clickpos.Update(frameManagerList.get(position));
                        // setSelectpos only asks for a rebind, which runs later, so selectType is
                        // already updated when the rows redraw.
                        setSelectpos(position);
                        selectType = type;
                    }
                }
            });

        holder.bg_tv.setBackgroundColor(Color.parseColor("#141414"));


        // Three cases. The ad lock applies if the item is flagged showAd, its preference key is
        // still true, and ad removal is not bought. The purchase lock applies if the item is
        // flagged buy and no local purchase is recorded. Otherwise the item is free. Example:
        // showAd true and buy true with ad removal bought falls to the second case; it stays
        // locked unless getBuy is true.
        if (frameManagerList.get(position).isShowAd() && getadshow(frameManagerList.get(position)) && !UtilsShared.getBoolean(mContext, UtilsShared.SettingField.ISBUY_AD, false)) {
            holder.bgFrameAd.setVisibility(View.GONE);
            holder.bg_round.setColor(Color.parseColor(frameManagerList.get(position).getColor()));
            holder.bg_round.setVisibility(View.VISIBLE);
        } else if (frameManagerList.get(position).isBuy() && !getBuy(frameManagerList.get(position))) {
            holder.bgFrameAd.setVisibility(View.GONE);
            holder.bg_round.setColor(Color.parseColor(frameManagerList.get(position).getColor()));
            holder.bg_round.setVisibility(View.VISIBLE);
        } else {
            // In the free case the overlay is cleared and both flags are reset on the item. Later
            // binds of this item then land here directly.
            holder.bg_round.setColor(Color.TRANSPARENT);
            holder.bgFrameDown.setVisibility(View.GONE);
            holder.bgFrameAd.setVisibility(View.GONE);
            frameManagerList.get(position).setShowAd(false);
            frameManagerList.get(position).setBuy(false);
        }

        // The ad badge has no action of its own and forwards to the download handler.
        holder.bgFrameAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.bgFrameDown.performClick();
            }
        });

        holder.bgFrameDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A download needs at least one of the two connection flags. Without either, the
                // handler reports, shows the network toast and stops.
                if (!(DownloadManager.connGoogle || DownloadManager.connQiniuyun)) {
                    DownloadManager.toFabric();
                    Toast.makeText(mContext, mContext.getText(R.string.check_net), Toast.LENGTH_SHORT).show();
                    return;
                }
                clickClose = false;
                // Downloads by the item's logo name. On success the item is marked not
                // downloadable (setDown(false)), reported, and selected, as in a local click.
                DownloadManager.init(mContext).onDwonload(new DownloadListener() {
                    @Override
                    public void onDownloaded() {
                        if (!clickClose) {
                            frameManagerList.get(position).setDown(false);
                            if (clickpos != null) {
                                clickpos.Clickpos(position, type);
                                clickpos.Update(frameManagerList.get(position));
                            }
                            setSelectpos(position);
                            selectType = type;
                            Log.e("=====点击---", "1111---");
                        }
                        Log.e("=====点击---", "2222---");

                    }

                    @Override
                    public void onDownloadError() {
                        Log.e("=====点击---", "3333---");
                        // An error only shows the toast; clickClose is not set here.
                        Toast.makeText(mContext, mContext.getText(R.string.check_net), Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onDownloadFailure() {
                        Log.e("=====点击---", "4444---");
                        // Blocks selection if onDownloaded still fires for this attempt.
                        clickClose = true;
                    }

                    @Override
                    public void onDownloadProgress(int max, int progress) {
                    }
                }).startDownloadFramer(frameManagerList.get(position).getStringlogo());


            }
        });


    }

    private boolean getBuy(FrameManager frameManager) {
        // Purchase state comes from LocalBuyHelper under the item's buy key.
        return LocalBuyHelper.getlocalvalue(mContext, frameManager.getBuyKey());
    }

    public boolean getadshow(FrameManager frameManager) {
        SharedPreferences sp = mContext.getSharedPreferences(FrameManager.Framerspkey, Context.MODE_PRIVATE);
        // The key defaults to true, so an item with no stored value counts as still needing its
        // ad.
        return sp.getBoolean(frameManager.getADKey(), true);
    }

    /**
     * Builds a dialog from the show-ad layout with two images hidden. Tapping the rewarded area
     * closes it and calls showAD, so clickpos must be set before use.
     */
    private void dialogShowWifi(final FrameManager frameManager) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.activity_framer_show_ad, null);
        builder.setCancelable(true);
        TextView textView = inflate.findViewById(R.id.textView);
        float dpsiz = BeseApplication.dpsize;
        inflate.findViewById(R.id.imageView4).setVisibility(View.GONE);
        inflate.findViewById(R.id.imageView5).setVisibility(View.GONE);
        if (textView != null) {
            // Replaces every character 5 in the text with 3, not just one occurrence.
            String s = textView.getText().toString().replace("5", "3");
            textView.setText(s);
        }
        RelativeLayout movie = inflate.findViewById(R.id.rewarde_img);
        TouchEffectHelper.setClickSpringQuick(movie, mContext);
        final AlertDialog create = builder.create();
        create.show();
        Window window = create.getWindow();
        // The inflated layout becomes the window content only after show(), replacing the dialog's
        // own content.
        window.setContentView(inflate);


        movie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                create.dismiss();
                clickpos.showAD(frameManager);
            }
        });
    }

    /**
     * Refreshes both the new and the previous row. Example: moving from 2 to 5 rebinds 5 and 2.
     * Passing -1 stores it but refreshes nothing, so the old highlight stays until another rebind.
     */
    public void setSelectpos(int selectpos) {
        int i = this.selectpos;
        this.selectpos = selectpos;
        if (selectpos != -1) {
            notifyItemChanged(selectpos);
            notifyItemChanged(i);
        }
    }

    class Holder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private View mask;
        private TextView name;
        private RelativeLayout bgFrameDown, bgFrameAd, bg_tv;
        private RoundRectView bg_round;

        private FrameLayout root_layout;

        public Holder(@NonNull View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.bg_icon_image);
            // The dark background shows behind the icon until Glide finishes loading.
            this.icon.setBackgroundColor(Color.parseColor("#1e1e1e"));
            this.mask = itemView.findViewById(R.id.bg_icon_image_mask);
            this.name = itemView.findViewById(R.id.bg_itme_name);
            this.bgFrameDown = itemView.findViewById(R.id.bg_frame_down);
            this.bgFrameAd = itemView.findViewById(R.id.bg_frame_ad);
            this.bg_round = itemView.findViewById(R.id.bg_round);
            this.bg_tv = itemView.findViewById(R.id.bg_tv);
            root_layout = itemView.findViewById(R.id.root_layout);
            this.name.setTypeface(BeseApplication.TextFont);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty strip instead of failing.
        if (this.frameManagerList == null) {
            return 0;
        }
        return this.frameManagerList.size();
    }
}
