/*
 * Holds a caller's list of colour strings and leaves row layout and binding to a subclass:
 * onCreateViewHolder inflates whatever getLayoutId returns for the view type, and onBindViewHolder
 * passes straight to onBind.
 */
package app.photo.collage.maker.pic.editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list of colour strings; the subclass gives the item layout and binds each item.
 */
public abstract class ColorListAdapter extends RecyclerView.Adapter<CommonViewHolder> {
    protected final Context context;
    /**
     * The caller's own list, kept by reference, so changes made to it show after a notify.
     */
    protected final List<String> list;

    public ColorListAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public abstract void onBind(CommonViewHolder holder, int position);

    public abstract int getLayoutId(int viewType);

    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommonViewHolder(LayoutInflater.from(context).inflate(getLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
        onBind(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return list == null ? 0 : list.size();
    }
}
