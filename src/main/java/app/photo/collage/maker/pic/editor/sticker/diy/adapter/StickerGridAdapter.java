/*
 * Lists the small sticker images stored under the app-named folder on external storage, behind a
 * fixed add cell at position 0. initData walks that folder recursively into resList, sorted by
 * ShapeRes.compareTo. Clicks and long presses pass the adapter position to listeners set by the
 * host. While isShowDelete is true, each sticker shows a delete badge that removes its small file
 * and the matching full-size file, then reloads the list from disk.
 */
package app.photo.collage.maker.pic.editor.sticker.diy.adapter;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.common.model.DisplayUtils;
import app.photo.collage.maker.pic.editor.core.resource.ResItem;
import app.photo.collage.maker.pic.editor.appinfo.packages.AppPackages;
import app.photo.collage.maker.pic.editor.cutout.DiyStickerActivity;
import app.photo.collage.maker.pic.editor.shape.res.ShapeRes;
import app.photo.collage.maker.pic.editor.R;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StickerGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stickers in display order: adapter position p shows resList.get(p - 1).
     */
    private List<ShapeRes> resList;
    private Context mContext;
    private int stickerIndex;
    /**
     * Toggled through setShowDelete, which rebinds every cell so the badges appear or disappear.
     */
    private boolean isShowDelete;
    private OnItemLongClickListener onItemLongClickListener;
    private OnItemClickListener onItemClickListener;
    private OnItemMessageListener onItemMessageListener;
    private OnItemDeleteListener listener;
    private List<ViewHolder> holders;
    private boolean isMessage = true;
    private ViewHolder holder;

    public StickerGridAdapter(Context mContext) {
        this.mContext = mContext;
        this.holders = new ArrayList<>();
        initData();
    }

    /**
     * Builds a new list each call, replacing the reference, so callers must fetch getResList again
     * after a reload. The path scanned is the storage root + "/" + appName + "/.diysticker_small".
     */
    public void initData() {
        resList = new ArrayList<>();
        String filePath = Environment.getExternalStorageDirectory().getPath();
        String appName = AppPackages.getAppName(mContext.getPackageName());
        filePath += "/" + appName + DiyStickerActivity.NEW_SMALL_SAVE_LOCATION;
        getResListFromNative(new File(filePath), resList);
    }

    public List<ShapeRes> getResList() {
        return resList;
    }

    /**
     * Directories are descended into, and a null listFiles result stops that branch. A zero-length
     * file is deleted and skipped. Every other file becomes a ShapeRes whose icon and image both
     * point at the small file's absolute path.
     */
    private void getResListFromNative(File path, List<ShapeRes> list) {
        if (path.isDirectory()) {
            File[] tempFiles = path.listFiles();
            if (tempFiles == null) return;
            for (File sfile : tempFiles) getResListFromNative(sfile, list);
            return;
        }
        if (path == null || path.length() == 0) {
            path.delete();
            return;
        }
        String imagePath = path.getAbsolutePath();
        // Example: ".../a.png" gets the name "diy_a.png".
        String name = "diy_" + imagePath.substring(imagePath.lastIndexOf("/") + 1);
        ShapeRes res = new ShapeRes();
        res.setContext(mContext);
        res.setName(name);
        res.setIconFileName(imagePath);  //图标数据（使用String ）
        res.setImageFileName(imagePath);  //大图地址
        res.setIconType(ResItem.LocationType.CACHE);
        res.setImageType(ResItem.LocationType.CACHE);
        list.add(res);
        // The list is re-sorted after each add, so n files mean n sorts; the final order matches a
        // single sort at the end.
        Collections.sort(list, new Comparator<ShapeRes>() {
            @Override
            public int compare(ShapeRes o1, ShapeRes o2) {
                return o1.compareTo(o2);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(((LayoutInflater) (mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE))).inflate(R.layout.activity_layout_diysticker_grid_item, null, true));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
        ViewHolder holder = (ViewHolder) vh;
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both listeners must be set before cells are tapped, since they are called
                // without null checks. Only the position carries meaning; parent and view are null
                // and id is 0.
                onItemClickListener.onItemClick(null, null, position, 0);
            }
        });
        holder.item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemLongClickListener.onItemLongClick(null, null, position, 0);
                // The long press is consumed, so no click follows when the finger lifts.
                return true;
            }
        });
        // The add cell is a fixed 70 dp square with no padding and both badges hidden. The early
        // return skips sticker binding.
        if (position == 0) {
            ViewGroup.LayoutParams layoutParams = holder.item.getLayoutParams();
            layoutParams.width = DisplayUtils.dip2px(mContext, 70);
            layoutParams.height = DisplayUtils.dip2px(mContext, 70);
            Glide.with(mContext).load(R.drawable.pic_collage_add).into(holder.item);
            holder.item.setPadding(0, 0, 0, 0);
            holder.delete.setVisibility(View.INVISIBLE);
            holder.selected.setVisibility(View.INVISIBLE);
            return;
        }
        final ShapeRes shape = resList.get(position - 1);
        // Recycled holders may have been the add cell, so size and the 20 px padding are reset
        // here on every bind.
        holder.item.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        holder.item.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        holder.item.setPadding(20, 20, 20, 20);
        Glide.with(mContext).load(shape.getIconFileNameTest()).into(holder.item);

        //显示删除按钮
        if (isShowDelete) {
            holder.delete.setVisibility(View.VISIBLE);
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes the small file, then the full-size file found by stripping "_small":
                    // ".../.diysticker_small/a.png" becomes ".../.diysticker/a.png".
                    String icon = shape.getIconFileName();
                    File file_small = new File(icon);
                    file_small.delete();
                    if (file_small.length() == 0) {
                        file_small.delete();
                    }
                    icon = icon.replace("_small", "");
                    File file_sicker = new File(icon);
                    file_sicker.delete();
                    if (file_sicker.length() == 0) {
                        file_sicker.delete();
                    }
                    // Reloading from disk replaces resList, so getItemCount and the host's next
                    // getResList call both see the shorter list.
                    initData();
                    notifyDataSetChanged();

                }
            });
        } else {
            holder.delete.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The host checks this to ignore sticker taps while delete mode is on.
     */
    public boolean isShowDelete() {
        return isShowDelete;
    }
    public void setShowDelete(boolean showDelete) {
        isShowDelete = showDelete;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        // One extra for the add cell, so with no stickers on disk the grid still holds one cell.
        return resList.size() + 1;
    }

    public void setSelected(int stickerIndex, int position) {

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView item, selected, delete;

        public ViewHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.item_icon);  //图标
            selected =itemView.findViewById(R.id.item_selected);
            delete = itemView.findViewById(R.id.item_delete);
        }
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemMessageListener(OnItemMessageListener onItemMessageListener) {
        this.onItemMessageListener = onItemMessageListener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(AdapterView<?> parent, View view, int position, long id);
    }

    public interface OnItemDeleteListener {
        void itemDelete(ShapeRes res);
    }

    /**
     * The host uses the index to show its empty-state picture, but only when the index is 1.
     */
    public interface OnItemMessageListener {
        public void onItemMessageClick(int stickerIndex);
    }
}
