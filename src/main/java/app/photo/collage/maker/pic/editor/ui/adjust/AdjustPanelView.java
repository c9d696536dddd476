/*
 * Inflates an adjustment panel with a title, a numeric progress label, a custom seek bar, cancel
 * and confirm buttons and one more clickable area. Its setters only route listeners and values to
 * those child views, so callers attach behavior after construction. The title and progress label
 * take the shared typeface when the panel is built, so it must be set beforehand. Two setters move
 * the bar: one passes any value through, the other drops values above the bar's maximum.
 */
package app.photo.collage.maker.pic.editor.ui.adjust;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.photo.collage.maker.pic.editor.ui.TypefaceHolder;
import app.photo.collage.maker.pic.editor.callback.AdjustSeekBar;
import app.photo.collage.maker.pic.editor.R;

public class AdjustPanelView extends FrameLayout
{
	private TextView centertv;
	private FrameLayout btn_adjust_cancel;
	private FrameLayout btn_adjust_enter;
	private AdjustSeekBar adjust_seek_bar;
	private TextView txtProgress;
	private RelativeLayout rl_zyp_Filter;

	public AdjustPanelView(Context context)
	{
		super(context);
		init();
	}

	private void init()
	{
		((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_layout_adjust200, this, true);
		txtProgress = findViewById(R.id.txtProgress);
		txtProgress.setTypeface(TypefaceHolder.typeface);
		centertv = findViewById(R.id.centertv);
		centertv.setTypeface(TypefaceHolder.typeface);
		LinearLayout root_layout = findViewById(R.id.root_layout);
		adjust_seek_bar = findViewById(R.id.myseekbar);
		btn_adjust_cancel = findViewById(R.id.btn_adjust_cancel);
		rl_zyp_Filter = findViewById(R.id.rl_zyp_Filter);
		btn_adjust_enter = findViewById(R.id.btn_adjust_enter);
		// The custom button background is applied only on API 21 or newer; older devices keep what
		// the layout defines.
		if (Build.VERSION.SDK_INT >= 21)
		{
			btn_adjust_enter.setBackgroundResource(R.drawable.adjust_button_background);
			btn_adjust_cancel.setBackgroundResource(R.drawable.adjust_button_background);
		}
	}

	public void setCentertv(String s)
	{
		this.centertv.setText(s);
	}

	public void setBtn_adjust_cancel(OnClickListener listener)
	{
		this.btn_adjust_cancel.setOnClickListener(listener);
	}

	public void setBtn_adjust_enter(OnClickListener listener)
	{
		this.btn_adjust_enter.setOnClickListener(listener);
	}

	public void setzyp_adjust_enter(OnClickListener listener)
	{
		this.rl_zyp_Filter.setOnClickListener(listener);
	}

	public void setAdjust_seek_bar(AdjustSeekBar.OnSeekBarChangeListener listener)
	{
		this.adjust_seek_bar.setOnSeekBarChangeListener(listener);
	}

	/**
	 * Passes the value to the bar unchecked, unlike setProgress below.
	 */
	public void setAdjust_seek_barProgress(int progress)
	{
		this.adjust_seek_bar.setProgress(progress);
	}

	public void initTextProgress(int progress)
	{
		// Only the label changes; the bar keeps its position, so callers keep the two in step
		// themselves.
		txtProgress.setText("" + progress);
	}

	public void setProgress(int progress)
	{
		// A value above getmax is dropped, so the bar keeps its old position; values below zero
		// are not filtered here.
		if (progress <= adjust_seek_bar.getmax())
		{
			adjust_seek_bar.setProgress(progress);
		}
	}

	/**
	 * true turns on the bar's center mode and false turns it off.
	 */
	public void setRightdian(boolean zhongxinmode)
	{
		if (zhongxinmode)
			adjust_seek_bar.setCenterModeEnable(true);
		else
			adjust_seek_bar.setCenterModeEnable(false);
	}
}
