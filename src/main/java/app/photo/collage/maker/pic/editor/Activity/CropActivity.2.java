/*
 * Runs a crop screen for a bitmap handed over through static fields of ImageDrawCollageActivity,
 * which must be set before this activity starts. onCreate sets up the crop view in free mode and
 * fills a horizontal list of crop shapes whose clicks switch the crop mode. Confirming stores the
 * cropped bitmap in BitmapCache under the cache name it arrived with and finishes with RESULT_OK.
 * The caller therefore reads the result from the cache, not from the Intent.
 */
package app.photo.collage.maker.pic.editor.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.APPCDHB.BeseApplication;
import app.photo.collage.maker.pic.editor.common.crop.ImageRecycler;
import app.photo.collage.maker.pic.editor.common.cache.BitmapCache;
import app.photo.collage.maker.pic.editor.crop.CropState;
import app.photo.collage.maker.pic.editor.crop.CropTypeAdapter;
import app.photo.collage.maker.pic.editor.crop.CropItem;
import app.photo.collage.maker.pic.editor.R;

public class CropActivity extends BaseActivity {
    private CropState mCropView;
    public static final int opencrop = 114;
    private String cachename;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blurcollage_crop);
        mCropView = (CropState) findViewById(R.id.cropImageView);
        mCropView.setTouchPaddingInDp(10);
        mCropView.setInitialFrameScale(1.0f);
        mCropView.setBackgroundColor(Color.BLACK);
        mCropView.setCropMode(CropState.CropMode.FREE);
        mCropView.setGuideShowMode(CropState.ShowMode.SHOW_ON_TOUCH);
        // The name is copied now so the result goes back under the key the caller chose, even if
        // the static field is reassigned later.
        cachename = ImageDrawCollageActivity.cachename;
        mCropView.setImageBitmap(ImageDrawCollageActivity.cropbitmap);

        RecyclerView mCropListView = (RecyclerView) findViewById(R.id.crop_list);
        LinearLayoutManager mCropLLM = new LinearLayoutManager(this);
        mCropLLM.setOrientation(LinearLayoutManager.HORIZONTAL);
        mCropListView.setLayoutManager(mCropLLM);
        CropTypeAdapter cropTypeAdapter = new CropTypeAdapter(this);
        mCropListView.setAdapter(cropTypeAdapter);
        cropTypeAdapter.setOnItemClickListener(new CropTypeAdapter.OnItemClickListener() {
            @Override
            public void itemClick(View view, int pos) {
                // Shape choice: a zero X or Y means free cropping. Otherwise croptype -1 gives a
                // fixed X:Y ratio (X 4 and Y 3 keep the frame at 4:3), 1 gives a circle, and any
                // other value uses the item's path as an outline.
                CropItem tag = (CropItem) view.getTag();
                if (tag.getX() == 0 || tag.getY() == 0) {
                    mCropView.setCropMode(CropState.CropMode.FREE);
                } else {
                    if (tag.getCroptype() == -1) {
                        mCropView.setCropMode(CropState.CropMode.CUSTOM);
                        mCropView.setCustomRatio(tag.getX(), tag.getY());
                    } else {
                        if (tag.getCroptype() == 1) {
                            mCropView.setCropMode(CropState.CropMode.CIRCLE);
                        } else {
                            // The outline path is set before switching to DIY mode, so the mode
                            // change finds the path already in place.
                            mCropView.setpathname(tag.getPath());
                            mCropView.setCropMode(CropState.CropMode.DIY);
                        }
                    }
                }
            }
        });

        findViewById(R.id.btn_crop_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.btn_crop_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProcessDialog();
                // The crop runs on the main thread right away; the dialog then stays up for a
                // fixed 500 ms before the result is returned.
                BitmapCache.putRGB(cachename, mCropView.getCroppedBitmap());
                mCropView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissProcessDialog();
                        // The Intent carries no data; the cropped image exists only in BitmapCache
                        // under cachename.
                        setResult(RESULT_OK, new Intent());
                        finish();
                    }
                }, 500);
            }
        });

        // Assigned here because onStart, which runs after onCreate, sets its text and needs the
        // field non-null.
        appLogoTxt = findViewById(R.id.app_logo_txt);
        appLogoTxt.setTypeface(BeseApplication.TextFont);
    }

    TextView appLogoTxt;

    @Override
    protected void onStart() {
        super.onStart();
        appLogoTxt.setText(R.string.singlebar_12crop);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the view's image and drops the reference once the screen is destroyed.
        ImageRecycler.RecycleImageView(mCropView);
        mCropView = null;
    }
}
