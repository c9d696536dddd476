/*
 * Lists the chosen BitmapItems followed by one extra trailing "add" cell, which is why the count
 * is the list size plus one. The cell at position list.size() has no delete button, shows an add
 * drawable and calls LongPicinterface.add when clicked. Every other cell shows its item's bitmap,
 * with a delete button that passes that item to LongPicinterface.delete. The list passed to the
 * constructor is the same object the adapter reads, so the host changes it and then notifies.
 */
package app.photo.collage.maker.pic.editor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.common.widget.BgIconView;
import app.photo.collage.maker.pic.editor.collage.template.layout.BitmapItem;
import app.photo.collage.maker.pic.editor.R;

import java.util.ArrayList;

public class SelectedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<BitmapItem> list;
    private Context mContext;

    public SelectedAdapter(ArrayList<BitmapItem> list, Context context) {
        this.list = list;
        mContext = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mLayoutInflater.inflate(R.layout.activity_gallery_selected_item, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Holder selectedHolder = (Holder) holder;

        // Holders are reused between the add cell and item cells, so each branch resets what the
        // other one sets: icon, centeriv, delete visibility and the item click listener.
        if (position == list.size()) {
            selectedHolder.delete.setVisibility(View.GONE);
            selectedHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (longPicinterface != null) {
                        longPicinterface.add();
                    }
                }
            });
            selectedHolder.centeriv.setImageResource(R.drawable.pic_collage_addlong);
            selectedHolder.icon.setImageBitmap(null);
        } else {
            selectedHolder.delete.setVisibility(View.VISIBLE);
            final BitmapItem bitmapItem = list.get(position);
            selectedHolder.centeriv.setImageBitmap(null);
            selectedHolder.icon.setImageBitmap(bitmapItem.getBitmap());
            selectedHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (longPicinterface != null) {
                        longPicinterface.delete(bitmapItem);
                    }
                }
            });
            // Clears a click listener left behind when this holder last served as the add cell, so
            // only the delete button reacts on item cells.
            selectedHolder.itemView.setOnClickListener(null);
        }
    }


    @Override
    public int getItemCount() {
        // With an empty list this still returns 1, leaving only the add cell.
        return list.size() + 1;
    }

    class Holder extends RecyclerView.ViewHolder {
        private BgIconView icon;
        private ImageView delete;
        private ImageView centeriv;

        public Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.bg_icon_image);
            delete = itemView.findViewById(R.id.item_delete);
            centeriv = itemView.findViewById(R.id.centeriv);
        }
    }


    /**
     * Implemented by the host, which performs the actual add or delete when a cell is tapped.
     */
    public interface LongPicinterface {
        void delete(BitmapItem bitmap);

        void add();
    }

    private LongPicinterface longPicinterface;
    private int size;

    public void setLongPicinterface(LongPicinterface longPicinterface) {
        this.longPicinterface = longPicinterface;
    }

    /**
     * Only notifies and does not touch the list, so the item must already be gone from it.
     * Example: a list of 4 with the item at 1 removed gives nowsize 3, and rows from position 1
     * onward rebind.
     */
    public void removeData(int position) {
        int nowsize = list.size();
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, nowsize);
    }
}
