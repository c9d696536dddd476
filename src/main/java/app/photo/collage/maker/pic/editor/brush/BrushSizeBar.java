/*
 * A custom slider for choosing a brush size. Dragging the thumb inside seekRoot moves it sideways,
 * and changeShowSize maps the same drag onto the showSize preview. The preview's padding shrinks
 * as it moves right, and the resulting pixel size is reported through BrushSizeChangeListener.
 * onSizeChanged places both views for the default size once widths are known. Sizes run from 2 dp
 * to 24 dp, converted to pixels.
 */
package app.photo.collage.maker.pic.editor.brush;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.photo.collage.maker.pic.editor.common.model.DisplayUtils;
import app.photo.collage.maker.pic.editor.R;

public class BrushSizeBar extends FrameLayout {

	private ImageView thumb;
	private View seekRoot;
	private View seekBarBg;
	private ImageView showSize;
	private boolean capture = false;
	/**
	 * Touch x and the two left margins are captured on ACTION_DOWN; each move is applied as an
	 * offset from them, not step by step.
	 */
	private float startCoords;
	private float lastThumbCoords;
	private float lastshowSizeCoords;
	private int minShowSize;
	private int maxShowSize;
	/**
	 * Starts as 10 in dp and becomes pixels in iniView, so it means pixels only after
	 * construction.
	 */
	private int defaultSize = 10;

	private Handler handler = new Handler();
	private int nowShowSize;

	public BrushSizeBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		iniView();
	}

	private void iniView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		inflater.inflate(R.layout.activity_view_brush_size_adjust, this,
				true);
		thumb = findViewById(R.id.thumb);
		seekRoot = findViewById(R.id.seekbar_root);
		seekBarBg = findViewById(R.id.brush_seekbar_bg);
		GradientDrawable thumbShape = new GradientDrawable();
		thumbShape.setColor(Color.WHITE);// 顏色
		thumbShape.setCornerRadius(DisplayUtils.dip2px(getContext(), 24));
		thumb.setImageDrawable(thumbShape);

		showSize = findViewById(R.id.show_size);
		defaultSize = DisplayUtils.dip2px(getContext(), defaultSize);

		GradientDrawable showSizeShape = new GradientDrawable();
		showSizeShape.setColor(Color.argb(0, 255, 255, 255));// 顏色
		showSizeShape.setCornerRadius(DisplayUtils.dip2px(getContext(), 50));
		showSize.setImageDrawable(showSizeShape);
		seekRoot.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// A press is captured only if it lands on the thumb or within 10 dp of it;
					// otherwise the following moves are ignored.
					if (!inRangeOfView(thumb, event)) {
						capture = false;
						break;
					}
					startCoords = event.getX();
					lastThumbCoords = ((RelativeLayout.LayoutParams) thumb
							.getLayoutParams()).leftMargin;
					lastshowSizeCoords = ((RelativeLayout.LayoutParams) showSize
							.getLayoutParams()).leftMargin;
					capture = true;
					break;

				case MotionEvent.ACTION_MOVE:
					if (!capture)
						break;
					RelativeLayout.LayoutParams thumbParams = (RelativeLayout.LayoutParams) thumb
							.getLayoutParams();

					float coors = lastThumbCoords + event.getX() - startCoords;
					// The allowed thumb margins keep the thumb centred within showSize's travel:
					// showSize 60, thumb 20 and root 400 wide give 20 to 360. A move outside that
					// range leaves the thumb where it was rather than clamping it.
					int minCoords = (showSize.getWidth() - thumb.getWidth()) / 2;
					int maxCoords = seekRoot.getWidth()
							- (showSize.getWidth() + thumb.getWidth()) / 2;
					if (coors <= maxCoords && coors >= minCoords) {
						thumbParams.leftMargin = (int) Math.round(coors);
						thumb.setLayoutParams(thumbParams);
					}

					// The preview follows the raw drag offset even when the thumb did not move.
					changeShowSize(event.getX() - startCoords);
					break;

				case MotionEvent.ACTION_UP:
					capture = false;
					break;
				}
				// Returning true for every event keeps the whole gesture coming to this listener.
				return true;
			}
		});

		minShowSize = DisplayUtils.dip2px(getContext(), 2);
		maxShowSize = DisplayUtils.dip2px(getContext(), 24);
	}

	/**
	 * Moves the preview to match the drag and sizes it. At 1 px per dp the range is 22. Halfway
	 * along, padding is round(22 - 11) / 2 = 5 with integer division, so nowShowSize is 24 - 10 =
	 * 14. At 0 it is 2, and at maxleftMargin it is 24.
	 */
	private void changeShowSize(float f) {
		RelativeLayout.LayoutParams showSizeParams = (RelativeLayout.LayoutParams) showSize
				.getLayoutParams();
		int leftMargin = Math.round(lastThumbCoords + f
				- (showSize.getWidth() - thumb.getWidth()) / 2f);
		int maxleftMargin = seekRoot.getWidth() - showSize.getWidth();
		// Positions outside the root change neither the size nor the listener.
		if (leftMargin > maxleftMargin || leftMargin < 0) {
		} else {
			int padding = Math
					.round((maxShowSize - minShowSize)
							- ((maxShowSize - minShowSize) * ((float) leftMargin / (float) maxleftMargin)))
					/ 2;
			nowShowSize = maxShowSize - padding * 2;
			if(listener!=null){
				listener.onChangeSize(nowShowSize);
			}
			showSize.setPadding(padding, padding, padding, padding);
			showSizeParams.leftMargin = leftMargin;
		}
	}

	/**
	 * Hit test in this view's coordinates, using view's top-left corner and the thumb's size,
	 * grown by 10 dp on each side.
	 */
	private boolean inRangeOfView(View view, MotionEvent ev) {
		int startx = view.getLeft();
		int starty = view.getTop();
		int expandSize = DisplayUtils.dip2px(getContext(), 10);
		RectF viewRect = new RectF(startx - expandSize, starty - expandSize,
				startx + thumb.getWidth() + expandSize, starty + thumb.getHeight()
						+ expandSize);
		return viewRect.contains(ev.getX(), ev.getY());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldW, int oldH) {
		super.onSizeChanged(w, h, oldW, oldH);
		// Posting delays the placement until after the current layout pass, when the child views
		// report their widths.
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Applies the default size's share of the size range to the root width: at 1 px
				// per dp, (10 - 2) / (24 - 2) of a 440 px root is 160.
				float v = seekRoot.getWidth()
						* ((float) (defaultSize - minShowSize) / (float) (maxShowSize - minShowSize));
				{// 初始化 showSize 的位置
					RelativeLayout.LayoutParams showSizeParams = (RelativeLayout.LayoutParams) showSize
							.getLayoutParams();
					// Both views are centred on v; getWidth() / 2 is integer division done before
					// rounding.
					int leftMargin = Math.round(v - showSize.getWidth()
							/ 2);

					showSizeParams.leftMargin = leftMargin;
					showSize.setLayoutParams(showSizeParams);

				}
				{// 初始化 thumb 的位置
					RelativeLayout.LayoutParams thumbParams = (RelativeLayout.LayoutParams) thumb
							.getLayoutParams();
					int leftMargin = Math.round(v - thumb.getWidth()
							/ 2);
					thumbParams.leftMargin = leftMargin;
					thumb.setLayoutParams(thumbParams);
				}
				// Padding (24 - 10) / 2 = 7 per side at 1 px per dp leaves a 10 px preview,
				// matching the default.
				int padding = (maxShowSize-defaultSize)/2;
				showSize.setPadding(padding, padding, padding, padding);
			}
		});
	}
	
	public void setListener(BrushSizeChangeListener listener) {
		this.listener = listener;
	}
	
	private BrushSizeChangeListener listener;
	
	public interface BrushSizeChangeListener{//回调,
		void onChangeSize(int newSize);//返回变化后的大小
	}
}
