/*
 * Shows share targets, each a ShareItem whose image Glide loads and whose name fills the caption.
 * Pressing an item dims its image to 60% opacity, and releasing or cancelling the press restores
 * it. The touch listener returns false so taps still reach the click listener. A click reports the
 * holder's current adapter position to the OnItemClick given to setOnItemClick.
 */
package app.photo.collage.maker.pic.editor.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.APPCDHB.BeseApplication;
import app.photo.collage.maker.pic.editor.common.model.DisplayUtils;
import app.photo.collage.maker.pic.editor.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "BHUCSDB_NDSJN";
    private Context context;
    private ArrayList<ShareItem> list;
    /**
     * -1 means not yet computed. The first bind sets it to 50dp converted to pixels and logs the
     * value.
     */
    int width = -1;


    private OnItemClick onItemClick;

    public interface OnItemClick {
        void onClick(int pos);
    }

    public ShareAdapter(Context context, ArrayList<ShareItem> list) {
        this.context = context;
        this.list = list;

    }

    @Override
    public int getItemViewType(int position) {
        // Delegates to the default, so every item shares one view type.
        return super.getItemViewType(position);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(View.inflate(context, R.layout.activity_share_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Holder proHolder = (Holder) holder;
        ShareItem mShareItem = list.get(position);
        if (width == -1) {
            width = DisplayUtils.dip2px(context, 50f);
            Log.e(TAG, "onBindViewHolder: " + width);
        }

        // Glide loads from whatever getImgsrc returns, tied to the adapter's context.
        Glide.with(context).load(mShareItem.getImgsrc()).into(proHolder.shareimg);

        proHolder.sharetv.setText(mShareItem.getName());


        proHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent mShareItem) {


                switch (mShareItem.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        proHolder.shareimg.setAlpha(0.6f);

                        break;
                    case MotionEvent.ACTION_UP:
                        proHolder.shareimg.setAlpha(1f);

                        break;
                }

                // A cancel arrives when the gesture is taken away, for example by scrolling, and
                // no ACTION_UP follows. Without this branch the image would stay dimmed.
                if (mShareItem.getAction() == MotionEvent.ACTION_CANCEL) {
                    proHolder.shareimg.setAlpha(1f);
                }
                // Not consuming the event lets the view go on to handle the press as a normal
                // click.
                return false;
            }
        });

        // Only holders bound after setOnItemClick is called get a click listener, so the listener
        // has to be set before the list is shown.
        if (onItemClick != null) {
            proHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time rather than bind time, so the callback
                    // matches the item's current place in the adapter.
                    onItemClick.onClick(proHolder.getAdapterPosition());
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class Holder extends RecyclerView.ViewHolder {

        ImageView shareimg;
        TextView sharetv;


        public Holder(View itemView) {
            super(itemView);
            shareimg = itemView.findViewById(R.id.shareimg);
            sharetv = itemView.findViewById(R.id.share_text);
            sharetv.setTypeface(BeseApplication.TextFont);

        }
    }

    public void setOnItemClick(OnItemClick listener) {
        this.onItemClick = listener;
    }

}
