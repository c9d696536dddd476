/*
 * Binds ShapeResManager's shape resources to fixed-width cells. The cell at selectPos shows the
 * shape's selected icon and all other cells show the normal icon. A click first reports the cell
 * to the registered listener and then moves the selection, which redraws only the old and new
 * cells.
 */
package app.photo.collage.maker.pic.editor.sticker.diy.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.common.model.DisplayUtils;
import app.photo.collage.maker.pic.editor.core.resource.ResItem;
import app.photo.collage.maker.pic.editor.shape.res.ShapeResManager;
import app.photo.collage.maker.pic.editor.R;

import com.bumptech.glide.Glide;

public class ShapeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private int selectPos = 0;
    private Context mContext;
    private OnItemClickListener listener;
    private ShapeResManager shapeManager;
    /**
     * Set up in the constructor. inSampleSize 4 would decode a 400×400 image as 100×100, and
     * RGB_565 stores 2 bytes per pixel instead of 4.
     */
    BitmapFactory.Options options;

    public ShapeListAdapter(Context mContext) {
        this.mContext = mContext;
        this.shapeManager = ShapeResManager.getInstance(mContext);

        options = new BitmapFactory.Options();
        options.inSampleSize = 4;
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= ((LayoutInflater)(mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE))).inflate(R.layout.activity_item_shape,null,true);
        // The width is 76 dp converted to pixels; -1 is MATCH_PARENT for the height.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(DisplayUtils.dip2px(mContext,76),-1);
        v.setLayoutParams(lp);
        ViewHolder viewHolder =new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // The adapter position is used directly as the manager's index; getItemCount returns the
        // manager's count, so the two stay in range together.
        ResItem res = shapeManager.getRes(position);
        if(position==selectPos){
            Glide.with(mContext).load(res.getSelecticonDraw()).into(viewHolder.resImg);
        }else{
            Glide.with(mContext).load(res.getIconDraw()).into(viewHolder.resImg);
        }
        viewHolder.itemView.setTag(res);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener must be set before any click, since it is called without a null
                // check. It runs before the selection moves, so during the callback selectPos
                // still holds the previous choice.
                listener.itemClick(viewHolder.itemView,position);
                setSelectPos(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return shapeManager.getCount();
    }

    /**
     * Keeps the old index so both cells redraw. Moving from 2 to 5 notifies 2 and 5, and picking
     * the current cell notifies it twice.
     */
    public void setSelectPos(int pos){
        int index=selectPos;
        selectPos = pos;
        notifyItemChanged(index);
        notifyItemChanged(selectPos);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView selectImg, resImg;

        public ViewHolder(View itemView) {
            super(itemView);
            resImg = itemView.findViewById(R.id.img_res);
            selectImg = itemView.findViewById(R.id.img_select);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        public void itemClick(View view,int pos);
    }


}
