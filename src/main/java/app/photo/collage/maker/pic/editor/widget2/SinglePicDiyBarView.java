/*
 * Shows a smaller editing bar for one photo with hide, adjust, flip, mirror and crop buttons. It
 * reports clicks through SinglePicBarView's listener interface and SinglePicBtns values, so one
 * handler can serve both bars. It handles width the same way as SinglePicBarView: above 540 dp the
 * row spans the screen width, and otherwise the scroll view is kept. It has no scroll hint, and
 * its typeface walk leaves line limits alone.
 */
package app.photo.collage.maker.pic.editor.widget2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.photo.collage.maker.pic.editor.APPCDHB.BeseApplication;
import app.photo.collage.maker.pic.editor.common.model.DisplayUtils;
import app.photo.collage.maker.pic.editor.sticker.helper.TouchEffectHelper;
import app.photo.collage.maker.pic.editor.R;

public class SinglePicDiyBarView extends RelativeLayout {

	private SinglePicBarView.SinglePicListener singlePicListener;
	private HorizontalScrollView bottomScroll;
	private View btn_hide;
	private View btn_adjust;
	private View btn_crop;

	public SinglePicDiyBarView(Context context) {
		super(context);
		iniView();
	}

	@SuppressWarnings("deprecation")
	private void iniView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.activity_single_pic_diy, this, true);

		// The row takes the screen's pixel width only when the screen is wider than 540 dp;
		// narrower screens scroll it instead.
		if (DisplayUtils.screenWidthDp(getContext()) > 540) {
			View bottomLayout = findViewById(R.id.single_pic_layout);
			LayoutParams l = new LayoutParams(
					DisplayUtils.screenWidth(getContext()), LayoutParams.MATCH_PARENT);
			bottomLayout.setLayoutParams(l);
			bottomLayout.setMinimumWidth(DisplayUtils.screenWidth(getContext()));
		} else {
			bottomScroll = findViewById(R.id.single_pic_scroll);
		}
		// The three button fields must be assigned before the click listeners below use them.
		initview();
		// The listener is checked when the button is clicked, so clicks before
		// setSinglePicListener do nothing.
		btn_hide.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (singlePicListener != null) {
					singlePicListener.onClick(SinglePicBarView.SinglePicBtns.BREAK);
				}
			}
		});
		btn_adjust.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (singlePicListener != null) {
					singlePicListener.onClick(SinglePicBarView.SinglePicBtns.FILTER);
				}
			}
		});

		// Flip and mirror are looked up directly and not kept as fields, so they are not passed to
		// setClickStyle below.
		findViewById(R.id.btn_flip).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (singlePicListener != null) {
					singlePicListener.onClick(SinglePicBarView.SinglePicBtns.FLIP);
				}
			}
		});
		findViewById(R.id.btn_mirror).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (singlePicListener != null) {
					singlePicListener.onClick(SinglePicBarView.SinglePicBtns.MIRROR);
				}
			}
		});

		btn_crop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (singlePicListener != null) {
					singlePicListener.onClick(SinglePicBarView.SinglePicBtns.CROP);
				}
			}
		});

	}

	public void setSinglePicListener(SinglePicBarView.SinglePicListener listener) {
		singlePicListener = listener;
	}

	private void initview() {
		btn_hide = findViewById(R.id.btn_hide);

		btn_adjust = findViewById(R.id.btn_adjust);
		btn_crop = findViewById(R.id.btn_crop);

		TouchEffectHelper.setClickStyle(btn_adjust);
		TouchEffectHelper.setClickStyle(btn_crop);
		TouchEffectHelper.setClickStyle(btn_hide);
		settexttype(this);
	}

	/**
	 * Unlike SinglePicBarView's version, this walk only sets the typeface; line count and
	 * ellipsizing stay as the layout defines them.
	 */
	public void settexttype(View view) {
		if (view == null) {
			return;
		}

		if (view instanceof TextView) {

			TextView textView = (TextView) view;
			textView.setTypeface(BeseApplication.TextFont);

		} else if (view instanceof ViewGroup) {

			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

				View content = ((ViewGroup) view).getChildAt(i);

				if (content instanceof TextView) {
					TextView m = (TextView) content;
					m.setTypeface(BeseApplication.TextFont);
				} else if (content instanceof ViewGroup) {
					// Nested groups are handled by recursion, so TextViews at any depth get the
					// font.
					settexttype(content);
				}

			}
		}
	}

	/**
	 * Marks the mirror icon image, not the button, as selected; the mirror state itself is kept by
	 * the caller.
	 */
	public void setMirrorSelected(boolean selected) {
		findViewById(R.id.img_mirror).setSelected(selected);
	}

	/**
	 * Works the same way for the flip icon image.
	 */
	public void setFlipSelected(boolean selected) {
		findViewById(R.id.img_flip).setSelected(selected);
	}

}
