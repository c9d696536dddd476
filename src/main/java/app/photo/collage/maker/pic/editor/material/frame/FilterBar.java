/*
 * Hosts a horizontal RecyclerView of FrameAdapter items, inflating its layout into itself and
 * wiring adapter, layout manager and spacing decoration in one pass. Only the three-argument
 * constructor builds the list; the XML constructors leave list and adapter unset. Callers register
 * a click callback with setClickpos, request redraws through the update methods, and call dispose
 * to drop adapter, callback and context.
 */
package app.photo.collage.maker.pic.editor.material.frame;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.R;
import app.photo.collage.maker.pic.editor.brush.SpaceItemDecoration;

public class FilterBar extends RelativeLayout {

    private RecyclerView myrec;
    private FrameAdapter adapter;

    private Context context;
    private int type;

    public FilterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * context and type must be stored before init runs, because init hands both to the adapter;
     * resType goes only to the adapter.
     */
    public FilterBar(Context context, int resType, int type) {
        super(context);
        this.context = context;
        this.type = type;
        init(resType);
    }


    private void init(int resType) {
        LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the inflated layout to this view, so the recycler_view lookup below finds it
        // among this view's children.
        inflater.inflate(R.layout.activity_view_filter_bar, this, true);


        myrec = findViewById(R.id.recycler_view);
        adapter= new FrameAdapter(context, resType, type);

        LinearLayoutManager linear = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

        SpaceItemDecoration decoration = new SpaceItemDecoration();
        myrec.setLayoutManager(linear);
        myrec.setAdapter(adapter);
        myrec.addItemDecoration(decoration);
    }

    /**
     * Does nothing on a bar built from XML, where no adapter exists.
     */
    public void setClickpos(FrameAdapter.OnClickpos clickpos) {
        if (adapter != null)
            adapter.setClickpos(clickpos);
    }
    public void updateFrame() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Detaches the adapter from the list first, then clears its callback and context, leaving
     * every reference this bar held set to null.
     */
    public void dispose() {
        myrec.setAdapter(null);
        myrec = null;
        context=null;
        if(adapter != null) {
            adapter.setClickpos(null);
            adapter.mContext = null;
        }
        adapter=null;
    }

    public void update() {
        adapter.notifyDataSetChanged();
    }

    public void hidelock() {
        adapter.notifyDataSetChanged();
    }
}
