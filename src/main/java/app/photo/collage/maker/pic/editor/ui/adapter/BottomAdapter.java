/*
 * Binds a row of icon-and-label items for a RecyclerView in one of three modes: plain (second
 * constructor), diy (isnomodle true, driven by imgsdiy and namesdiy) and default (driven by imgs
 * and names). The selected index lives in posstion. An item click sets it, calls recyInterface and
 * rebinds every row, so each bind compares its position with it to choose the highlight icon and
 * label colour. Setters such as setisfull, setBordertype, unclickbg and setShadowselect change
 * shared flags, then refresh only the rows whose icon depends on them. Icons load through Glide,
 * resized to the size24 dimension except in plain mode.
 */
package app.photo.collage.maker.pic.editor.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.APPCDHB.BeseApplication;
import app.photo.collage.maker.pic.editor.adapter.utils.UtilsShared;
import app.photo.collage.maker.pic.editor.background.bglist.AdLoadCallbacks;
import app.photo.collage.maker.pic.editor.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class BottomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Default-mode highlight icons used when isMore is "No", indexed by the selected position;
     * with five entries, a selected position of 5 or more would index past the end in that mode.
     */
    private int[] ImageDan={R.drawable.bcdsyb_cdshb_dnsjs,R.drawable.bcdsb_cnsjdn_cdsnj,R.drawable.image_lvj_green,R.drawable.image_tiez_green,R.drawable.image_text_green};
    /**
     * Diy-mode highlight icons indexed by the selected position; there are six entries, so a diy
     * list longer than six must not select past index 5.
     */
    private int[] ImageZY={R.drawable.img_add_green,R.drawable.bcdsyb_cdshb_dnsjs,R.drawable.image_scale_green,R.drawable.bcdsb_cnsjdn_cdsnj,R.drawable.image_tiez_green,R.drawable.image_text_green};
    /**
     * Highlight icons used when isMore is anything but "No", indexed by the selected position.
     * A selected position of 7 or more keeps its regular icon.
     */
    private int[] namesImageB= new int[]{
            R.drawable.image_mb_green,
            R.drawable.image_scale_green,
            R.drawable.bcdsyb_cdshb_dnsjs,
            R.drawable.bcdsb_cnsjdn_cdsnj,
            R.drawable.image_lvj_green,
            R.drawable.image_tiez_green,
            R.drawable.image_text_green,
    };
    /**
     * Index into insquare, so it must stay between 0 and 3.
     */
    private int bordertype=0;
    /**
     * Icon shown at row 0 in diy mode while isfull is true.
     */
    private int fullsrc;
    /**
     * Icon swapped in for the last default-mode row when shadowselect is on and imgs has exactly
     * 12 entries.
     */
    private int shadowsrc;
    private boolean isfull=false;
    /**
     * Border-row icons for diy mode when BeseApplication.isinquare() returns true, picked by
     * bordertype.
     */
    private int[] insquare= {R.drawable.vcusdv_bcdshb_bshdb,
            R.drawable.cdsyv_bhsdb_bshdb,
            R.drawable.bsd_bshdb_bcshdb,
            R.drawable.bcdsb_bhcsdb_uut};
    private int[] imgs;
    private int[] names;
    private int[] imgsdiy;
    private int[] namesdiy;
    private Context mContext;
    private AdLoadCallbacks recyInterface;
    private boolean shadowselect=false;
    /**
     * Pixel size from R.dimen.size24 truncated to int; every diy and default load is overridden to
     * size by size.
     */
    int size = 0;
    /**
     * True makes both binding and getItemCount use the diy arrays instead of imgs and names.
     */
    private boolean isnomodle;
    /**
     * Once set, the background row is drawn at 0.2 alpha; nothing in this class sets it back to
     * false.
     */
    private boolean unclickbg=false;
    /**
     * isMore is compared with equals when a selected default-mode row binds, so it must be
     * non-null in that mode.
     */
    public BottomAdapter(Context context,int[] imgs, int[] names, int shadowsrc,
                         int[] imgsdiy, int[] namesdiy,boolean isnomodle,String isMore){
        this.mContext=context;
        this.imgs=imgs;
        this.names=names;
        this.shadowsrc=shadowsrc;
        this.imgsdiy=imgsdiy;
        this.namesdiy=namesdiy;
        this.isnomodle=isnomodle;
        this.isMore=isMore;
        size = (int) context.getResources().getDimension(R.dimen.size24);

    }

    /**
     * Plain mode: item i shows icon imgs[i] and label names[i], with no highlight. The item count
     * comes from imgs alone, so names must be at least as long as imgs.
     */
    public BottomAdapter(Context con, int[] imgs, int[] names, int color, boolean notImage) {
        super();
        mContext = con;
        this.imgs = imgs;
        this.names = names;
        plain = true;

    }
    /**
     * Set only by the plain constructor; makes onBindViewHolder hand every row to onBindPlain.
     */
    private boolean plain;
    /**
     * Replaces all arrays and rebinds every row; posstion and the flags are kept, so the selected
     * index carries over to the new data.
     */
    public void setdata(int[] imgs, int[] names, int shadowsrc, int[] imgsdiy, int[] namesdiy){
        this.imgs=imgs;
        this.names=names;
        this.shadowsrc=shadowsrc;
        this.imgsdiy=imgsdiy;
        this.namesdiy=namesdiy;
        size = (int) mContext.getResources().getDimension(R.dimen.size24);
        notifyDataSetChanged();
    }
    public void setFullsrc(int fullsrc) {
        this.fullsrc=fullsrc;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null root drops the item root's layout params, so the layout manager's
        // defaults apply.
        View inflate = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_bottom_item, null);
        return new Holder(inflate);
    }

    private String isMore;
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position1) {
        // Held in a final local so the click listener can capture it.
        final  int position=position1;
        Holder holder1 = (Holder) holder;
        if (plain) {
            onBindPlain(holder1, position);
            return;
        }
        if (isnomodle){
            // In square mode the border row shows the insquare icon chosen by bordertype instead
            // of its imgsdiy icon.
            if (namesdiy[position]==R.string.bottom_2border&&BeseApplication.isinquare()){
                Glide.with(mContext)
                        .load(insquare[bordertype])
                        .override(size, size)
                        .into(holder1.imageView);
            }else if (position==0&&isfull){
                Glide.with(mContext)
                        .load(fullsrc)
                        .override(size, size)
                        .into(holder1.imageView);
            }else {
                Glide.with(mContext)
                        .load(imgsdiy[position])
                        .override(size, size)
                        .into(holder1.imageView);
            }
            holder1.textView.setTextColor(0xff808080);
            holder1.textView.setText(namesdiy[position]);
            // Dimming is keyed on the label, not the position, so it follows the background row
            // wherever it sits.
            if (namesdiy[position]==R.string.bottom_4background&&unclickbg){
                holder1.imageView.setAlpha(0.2f);
            }else {
                holder1.imageView.setAlpha(1f);
            }
            // Glide cancels an earlier request on the same ImageView, so the highlight load decides
            // the final icon. An unselected row keeps the border or full-screen icon chosen above.
            if (posstion==position){
                holder1.textView.setTextColor(Color.parseColor("#349D6C"));
                Glide.with(mContext)
                        .load(ImageZY[position])
                        .override(size, size)
                        .into(holder1.imageView);
            }else {
                holder1.textView.setTextColor(Color.parseColor("#ffffff"));
                if (!(namesdiy[position]==R.string.bottom_2border&&BeseApplication.isinquare())&&!(position==0&&isfull)){
                    Glide.with(mContext)
                            .load(imgsdiy[position])
                            .override(size, size)
                            .into(holder1.imageView);
                }
            }
            // Listeners attach only if recyInterface was set before this bind; setRecyInterface
            // does not rebind, so rows already bound stay without a listener until they bind
            // again.
            if (recyInterface!=null){
                holder1.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records the selection, runs the callback, then rebinds every row so the
                        // old highlight clears and the new one shows.
                        posstion=position;
                        recyInterface.onItemClick(holder1.itemView,position);
                        // Tapping the brush row writes ISSHOWDIY as false through UtilsShared.
                        if (namesdiy[position]==R.string.bottom_9brush){
                            UtilsShared.setBoolean(BeseApplication.context,UtilsShared.SettingField.ISSHOWDIY,false);
                            notifyDataSetChanged();
                        }
                        notifyDataSetChanged();
                    }
                });
            }
            if (!UtilsShared.getBoolean(BeseApplication.context,UtilsShared.SettingField.ISSHOWDIY,true)){
                holder1.redimg.setVisibility(View.INVISIBLE);
            }else if (namesdiy[position]==R.string.bottom_9brush){
                holder1.redimg.setVisibility(View.INVISIBLE);
            }else {
                holder1.redimg.setVisibility(View.INVISIBLE);
            }
        }else {
            // For example, with 12 items and shadowselect on, position 11 shows shadowsrc with
            // white text instead of imgs[11].
            if (position==imgs.length-1&&shadowselect&&imgs.length==12){
                Glide.with(mContext)
                        .load(shadowsrc)
                        .override(size, size)
                        .into(holder1.imageView);
                holder1.textView.setTextColor(0xffffffff);
            }else {
                Glide.with(mContext)
                        .load(imgs[position])
                        .override(size, size)
                        .into(holder1.imageView);
                holder1.textView.setTextColor(0xff808080);
            }
            if (posstion==position){
                holder1.textView.setTextColor(Color.parseColor("#349D6C"));
                // The "No" mode highlights from ImageDan; any other value uses namesImageB, whose
                // bound check leaves rows from 7 upward with their regular icon.
                if (isMore.equals("No")){
                    Glide.with(mContext)
                            .load(ImageDan[position])
                            .override(size, size)
                            .into(holder1.imageView);
                }else if (position<namesImageB.length){
                    Glide.with(mContext)
                            .load(namesImageB[position])
                            .override(size, size)
                            .into(holder1.imageView);
                }
            }else {
                holder1.textView.setTextColor(Color.parseColor("#ffffff"));
                if (!(position==imgs.length-1&&shadowselect&&imgs.length==12)){
                    Glide.with(mContext)
                            .load(imgs[position])
                            .override(size, size)
                            .into(holder1.imageView);
                }
            }
            holder1.textView.setText(names[position]);
            if (recyInterface!=null){
                holder1.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        posstion=position;
                        recyInterface.onItemClick(holder1.itemView,position);
                        if (names[position]==R.string.bottom_9brush){
                            UtilsShared.setBoolean(BeseApplication.context,UtilsShared.SettingField.ISSHOWDIY,false);
                            notifyDataSetChanged();
                        }
                        notifyDataSetChanged();
                    }
                });
            }
            if (!UtilsShared.getBoolean(BeseApplication.context,UtilsShared.SettingField.ISSHOWDIY,true)){
                holder1.redimg.setVisibility(View.INVISIBLE);
            }else if (names[position]==R.string.bottom_9brush){
                holder1.redimg.setVisibility(View.INVISIBLE);
            }else {
                holder1.redimg.setVisibility(View.INVISIBLE);
            }
        }
    }
    /**
     * Plain rows load without a size override, get no highlight, and a click forwards the position
     * without recording a selection.
     */
    private void onBindPlain(final Holder holder, final int i) {
        Glide.with(mContext).load(imgs[i]).into(holder.imageView);
        holder.textView.setTextColor(0xff808080);
        holder.textView.setText(names[i]);
        if (recyInterface != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    recyInterface.onItemClick(holder.itemView, i);

                    if (names[i] == R.string.bottom_9brush) {
                        UtilsShared.setBoolean(BeseApplication.context, UtilsShared.SettingField.ISSHOWDIY, false);
                        notifyDataSetChanged();
                    }

                }
            });
        }
        if (!UtilsShared.getBoolean(BeseApplication.context, UtilsShared.SettingField.ISSHOWDIY, true))
            holder.redimg.setVisibility(View.INVISIBLE);
        else {
            if (names[i] == R.string.bottom_9brush) {
                holder.redimg.setVisibility(View.INVISIBLE);
            } else
                holder.redimg.setVisibility(View.INVISIBLE);
        }


    }
    /**
     * Starts at -1 so no row matches until the first click in diy or default mode.
     */
    private int posstion=-1;
    public void setRecyInterface(AdLoadCallbacks recyInterface) {
        this.recyInterface = recyInterface;
    }

    /**
     * Rebinds all rows, though only the last default-mode row reads this flag.
     */
    public void setShadowselect(boolean shadowselect) {
        this.shadowselect = shadowselect;
        notifyDataSetChanged();
    }

    public boolean isShadowselect() {
        return shadowselect;
    }
    /**
     * Notifies only on an actual change, and only row 0, the one row whose icon reads isfull.
     */
    public void setisfull(boolean isfull) {
        if (this.isfull!=isfull){
            this.isfull=isfull;
            notifyItemChanged(0);
        }
    }
    @Override
    public int getItemCount() {
        // Plain mode leaves isnomodle false, so it counts imgs too.
        if (isnomodle){
            return imgsdiy.length;
        }else {
            return imgs.length;
        }
    }

    class Holder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView textView;
        private ImageView redimg;
        public Holder(View inflate) {
            super(inflate);
            imageView = inflate.findViewById(R.id.bottomimg);
            textView = inflate.findViewById(R.id.bottomtv);
            redimg=inflate.findViewById(R.id.showRed);
            // The shared BeseApplication.TextFont is applied once, when the holder is created.
            textView.setTypeface(BeseApplication.TextFont);
            // The background drawable is applied only on API 21 and above; any exception is
            // printed and the holder keeps its inflated background.
            if (Build.VERSION.SDK_INT >= 21) {
                try {
                    inflate.setBackgroundResource(R.drawable.gcsg_gybcbcbc);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only row 3 is refreshed, so the dimming shows at once only when the background row sits at
     * index 3; other rows pick it up on their next bind.
     */
    public void unclickbg(){
        if (!unclickbg){
            unclickbg=true;
        }
        notifyItemChanged(3);
    }

    /**
     * Refreshes only row 2, so the new border icon shows at once only when the border row is at
     * index 2.
     */
    public void setBordertype(int bordertype) {
        this.bordertype = bordertype;
       notifyItemChanged(2);
    }
}
