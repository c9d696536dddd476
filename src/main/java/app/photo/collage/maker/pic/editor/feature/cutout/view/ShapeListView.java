package app.photo.collage.maker.pic.editor.feature.cutout.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.R;
import app.photo.collage.maker.pic.editor.sticker.diy.adapter.ShapeListAdapter;

/**
 * The shape strip of the DIY sticker screen: the ShapeListView strip filled from
 * ShapeResManager through ShapeListAdapter, whose first item stands for freehand drawing.
 */
public class ShapeListView extends app.photo.collage.maker.pic.editor.ui.shape.ShapeListView {

    private ShapeListAdapter adapter;

    public ShapeListView(Context context) {
        this(context, null);
    }

    public ShapeListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        adapter = new ShapeListAdapter(context);
        ((RecyclerView) findViewById(R.id.shape_list)).setAdapter(adapter);
    }

    public void OnItemClickListner(ShapeListAdapter.OnItemClickListener onItemClickListener) {
        adapter.setOnItemClickListener(onItemClickListener);
    }
}
