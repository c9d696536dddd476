/*
 * Binds a list of adjust items to RecyclerView rows, each with a background icon and a label drawn
 * in the shared typeface. The owner supplies the list and an optional click listener, and each
 * click reports the row's current position and its bound item. Some entries at the end of the list
 * are never given a row, so callers can keep extra items there that stay off screen.
 */
package app.photo.collage.maker.pic.editor.ui.adjust;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.adapter.AdjustItem;
import app.photo.collage.maker.pic.editor.ui.TypefaceHolder;
import app.photo.collage.maker.pic.editor.R;

import java.util.List;

public class AdjustItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	private Context context;
	private List<AdjustItem> list;
	private MyOnClickListener onClickListener;

	public void setOnClickListener(MyOnClickListener onClickListener)
	{
		this.onClickListener = onClickListener;
	}

	private String getString(int res)
	{
		return context.getResources().getString(res);
	}

	public void setList(List<AdjustItem> list)
	{
		this.list = list;
		// The list reference is kept, not copied, so later edits to it appear only after another
		// refresh such as this one.
		notifyDataSetChanged();
	}

	public AdjustItemAdapter(Context context)
	{
		this.context = context;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// Rows are inflated with no parent, so the RecyclerView applies default layout params to
		// each row.
		return new Holder(LayoutInflater.from(context).inflate(R.layout.activity_item_myadjust, null));
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
	{
		Holder ho = (Holder) holder;

		final AdjustItem bean_Myadjust = list.get(position);
		// Changed items use getSrc and unchanged ones use getChangesrc, while both branches give
		// the label the same gray.
		if (bean_Myadjust.isHaschange())
		{
			ho.adjustsrc.setBackgroundResource(bean_Myadjust.getSrc());
			ho.adjusttv.setTextColor(Color.parseColor("#7F7D7D"));

		}
		else
		{
			ho.adjustsrc.setBackgroundResource(bean_Myadjust.getChangesrc());
			ho.adjusttv.setTextColor(Color.parseColor("#7F7D7D"));
		}
		ho.adjusttv.setText(bean_Myadjust.getName());
		// Rows bound while no listener is set get no click handler until they are bound again.
		if (onClickListener != null)
		{
			holder.itemView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						// The position is read at click time and can differ from the one used at
						// bind, while the item is the one captured at bind.
						onClickListener.onClick(holder.getAdapterPosition(), bean_Myadjust);

					}
				});

		}
	}

	@Override
	public int getItemCount()
	{
		// With no list there are no rows; otherwise, for example, 11 items give 8 rows, positions
		// 0 to 7.
		if (list == null)
		{
			return 0;
		}

		// The last three items are not shown in the list
		return list.size() - 3;
	}

	public List<AdjustItem> getList()
	{
		return list;
	}

	/**
	 * Looks up the icon and label views once per row so binding can reuse them.
	 */
	class Holder extends RecyclerView.ViewHolder
	{
        TextView adjusttv;
		ImageView adjustsrc;
		ImageView haschange;

		public Holder(View view)
		{
			super(view);
			adjustsrc = view.findViewById(R.id.adjustsrc);
			adjusttv = view.findViewById(R.id.adjusttv);
            // The typeface is read when the holder is created, so TypefaceHolder.setTypeface must
            // run before rows are built.
            adjusttv.setTypeface(TypefaceHolder.typeface);
		}
	}

	public static interface MyOnClickListener
	{
		void onClick(int position, AdjustItem bean_Myadjust);
	}

}
