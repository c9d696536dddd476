/*
 * Shows brush resources from one or two ResourceSource objects as a RecyclerView strip of colour
 * swatches and bitmap thumbnails. Each constructor stores its sources and calls resetmanager,
 * which flattens them into one list and makes the first entry the current item. Binding picks the
 * swatch view or the image view by the item's class and highlights the row at selectpos. A click
 * stores the item as useres, reports it to the listener and then moves the highlight; getUseres
 * hands the current item back as a BrushBase.
 */
package app.photo.collage.maker.pic.editor.brush;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.core.resource.api.ResourceSource;
import app.photo.collage.maker.pic.editor.core.resource.ResItem;
import app.photo.collage.maker.pic.editor.views.roundimage.RoundImageView;
import app.photo.collage.maker.pic.editor.R;

import java.util.ArrayList;

public class BrushAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Flattened items from both sources, in display order; adapter positions index straight into
     * it.
     */
    private ArrayList<ResItem> list;

    private ResourceSource resManager, resManager2;
    /**
     * Item last clicked; starts as the first list entry so getUseres has a value before any click.
     */
    private ResItem useres;
    /**
     * Picks the item layout and which views Holder looks up; when true only the image view is
     * found and the swatch view stays null.
     */
    private boolean isfang = false;
    private int seladapterpos = 0;
    /**
     * Row drawn as selected; starts at 0, matching the initial useres.
     */
    private int selectpos = 0;

    public BrushAdapter(Context context, ResourceSource resManager) {
        this.mContext = context;
        this.resManager = resManager;
        resetmanager();
    }

    public BrushAdapter(Context context, ResourceSource resManager, ResourceSource resManager2) {
        this.mContext = context;
        this.resManager = resManager;
        this.resManager2 = resManager2;
        resetmanager();
    }

    public BrushAdapter(Context context, ResourceSource resManager, boolean isfang) {
        this.mContext = context;
        this.resManager = resManager;
        this.isfang = isfang;
        resetmanager();
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    // Builds the item list; the second source's items are inserted after the second item of the first
    private void resetmanager() {
        // Example: four items in the first source and three in the second give A0, A1, B0, B1, B2,
        // A2, A3. With fewer than two items in the first source, the second source is never added.
        // The first source must yield at least one item, since get(0) below throws on an empty
        // list.
        list = new ArrayList<>();
        for (int i = 0; i < resManager.getCount(); i++) {
            list.add(resManager.getRes(i));
            if (i == 1 && resManager2 != null) {
                for (int n = 0; n < resManager2.getCount(); n++) {
                    list.add(resManager2.getRes(n));
                }
            }
        }
        useres = list.get(0);

    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=isfang?LayoutInflater.from(mContext).inflate(R.layout.activity_item_brushcolor,null):LayoutInflater.from(mContext).inflate(R.layout.activity_brushcolor, null);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Holder h = (Holder) holder;
        // The item's class decides the look: colour items show the RoundRectView with a border
        // only when selected, and bitmap brushes show the RoundImageView marked chosen only when
        // selected.
        final ResItem wbres = list.get(position);
        if (wbres instanceof ColorResItem) {
            h.view.setVisibility(View.VISIBLE);
            h.myroundimg.setVisibility(View.GONE);
            h.view.setColor(((ColorResItem) wbres).getColor());


            if(position==selectpos){
                h.view.setIshasside(true);
                h.view.setSide(1, Color.parseColor("#FB187C"));
            }else {
                h.view.setIshasside(false);
            }
        } else if (wbres instanceof ColorResItem) {
            h.view.setVisibility(View.VISIBLE);
            h.myroundimg.setVisibility(View.GONE);
            h.view.setColor(((ColorResItem) wbres).getColor());
            if(position==selectpos){
                h.view.setIshasside(true);
                h.view.setSide(1, Color.parseColor("#FB187C"));

            }else {
                h.view.setIshasside(false);
            }
        }else if (wbres instanceof ColorResItem) {
            h.view.setVisibility(View.VISIBLE);
            h.myroundimg.setVisibility(View.GONE);
            h.view.setColor(((ColorResItem) wbres).getColor());

            if(position==selectpos){
                h.view.setIshasside(true);
                h.view.setSide(1, Color.parseColor("#FB187C"));

            }else {
                h.view.setIshasside(false);
            }
        } else if (wbres instanceof BitmapBrush) {
            h.view.setVisibility(View.GONE);
            h.myroundimg.setVisibility(View.VISIBLE);
            h.myroundimg.setImageBitmap(wbres.getIconBitmap());
            if(position==selectpos){

                h.myroundimg.setChoose(true);
            }else {
                h.myroundimg.setChoose(false);
            }
        }else if (wbres instanceof BitmapBrushRes) {
            if (h.view != null) {
                h.view.setVisibility(View.GONE);
            }
            h.myroundimg.setVisibility(View.VISIBLE);
            h.myroundimg.setImageBitmap(wbres.getIconBitmap());
            if(position==selectpos){
                h.myroundimg.setChoose(true);
            }else {
                h.myroundimg.setChoose(false);
            }
        }
        // The click handler is attached only while a listener exists, so rows bound before
        // setOnItemClickListener stay unclickable until they are bound again.
        if (onItemClickListener != null) {
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    useres = wbres;



                    // The listener runs before setSelectpos, so during itemClick getSelectpos
                    // still returns the previous row.
                    onItemClickListener.itemClick(position, useres);
                    setSelectpos(position);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnItemClickListener {
        public void itemClick(int pos, ResItem resItem);
    }

    private OnItemClickListener onItemClickListener;


    /**
     * Casts the current item, so it throws ClassCastException if that item is not a BrushBase.
     */
    public BrushBase getUseres() {
        return (BrushBase) useres;
    }


    public class Holder extends RecyclerView.ViewHolder {
        private RoundRectView view;
        private RoundImageView myroundimg;

        public Holder(View itemView) {
            super(itemView);
            if(isfang){
                this.myroundimg = itemView.findViewById(R.id.myroundimg);
            }else {
                this.view = itemView.findViewById(R.id.myroundview);
                this.myroundimg = itemView.findViewById(R.id.myroundimg);
                myroundimg.setCircle(false);
            }
        }

    }
    public void setSeladapterpos(int seladapterpos) {
        // Triggers a full rebind only when the value actually changes.
        if (seladapterpos != this.seladapterpos) {
            this.seladapterpos = seladapterpos;
            notifyDataSetChanged();
        }
    }

    public int getSelectpos() {
        return selectpos;
    }

    /**
     * Only the old and new rows are rebound; for example, moving from 2 to 5 refreshes rows 5 and
     * 2, and setting the same index does nothing.
     */
    public void setSelectpos(int selectpos) {
        int sel = this.selectpos;
        if(sel!=selectpos){
            this.selectpos = selectpos;
            notifyItemChanged(this.selectpos);
            notifyItemChanged(sel);
        }
    }
}
