/*
 * Lets the user cut a region out of one image and turn it into a cached sticker. The image URI
 * comes from an image share intent or from a "uri" string extra, and onResume loads it through
 * AsyncBitmapCropExecute into cutoutLayout. There the user either draws freely or picks a shape
 * mask from a panel at the bottom. The cutout button renders the result on a worker thread, saves
 * it as a PNG, records it in list and resMap, and signals mHandler. On the main thread, mHandler
 * copies both into ResourceCache and finishes with result 0x1002. resultBitmap is shared between
 * that worker and onDestroy, which guard compressing and recycling it with the activity's lock.
 */
package app.photo.collage.maker.pic.editor.banner;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import app.photo.collage.maker.pic.editor.Activity.BaseActivity;
import app.photo.collage.maker.pic.editor.common.model.PrefUtils;
import app.photo.collage.maker.pic.editor.common.crop.AsyncBitmapCropExecute;
import app.photo.collage.maker.pic.editor.common.crop.ImageRecycler;
import app.photo.collage.maker.pic.editor.common.crop.OnBitmapCropListener;
import app.photo.collage.maker.pic.editor.core.resource.StickerItem;
import app.photo.collage.maker.pic.editor.core.resource.ResItem;
import app.photo.collage.maker.pic.editor.appinfo.packages.AppPackages;
import app.photo.collage.maker.pic.editor.ui.shape.CutoutEditView;
import app.photo.collage.maker.pic.editor.ui.shape.CutoutView;
import app.photo.collage.maker.pic.editor.ui.shape.ShapeListView;
import app.photo.collage.maker.pic.editor.ui.shape.ShapeAdapter;
import app.photo.collage.maker.pic.editor.keymap.StickerRes;
import app.photo.collage.maker.pic.editor.sticker.helper.ResourceCache;
import app.photo.collage.maker.pic.editor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CutoutActivity extends BaseActivity {

    public static final int REQUESETIMG = 2;
    /**
     * Most recent cutout rendered by the worker thread; it is recycled before each new render and
     * in onDestroy.
     */
    private Bitmap resultBitmap;
    private Uri imageUri;
    private CutoutEditView cutoutLayout;
    private ShapeListView shapeLayout;
    private FrameLayout btnDraw;
    private FrameLayout btnSahpe;
    /**
     * Full path of the PNG written by the latest cutout, used as both the icon file and the image
     * file of its StickerRes.
     */
    private String directory;
    /**
     * Sticker names in save order; each name is also a key in resMap, and both are handed to
     * ResourceCache together.
     */
    private List<String> list = new ArrayList<String>();
    private static final int COMPLETE = 1;
    private static final int ERROR = 0;
    private FrameLayout cutoutContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blurcollage_cutout);
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        // A share intent is accepted only for image MIME types; other shared types leave imageUri
        // null, so nothing is loaded. finish() does not end onCreate, so initView still runs when
        // the stream extra is missing.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (imageUri == null) {
                    Toast.makeText(this, R.string.warning_no_image, Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        } else if (intent != null) {
            // Any other launch reads the image as a string extra; without it imageUri stays null
            // and onResume skips loading.
            String uri = intent.getStringExtra("uri");
            if (uri != null) {
                imageUri = Uri.parse(uri);
            }
        }
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideSystemUI();
        // This runs on every resume, so returning to this screen loads the image again and passes
        // it to setEditBitmap again. The dialog shown here is dismissed by the crop callback.
        if (imageUri != null) {
            showProcessDialog();
            AsyncBitmapCropExecute.asyncBitmapCrop(this, imageUri, 800,
                    new OnBitmapCropListener() {
                        @Override
                        public void onBitmapCropFinish(Bitmap bitmap) {
                            dismissProcessDialog();
                            if (cutoutLayout != null)
                                cutoutLayout.setEditBitmap(bitmap);
                        }
                    });
        }
    }

    private void initView() {
        cutoutContent = findViewById(R.id.cutout_content);
        // isFrist records the visit while answering, so the guide overlay appears only while the
        // preference has not yet been saved.
        if (isFrist()) {
            setGuideLayout();
        }
        cutoutLayout = findViewById(R.id.layout_cutout);
        FrameLayout btnBack = findViewById(R.id.btn_cutoutback);
        FrameLayout btnCutout = findViewById(R.id.btn_cutout);
        btnDraw = findViewById(R.id.btn_draw);
        btnSahpe = findViewById(R.id.btn_shape);
        if(Build.VERSION.SDK_INT >= 21) {
        	btnBack.setBackgroundResource(R.drawable.gcsg_gybcbcbc);
        	btnCutout.setBackgroundResource(R.drawable.gcsg_gybcbcbc);
        	btnDraw.setBackgroundResource(R.drawable.gcsg_gybcbcbc);
        	btnSahpe.setBackgroundResource(R.drawable.gcsg_gybcbcbc);
        }
        // Draw mode is the starting mode, so its button starts highlighted; the two mode buttons
        // swap between this blue and transparent. setBackgroundColor replaces a non-color
        // background with a ColorDrawable, so these color changes take the place of the drawable
        // set above.
        btnDraw.setBackgroundColor(Color.parseColor("#4285f4"));
        btnDraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnDraw.setBackgroundColor(Color.parseColor("#4285f4"));
                btnSahpe.setBackgroundColor(Color.parseColor("#00000000"));
                // Leaving shape mode removes the panel entirely and nulls the field, so the next
                // shape click builds a new panel and applies the default mask again.
                cutoutLayout.setDraw(true);
                if (shapeLayout != null) {
                    Animation ta = new TranslateAnimation(0, 0, 0,
                            shapeLayout.getHeight());
                    ta.setDuration(200);
                    shapeLayout.startAnimation(ta);
                    cutoutLayout.removeView(shapeLayout);
                    shapeLayout = null;
                }
            }
        });
        btnSahpe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnDraw.setBackgroundColor(Color.parseColor("#00000000"));
                btnSahpe.setBackgroundColor(Color.parseColor("#4285f4"));
                clickCutoutShape();
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnCutout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An open shape panel is slid down by its own height and removed before the result
                // is taken.
                if (shapeLayout != null) {
                    Animation ta = new TranslateAnimation(0, 0, 0,
                            shapeLayout.getHeight());
                    ta.setDuration(200);
                    shapeLayout.startAnimation(ta);
                    cutoutLayout.removeView(shapeLayout);
                    shapeLayout = null;
                }
                // Returns before the progress dialog is shown when cutoutLayout reports nothing to
                // cut, so no file or message is produced.
                if (!cutoutLayout.isCutout())
                    return;
                showProcessDialog();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Frees the previous result so that repeated cutouts do not hold several
                        // bitmaps.
                        if (resultBitmap != null && !resultBitmap.isRecycled()) {
                            resultBitmap.recycle();
                            resultBitmap = null;
                        }
                        resultBitmap = cutoutLayout.getResultBitmap();
                        String packagenames = AppPackages.getAppName(getApplicationContext()
                                .getPackageName());
                        // Files go to <external storage>/<app name>/diy, and mkdirs creates any
                        // missing parent folders.
                        String path = Environment.getExternalStorageDirectory()
                                .getPath()
                                + "/"
                                + packagenames
                                + "/diy";
                        File file = new File(path);
                        if (!file.exists())
                            file.mkdirs();
                        // The current epoch-millisecond time makes each save's name distinct, and
                        // the same name becomes the sticker key in list and resMap.
                        String name = "diy_" + System.currentTimeMillis() + ".png";
                        directory = path + "/" + name;
                        // Try-with-resources closes the stream on every exit, including the early
                        // return for a missing bitmap.
                        try (FileOutputStream out = new FileOutputStream(directory)) {
                            // Holds the same lock as onDestroy so the bitmap is not recycled while
                            // it is being compressed. PNG is lossless, so Bitmap.compress ignores
                            // the quality value of 100.
                            synchronized (CutoutActivity.this) {
                                if (resultBitmap == null || resultBitmap.isRecycled()) {
                                    mHandler.sendEmptyMessage(ERROR);
                                    return;
                                }
                                resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Any write failure sends ERROR, which only dismisses the dialog and
                            // leaves the activity open for another try.
                            mHandler.sendEmptyMessage(ERROR);
                            return;
                        }
                        // register the result as a cached sticker resource for the caller
                        StickerRes st = new StickerRes();
                        st.setName(name);
                        st.setImageType(ResItem.LocationType.CACHE);
                        st.setIconType(ResItem.LocationType.CACHE);
                        st.setIconFileName(directory);
                        st.setImageFileName(directory);
                        list.add(st.getName());
                        resMap.put(st.getName(), st);
                        // COMPLETE is sent only after the entry is in both list and resMap, which
                        // the handler then copies.
                        mHandler.sendEmptyMessage(COMPLETE);
                    }
                }).start();
            }
        });
        // Touching the image only hides the shape panel. shapeLayout stays non-null, so a later
        // shape click shows the same panel again.
        cutoutLayout.setOnPointerMoveListener(new CutoutView.OnPointerMoveListener() {
            @Override
            public void pointerMove() {
                if (null != shapeLayout
                        && shapeLayout.getVisibility() == View.VISIBLE) {
                    Animation ta = new TranslateAnimation(0, 0, 0,
                            shapeLayout.getHeight());
                    ta.setDuration(200);
                    shapeLayout.startAnimation(ta);
                    shapeLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                cutoutLayout.setLocationParam(CutoutActivity.this);
            }
        }, 350);

    }

    /**
     * This handler is created during construction on the main thread, so worker results are
     * handled there, where dialogs and finish may be used.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case COMPLETE:
                    dismissProcessDialog();
                    openActivity(list, resMap);
                    break;
                case ERROR:
                    dismissProcessDialog();
                    break;
            }
        }
    };
    /**
     * Initialised with the other fields before onCreate runs, so it exists before any cutout
     * thread writes to it.
     */
    private Map<String, StickerRes> resMap = new HashMap<>();

    /**
     * Results travel through static ResourceCache fields as copies, not through the intent, which
     * carries no extras; 0x1002 is 4098.
     */
    public void openActivity(List<String> list1, Map<String, StickerRes> map1) {
        Intent intent = new Intent();
        ResourceCache.stringList = new ArrayList<>(list1);
        ResourceCache.resMap = new HashMap<>(map1);
        setResult(0x1002, intent);
        finish();
    }

    private void clickCutoutShape() {
        // The panel is built once per shape session; building it also applies mask index 1 from
        // assets and turns drawing off.
        if (shapeLayout == null) {
            shapeLayout = new ShapeListView(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM;
            cutoutLayout.addView(shapeLayout, layoutParams);
            // set default mask
            cutoutLayout.setMaskBitmap(ImageRecycler.getImageFromAssetsFile(
                    getResources(), "shape/icon/01.png", 1), 1);
            cutoutLayout.setDraw(false);
        }
        // The panel starts invisible and slides in after 100 ms, which gives a just-added panel
        // time to be laid out so getHeight returns its real height rather than 0. The null check
        // covers the panel being removed within that delay.
        shapeLayout.setVisibility(View.INVISIBLE);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (shapeLayout == null)
                    return;
                Animation ta = new TranslateAnimation(0, 0,
                        shapeLayout.getHeight(), 0);
                ta.setDuration(200);
                shapeLayout.startAnimation(ta);
                shapeLayout.setVisibility(View.VISIBLE);
            }
        }, 100);
        // The adapter position is offset by one, so position 0 sets mask index 1, the same index
        // as the default mask.
        shapeLayout.OnItemClickListner(new ShapeAdapter.OnItemClickListener() {
            @Override
            public void itemClick(View v, int position) {
                cutoutLayout.setMaskBitmap(((StickerItem) v.getTag())
                        .getLocalImageBitmap(), position + 1);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shares the activity lock with the cutout thread's compress step.
        synchronized (this) {
            if (resultBitmap != null && !resultBitmap.isRecycled()) {
                resultBitmap.recycle();
                resultBitmap = null;
            }
        }
    }

    private void setGuideLayout() {
        // A tap anywhere on the dimmed overlay hides it with GONE, and nothing here shows it
        // again.
        cutoutContent.setVisibility(View.VISIBLE);
        ImageView iv = new ImageView(this);
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        fl.gravity = Gravity.CENTER;
        cutoutContent.addView(iv, fl);
        cutoutContent.setBackgroundColor(Color.parseColor("#99000000"));
        cutoutContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cutoutContent.setVisibility(View.GONE);
            }
        });
    }

    private boolean isFrist() {
        // Returns true only when the "first" value under "diy" is not "1", and saves "1" right
        // away, so every call after that returns false.
        String fot = PrefUtils.get(getApplicationContext(), "diy",
                "first");
        if ("1".equals(fot))
            return false;
        first();
        return true;
    }

    private void first() {
        PrefUtils
                .save(getApplicationContext(), "diy", "first", "1");
    }
}
