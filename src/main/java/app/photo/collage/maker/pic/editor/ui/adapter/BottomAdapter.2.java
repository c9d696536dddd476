/*
 * Drives a RecyclerView bottom bar in which each row pairs the image resource in imgs with the
 * string resource in names at the same index. Holders inflate and style the row once, and
 * onBindViewHolder loads the icon through Glide, sets the label and, if a listener is set,
 * forwards taps with the bound position. Tapping the row labelled bottom_9brush also clears the
 * shared ISSHOWDIY flag and rebinds every row.
 */
package app.photo.collage.maker.pic.editor.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.APPCDHB.BeseApplication;
import app.photo.collage.maker.pic.editor.base.utils.UtilsShared;
import app.photo.collage.maker.pic.editor.ui.callback.RecyclerItemClickListener;
import app.photo.collage.maker.pic.editor.R;

import com.bumptech.glide.Glide;

public class BottomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context mContext;
    /**
     * Parallel arrays indexed by adapter position; names must be at least as long as imgs, because
     * the row count comes from imgs alone.
     */
    private int[] names, imgs;//分别装图标和名字
    /**
     * Optional; rows bound while this is null get no click handler until they are bound again.
     */
    private RecyclerItemClickListener recyInterface;

    public void setRecyInterface(RecyclerItemClickListener recyInterface) {
        this.recyInterface = recyInterface;
    }


    public BottomAdapter(Context con, int[] imgs, int[] names, int color, boolean notImage) {
        super();
        mContext = con;
        this.imgs = imgs;
        this.names = names;

    }

    /**
     * Swaps in new icon and label arrays and rebinds every row, so click handlers pick up the new
     * positions.
     */
    public void setdata(int[] imgs, int[] names, int sm, int[] store, int intents[]) {
        this.imgs = imgs;
        this.names = names;
        notifyDataSetChanged();
    }


    //自定义类
    class Holder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView textView;
        private ImageView redimg;

        public Holder(View view) {
            super(view);

            imageView = (ImageView) view.findViewById(R.id.bottomimg);
            textView = (TextView) view.findViewById(R.id.bottomtv);
            redimg = (ImageView) view.findViewById(R.id.showRed);

            textView.setTypeface(BeseApplication.TextFont);
            // The background drawable is applied only from API 21 up; a failure to set it is
            // printed and swallowed so the holder is still built.
            if (Build.VERSION.SDK_INT >= 21)
                try {
                    view.setBackgroundResource(R.drawable.gcsg_gybcbcbc);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建布局的View  充气引擎
        LayoutInflater inflater = (LayoutInflater) mContext.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final Holder holder = new Holder(inflater.inflate(R.layout.activity_bottom_item, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        final Holder holder = (Holder) viewHolder;
        // imgs holds resource ids, which Glide loads by id into the icon view.
        Glide.with(mContext).load(imgs[i]).into(holder.imageView);
        // Opaque grey label colour, reapplied on each bind because holders are recycled.
        holder.textView.setTextColor(0xff808080);
        holder.textView.setText(names[i]);
        if (recyInterface != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    recyInterface.onItemClick(holder.itemView, i);

                    // Because every bind reads ISSHOWDIY, clearing it and calling
                    // notifyDataSetChanged refreshes the marker on all rows, not just this one.
                    if (names[i] == R.string.bottom_9brush) {
                        UtilsShared.setBoolean(BeseApplication.context, UtilsShared.SettingField.ISSHOWDIY, false);
                        notifyDataSetChanged();
                    }

                }
            });
        }
        // The flag reads as true until it has been stored once.
        if (!UtilsShared.getBoolean(BeseApplication.context, UtilsShared.SettingField.ISSHOWDIY, true))
            holder.redimg.setVisibility(View.INVISIBLE);
        else {
            if (names[i] == R.string.bottom_9brush) {
                holder.redimg.setVisibility(View.INVISIBLE);
            } else
                holder.redimg.setVisibility(View.INVISIBLE);
        }


    }


    @Override
    public int getItemCount() {
        return imgs.length;
    }


}
