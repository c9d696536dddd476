/*
 * Hosts a horizontal list of adjust items and a red, green and blue chooser panel that slides in
 * and out. Callers pass the items and a row click listener through setAdapterOnClick, which also
 * attaches the adapter, and a ChooseColor callback through setChoosecolor. showchoosecolor first
 * sets each channel icon from the changed flag of items 8, 9 and 10, then slides the panel up into
 * place; hidechoosecolor slides it back down and hides it once the animation ends. dispose drops
 * the list view and adapter, so methods that use them are not meant to run after it.
 */
package app.photo.collage.maker.pic.editor.ui.adjust;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.adapter.AdjustItem;
import app.photo.collage.maker.pic.editor.R;

import java.util.List;

public class ColorAdjustView extends RelativeLayout
{
	private Context context;
	private RecyclerView listView;
	private AdjustItemAdapter adapter;
	private LinearLayout choosecolor;
	private ImageView choosecolor_red, choosecolor_green, choosecolor_blue;
	private ChooseColor chooseColor;

	public ColorAdjustView(Context context)
	{
		super(context);
		init();
	}

	public ColorAdjustView(Context context, AttributeSet attr)
	{
		super(context, attr);
		init();
	}

	private void init()
	{
		context = getContext();
		((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.blurcollage_adjustview, this, true);
		listView = findViewById(R.id.myrec);
		choosecolor = findViewById(R.id.choosecolor);
		choosecolor_red = findViewById(R.id.choosecolor_red);
		choosecolor_green = findViewById(R.id.choosecolor_green);
		choosecolor_blue = findViewById(R.id.choosecolor_blue);

		choosecolor.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// Consumes clicks on the color panel
				}
			});
		// The adapter exists from construction but is attached to the list only in
		// setAdapterOnClick, so data passed to setList before that is not displayed yet.
		adapter = new AdjustItemAdapter(context);
		listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
	}

	public void setAdapterOnClick(AdjustItemAdapter.MyOnClickListener myOnClickListener, List<AdjustItem> lists)
	{
		adapter.setList(lists);
		adapter.setOnClickListener(myOnClickListener);
		listView.setAdapter(adapter);
	}

	public void setList(List<AdjustItem> list)
	{
		// adapter is null only after dispose, so this call then does nothing.
		if (adapter != null)
		{
			adapter.setList(list);
		}
	}

	public static interface ChooseColor
	{
		void chooseblue();

		void choosegreen();

		void choosered();
	}

	/**
	 * The channel buttons get click handlers only here, each forwarding to the matching
	 * ChooseColor method.
	 */
	public void setChoosecolor(ChooseColor chooseColor)
	{
		this.chooseColor = chooseColor;
		choosecolor_red.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					ColorAdjustView.this.chooseColor.choosered();
				}
			});
		choosecolor_green.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					ColorAdjustView.this.chooseColor.choosegreen();
				}
			});
		choosecolor_blue.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					ColorAdjustView.this.chooseColor.chooseblue();
				}
			});
	}

	public void dispose()
	{
		// The null check makes a second dispose do nothing; adapter is cleared together with
		// listView, which is why setList checks adapter.
		if (listView != null)
		{
			listView.removeAllViews();
			listView = null;
			adapter = null;
		}
	}

	public void datachange()
	{
		// Refreshes every row after items in the shared list were edited in place, such as a
		// changed flag being flipped.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Slide distance in pixels, -1 until the first showchoosecolor reads it from resources.
	 */
	private int listh = -1;

	public void showchoosecolor()
	{
		if (listh == -1)
		{
			// getDimension returns a float in pixels and the cast truncates it, for example 142.5
			// becomes 142.
			listh = (int) getResources().getDimension(R.dimen.size95);
		}
		// The icons are refreshed before the panel appears so they match the current flags.
		changecolor();
		choosecolor.setVisibility(View.VISIBLE);
		// The panel starts listh pixels below its place and moves up into it over 300 ms.
		TranslateAnimation animation = new TranslateAnimation(0, 0, listh, 0);
		animation.setDuration(300);
		choosecolor.startAnimation(animation);
	}

	public View getChoosecolorview()
	{
		return choosecolor;
	}

	public void hidechoosecolor()
	{
		// Reverses the show slide, ending listh pixels below the panel's place.
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0, listh);
		animation.setDuration(300);
		choosecolor.startAnimation(animation);
		// GONE is set only once the 300 ms slide has played, so the motion stays visible.
		listView.postDelayed(new Runnable()
			{

				@Override
				public void run()
				{
					choosecolor.setVisibility(View.GONE);
				}
			}, 300);
	}

	/**
	 * Needs a list of at least 11 items; with exactly 11, these are the three items that
	 * AdjustItemAdapter keeps off screen.
	 */
	public void changecolor()
	{
		// Items 8, 9 and 10 hold the red, green and blue channel adjustments
		if (adapter.getList().get(8).isHaschange())
		{
			choosecolor_red.setImageResource(R.drawable.choosecolor_red_changed);
		}
		else
		{
			choosecolor_red.setImageResource(R.drawable.choosecolor_red_normal);
		}
		if (adapter.getList().get(9).isHaschange())
		{
			choosecolor_green.setImageResource(R.drawable.choosecolor_green_changed);
		}
		else
		{
			choosecolor_green.setImageResource(R.drawable.choosecolor_green_normal);
		}
		if (adapter.getList().get(10).isHaschange())
		{
			choosecolor_blue.setImageResource(R.drawable.choosecolor_blue_changed);
		}
		else
		{
			choosecolor_blue.setImageResource(R.drawable.choosecolor_blue_normal);
		}
	}
}
