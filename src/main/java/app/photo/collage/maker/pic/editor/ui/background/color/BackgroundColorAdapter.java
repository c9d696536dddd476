/*
 * Feeds the color swatch list: it takes its count and items from the shared ColorResManager
 * instance, inflates one swatch layout per new row, paints each swatch as a rounded drawable of
 * the item's color value, and marks the selected position. Every newly created Holder is kept in
 * holderList so that dispose can clear all swatch backgrounds. setSelectpos records the position,
 * disposes, then asks the list to redraw. Each row rebuilds its background in getView, so clearing
 * backgrounds never loses state.
 */
package app.photo.collage.maker.pic.editor.ui.background.color;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.photo.collage.maker.pic.editor.common.model.DisplayUtils;
import app.photo.collage.maker.pic.editor.core.resource.ColorItem;
import app.photo.collage.maker.pic.editor.R;

import java.util.ArrayList;
import java.util.List;

public class BackgroundColorAdapter extends BaseAdapter {
	
	/**
	 * Caches the two swatch views, which are looked up once per inflated row and reached
	 * afterwards through the row's tag.
	 */
	private static class Holder {
		public View ly_color;
		public View ly_color_select;

		private void recycleImageView(final ImageView imgv) {
			if (null != imgv) {
				Drawable drawable = imgv.getDrawable();
				imgv.setImageBitmap(null);
				if (null != drawable) {
					BitmapDrawable bmDrawable = (BitmapDrawable) drawable;
					bmDrawable.setCallback(null);
					Bitmap bitmap = bmDrawable.getBitmap();
					if (null != bitmap && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
				}
			}
		}
		/**
		 * Drops the row's current background so the old drawable is released before the row is
		 * rebound or discarded.
		 */
		public void dispose() {
			ly_color.setBackground(null);
		}
	}

	/**
	 * Only holders created by inflation are added here, and dispose empties the list.
	 */
	private List<Holder> holderList;

	private Context mContext;
	private ColorResManager mManager;
	/**
	 * Position drawn in the selected state; it starts at 0, the first palette entry.
	 */
	private int selectPos = 0;

	public BackgroundColorAdapter(Context context) {
		mManager = ColorResManager.getSingletManager(context);
		holderList = new ArrayList<Holder>();
		this.mContext = context;
	}
	
	public void dispose() {
		if (null != holderList && holderList.size() > 0) {
			for (int i = 0; i < holderList.size(); i++) {
				Holder holder = holderList.get(i);
				holder.dispose();
			}
			holderList.clear();
		}
	}
	
	@Override
	public int getCount() {
		if(mManager!=null) return mManager.getCount();
        return 0;
	}

	@Override
	public Object getItem(int position) {
		if(mManager!=null) return mManager.getRes(position);
        return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public int getSelectpos() {
		return selectPos;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Inflates only when the list offers no recycled row; the holder goes into the tag so
		// reuse skips the view lookups.
		if (null == convertView) {			
			convertView = LayoutInflater.from(mContext).inflate(R.layout.hcydub_bg_ndsbcj,
					parent, false);
			holder = new Holder();
			holder.ly_color_select = convertView.findViewById(R.id.ly_color_select);
			holder.ly_color = convertView.findViewById(R.id.ly_color);

			convertView.setTag(holder);
			holderList.add(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		if (null == holder) {
			return null;
		}

		// Clears the previous background before the new drawable is set for this position.
		holder.dispose();

		if (mManager != null) {
			// Converts 3dp to pixels for the corner radius of both drawable kinds; the variable is
			// named padding but only sets the radius.
			int padding = DisplayUtils.dip2px(mContext, 3);
			
			// The manager's items are ColorItems; getColorValue gives the ARGB int the swatch is
			// painted with.
			int color = ((ColorItem) mManager.getRes(position)).getColorValue();
			Drawable drawable;
			// Only an exact opaque white, 0xFFFFFFFF, takes the bordered branch; any other value,
			// including a translucent white, gets a plain rounded PaintDrawable.
			if (color != 0xFFFFFFFF) {
				drawable = new PaintDrawable(color);
				((PaintDrawable)drawable).setCornerRadius(padding);
			}else {
				// white gets a light grey border so it stays visible
				drawable = new GradientDrawable();
				((GradientDrawable) drawable).setCornerRadius(padding);
				((GradientDrawable) drawable).setStroke(1, 0xffdddddd);
				((GradientDrawable)drawable).setColor(color);
			}
			holder.ly_color.setBackground(drawable);
		}
		// Exactly one position, selectPos, is shown as selected; every other row is explicitly
		// unselected, because recycled rows keep their old state.
		if (position == selectPos) {
			holder.ly_color_select.setSelected(true);
		} else {			
			holder.ly_color_select.setSelected(false);
		}
		return convertView;
	}

	/**
	 * Called from the view's item click. dispose clears every tracked background and empties
	 * holderList before notifyDataSetChanged makes the list rebind its rows.
	 */
	public void setSelectpos(int position) {
		this.selectPos = position;
		dispose();
		notifyDataSetChanged();
	}
	

	
}
