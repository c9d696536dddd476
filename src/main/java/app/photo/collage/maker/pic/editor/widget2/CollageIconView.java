/*
 * Builds a selectable collage thumbnail tile from an inflated layout. The tile holds a background
 * image, an inner container for child views, a shadow view that renders a PuzzleLayout, a
 * selection mask, a hidden title and a freesel image. addView and removeAllViews are redirected
 * into the inner container, so views from callers land inside the tile rather than beside the
 * inflated layout. setSelected and freeset both set the title colour and the mask. recycle
 * releases the background image and nulls the field, so the background setters cannot be used
 * after it.
 */
package app.photo.collage.maker.pic.editor.widget2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.photo.collage.maker.pic.editor.APPCDHB.BeseApplication;
import app.photo.collage.maker.pic.editor.common.crop.ImageRecycler;
import app.photo.collage.maker.pic.editor.callback.ShadowView;
import app.photo.collage.maker.pic.editor.puzzle.layout.builder.PuzzleLayout;
import app.photo.collage.maker.pic.editor.R;

import com.bumptech.glide.Glide;

public class CollageIconView extends RelativeLayout {
	private ImageView bgImage;
	private RelativeLayout conteneur;
	private ImageView freesel;

	private ShadowView icon_shadow_view;
	private View selectMask; // 选中时显示的遮罩
	private OnClickListener listener;
	private TextView title;
	private View view_line;



	public CollageIconView(Context context) {
		super(context);
		iniView();
	}

	private void iniView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.activity_icon_new_collage, this, true);
		bgImage = this.findViewById(R.id.bg_image);
		conteneur = findViewById(R.id.conteneur);
		selectMask = findViewById(R.id.selected_mask);
		view_line = findViewById(R.id.view_line);

		freesel = findViewById(R.id.freesel);
		icon_shadow_view = findViewById(R.id.icon_shadow_view);
		title = findViewById(R.id.icon_title);
		title.setTypeface(BeseApplication.TextFont);
		// The title starts hidden; setTitle and setTitleColor change its text and colour but not
		// its visibility.
		title.setVisibility(View.GONE);

		bgImage.setImageResource(R.color.white);

	}

	/**
	 * Before iniView has looked up the container, conteneur is null and the view is dropped
	 * instead of added.
	 */
	@Override
	public void addView(View view) {
		if (conteneur != null) {
			conteneur.addView(view);
		}
	}



	public void setPuzzle(PuzzleLayout puzzle) {
		icon_shadow_view.setPuzzle(puzzle);
	}

	public void setShadowVisibility(int visibility) {
		// Hardware rendering is switched off on the shadow view before its visibility changes, and
		// this happens on every call.
		icon_shadow_view.disableHardwareRendering(icon_shadow_view);
		icon_shadow_view.setVisibility(visibility);
	}

	public void setBgBitmap(Bitmap bitmap) {
		bgImage.setImageBitmap(bitmap);
	}

	/**
	 * Loads the resource asynchronously through Glide, while the Bitmap overload sets the image at
	 * once.
	 */
	public void setBgBitmap(int res) {
		
		Glide.with(getContext())
		.load(res)
		.into(bgImage);
		
	}

	@Override
	public void setSelected(boolean selected) {
		if (selected) {
			selectMask.setVisibility(View.VISIBLE);
			setTitleColor(Color.WHITE);
		} else {
			// The colour #4dffffff is white at alpha 0x4d (77 of 255, about 30 percent), which
			// dims the title of an unselected tile.
			setTitleColor(Color.parseColor("#4dffffff"));
			selectMask.setVisibility(View.INVISIBLE);
		}
		// The freesel image ends hidden in both states.
		freesel.setVisibility(View.GONE);
	}

	/**
	 * Both branches hide freesel, so only the title colour depends on free. The mask is made GONE
	 * here, whereas setSelected uses INVISIBLE.
	 */
	public void freeset(boolean free) {
			if (free) {
				freesel.setVisibility(View.GONE);
				setTitleColor(Color.WHITE);
			} else {
				freesel.setVisibility(View.GONE);
				setTitleColor(Color.parseColor("#4dffffff"));
			}
		selectMask.setVisibility(View.GONE);
	}


	public void setTitleColor(int color) {
		title.setTextColor(color);
	}

	public void setTitle(String text) {
		title.setText(text);
	}

	/**
	 * Only the container's children are cleared; the inflated tile layout stays in place.
	 */
	@Override
	public void removeAllViews() {
		if (conteneur != null) {
			conteneur.removeAllViews();
		}
	}

	public void recycle() {
		// 释放bgImage图片资源
		ImageRecycler.RecycleImageView(bgImage);
		bgImage = null;
	}
}
