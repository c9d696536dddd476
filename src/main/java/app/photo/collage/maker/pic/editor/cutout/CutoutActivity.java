/*
 * Loads a photo into a cutout editor, lets the user either trace a region freehand or pick a shape
 * mask, then saves the result as a PNG and returns its path to the calling activity. onCreate
 * resolves the image Uri from a share intent or a "uri" extra, calls initView to wire the buttons,
 * then crops the bitmap asynchronously into cutoutLayout. The OK button saves on a background
 * thread, which posts COMPLETE to mHandler so that setDiyResult finishes on the UI thread. The
 * isdiy flag is shared by showDiy, showList and the OK check, and records whether drawing or shape
 * mode is active.
 */
package app.photo.collage.maker.pic.editor.cutout;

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
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.photo.collage.maker.pic.editor.Activity.BaseActivity;
import app.photo.collage.maker.pic.editor.common.model.PrefUtils;
import app.photo.collage.maker.pic.editor.common.crop.AsyncBitmapCropExecute;
import app.photo.collage.maker.pic.editor.common.crop.OnBitmapCropListener;
import app.photo.collage.maker.pic.editor.core.resource.StickerItem;
import app.photo.collage.maker.pic.editor.appinfo.packages.AppPackages;
import app.photo.collage.maker.pic.editor.common.cache.BitmapCache;
import app.photo.collage.maker.pic.editor.sticker.diy.adapter.ShapeListAdapter;
import app.photo.collage.maker.pic.editor.shape.res.ShapeResCache;
import app.photo.collage.maker.pic.editor.shape.res.ShapeRes;
import app.photo.collage.maker.pic.editor.feature.cutout.view.ShapeListView;
import app.photo.collage.maker.pic.editor.feature.cutout.view.CutoutView;
import app.photo.collage.maker.pic.editor.R;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CutoutActivity extends BaseActivity {
  private Uri imageUri;
  private CutoutView cutoutLayout;
  private ShapeListView shapeLayout;
  /**
   * Message codes read by mHandler; the save thread sends COMPLETE once the files are written.
   */
  private static final int COMPLETE = 1;
  private static final int ERROR = 0;
  /**
   * Kept as a field so a previous result can be recycled before the next save and again in
   * onDestroy.
   */
  private Bitmap resultBitmap;
  private FrameLayout btnDraw, btnSahpe, btn_cutclear;
  private ImageView img_cut;
  private ImageView img_template;
  /**
   * Full path of the last saved PNG, written by the save thread before it sends COMPLETE, so
   * setDiyResult reads the new value.
   */
  private String directory;
  /**
   * True means freehand drawing mode and false means shape-list mode. Starting at true lets the
   * delayed showList in initView actually switch: true goes to false in showList, then false goes
   * back to true in showDiy.
   */
  private Boolean isdiy = true;
  private FrameLayout cutoutContent;
  private List<String> list = new ArrayList<String>();
  private LinearLayout temptype_ll;
  private TranslateAnimation translateAnimationdown;
  private TranslateAnimation translateAnimationup;
  /**
   * Passed to setResult as the result code, so the caller sees it as resultCode rather than
   * requestCode.
   */
  public static final int REQUESETIMG = 4132;

  /**
   * Created with the no-argument constructor on the main thread, so handleMessage runs on the UI
   * thread and can dismiss the dialog and finish the activity for the worker thread.
   */
  private Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case COMPLETE:
          dismissProcessDialog();
          setDiyResult();
          break;
        case ERROR:
          dismissProcessDialog();
          break;
      }

    }
  };

  private Map<String, ShapeRes> resMap = new HashMap<String, ShapeRes>();

  /**
   * Returns the saved file path under the "data" extra and closes the screen.
   */
  private void setDiyResult() {
    Intent intent = new Intent();
    intent.putExtra("data", directory);
    setResult(REQUESETIMG, intent);
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ds_activity_cutout);
    Intent intent = getIntent();
    String action = intent.getAction();
    String type = intent.getType();

    // A share intent is handled only for image MIME types, and the image comes from EXTRA_STREAM.
    if (Intent.ACTION_SEND.equals(action) && type != null) {
      if (type.startsWith("image/")) {
        imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (imageUri == null) {
          Toast.makeText(this, R.string.warning_no_image, Toast.LENGTH_LONG).show();
          finish();
        }
      }
    } else if (intent != null) {
      // Otherwise the image is given as a string Uri in the "uri" extra; without it, no image is
      // loaded.
      String str = intent.getStringExtra("uri");
      if (str != null) {
        imageUri = Uri.parse(str);
      }
    }
    // Views are bound before the crop starts, so the callback finds cutoutLayout already set.
    initView();
    if (imageUri != null) {
      showProcessDialog();
      // The progress dialog shown here is dismissed in the crop callback, which hands the cropped
      // bitmap to the editor view.
      AsyncBitmapCropExecute.asyncBitmapCrop(this, imageUri, 1200, new OnBitmapCropListener() {
        @Override
        public void onBitmapCropFinish(Bitmap m) {
          dismissProcessDialog();
          if (cutoutLayout != null) {
            cutoutLayout.setEditBitmap(m);
          }
        }
      });
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    hideSystemUI();
  }

  private void initView() {
    cutoutContent = findViewById(R.id.cutout_content);
    temptype_ll = findViewById(R.id.temptype_ll);
    // isFrist also stores the seen flag, so the guide overlay appears only on the first ever
    // visit.
    if (isFrist()) {
      setGuideLayout();
    }
    cutoutLayout = findViewById(R.id.layout_cutout_new);
    FrameLayout btnBack = findViewById(R.id.btn_cutoutback);
    FrameLayout btnOk = findViewById(R.id.btn_cutout);
    btn_cutclear = findViewById(R.id.btn_cutclear);
    btnDraw = findViewById(R.id.btn_draw);
    btnSahpe = findViewById(R.id.btn_shape);
    img_cut = findViewById(R.id.img_cut);
    img_template = findViewById(R.id.img_template);
    if (android.os.Build.VERSION.SDK_INT >= 21) {
      btnBack.setBackgroundResource(R.drawable.gcsg_gybcbcbc);
      btnOk.setBackgroundResource(R.drawable.gcsg_gybcbcbc);
    }
    // The shape list is built once and fills the temptype_ll container.
    if (shapeLayout == null) {
      shapeLayout = new ShapeListView(getApplicationContext());
      temptype_ll.addView(shapeLayout,
          new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }
    btnDraw.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showDiy();
      }
    });
    btnSahpe.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showList();
      }
    });
    btnBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    btnOk.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (shapeLayout != null) {
          // Slides the shape list down by its own height over 200 ms as the save begins.
          TranslateAnimation showAnim = new TranslateAnimation(0, 0, 0, shapeLayout.getHeight());
          showAnim.setDuration(200);
          shapeLayout.startAnimation(showAnim);
        }
        // In drawing mode with no traced path, saving is refused with a toast. In shape mode the
        // save always proceeds.
        if (isdiy == true && cutoutLayout.isPathNull()) {
          Toast.makeText(CutoutActivity.this, getText(R.string.diysticker_isnull), Toast.LENGTH_SHORT)
              .show();
        } else {
          showProcessDialog();
          // Bitmap extraction and file writes run off the UI thread after a 300 ms pause, while
          // the progress dialog stays up.
          new Thread(new Runnable() {
            @Override
            public void run() {
              try {
                Thread.sleep(300);
              } catch (InterruptedException e2) {
                e2.printStackTrace();
              }
              // Frees the bitmap from an earlier save before it is replaced.
              if (resultBitmap != null && !resultBitmap.isRecycled()) {
                resultBitmap.recycle();
                resultBitmap = null;
              }
              resultBitmap = cutoutLayout.getResultBitmap();
              String appName= AppPackages.getAppName(getApplicationContext().getPackageName());
              // Full-size and small copies go into two directories under the external storage
              // root, each named from the app name plus a DiyStickerActivity location constant,
              // and each directory is created on demand.
              String savePath = Environment.getExternalStorageDirectory().getPath() + "/" + appName + DiyStickerActivity.NEW_SAVE_LOCATION;
              File imageDirectory = new File(savePath);
              if (!imageDirectory.exists()) {
                imageDirectory.mkdirs();
              }

              String smallSavePath = Environment.getExternalStorageDirectory().getPath() + "/" + appName + DiyStickerActivity.NEW_SMALL_SAVE_LOCATION;
              File smallDirectory = new File(smallSavePath);
              if (!smallDirectory.exists()) {
                smallDirectory.mkdirs();
              }

              // A name of the form diy_<millis>.png changes with every save, and the same name is
              // used in both directories.
              String fileName = "diy_" + System.currentTimeMillis() + ".png";
              directory = savePath + "/" + fileName;
              // The small-copy path is passed first and the full-size path second.
              BitmapCache.putBitmapToPath(smallSavePath + "/" + fileName, directory, resultBitmap);

              mHandler.sendEmptyMessage(COMPLETE);
            }
          }).start();
        }
      }
    });
    btn_cutclear.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        cutoutLayout.clear();
      }
    });
    // Pointer movement is listened for but not acted on.
    cutoutLayout.setOnPointerMoveListener(new app.photo.collage.maker.pic.editor.ui.shape.CutoutView.OnPointerMoveListener() {
      @Override
      public void pointerMove() {
      }
    });
    // The 350 ms delay lets the views lay out first, so setLocationParam and the height-based list
    // animation get real sizes. Calling showList and then showDiy leaves drawing mode active with
    // the shape list shown.
    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        cutoutLayout.setLocationParam(CutoutActivity.this);
        showList();
        showDiy();
      }
    }, 350);
  }

  /**
   * Acts only when switching from list mode, so repeated taps do nothing. It restores the drawing
   * icons, drawing and the clear button.
   */
  public void showDiy() {
    if (isdiy == false) {
      isdiy = true;
      Glide.with(getBaseContext()).load(R.drawable.pic_collage_cut_selected0).into(img_cut);
      Glide.with(getBaseContext()).load(R.drawable.pic_collage_template).into(img_template);
      cutoutLayout.setIsDiy(true);
      cutoutLayout.setDraw(true);
      btn_cutclear.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Acts only when switching from drawing mode. It turns off drawing, applies mask 1, hides the
   * clear button and slides the shape list in.
   */
  public void showList() {
    if (isdiy == true) {
      isdiy = false;
      Glide.with(getApplicationContext()).load(R.drawable.pic_collage_cut0).into(img_cut);
      Glide.with(getApplicationContext()).load(R.drawable.pic_collage_template_selected).into(img_template);
      cutoutLayout.setIsDiy(false);
      cutoutLayout.setMaskBitmap(1, false);
      cutoutLayout.setDraw(false);
      btn_cutclear.setVisibility(View.INVISIBLE);
      cutoutLayout.setMaskBitmap(1, false);
      cutoutLayout.setDraw(false);
      btn_cutclear.setVisibility(View.INVISIBLE);
      // A zero delay queues the slide-in after the current message, so it runs after the mode
      // change above.
      mHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          // The animation is built once, with the shape list height measured at its first use.
          if (translateAnimationdown == null) {
            translateAnimationdown = new TranslateAnimation(0, 0, shapeLayout.getHeight(), 0);
          }
          translateAnimationdown.setDuration(200);
          temptype_ll.startAnimation(translateAnimationdown);
          temptype_ll.setVisibility(View.VISIBLE);
        }
      }, 0);
      // The click listener is set again each time list mode opens. Position 0 returns to drawing,
      // and any other position applies the mask at that index.
      shapeLayout.OnItemClickListner(new ShapeListAdapter.OnItemClickListener() {
        @Override
        public void itemClick(View view, int pos) {
          if (pos == 0) {
            showDiy();
          } else {
            StickerItem item = (StickerItem) view.getTag();
            cutoutLayout.setMaskBitmap(pos, true);
            showList();
          }
        }
      });
    }
  }

  //做一个假缓存，为了跳转透传数据。
  public void openActivity(List<String> list, Map<String, ShapeRes> map) {
    // The list and map are copied into static ShapeResCache fields for the next screen to read,
    // since the result Intent itself carries no extras.
    Intent intent = new Intent();
    ShapeResCache.stringList = new ArrayList<String>(list);
    ShapeResCache.resMap = new HashMap<String, ShapeRes>(map);
    setResult(REQUESETIMG, intent);
    finish();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Releases the last saved bitmap's pixels when the screen is destroyed.
    if (resultBitmap != null && !resultBitmap.isRecycled()) {
      resultBitmap.recycle();
      resultBitmap = null;
    }
  }

  /**
   * ************************* 新手指引
   */

  private void setGuideLayout() {
    // Shows a guide image, loaded at 600 by 600, centred on a translucent black overlay; a tap
    // anywhere hides the overlay.
    cutoutContent.setVisibility(View.VISIBLE);
    ImageView img = new ImageView(this);
    Glide.with(getApplicationContext()).load(R.drawable.bcdshb_hujks).override(600, 600).into(img);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
        FrameLayout.LayoutParams.WRAP_CONTENT);
    params.gravity = Gravity.CENTER;
    cutoutContent.addView(img, params);
    cutoutContent.setBackgroundColor(Color.parseColor("#99000000"));
    cutoutContent.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        cutoutContent.setVisibility(View.INVISIBLE);
      }
    });
  }

  /**
   * Returns false once the "first" pref in the "diy" group holds "1". Otherwise it writes "1" and
   * returns true, so only the first call reports a first visit.
   */
  private boolean isFrist() {
    String str = PrefUtils.get(getApplicationContext(), "diy", "first");
    if ("1".equals(str)) {
      return false;
    }
    first();
    return true;
  }

  private void first() {
    PrefUtils.save(getApplicationContext(), "diy", "first", "1");
  }
}
