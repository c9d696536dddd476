/*
 * Shows crop items from CropResManager as a horizontal strip of images and tracks one selected
 * position. In ratio mode the selected row shows its selected drawable; in shape mode every row
 * shows the same drawable and the selected one is opaque while the rest fade to 20% alpha. A tap
 * tells the CropSelectListener first and then moves the highlight, redrawing only the old and new
 * rows.
 */
package app.photo.collage.maker.pic.editor.crop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.APPCDHB.BeseApplication;
import app.photo.collage.maker.pic.editor.listener.CropSelectListener;
import app.photo.collage.maker.pic.editor.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class CropAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<CropItem> list;
    private CropSelectListener settingItem;
    /**
     * Scale factor multiplied by each item's width, and by 60 for the height, to get pixel sizes.
     */
    float size = BeseApplication.dpsize;
    /**
     * Starts at 0 so the first ratio item is highlighted; the constructor sets -1 in shape mode so
     * no shape starts highlighted.
     */
    private int selpos = 0;
    private boolean isshape ;
    public CropAdapter(Context context,boolean isshape) {
        this.context = context;
        this.isshape = isshape;
        if(isshape){
            selpos = -1;
        }
        // The list is the manager's stored instance, not a copy, so every adapter of the same mode
        // works on the same items.
        list = CropResManager.getInstance(context).getcroplist(isshape);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.activity_new_view_crop, null, true);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Holder cropholder = (Holder) holder;
        final CropItem cropRes = list.get(position);

        ViewGroup.LayoutParams layoutParams = cropholder.cropiv.getLayoutParams();
        // Example: an item of width 44 with a scale of 2.0 gives 88 by 120 pixels, and the same
        // numbers go to Glide's override so the decoded bitmap matches the view.
        layoutParams.width = (int) (size*cropRes.getWidth());
        layoutParams.height = (int)(size*60);

        if(isshape){
            if(position==selpos){
                cropholder.cropiv.setAlpha(1f);
            }else{
                cropholder.cropiv.setAlpha(0.2f);
            }
            Glide.with(context)
                    .load(cropRes.getImgsrc())
                    .override(layoutParams.width,layoutParams.height)
                    .into(cropholder.cropiv);
        }else{
            if(position==selpos){
                Glide.with(context)
                        .load(cropRes.getImgsrcsel())
                        .override(layoutParams.width,layoutParams.height)
                        .into(cropholder.cropiv);
            }else{
                Glide.with(context)
                        .load(cropRes.getImgsrc())
                        .override(layoutParams.width,layoutParams.height)
                        .into(cropholder.cropiv);
            }
        }


        // The listener is read at bind time, so rows bound before setSettingItem get no click
        // handler until they are bound again.
        if(null!=settingItem){
            cropholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    settingItem.OnItemClick(cropRes);
                    changepos(position);
                }
            });
        }
    }

    public void setSettingItem(CropSelectListener settingItem) {
        this.settingItem = settingItem;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        ImageView cropiv;

        public Holder(@NonNull View itemView) {
            super(itemView);
            this.cropiv = itemView.findViewById(R.id.cropiv);
        }
    }

    /**
     * Sets the highlight without notifying, so the caller must refresh the list itself.
     */
    public void setSelpos(int selpos) {
        this.selpos = selpos;
    }

    private void changepos(int selpos){
        int o = this.selpos;
        if(o == selpos){
            return;
        }
        this.selpos = selpos;
        notifyItemChanged(o);
        notifyItemChanged(this.selpos);
    }
}
