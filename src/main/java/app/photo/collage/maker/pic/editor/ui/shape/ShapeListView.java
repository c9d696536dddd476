/*
 * Inflates a layout holding a horizontally scrolling RecyclerView and attaches a ShapeAdapter
 * built once at construction; callers reach that adapter only to set its item-click listener.
 */
package app.photo.collage.maker.pic.editor.ui.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.R;

public class ShapeListView extends FrameLayout {
    private RecyclerView shapeList;
    private LinearLayoutManager layoutManager;
    private ShapeAdapter adapter;

    public ShapeListView(Context context) {
        this(context, null);
    }

    public ShapeListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        final LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.activity_layout_shape, this, true);
        shapeList = findViewById(R.id.shape_list);

        layoutManager = new LinearLayoutManager(getContext());
        // Horizontal orientation, so the shapes scroll side by side in a single row.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        shapeList.setLayoutManager(layoutManager);

        adapter = new ShapeAdapter(getContext());
        shapeList.setAdapter(adapter);

    }

    /**
     * The listener goes straight to the adapter; this view keeps no reference to it.
     */
    public void OnItemClickListner(ShapeAdapter.OnItemClickListener onItemClickListener) {
        if (adapter != null) {
            adapter.setOnItemClickListener(onItemClickListener);
        }
    }
}
