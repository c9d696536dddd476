/*
 * Caches an item view's children by id in a SparseArray, so each findViewById runs once per
 * holder, and builds typed getters and setters on that cache. The cache is also stored as the item
 * view's tag, replacing any earlier tag.
 */
package app.photo.collage.maker.pic.editor.adapter;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class CommonViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> mViews;

    private View mConvertView;

    public CommonViewHolder(View itemView) {
        super(itemView);
        mViews = new SparseArray<View>();
        mConvertView = itemView;
        mConvertView.setTag(mViews);
    }

    /**
     * The cast is unchecked: asking for the wrong type compiles but throws ClassCastException
     * where the result is assigned. A missing id caches null, which fails the null test next time,
     * so the lookup is simply repeated.
     */
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ImageView getImageView(int id) {
        return getView(id);
    }

    public TextView getTextView(int id) {
        return getView(id);
    }

    public Button getButton(int id) {
        return getView(id);
    }

    public void setImageResource(int viewId, int res) {
        ImageView view = getImageView(viewId);
        view.setImageResource(res);
    }

    public void setImageResource(int viewId, Bitmap bimap) {
        ImageView view = getImageView(viewId);
        view.setImageBitmap(bimap);
    }

    public void setTextView(int viewId, CharSequence content) {
        TextView view = getTextView(viewId);
        view.setText(content);
    }

    public void setVisibility(int viewId, boolean isvisible) {
        View view = getView(viewId);
        // false uses GONE, so the hidden view also gives up its layout space.
        view.setVisibility(isvisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Views that are neither CheckBox nor RadioButton are left untouched.
     */
    public void setCheckStats(int viewId, boolean stats) {
        if (getView(viewId) instanceof CheckBox) {
            CheckBox checkBox = (CheckBox) getView(viewId);
            checkBox.setChecked(stats);
        } else if (getView(viewId) instanceof RadioButton) {
            RadioButton checkBox = (RadioButton) getView(viewId);
            checkBox.setChecked(stats);
        }
    }
}
