/*
 * A FrameLayout bar that inflates a layout holding a horizontal list and fills that list from a
 * TemplateManager. Each item is shown as an 80dp-wide cell with a white caption on a dark grey
 * background. Tapping a cell records its position and highlights it in the adapter. If the item's
 * icon bitmap exists and is not recycled, that bitmap and the item are passed to mListener.
 * setManager swaps the item source and rebuilds the adapter, and dispose releases the adapter.
 */
package app.photo.collage.maker.pic.editor.mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import app.photo.collage.maker.pic.editor.common.model.DisplayUtils;
import app.photo.collage.maker.pic.editor.core.resource.adapter.ScrollBarAdapter;
import app.photo.collage.maker.pic.editor.core.resource.StickerItem;
import app.photo.collage.maker.pic.editor.core.resource.ResItem;
import app.photo.collage.maker.pic.editor.util.HorizontalListView;
import app.photo.collage.maker.pic.editor.R;

public class TemplateBarView extends FrameLayout implements AdapterView.OnItemClickListener {
    View bg_function_area;
    private HorizontalListView horizontalListView1;
    View layout_mask;
    View layout_pager;
    private OnTemplateBarViewEventListener onEventListener;
    private OnMaskClickListener onMask;
    private ScrollBarAdapter scrollBarAdapter;
    TemplateManager mManager;
    /**
     * Must be set before the first tap with a usable icon, because onItemClick calls it without a
     * null check.
     */
    public OnTemplateChangedListener mListener;
    View vTemplate;
    String TAG = "CollageTemplateBarView";
    /**
     * The last tapped position, starting at 0. setSelectPos moves only the adapter highlight and
     * does not change this value.
     */
    private int selectPos = 0;

    public interface OnTemplateBarViewEventListener {
        void onCancel();

        void onOk();
    }

    public interface OnTemplateChangedListener {
        void TemplateChanged(Bitmap bitmap, ResItem resItem);
    }

    public TemplateBarView(Context context) {
        super(context);
        init(context);
    }

    public TemplateBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_view_jx_template, this, true);
        this.layout_pager = findViewById(R.id.layout_pager);
        // On screens shorter than 640dp, the container height is set to 110dp and the bottom
        // margin of the function area to 0.
        if (DisplayUtils.screenHeightDp(getContext()) < 640) {
            ((LayoutParams) findViewById(R.id.container).getLayoutParams()).height = DisplayUtils.dip2px(getContext(), 110.0f);
            ((LayoutParams) findViewById(R.id.bg_function_area).getLayoutParams()).bottomMargin = DisplayUtils.dip2px(getContext(), 0.0f);
        }
        // The default manager fills the list with its 14 mirror items. setManager can replace it
        // later.
        this.mManager = new TemplateManager(context);
        this.horizontalListView1 = findViewById(R.id.horizontalListView22);
        setBgAdapter();
    }

    public void setOnTemplateBarViewEventListener(OnTemplateBarViewEventListener listener) {
        this.onEventListener = listener;
    }

    public void setManager(TemplateManager manager) {
        this.mManager = manager;
        setBgAdapter();
    }

    private void setBgAdapter() {
        // Copies every item from the manager into an array, in position order, for the adapter.
        int resCount = this.mManager.getCount();
        ResItem[] menuItems = new ResItem[resCount];

        for (int i = 0; i < resCount; i++) {
            menuItems[i] = this.mManager.getRes(i);
        }
        this.scrollBarAdapter = new ScrollBarAdapter(getContext(), menuItems);
        DisplayUtils.screenHeightDp(getContext());
        this.scrollBarAdapter.setViewWidthDp(80);
        this.scrollBarAdapter.setImageBorderViewLayout(80, 65, 65);
        this.scrollBarAdapter.setBottomSelState(true);
        this.scrollBarAdapter.setTextViewWidthDp(65);
        this.scrollBarAdapter.setTextViewHeightDp(20);
        this.scrollBarAdapter.setTextViewColor(Color.WHITE);
        this.scrollBarAdapter.setTextViewBackColor(Color.DKGRAY);
        this.scrollBarAdapter.setFilletState(true);
        this.horizontalListView1.setAdapter(this.scrollBarAdapter);
        this.horizontalListView1.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getRes(int) throws if the position is outside the manager's list.
        StickerItem temitem = this.mManager.getRes(position);
        this.selectPos = position;
        if (!(temitem == null || temitem.getIconBitmap() == null || temitem.getIconBitmap().isRecycled())) {
            this.mListener.TemplateChanged(temitem.getIconBitmap(), temitem);
        }
        // The highlight moves even when the listener was skipped because the icon was missing or
        // recycled.
        this.scrollBarAdapter.setSelectPosition(position);
    }


    /**
     * Does nothing while no adapter exists.
     */
    public void setSelectPos(int pos) {
        if (this.scrollBarAdapter != null) {
            this.scrollBarAdapter.setSelectPosition(pos);
        }
    }

    public int getSelectPos() {
        return this.selectPos;
    }

    /**
     * Forwards to the mask listener only when one has been set.
     */
    private void clickMask() {
        if (this.onMask != null) {
            this.onMask.onClickLayoutMask();
        }
    }

    public OnMaskClickListener getOnMask() {
        return this.onMask;
    }

    public void setOnMask(OnMaskClickListener onMask) {
        this.onMask = onMask;
    }

    /**
     * Safe to call when no adapter exists. The bar keeps its references, so it should not be used
     * for display afterwards.
     */
    public void dispose() {
        if (this.scrollBarAdapter != null) {
            this.scrollBarAdapter.dispose();
        }
    }
}
