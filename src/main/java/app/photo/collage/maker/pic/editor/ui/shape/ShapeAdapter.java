/*
 * A RecyclerView adapter that shows the shapes from the ShapeManager singleton as 80 dp-wide
 * items, with a marker on the selected one. A click first reports the position to the listener and
 * then moves the selection, redrawing both the old and the new item. selectPos starts at 0, so the
 * first shape is marked before any click. The listener must be set before the first click.
 */
package app.photo.collage.maker.pic.editor.ui.shape;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.common.model.DisplayUtils;
import app.photo.collage.maker.pic.editor.core.resource.ResItem;
import app.photo.collage.maker.pic.editor.R;

public class ShapeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ShapeManager shapeManager;
    private OnItemClickListener listener;
    /**
     * The adapter position that shows the selection marker.
     */
    private int selectPos = 0;

    public ShapeAdapter(Context context) {
        mContext = context;
        shapeManager = ShapeManager.getInstance(mContext);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout parameters are set explicitly on the next line.
        View inflate = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_item_shape, null, true);
        // A fixed 80 dp width converted to pixels, with a height that fills the list.
        inflate.setLayoutParams(new RecyclerView.LayoutParams(DisplayUtils.dip2px(mContext, 80.0F), RecyclerView.LayoutParams.MATCH_PARENT));
        return new ViewHolder(inflate);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
        // Each bind decodes the icon bitmap synchronously on the calling thread.
        ResItem res = shapeManager.getRes(i);
        ((ViewHolder) viewHolder).resImg.setImageBitmap(res.getIconBitmap());
        ((ViewHolder) viewHolder).selectImg.setVisibility(i == selectPos ? View.VISIBLE : View.INVISIBLE);
        ((ViewHolder) viewHolder).itemView.setTag(res);
        ((ViewHolder) viewHolder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // i is the position captured at bind time. The listener is called with no null
                // check.
                listener.itemClick(((ViewHolder) viewHolder).itemView, i);
                ShapeAdapter.this.setSelectPos(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return shapeManager.getCount();
    }

    /**
     * Notifies both the old and the new position so that the marker moves; when both are the same,
     * that item is simply redrawn twice.
     */
    public void setSelectPos(int newSelect) {
        int oldSelect = selectPos;
        this.selectPos = newSelect;
        this.notifyItemChanged(oldSelect);
        this.notifyItemChanged(selectPos);
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        listener = l;
    }

    public interface OnItemClickListener {
        void itemClick(View view, int pos);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView resImg;
        private ImageView selectImg;

        public ViewHolder(View itemView) {
            super(itemView);
            resImg = itemView.findViewById(R.id.img_res);
            selectImg = itemView.findViewById(R.id.img_select);
        }
    }

}
