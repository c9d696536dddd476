/*
 * Shows the ad's filter words as a plain list and reports the tapped one. onCreate copies each
 * word's name into a list in the same order as mList, so adapter position i always maps back to
 * mList.get(i). A tap dismisses the dialog and then passes that FilterWord to the listener set
 * through setOnDislikeItemClick, if one is set.
 */
package app.photo.collage.maker.pic.editor.AImage.AdCSJ;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom dislike dialog for express ads: a plain list of the ad's filter words. Picking one
 * reports it and closes the dialog.
 */
public class DislikeDialog extends TTDislikeDialogAbstract {

    private final List<FilterWord> mList;
    private OnDislikeItemClick mOnDislikeItemClick;

    public DislikeDialog(Context context, List<FilterWord> list) {
        super(context);
        // A null list becomes an empty one, so the name loop and mList.get(position) never meet
        // null. The list is kept as given, not copied.
        this.mList = list == null ? new ArrayList<FilterWord>() : list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> names = new ArrayList<>();
        for (FilterWord word : mList) {
            names.add(word.getName());
        }
        ListView listView = new ListView(getContext());
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the callback runs. With no listener, a tap only
                // closes it.
                dismiss();
                if (mOnDislikeItemClick != null) {
                    mOnDislikeItemClick.onItemClick(mList.get(position));
                }
            }
        });
        // The list spans the dialog's width, and its height follows its rows.
        setContentView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * May be null or be set after the dialog is shown. The listener is read at tap time.
     */
    public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
        mOnDislikeItemClick = onDislikeItemClick;
    }

    public interface OnDislikeItemClick {
        void onItemClick(FilterWord filterWord);
    }
}
