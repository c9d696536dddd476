/*
 * Shows the ratio entries from FilterResManager as icons in a RecyclerView. The item at selectPos
 * shows its alternate drawable. A click is offered to the listener, and when the listener returns
 * true the highlight moves and only the old and new rows are rebound.
 */
package app.photo.collage.maker.pic.editor.widget.ratio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.APPCDHB.BeseApplication;
import app.photo.collage.maker.pic.editor.R;

import com.bumptech.glide.Glide;

public class FilterAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private FilterResManager resManager;
    private OnItemClickListener itemClickListener;
    /**
     * An index into resManager's list. A value that matches no position leaves every icon
     * unhighlighted.
     */
    private int selectPos;

    /**
     * isonpic adds a leading entry in FilterResManager, which shifts every later position by one,
     * so selectPos must be given in the matching numbering.
     */
    public FilterAdapter(Context context, int selectPos, boolean isonpic) {
        this.mContext = context;
        resManager = new FilterResManager(context, isonpic);
        this.selectPos = selectPos;
    }

    public FilterResManager getResManager() {
        return resManager;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout's own root params are not applied; this is why
        // they are set explicitly next.
        View  mView = (LayoutInflater.from(mContext).inflate(R.layout.activity_collage_scale, null, true));
        mView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT));
        return new Holder(mView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Holder itemHolder = (Holder) holder;
        // Captured for the click handler, together with the bind-time position.
        final ScaleItem res = resManager.getRes(position);
        // The item sizes are read, but the icon always uses a fixed 90px size
        res.getWidth();
        float widthDensity = BeseApplication.dpsize;
        res.getHeigh();
        float heightDensity = BeseApplication.dpsize;
        itemHolder.icon.getLayoutParams().width = 90;
        itemHolder.icon.getLayoutParams().height = 90;
        // The selected row loads the getSelectid drawable, and every other row loads getIconID.
        if (position == selectPos) {
            Glide.with(mContext).load(res.getSelectid()).into(itemHolder.icon);
        } else {
            Glide.with(mContext).load(res.getIconID()).into(itemHolder.icon);
        }

        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, clicks do nothing. A listener returning false keeps the
                // current highlight.
                if (itemClickListener != null && itemClickListener.onClick(res, position))
                    setSelectPos(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return resManager.getCount();
    }

    /**
     * Does nothing when the position is unchanged. Otherwise it rebinds only the two affected
     * rows; for example, 2 → 5 notifies rows 2 and 5.
     */
    public void setSelectPos(int selectPos) {
        if (selectPos != this.selectPos) {
            int oldPos = this.selectPos;
            this.selectPos = selectPos;
            notifyItemChanged(oldPos);
            notifyItemChanged(selectPos);
        }
    }

    public int getSelectPos() {
        return this.selectPos;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Returning true accepts the click and moves the highlight to the clicked row.
     */
    public interface OnItemClickListener {
        public boolean onClick(ScaleItem res, int position);
    }

    /**
     * Looks up three child views, but onBindViewHolder sets only the icon.
     */
    public class Holder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView tv_text_title;
        private View view_line;

        public Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.list_item_icon);
            tv_text_title = itemView.findViewById(R.id.tv_text_title);
            view_line = itemView.findViewById(R.id.view_line);
        }
    }

}
