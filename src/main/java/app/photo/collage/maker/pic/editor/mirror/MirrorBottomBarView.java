/*
 * Horizontal bottom toolbar for the mirror editor. Each constructor ends in initView, which
 * inflates the layout into this view and fills its RecyclerView with six icon and label buttons
 * through a BottomAdapter. setRecyInterface hands a callback on to that adapter, so it relies on
 * initView having already created the adapter.
 */
package app.photo.collage.maker.pic.editor.mirror;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.ui.adapter.BottomAdapter;
import app.photo.collage.maker.pic.editor.background.bglist.AdLoadCallbacks;
import app.photo.collage.maker.pic.editor.R;

public class MirrorBottomBarView extends FrameLayout {

    RecyclerView rcy;
    private int[] imgs;
    private int[] names;
    private BottomAdapter adapter;

    public MirrorBottomBarView(Context context) {
        this(context, null);
    }

    public MirrorBottomBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain into this one, so initView runs once for every way the
     * view is built.
     */
    public MirrorBottomBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.mirror_bottombar, this, true);
        rcy = findViewById(R.id.bottom_key);
        // imgs and names are parallel arrays of six entries each: entry i of both describes the
        // same button, so they must keep the same length and order.
        imgs = new int[]{
                R.drawable.bcsyudb_sgyvbb,
                R.drawable.gcsyudb_cdsjb_nshdjb,
                R.drawable.pic_collage_img_filter,
                R.drawable.pic_collage_imgsticker,
                R.drawable.pic_collage_img_font,
                R.drawable.pic_collage_img_brush,
        };
        names = new int[]{
                R.string.bottom_14mirror,
                R.string.bottom_15Shape,
                R.string.bottom_8filter,
                R.string.bottom_5sticker,
                R.string.bottom_6font,
                R.string.bottom_9brush,
        };

        // The extra drawable and the boolean are passed to BottomAdapter unchanged; what they do
        // is decided inside the adapter.
        adapter = new BottomAdapter(getContext(), imgs, names,
                R.drawable.cdbsvb_bcshdb_bshdb, true);
        // Horizontal and not reversed, so the buttons appear left to right in the order of the
        // arrays.
        rcy.setLayoutManager(new LinearLayoutManager(getContext(),
                RecyclerView.HORIZONTAL, false));
        rcy.setAdapter(adapter);

    }


    private AdLoadCallbacks recyInterface;

    /**
     * Keeps the callback and also passes it to the adapter; the adapter exists once any
     * constructor has returned.
     */
    public void setRecyInterface(AdLoadCallbacks recyInterface) {
        this.recyInterface = recyInterface;
        adapter.setRecyInterface(recyInterface);
    }
}
