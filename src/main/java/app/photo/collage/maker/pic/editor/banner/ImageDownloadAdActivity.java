/*
 * Shows a full-screen promotion page whose images send the user to an app-market listing for one
 * fixed package, while the close image finishes the activity. onCreate hides the system bars, then
 * inflates the layout, and init wires the listeners. setClickStyle adds a press effect to some of
 * the images.
 */
package app.photo.collage.maker.pic.editor.banner;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import app.photo.collage.maker.pic.editor.util.IntentHelper;
import app.photo.collage.maker.pic.editor.R;

public class ImageDownloadAdActivity extends Activity{


	private ImageView topimg,bigimg,rateimg,installimg,playimg,closeimg;
	private String type = null;
	
	/**
	 * API 12 to 18 hide the navigation and status bars once. API 19 and later add
	 * IMMERSIVE_STICKY, so bars revealed by a swipe hide again by themselves. Lower API levels get
	 * no change here.
	 */
	protected void hideBottomUIMenu() {
	    //隐藏虚拟按键，并且全屏
		if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
		View v = this.getWindow().getDecorView();
		v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
		} else if (Build.VERSION.SDK_INT >= 19) {
		//for new api versions.
		View decorView = getWindow().getDecorView();
		int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		decorView.setSystemUiVisibility(uiOptions);
		}
	 }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        hideBottomUIMenu();
		// The window flag hides the status bar on every API level, including those that
		// hideBottomUIMenu skips.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_imagedownload_ad);
		init();
	}


	private void init() {
		topimg = findViewById(R.id.topimg);
		bigimg = findViewById(R.id.bigimg);
		rateimg = findViewById(R.id.reteimg);
		installimg = findViewById(R.id.installimg);
		playimg  = findViewById(R.id.playimg);
		closeimg = findViewById(R.id.closeimg);

		// topimg, bigimg, rateimg and installimg all open the same market listing; playimg gets no
		// listener here.
		topimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				IntentHelper.goAppMarket(ImageDownloadAdActivity.this,"image.bcudsb_bhcs_bcshdb.repost.imagedownloaderforinstagram", null);
			}
		});
		closeimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		bigimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				IntentHelper.goAppMarket(ImageDownloadAdActivity.this,"image.bcudsb_bhcs_bcshdb.repost.imagedownloaderforinstagram", null);
			}
		});

		rateimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				IntentHelper.goAppMarket(ImageDownloadAdActivity.this,"image.bcudsb_bhcs_bcshdb.repost.imagedownloaderforinstagram", null);
			}
		});

		installimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				IntentHelper.goAppMarket(ImageDownloadAdActivity.this,"image.bcudsb_bhcs_bcshdb.repost.imagedownloaderforinstagram", null);
			}
		});
		// Unlike the other clickable images, bigimg is not given the press effect.
		setClickStyle(topimg);
		setClickStyle(closeimg);
		setClickStyle(rateimg);
		setClickStyle(installimg);



	}
	@Override
	protected void onStart() {
		super.onStart();
	}


	/**
	 * Dims a view to 60% opacity while it is pressed and restores it on release or cancel.
	 * Returning false leaves the event unconsumed, so the view's click listener still fires.
	 */
	public static void setClickStyle(View v){
		if (v!=null){
			v.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					switch (motionEvent.getAction()){
						case MotionEvent.ACTION_CANCEL:
						case MotionEvent.ACTION_UP:
							view.setAlpha(1.0f);
							break;
						case MotionEvent.ACTION_DOWN:
							view.setAlpha(0.6f);
							break;
					}
					return false;
				}
			});
		}
	}
}
