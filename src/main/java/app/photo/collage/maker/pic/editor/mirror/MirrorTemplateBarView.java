/*
 * Horizontal strip of mirror shape thumbnails. init inflates the layout, creates its own
 * MirrorResManager and builds a ScrollBarAdapter from all of that manager's items; setManager
 * swaps the source and rebuilds the adapter. A tap records the position and moves the adapter's
 * highlight. It also reports the item's icon bitmap and the item to mListener, but only when that
 * bitmap exists and is not recycled. mListener is called without a null check, so it must be set
 * before such a tap.
 */
package app.photo.collage.maker.pic.editor.mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import app.photo.collage.maker.pic.editor.core.resource.adapter.ScrollBarAdapter;
import app.photo.collage.maker.pic.editor.core.resource.ResItem;
import app.photo.collage.maker.pic.editor.core.resource.StickerItem;
import app.photo.collage.maker.pic.editor.common.model.DisplayUtils;
import app.photo.collage.maker.pic.editor.util.HorizontalListView;
import app.photo.collage.maker.pic.editor.R;

public class MirrorTemplateBarView extends FrameLayout implements AdapterView.OnItemClickListener {
    /**
     * Receives the tapped item's thumbnail bitmap together with the item itself.
     */
    public interface OnTemplateChangedListener {
        public void TemplateChanged(Bitmap bmp, ResItem res);
    }

    public OnTemplateChangedListener mListener;
    String TAG = "CollageTemplate3dBarView";

    private ScrollBarAdapter scrollBarAdapter;


    MirrorResManager mManager;
    View vTemplate;
    View layout_pager;
    View layout_mask;
    View bg_function_area;

    private HorizontalListView horizontalListView1;
    /**
     * Stays -1 until the first tap.
     */
    private int currentSelectPos = -1; //default

    public MirrorTemplateBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private OnMaskClickListener onMask;


    public MirrorTemplateBarView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.activity_jx_template3d, this, true);
        mManager = new MirrorResManager(context);

        horizontalListView1 = this.findViewById(R.id.horizontalListView22);
        setBgAdapter();


        layout_pager = findViewById(R.id.layout_pager);

        DisplayUtils.screenHeightDp(getContext());

    }

    public void setManager(MirrorResManager manager) {
        this.mManager = manager;
        setBgAdapter();
    }

    /**
     * Copies the manager's items in order, so adapter positions match manager indices. A new
     * adapter replaces the old one on each call.
     */
    private void setBgAdapter() {
        int nCount = mManager.getCount();
        ResItem[] ResArray = new ResItem[nCount];

        for (int i = 0; i < nCount; i++) {
            ResItem item = mManager.getRes(i);
            ResArray[i] = item;
        }
        scrollBarAdapter = new ScrollBarAdapter(getContext(), ResArray);
        // Sizes are given in dp and are passed straight to the adapter.
        scrollBarAdapter.setViewWidthDp(80);

        scrollBarAdapter.setImageBorderViewLayout(80, 60, 60);
        scrollBarAdapter.setBottomSelState(true);
        horizontalListView1.setAdapter(scrollBarAdapter);
        horizontalListView1.setOnItemClickListener(this);
    }

    private int selectPos = 0;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both position fields are updated even when the item has no usable icon, so getSelectPos
        // always reflects the last tap.
        selectPos = position;
        StickerItem res = mManager.getRes(position);

        currentSelectPos = position;
        if (null != res) {

            Bitmap bmp;
            // When the icon is missing or recycled, the listener is skipped, but the highlight
            // below still moves.
            if (res.getIconBitmap() != null && !res.getIconBitmap().isRecycled()) {
                bmp = res.getIconBitmap();

                mListener.TemplateChanged(bmp, res);
            }
        }
        scrollBarAdapter.setSelectPosition(position);
    }

    /**
     * Moves only the adapter highlight; selectPos is unchanged, so getSelectPos still reports the
     * last tap.
     */
    public void setSelectPos(int index) {
        if (scrollBarAdapter != null) {
            scrollBarAdapter.setSelectPosition(index);
        }
    }

    public int getSelectPos() {
        return selectPos;
    }

    /**
     * Forwards to the mask listener if one is registered; otherwise it does nothing.
     */
    private void clickMask() {
        if (onMask != null) {
            onMask.onClickLayoutMask();
        }
    }

    public OnMaskClickListener getOnMask() {
        return onMask;
    }

    public void setOnMask(OnMaskClickListener onMask) {
        this.onMask = onMask;
    }

    /**
     * Releases the adapter's resources, if an adapter exists.
     */
    public void dispose() {
        if (scrollBarAdapter != null) {
            scrollBarAdapter.dispose();
        }
    }

    public void setSelectItem(int currentPos) {
        if (scrollBarAdapter != null) {
            scrollBarAdapter.setSelectPosition(currentPos);
        }
    }
}
