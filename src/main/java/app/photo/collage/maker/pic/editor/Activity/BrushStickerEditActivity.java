/*
 * Lets the user place brush stickers over the cropped photo in
 * ImageDrawCollageActivity.cropbitmap, then hands the combined image back through BitmapCache. On
 * the first onResume it opens StickerBrushActivity. When that screen returns, onResume reads the
 * picks left in ResourceCache and adds them to the StickerCanvasView. The bottom tabs switch
 * between sticker mode and brush mode through bottomclick, and the seek bars push alpha, brush
 * width and scale into the selected sticker or the canvas. The canvas reports selection changes
 * and path-history state through callbacks that show the bottom panel and enable the go and back
 * buttons.
 */
package app.photo.collage.maker.pic.editor.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.photo.collage.maker.pic.editor.APPCDHB.BeseApplication;
import app.photo.collage.maker.pic.editor.common.cache.BitmapCache;
import app.photo.collage.maker.pic.editor.callback.view.StickerCanvasView;
import app.photo.collage.maker.pic.editor.callback.TouchLinearLayout;
import app.photo.collage.maker.pic.editor.sticker.core.BrushSticker;
import app.photo.collage.maker.pic.editor.banner.StickerBrushActivity;
import app.photo.collage.maker.pic.editor.keymap.StickerRes;
import app.photo.collage.maker.pic.editor.sticker.helper.ResourceCache;
import app.photo.collage.maker.pic.editor.widget2.CircleDotView;
import app.photo.collage.maker.pic.editor.R;

import com.bumptech.glide.Glide;
import com.socks.library.KLog;

import java.util.List;

public class BrushStickerEditActivity extends BaseActivity {
	public static int BrushStickekr = 234;
	private StickerCanvasView myimg;
	private View addiv;
	private View picll;
	private CircleDotView sizebarshow;
	/**
	 * True until the first onResume. While it is true, opensticker delays the launch by 500 ms
	 * behind a progress dialog.
	 */
	private boolean isfirst = true;
	private View brushll;
	private ImageView btn_alpha;
	private ImageView btn_clear;
	private ImageView btn_brush;
	private TextView tv_alpha;
	private TextView tv_clear;
	private TextView tv_brush;
	private ImageView[] imgs;
	private TextView[] tvs;
	private TouchLinearLayout bottomll;
	private TextView picsizebarpos;
	private SeekBar sizebar;
	private SeekBar alpharlpicbar;
	private SeekBar alphabar;
	private TextView alphabartv;
	private TextView alpharlpicpos;
	private SeekBar picsizebar;
	private View brushgo, brushback;
	/**
	 * Set when the sticker picker is launched, so the next onResume imports the picks instead of
	 * opening the picker again.
	 */
	private boolean isopensticker = false;
	private String tongji = "Brushsticker";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blurcollage_activity_tj_sticker);
		init();
	}

	private void init() {
		myimg = findViewById(R.id.myimg);
		addiv = findViewById(R.id.addiv);
		picll = findViewById(R.id.picll);
		sizebarshow = findViewById(R.id.sizebarshow);
		brushll = findViewById(R.id.brushll);

		btn_alpha = findViewById(R.id.btn_alpha);
		btn_clear = findViewById(R.id.btn_clear);
		btn_brush = findViewById(R.id.btn_brush);

		tv_alpha = findViewById(R.id.tv_alpha);
		tv_clear = findViewById(R.id.tv_clear);
		tv_brush = findViewById(R.id.tv_brush);

		tv_alpha.setTypeface(BeseApplication.TextFont);
		tv_brush.setTypeface(BeseApplication.TextFont);
		tv_clear.setTypeface(BeseApplication.TextFont);

		bottomll = findViewById(R.id.bottomll);
		picsizebarpos = findViewById(R.id.picsizebarpos);
		sizebar = findViewById(R.id.sizebar);
		alpharlpicbar = findViewById(R.id.alpharlpicbar);
		alphabar = findViewById(R.id.alphabar);
		alphabartv = findViewById(R.id.alphabarpos);
		alpharlpicpos = findViewById(R.id.alpharlpicpos);
		picsizebar = findViewById(R.id.picsizebar);

		// These defaults are set before any listener is attached, so they reach no sticker. issel
		// later overwrites them from the selected sticker.
		sizebar.setProgress(50);
		alphabar.setProgress(0);
		alpharlpicbar.setProgress(100);

		addiv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				opensticker();

			}
		});
		findViewById(R.id.btn_addfinish).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_addok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addok();
			}
		});
		brushgo = findViewById(R.id.btn_go);
		brushback = findViewById(R.id.btn_back);

		// Both history buttons forward to the selected sticker and redraw the surface. They start
		// unclickable until the BtShow callback enables them.
		brushgo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KLog.e("go");
				myimg.getSeletedSticker().pathgo();
				myimg.getSurfaceView().invalidate();
			}
		});
		brushback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KLog.e("back");
				myimg.getSeletedSticker().pathback();
				myimg.getSurfaceView().invalidate();
			}
		});
		brushgo.setClickable(false);
		brushback.setClickable(false);
		inset();

	}

	private void inset() {
		// There is nothing to edit without the cropped bitmap, so the screen closes at once. init
		// has already bound the views by this point.
		if (ImageDrawCollageActivity.cropbitmap == null ||
				ImageDrawCollageActivity.cropbitmap.isRecycled()) {
			finish();
			return;
		}
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The canvas height leaves 160 dp for the toolbars. For example, a 1920 px screen at
		// dpsize 3 gives 1920 - 480 = 1440 px.
		myimg.setbackImage(ImageDrawCollageActivity.cropbitmap, dm.widthPixels, dm.heightPixels - (int) (BeseApplication.dpsize * 160));

		// burn drives the go button and after drives the back button. Each is opaque and clickable
		// when its flag is true, and dimmed to 0.2 and not clickable when false.
		myimg.setBtShow(new BrushSticker.BtShow() {

			@Override
			public void btshow(boolean burn, boolean after) {
				if (burn) {
					brushgo.setClickable(true);
					brushgo.setAlpha(1.0f);
				} else {
					brushgo.setClickable(false);
					brushgo.setAlpha(0.2f);
				}

				if (after) {
					brushback.setClickable(true);
					brushback.setAlpha(1.0f);
				} else {
					brushback.setClickable(false);
					brushback.setAlpha(0.2f);
				}
			}
		});

		// Icons are decoded at 26 dp square, for example 78 px at dpsize 3.
		int size = (int) (BeseApplication.dpsize * 26);
		Glide.with(this).load(R.drawable.bcdshb_cbshjb_cnsjd)
				.override(size, size).into(btn_alpha);
		Glide.with(this).load(R.drawable.pic_collage_btn_clear)
				.override(size, size).into(btn_clear);
		Glide.with(this).load(R.drawable.pic_collage_btn_brushsticker)
				.override(size, size).into(btn_brush);

		btn_alpha.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bottomclick(0);

			}
		});
		btn_clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bottomclick(1);

			}
		});
		btn_brush.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bottomclick(2);

			}
		});
		// The index order here must match the p values bottomclick uses: 0 is alpha, 1 is clear, 2
		// is brush.
		imgs = new ImageView[]{btn_alpha, btn_clear, btn_brush};
		tvs = new TextView[]{tv_alpha, tv_clear, tv_brush};
		// The bottom panel is visible only while a sticker is selected. On selection the bars are
		// resynced from that sticker, and those setProgress calls also fire the bar listeners
		// against it.
		myimg.setOnstickerchange(new StickerCanvasView.Onstickerchange() {

			@Override
			public void nosel() {
				bottomll.setVisibility(View.INVISIBLE);
			}

			@Override
			public void issel() {
				bottomll.setVisibility(View.VISIBLE);
				BrushSticker sticker = myimg.getSeletedSticker();
				alphabar.setProgress(sticker.getAddpaintpos());
				alpharlpicbar.setProgress(sticker.getPaintpos());
				sizebar.setProgress(sticker.getBrushwidth());

			}
		});
		bottomll.setVisibility(View.INVISIBLE);
		brushgo.setAlpha(0.2f);
		brushback.setAlpha(0.2f);
		brushgo.setClickable(false);
		brushback.setClickable(false);
		// Writes paint alpha to the selected sticker. Like the other bar listeners here, it needs
		// a selected sticker whenever the progress changes.
		alphabar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				alphabartv.setText(String.valueOf(progress));
				myimg.getSeletedSticker().setAlpha_paint(progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
		sizebar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				myimg.getSeletedSticker().setClearwidth(progress, BeseApplication.dpsize);
				// The preview dot scales with progress. For example, progress 50 at dpsize 3 gives
				// 15 px.
				sizebarshow.setSize(progress * BeseApplication.dpsize / 10f);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
		alpharlpicbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				alpharlpicpos.setText(String.valueOf(progress));
				myimg.getSeletedSticker().setAlpha_pic(progress);
				myimg.getSurfaceView().invalidate();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
		picsizebar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				// Maps progress to a scale of 1.0 plus 0.02 per step. For example, progress 0
				// gives 1.0 and progress 50 gives 2.0.
				float size = (100 + (progress * 2)) / 100f;
				picsizebarpos.setText(String.valueOf(size));
				myimg.setsize(size);

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
		// Touches on the bottom panel are accepted only while the canvas has a selected sticker.
		bottomll.setTouchable(new TouchLinearLayout.Touchable() {

			@Override
			public boolean cantouch() {
				return myimg.isStickersel();
			}
		});
		// Starts in alpha mode. It is the only branch of bottomclick that does not touch the
		// selected sticker, and no sticker exists yet.
		bottomclick(0);
	}

	/**
	 * Clears the selection before leaving, and sets isopensticker so that returning through
	 * onResume calls addsticker.
	 */
	private void opensticker() {
		myimg.noStickerSelected();
		final Intent intent = new Intent(this, StickerBrushActivity.class);
		if (isfirst) {
			showProcessDialog();
			myimg.postDelayed(new Runnable() {

				@Override
				public void run() {
					startActivity(intent);
					overridePendingTransition(R.anim.gcyudgb_bcdshb, R.anim.gcyudgb_bcdshb);
					dismissProcessDialog();
				}
			}, 500);
		} else {
			startActivity(intent);
			overridePendingTransition(R.anim.gcyudgb_bcdshb, R.anim.gcyudgb_bcdshb);
		}
		isopensticker = true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		tv_clear.setText(R.string.brushsticker_clear);
		tv_brush.setText(R.string.brushsticker_brush);
		tv_alpha.setText(R.string.brushsticker_alpha);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On return from the picker this imports its results; otherwise, on the very first resume,
		// it opens the picker. isfirst is cleared only after opensticker runs, so that first
		// launch takes the delayed path.
		if (isopensticker)
			addsticker();
		else if (isfirst) {
			opensticker();
			isfirst = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Reads the picker's results from the static ResourceCache fields and always nulls both
	 * afterward, even when the list was null or empty. This keeps the same picks from being added
	 * again on a later resume.
	 */
	private void addsticker() {
		isopensticker = false;
		List<String> paths = ResourceCache.stringList;
		if (paths != null && paths.size() >
				0) {
			for (String path : paths) {
				try {
					KLog.e("name:" + path);
					Bundle params = new Bundle();
					// Takes the text from the last "brush_" up to the last underscore. For
					// example, a path ending in "brush_star_3.png" gives "brush_star". If "brush_"
					// is absent, lastIndexOf returns -1, substring throws, and the catch absorbs
					// the exception.
					int fristindex = path.lastIndexOf("brush_");
					int lastindex = path.lastIndexOf("_");
					String pathres = path.substring(fristindex, lastindex);
					KLog.e(pathres);
					params.putString("onepic", pathres);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// This call sits outside the try, so the sticker is still added when the name
				// parsing fails. A path missing from resMap gives null, which addSticker ignores.
				addSticker(ResourceCache.resMap.get(path));
			}
		}
		ResourceCache.stringList = null;
		ResourceCache.resMap = null;
	}

	private void addSticker(StickerRes sticker) {
		if (sticker != null) {
			// Online stickers are files on disk, which getLocalImageBitmap would read as assets.
			myimg.addsticker(sticker.isOnline() ? BitmapFactory.decodeFile(sticker.getImageFileName()) : sticker.getLocalImageBitmap());
		}
	}

	/**
	 * With no stickers, the caller gets RESULT_CANCELED and nothing is cached. Otherwise the
	 * result bitmap is stored under ImageDrawCollageActivity.cachename, and the activity finishes
	 * with RESULT_OK after a 500 ms delay behind a progress dialog.
	 */
	private void addok() {
		if (myimg.getSurfaceView().getStickers() == null || myimg.getSurfaceView().getStickers().size() == 0) {
			setResult(Activity.RESULT_CANCELED, new Intent());
			finish();
		} else {
			showProcessDialog();
			BitmapCache.putRGB(ImageDrawCollageActivity.cachename, myimg.getreslutbitmap());
			myimg.postDelayed(new Runnable() {

				@Override
				public void run() {
					dismissProcessDialog();
					setResult(Activity.RESULT_OK, new Intent());
					finish();
				}
			}, 500);
		}
	}

	/**
	 * Sets tab p to full alpha and dims the others to 0.2, then switches the panels. Only p == 0
	 * leaves brush mode. Clear sets paint alpha to 0, and any other value, including brush, sets
	 * it to 100.
	 */
	private void bottomclick(int p) {
		for (int j = 0; j < imgs.length; j++) {
			if (j == p) {
				imgs[j].setAlpha(1.0f);
				tvs[j].setAlpha(1.0f);
			} else {
				imgs[j].setAlpha(0.2f);
				tvs[j].setAlpha(0.2f);
			}
		}

		if (p == 0) {
			brushll.setVisibility(View.GONE);
			picll.setVisibility(View.VISIBLE);
			addiv.setVisibility(View.VISIBLE);
			myimg.setisbrush(false);
		} else if (p == 1) {
			brushll.setVisibility(View.VISIBLE);
			picll.setVisibility(View.GONE);
			addiv.setVisibility(View.GONE);
			myimg.setisbrush(true);
			myimg.getSeletedSticker().setAlpha_paint(0);
		} else {
			brushll.setVisibility(View.VISIBLE);
			picll.setVisibility(View.GONE);
			addiv.setVisibility(View.GONE);
			myimg.setisbrush(true);
			myimg.getSeletedSticker().setAlpha_paint(100);
		}
	}

	@Override
	protected void onDestroy() {
		myimg.destory();
		super.onDestroy();
	}

}
