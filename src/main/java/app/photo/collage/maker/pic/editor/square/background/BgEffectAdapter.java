/*
 * Shows a horizontal strip of color swatches from a list of ResItem entries and tracks one
 * selected index. Tapping a cell stores its position in selectedPos, reports it to the listener
 * with isFromUser true, and rebinds every row so only that cell shows the selection mark.
 * setSelectedPos moves the mark from code without calling the listener. Every entry must be a
 * ColorItem, since binding casts each one.
 */
package app.photo.collage.maker.pic.editor.square.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.common.crop.ImageRecycler;
import app.photo.collage.maker.pic.editor.core.resource.ColorItem;
import app.photo.collage.maker.pic.editor.core.resource.ResItem;
import app.photo.collage.maker.pic.editor.R;

import java.util.List;

public class BgEffectAdapter extends RecyclerView.Adapter<BgEffectAdapter.MyViewHolder> {
	private Context mContext;
	private List<ResItem> mResList;

	/**
	 * Index of the highlighted cell. It starts at 0, so the first swatch is marked before any tap
	 * or call.
	 */
	private int selectedPos = 0;
	private boolean isShowText = true;
	private onRecyclerViewItemClikListener mListener;

	public interface onRecyclerViewItemClikListener
	{
		void onClick(int position, ResItem item, boolean isFromUser);
	}

	public BgEffectAdapter(Context context, List<ResItem> resList) {
		mContext = context;
		mResList = resList;
	}

	@NonNull
	@Override
	public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View item = LayoutInflater.from(mContext).inflate(R.layout.bg_husdg_cdsug, parent, false);
		return new MyViewHolder(item);
	}

	@Override
	public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
		holder.setData(mResList, position);
	}

	@Override
	public int getItemCount() {
		return mResList.size();
	}

	class MyViewHolder extends RecyclerView.ViewHolder {

		ImageView imageView_main;
		ImageView imageView_select;
		ImageView imageView_color_none;
		View textView_color_none;

		View whiteColorBox;

		public MyViewHolder(View view) {
			super(view);

			imageView_main = view.findViewById(R.id.img_main);
			imageView_select = view.findViewById(R.id.img_select);
			imageView_color_none = view.findViewById(R.id.img_main_color_none);
			textView_color_none = view.findViewById(R.id.txt_main_color_none);

			whiteColorBox = view.findViewById(R.id.white_color_box);

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// getAdapterPosition can return -1 while the list is being laid out. The range
					// check below filters that out, so a late tap never reads outside the list.
					int position = getAdapterPosition();

					if(position >= 0 && position < mResList.size()) {
						selectedPos = position;
						if(mListener != null) {
							mListener.onClick(position, mResList.get(position), true);
						}

						// Rebinding every row is what clears the mark from the previously selected
						// cell.
						notifyDataSetChanged();
					}
				}
			});
		}

		public void setData(List<ResItem> datas, int position) {
			// Throws ClassCastException if the list holds any ResItem that is not a ColorItem.
			ColorItem colorBgRes = (ColorItem) datas.get(position);

			// An entry named "none" shows the no-color text, and its asset icon when an icon file
			// name is set. The swatch is made invisible rather than gone, so the cell keeps its
			// size. Any other entry removes both no-color views and tints the swatch with the
			// item's color.
			if(colorBgRes.getName().equals("none")) {
				String iconName = colorBgRes.getIconFileName();
				if(iconName == null || iconName.equals("")) {

				} else {
					Bitmap bitmap = ImageRecycler.getImageFromAssetsFile(mContext, colorBgRes.getIconFileName());
					imageView_color_none.setVisibility(View.VISIBLE);
					imageView_color_none.setImageBitmap(bitmap);
				}

				textView_color_none.setVisibility(View.VISIBLE);
				imageView_main.setVisibility(View.INVISIBLE);
			} else {

				imageView_color_none.setVisibility(View.GONE);
				textView_color_none.setVisibility(View.GONE);

				imageView_main.setVisibility(View.VISIBLE);
				imageView_main.setColorFilter(colorBgRes.getColorValue());
			}

			if(position == selectedPos) {
				imageView_select.setVisibility(View.VISIBLE);
			} else {
				imageView_select.setVisibility(View.INVISIBLE);
			}

			// The extra box appears only on an unselected white swatch and is hidden once that
			// cell is selected.
			if(colorBgRes.getColorValue() == Color.WHITE && position != selectedPos) {
				whiteColorBox.setVisibility(View.VISIBLE);
			} else {
				whiteColorBox.setVisibility(View.INVISIBLE);
			}
		}
	}

	public void setOnRecyclerViewItemClikListener(
			onRecyclerViewItemClikListener listener) {
		mListener = listener;
	}

	public void setSelectedPos(int selectedPos) {
		// Returning early on an unchanged index avoids a full rebind. No range check is made, so
		// an index outside the list leaves every mark hidden.
		if(this.selectedPos == selectedPos) {
			return;
		}

		this.selectedPos = selectedPos;
		notifyDataSetChanged();
	}

	public int getSelectedPos() {
		return selectedPos;
	}

	public boolean isShowText() {
		return isShowText;
	}

	public void setShowText(boolean isShowText) {
		this.isShowText = isShowText;
	}
}
