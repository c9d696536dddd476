/*
 * Builds the background-color bar: it inflates its layout into itself, sizes the root and binds a
 * horizontal list to a BackgroundColorAdapter. Tapping a swatch first moves the adapter's
 * selection, then passes the ColorItem at that position from the shared ColorResManager to the
 * listener. The back button disposes the adapter before calling onBack.
 */
package app.photo.collage.maker.pic.editor.ui.background.color;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.photo.collage.maker.pic.editor.common.model.DisplayUtils;
import app.photo.collage.maker.pic.editor.core.resource.ColorItem;
import app.photo.collage.maker.pic.editor.util.HorizontalListView;
import app.photo.collage.maker.pic.editor.R;

public class BackgroundColorView extends FrameLayout {
	private Context mContext = null;
	private HorizontalListView mBackgroundColorHorizontalListView;
	private BackgroundColorAdapter mBackgroundColorAdapter;
	public interface OnPPCollageBackgroundColorChooseListener {
		 void  onBack();
		void onPPCollageSelectedColor(ColorItem ci);
	}
    /**
     * Requested bar height in pixels, passed in by the constructor; init compares it with 70dp.
     */
    int mBarHeight = 0;
	private OnPPCollageBackgroundColorChooseListener mListener;
	public void setOnPPCollageBackgroundColorChooseListener
		(OnPPCollageBackgroundColorChooseListener listener){
		mListener = listener;
	}
	
	/**
	 * mBarHeight is assigned before init runs, because init reads it to size the root.
	 */
	public BackgroundColorView(Context context, AttributeSet attrs, int barHeight) {
		super(context, attrs);
		mContext = context;
        mBarHeight = barHeight;
		init(mContext);
	}

	private void init(Context context) {
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        li.inflate(R.layout.cbdsyuvb_bg_bcdshb, this, true);        
        RelativeLayout rl_root = findViewById(R.id.ly_root);
        // The inflated root is a child of this FrameLayout, so its layout params are FrameLayout
        // params.
        LayoutParams layoutParams = (LayoutParams) rl_root.getLayoutParams();
        // the bar is at least 70dp high
        int width = DisplayUtils.dip2px(mContext,70);
        // Takes the larger value: at a density of 3, 70dp is 210px, so a barHeight of 180 gives
        // 210 and a barHeight of 250 gives 250.
        if (mBarHeight > width) {
            layoutParams.height = mBarHeight;
        } else {
            layoutParams.height = width;
        }

		mBackgroundColorHorizontalListView = findViewById(R.id.hrzBackgroundColor);
		mBackgroundColorAdapter = new BackgroundColorAdapter(context);
		mBackgroundColorHorizontalListView.setAdapter(mBackgroundColorAdapter);
		mBackgroundColorHorizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (mBackgroundColorAdapter != null) {
					mBackgroundColorAdapter.setSelectpos(position);
				}
				if (null != mListener) {
					// Uses the same singleton that backs the adapter, so a tapped position maps to
					// the same item the swatch shows.
					ColorResManager manager = ColorResManager.getSingletManager(mContext);
					mListener.onPPCollageSelectedColor((ColorItem)manager.getRes(position));;
				}
			}
		});

		findViewById(R.id.ly_background_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// After dispose, mBackgroundColorAdapter is null, so later taps skip setSelectpos
				// but still reach the listener.
				dispose();
				if(null != mListener){
					mListener.onBack();
				}
			}
		});
	}

	/**
	 * Calling it again does nothing, because the first call nulls the adapter field.
	 */
	public void dispose(){
		if (mBackgroundColorAdapter != null) {
			mBackgroundColorAdapter.dispose();
			mBackgroundColorAdapter = null;
		}
	}
	
	
}
