/*
 * Builds the background-effect panel: a horizontal color list, an icon for the current effect, a
 * seek bar and a photo-selector button, all set up in the constructor. Each user action goes to
 * one onBgEffectClickListner. Color taps arrive from BgEffectAdapter as a ColorItem and its
 * position, seek-bar moves and releases pass the SeekBar itself, and the selector reports a plain
 * click. setDefalutValue and selectColorRes push state back into the widgets without calling
 * onColorClicked. The listener can be set after construction, because each callback checks it for
 * null when it fires.
 */
package app.photo.collage.maker.pic.editor.square.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.common.crop.ImageRecycler;
import app.photo.collage.maker.pic.editor.core.resource.ColorItem;
import app.photo.collage.maker.pic.editor.core.resource.ResItem;
import app.photo.collage.maker.pic.editor.ui.background.color.ColorItemProvider;
import app.photo.collage.maker.pic.editor.R;

import java.util.List;

public class BgEffectView extends FrameLayout {

	private List<ResItem> reslist;
	private RecyclerView recyclerView;
	private ImageView imgFunIcon;
	private SeekBar seekBar;
	private BgEffectAdapter effectRecyclerViewAdapter;
	private onBgEffectClickListner mListenrer;
	private Context mContext;
	/**
	 * Stored by the constructor before initView runs, because initView reads it to pick the icon.
	 */
	private int currentBgEffect = 0;
	
	public BgEffectView(Context context,int BgEffect) {
		super(context);
		currentBgEffect = BgEffect;
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.cdbsu_bg_ndsyug, this, true);

		// The adapter gets this same list, so the range check in setDefalutValue matches the
		// positions the adapter shows.
		reslist = new ColorItemProvider(mContext).getResList();
		effectRecyclerViewAdapter = new BgEffectAdapter(mContext, reslist);
		recyclerView = findViewById(R.id.recyclerview);
		recyclerView.setAdapter(effectRecyclerViewAdapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
		effectRecyclerViewAdapter.setOnRecyclerViewItemClikListener(new BgEffectAdapter.onRecyclerViewItemClikListener() {
			@Override
			public void onClick(int position, ResItem item, boolean isFromUser) {
				if(mListenrer != null) {
					// The cast relies on every entry from ColorItemProvider being a ColorItem, as
					// the adapter's binding also assumes.
					mListenrer.onColorClicked((ColorItem) item, position);
				}
			}
		});
		
		
		findViewById(R.id.ly_photoselector).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mListenrer != null){
					mListenrer.onPhotoSelectorClicked();
				}
			}
		});
		
		imgFunIcon = findViewById(R.id.img_funcicon);
		// Only the blur, mosaic and tile types load an asset icon. Any other value leaves whatever
		// image the layout supplies.
		if (currentBgEffect == BgEffectType.BGEFFECTBLUR){
			Bitmap blurbitmap = ImageRecycler.getImageFromAssetsFile(mContext.getResources(), "square/square_editor_blur_select.png");
			imgFunIcon.setImageBitmap(blurbitmap);
		}else if (currentBgEffect == BgEffectType.BGEFFECTMOSAIC){
			Bitmap blurbitmap = ImageRecycler.getImageFromAssetsFile(mContext.getResources(), "square/square_editor_mosaic_select.png");
			imgFunIcon.setImageBitmap(blurbitmap);
		}else if (currentBgEffect == BgEffectType.BGEFFECTTILE){
			Bitmap blurbitmap = ImageRecycler.getImageFromAssetsFile(mContext.getResources(), "square/square_editor_tile_select.png");
			imgFunIcon.setImageBitmap(blurbitmap);
		}
			
		
		
		seekBar = findViewById(R.id.seekbar_main);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (mListenrer != null){
					// fromUser is ignored, so a setProgress call from setDefalutValue also reaches
					// the listener whenever it changes the value.
					mListenrer.onProgressChanged(seekBar);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (mListenrer != null){
					// Releasing the thumb is reported separately from the per-step callback above.
					mListenrer.onProgressStop(seekBar);
				}
			}
			
			
		});
		
	}
	
	public void setDefalutValue(int progress,int colorPos){
		if (seekBar != null){
			seekBar.setProgress(progress);
		}
		
		// An out-of-range color index is skipped while the progress is still applied. With 10
		// entries, colorPos 9 is selected and scrolled to, while 10 or -1 changes only the seek
		// bar.
		if (effectRecyclerViewAdapter != null && colorPos >=0 && colorPos < reslist.size()){
			effectRecyclerViewAdapter.setSelectedPos(colorPos);
			recyclerView.smoothScrollToPosition(colorPos);
		}
	}
	
	public interface onBgEffectClickListner{
		void onColorClicked(ColorItem colorRes, int colorPos);
		void onProgressChanged(SeekBar seekbar);
		void onProgressStop(SeekBar seekbar);
		void onPhotoSelectorClicked();
	}
	
	public void setBgEffectClickListner(onBgEffectClickListner listener){
		mListenrer = listener;
	}
	
	/**
	 * Unlike setDefalutValue, the position is neither range-checked nor scrolled into view.
	 */
	public void selectColorRes(int position){
		if (effectRecyclerViewAdapter != null){
			effectRecyclerViewAdapter.setSelectedPos(position);
		}
	}
}
