package app.photo.collage.maker.pic.editor.AImage.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter over a list: subclasses name the item layout per view type and bind each
 * position through a BaseViewHolder. There is one item per list entry.
 */
public abstract class BaseRVAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context mContext;
    protected List<?> mList;

    public BaseRVAdapter(Context context, List<?> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        onBind(holder, position);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public abstract void onBind(BaseViewHolder holder, int position);

    public abstract int getLayoutId(int viewType);
}
