/*
 * Shows a row of drawable resource ids as 30dp icons loaded through Glide, with one chosen
 * position marked by its bottomshow view. setChoosenum moves the mark and refreshes only the old
 * and new rows. A click reports the row's current adapter position to OnItemClick; the adapter
 * changes its mark only when setChoosenum is called.
 */
package app.photo.collage.maker.pic.editor.sticker.banner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.common.model.DisplayUtils;
import app.photo.collage.maker.pic.editor.sticker.view.ShareImageView;
import app.photo.collage.maker.pic.editor.R;

import com.bumptech.glide.Glide;

import java.util.List;

public class ImageChoiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Chosen position, starting at 0; its row shows bottomshow.
     */
    private int choosenum;
    /**
     * Previously chosen position, kept so its row can be redrawn.
     */
    private int oldnum=0;
    /**
     * Every row reports this same view type.
     */
    private int typept=1;
    private int typesel=0;

    private OnItemClick onItemClick;

    /**
     * -1 means the icon size has not been computed yet; the first bind sets both sides to 30dp in
     * pixels.
     */
    int itemWidth =-1;
    int itemHeight;

    public int getChoosenum() {
        return choosenum;
    }

    public void setChoosenum(int choosenum) {
        // Choosing the current value does nothing. Otherwise, for example 2 to 5, rows 2 and 5 are
        // both redrawn.
        if (choosenum!=this.choosenum){
            oldnum=this.choosenum;
            this.choosenum = choosenum;
            notifyItemChanged(oldnum);
            notifyItemChanged(choosenum);
        }
    }

    private List<Integer> imgs;

    public ImageChoiceAdapter(Context context, List<Integer> imgs) {
        this.context = context;
        this.imgs = imgs;
    }

    @Override
    public int getItemViewType(int position) {
        return typept;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.activity_item_recesl,parent,false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Holder ch= (Holder) holder;

        if (itemWidth ==-1){
            itemWidth = DisplayUtils.dip2px(context,30);
            itemHeight=DisplayUtils.dip2px(context,30);
        }


            // Only the chosen row shows its bottom marker; the others are GONE so they take no
            // space.
            if (position ==choosenum){
                ch.bottomshow.setVisibility(View.VISIBLE);
            }else {
                ch.bottomshow.setVisibility(View.GONE);
            }
            try {
            Glide.with(context).load(imgs.get(position)).override(itemWidth, itemHeight).into(ch.shareimg);
            } catch (OutOfMemoryError e) {
                System.gc();
                System.runFinalization();
                e.printStackTrace();
                Glide.with(context).load(imgs.get(position)).placeholder(R.drawable.vcsghdv_cbshb_bcdshb).dontAnimate().override(itemWidth, itemHeight).into(ch.shareimg);
            }

                // The click handler is attached at bind time only if a listener is already set.
                // Rows bound earlier get it only when they are bound again.
                if (onItemClick!=null){
                    ch.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // getAdapterPosition gives the row's position at click time rather
                            // than the position captured at bind.
                            onItemClick.onClick(ch.getAdapterPosition());
                        }
                    });
                }
    }

    @Override
    public int getItemCount() {
        return imgs.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public class Holder extends RecyclerView.ViewHolder{
        ShareImageView shareimg;
        ImageView bottomshow;
         public Holder(View itemView) {
            super(itemView);
             shareimg= itemView.findViewById(R.id.showimg);
             bottomshow= itemView.findViewById(R.id.bottomshow);
        }
    }

    public interface OnItemClick{
        void onClick(int position);
    }

    public void setOnItemClick(OnItemClick click){
        this.onItemClick = click;
    }

    /**
     * Only allimgs replaces the list. The chosen index is kept as it is.
     */
    public void resetlist(List<Integer> allimgs, List<Integer> bottomimg) {
        this.imgs = allimgs;
        notifyDataSetChanged();
    }
}
