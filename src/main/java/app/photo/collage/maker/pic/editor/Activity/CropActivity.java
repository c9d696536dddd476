/*
 * Crops the bitmap left in ImageDrawCollageActivity.cropbitmap with a CropState view and stores
 * the result in BitmapCache under the name read from ImageDrawCollageActivity.cachename. Three
 * pickers choose the crop: a CropTypeAdapter list and two CropBarViews added to recparent, of
 * which showrec keeps one visible. Each picker turns a CropItem into a crop mode. The confirm
 * button caches the crop, then reports RESULT_OK after a 500 ms delay with an empty Intent, so the
 * caller must read the image from the cache.
 */
package app.photo.collage.maker.pic.editor.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.APPCDHB.BeseApplication;
import app.photo.collage.maker.pic.editor.common.crop.ImageRecycler;
import app.photo.collage.maker.pic.editor.common.cache.BitmapCache;
import app.photo.collage.maker.pic.editor.listener.CropSelectListener;
import app.photo.collage.maker.pic.editor.crop.CropBarView;
import app.photo.collage.maker.pic.editor.crop.CropState;
import app.photo.collage.maker.pic.editor.crop.CropTypeAdapter;
import app.photo.collage.maker.pic.editor.crop.CropItem;
import app.photo.collage.maker.pic.editor.R;

import com.bumptech.glide.Glide;

public class CropActivity extends BaseActivity {
    private CropState mCropView;
    public static final String picname = "picname";
    public static final int opencrop = 114;
    private String cachename;

    private ImageView shapeiv, scaleiv;
    private RelativeLayout recparent;
    private CropBarView cropRecscale;
    private CropBarView cropRecshape;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blurcollage_onepic);
        mCropView = findViewById(R.id.cropImageView);
        // Starts in free-form mode with frame scale 1, a black backdrop, guides shown only while
        // touching and a 10 dp touch margin.
        mCropView.setTouchPaddingInDp(10);
        mCropView.setInitialFrameScale(1f);
        mCropView.setBackgroundColor(Color.BLACK);
        mCropView.setCropMode(CropState.CropMode.FREE);
        mCropView.setGuideShowMode(CropState.ShowMode.SHOW_ON_TOUCH);
        // Both inputs come from static fields of ImageDrawCollageActivity, which must be set
        // before this screen starts. cachename is read once here and reused on confirm.
        cachename = ImageDrawCollageActivity.cachename;
        mCropView.setImageBitmap(ImageDrawCollageActivity.cropbitmap);

        RecyclerView mCropListView = findViewById(R.id.crop_list);
        LinearLayoutManager mCropLLM = new LinearLayoutManager(this);
        mCropLLM.setOrientation(LinearLayoutManager.HORIZONTAL);
        mCropListView.setLayoutManager(mCropLLM);
        CropTypeAdapter cropTypeAdapter = new CropTypeAdapter(this);
        mCropListView.setAdapter(cropTypeAdapter);
        cropTypeAdapter.setOnItemClickListener(new CropTypeAdapter.OnItemClickListener() {
            @Override
            public void itemClick(View view, int pos) {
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
                            mCropView.setpathname(tag.getPath());
                            mCropView.setCropMode(CropState.CropMode.DIY);
                        }
                    }
                }
            }
        });
        findViewById(R.id.btn_crop_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_crop_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cropped bitmap is stored synchronously before the delay; the 500 ms wait
                // only keeps the progress dialog up before the activity returns.
                showProcessDialog();
                BitmapCache.putRGB(cachename, mCropView.getCroppedBitmap());
                mCropView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissProcessDialog();
                        // No data is attached; the caller reads the crop from BitmapCache under
                        // cachename.
                        setResult(RESULT_OK, new Intent());
                        finish();
                    }
                }, 500);

            }
        });
        recparent = findViewById(R.id.recparent);

        shapeiv = findViewById(R.id.shapeiv);
        scaleiv = findViewById(R.id.scaleiv);
        shapeiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showrec(true);
            }
        });
        scaleiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showrec(false);

            }
        });

        // cropRecscale is built with false and cropRecshape with true; showrec chooses between
        // them with the same boolean.
        cropRecscale = new CropBarView(this, false);
        cropRecshape = new CropBarView(this, true);
        cropRecscale.setSettingItem(new CropSelectListener() {
            @Override
            public void OnItemClick(CropItem item) {
                if (item.getX() == 0 || item.getY() == 0) {
                    mCropView.setCropMode(CropState.CropMode.FREE);
                } else {
                    if (item.getCroptype() == -1) {
                        mCropView.setCropMode(CropState.CropMode.CUSTOM);
                        mCropView.setCustomRatio(item.getX(), item.getY());
                    } else if (item.getCroptype() == 1) {
                        mCropView.setCropMode(CropState.CropMode.CIRCLE);
                    } else {
                        mCropView.setpathname(item.getPath());
                        mCropView.setCropMode(CropState.CropMode.DIY, item.getX(), item.getY());
                    }
                }
            }
        });
        cropRecshape.setSettingItem(new CropSelectListener() {
            @Override
            public void OnItemClick(CropItem item) {
                if (item.getX() == 0 || item.getY() == 0) {
                    mCropView.setCropMode(CropState.CropMode.FREE);
                } else {
                    if (item.getCroptype() == -1) {
                        mCropView.setCropMode(CropState.CropMode.CUSTOM);
                        mCropView.setCustomRatio(item.getX(), item.getY());
                    } else if (item.getCroptype() == 1) {
                        mCropView.setCropMode(CropState.CropMode.CIRCLE);
                    } else {
                        mCropView.setpathname(item.getPath());
                        mCropView.setCropMode(CropState.CropMode.DIY, item.getX(), item.getY());
                    }
                }
            }
        });
        // The shape bar starts hidden, and showrec(false) below selects the scale bar and its
        // icon.
        cropRecshape.setVisibility(View.GONE);
        recparent.addView(cropRecscale);
        recparent.addView(cropRecshape);
        showrec(false);

        // The typeface is applied once here, while the title text is set in onStart on every
        // start.
        appLogoTxt = findViewById(R.id.app_logo_txt);
        appLogoTxt.setTypeface(BeseApplication.TextFont);
    }

    TextView appLogoTxt;

    @Override
    protected void onStart() {
        super.onStart();
        appLogoTxt.setText(R.string.singlebar_12crop);
    }

    /**
     * Reloads both icons through Glide on each call, shows the active one at full opacity and the
     * other at 30%, then switches to the matching bar.
     */
    private void showrec(boolean isshape) {
        Glide.with(this).load(R.drawable.pic_collage_bt_crop_sele).into(scaleiv);
        Glide.with(this).load(R.drawable.bchdsb_csnjdn_csnjd).into(shapeiv);
        if (isshape) {
            scaleiv.setAlpha(0.3f);
            shapeiv.setAlpha(1f);
        } else {
            scaleiv.setAlpha(1f);
            shapeiv.setAlpha(0.3f);
        }
        changerec(isshape);
    }

    private void changerec(boolean isshape) {
        if (isshape) {
            cropRecscale.setVisibility(View.GONE);
            cropRecshape.setVisibility(View.VISIBLE);

        } else {
            cropRecshape.setVisibility(View.GONE);
            cropRecscale.setVisibility(View.VISIBLE);

        }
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
        // The crop view's image is released through ImageRecycler and the reference is dropped.
        // ImageDrawCollageActivity.cropbitmap is not touched here.
        ImageRecycler.RecycleImageView(mCropView);
        mCropView = null;
    }
}
