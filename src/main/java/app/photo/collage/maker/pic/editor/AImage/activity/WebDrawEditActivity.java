/*
 * Shows a source image held in `SwapBitmap.bitmapin` in a preview and lets the user crop it, share
 * it or save it, with an optional interstitial ad shown before a save. On create it fetches an ad
 * configuration; a matching "csj" entry loads an interaction express ad, and a successful render
 * arms `isInteracShow`. The save button then shows the ad instead of saving, and the ad's dismiss
 * callback runs the save. `toSaveImage` writes either the cropped bitmap or the source, then opens
 * `ShareEndActivity` with the saved path. A crop result with request code 50 replaces
 * `cropbitmap`, and every later save uses it.
 */
package app.photo.collage.maker.pic.editor.AImage.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import app.photo.collage.maker.pic.editor.AImage.AdCSJ.TTAdManagerHolder;
import app.photo.collage.maker.pic.editor.AImage.RetrofitUtils.LoadCallBack;
import app.photo.collage.maker.pic.editor.AImage.RetrofitUtils.OkHttpManager;
import app.photo.collage.maker.pic.editor.AImage.base.BaseActivity;
import app.photo.collage.maker.pic.editor.AImage.bean.ADGetDataBean;
import app.photo.collage.maker.pic.editor.AImage.data.SwapBitmap;
import app.photo.collage.maker.pic.editor.AImage.util.FileUtil;
import app.photo.collage.maker.pic.editor.AImage.util.ImageUtil;
import app.photo.collage.maker.pic.editor.AImage.util.SaveImageEnum;
import app.photo.collage.maker.pic.editor.AImage.util.SaveImageUtils;
import app.photo.collage.maker.pic.editor.AImage.util.SaveisSucceess;
import app.photo.collage.maker.pic.editor.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.Gson;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 网页长图 海报编辑页面
 */
public class WebDrawEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shows the source bitmap at first, then the cropped bitmap once a crop result arrives.
     */
    private ImageView iv_image_yulan;

    /**
     * Created during field initialisation, so it binds to the thread that builds the activity;
     * save callbacks post their UI work through it.
     */
    private Handler handler = new Handler();
    /**
     * Path of the last successful save, forwarded to `ShareEndActivity` as the "sharePath" extra.
     */
    private String sharePath;
    /**
     * Stays null until a crop result is decoded; while non-null, both save paths use it instead of
     * `SwapBitmap.bitmapin`.
     */
    private Bitmap cropbitmap;
    /**
     * Set to true when a crop result arrives.
     */
    private boolean cropImagePath = false;

    /**
     * Static, so one value applies to every instance; true saves as PNG, false as JPEG.
     */
    public static boolean ispng = false;
    /**
     * 广告相关
     */
    private TTAdNative mTTAdNative;
    /**
     * First ad from the load; it is shown only after `onRenderSuccess` has set `isInteracShow`.
     */
    private TTNativeExpressAd mTTAd;
    /**
     * Set by a successful render and cleared once the ad is shown, so only the next save shows the
     * ad first.
     */
    private boolean isInteracShow = false;
    /**
     * isShowStar records a click on the ad; isDismiss records that the ad was closed. Closing the
     * ad starts the save whether or not it was clicked.
     */
    private boolean isShowStar = false, isDismiss = false;

    /**
     * 插屏广告相关
     */
    private void loadCPExpressAd() {
        // Requests a single ad with a 300 x 450 dp template size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("945592924")
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(300, 450) //期望模板广告view的size,单位dp
                .build();
        // On an error the ad is only logged, `isInteracShow` stays false, and saves run straight
        // away.
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("=====ADInteraction===", "==onError==" + code + "==" + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null list leaves `mTTAd` unset, so no ad is shown.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                bindAdListenerCP(mTTAd);
                // Rendering is asynchronous; the save button offers the ad only once
                // `onRenderSuccess` fires.
                mTTAd.render();
            }
        });
    }

    private void bindAdListenerCP(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                Log.e("=====ADCP===", "==广告关闭==");
                isDismiss = true;
                // The deferred save runs on close, whether or not the ad was clicked, and the
                // flags are reset here.
                if (isDismiss) {
                    // Shows the progress dialog that the save callbacks later dismiss.
                    ShowDialogProcess();
                    if (cropbitmap != null) {
                        toSaveImage(cropbitmap);
                    } else {
                        //保存图片
                        toSaveImage(SwapBitmap.bitmapin);
                    }
                    isShowStar = false;
                    isDismiss = false;
                }
            }

            @Override
            public void onAdClicked(View view, int type) {
                isShowStar = true;
                Log.e("=====ADCP===", "==广告被点击==");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.e("=====ADCP===", "==广告展示==");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("=====ADCP===", "==onRenderFail==" + msg + "==" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("=====ADCP===", "==onRenderSuccess==");
                isInteracShow = true;
            }
        });
        if (ad.getInteractionType() != 4) {
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster_draw2);

        // Must run before `initGetAD`, because `loadCPExpressAd` uses `mTTAdNative`.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(getApplicationContext());
        TTAdManagerHolder.get().requestPermissionIfNecessary(getApplicationContext());
        initData();

        initView();
        initGetAD();
    }

    /**
     * 获取广告配置并加载广告
     */
    private void initGetAD() {
        // The configuration is looked up by this app's package name.
        String url = "http://api.adconfig.example/api/adconfig/info?package_name=" + getPackageName();
        OkHttpManager.getInstance().getRequest(url, new LoadCallBack<String>(WebDrawEditActivity.this) {
            @Override
            protected void onSuccess(Call call, Response response, String s) {
                try {
                    Log.i("===请求onSuccess==", s + "==");
                    // If "status" is absent, `getString` returns null and `equals` throws; the
                    // catch below absorbs it and no ad loads.
                    JSONObject object = JSON.parseObject(s);
                    String status = object.getString("status");
                    if (status.equals("1")) {
                        ADGetDataBean testBean = new Gson().fromJson(s, ADGetDataBean.class);
                        // Every entry is checked; an entry needs sort 1, is_show 1 and
                        // identification "csj" to trigger an ad load, so several matches would
                        // each start a load.
                        for (int i = 0; i < testBean.getData().getAd().size(); i++) {
                            int num = testBean.getData().getAd().get(i).getSort();
                            if (num == 1) {
                                int is_show = testBean.getData().getAd().get(i).getIs_show();
                                if (is_show == 1) {
                                    String name = testBean.getData().getAd().get(i).getAd_identification();
                                    if (name.equals("csj")) {
                                        loadCPExpressAd();
                                    } else if (name.equals("gdt")) {

                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any parse failure simply means no ad is loaded for this screen.
                    e.printStackTrace();
                }
            }

            @Override
            protected void onEror(Call call, int statusCode, Exception e) {
                // A failed request is only logged; saves then go ahead without an ad.
                Log.i("===请求失败==", statusCode + "==");
            }
        });
    }

    @Override
    protected void initData() {
        iv_image_yulan = findViewById(R.id.iv_image_yulan);
        iv_image_yulan.setImageBitmap(SwapBitmap.bitmapin);
    }

    @Override
    protected void initView() {
        findViewById(R.id.rl_close).setOnClickListener(this);
        findViewById(R.id.ll_caijian).setOnClickListener(this);
        findViewById(R.id.ll_share).setOnClickListener(this);
        findViewById(R.id.iv_baocun_ss).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_close:
                finish();
                break;

            case R.id.ll_caijian:
                // Inserting the source into the gallery yields a content URI for the crop screen;
                // `insertImage` returns null on failure, and each tap adds a new gallery entry.
                String savedCrop = MediaStore.Images.Media.insertImage(WebDrawEditActivity.this.getContentResolver(), SwapBitmap.bitmapin, null, null);
                if (savedCrop == null) {
                    Toast.makeText(this, getText(R.string.warning_failed_save), Toast.LENGTH_SHORT).show();
                    break;
                }
                Uri imageUriSave = Uri.parse(savedCrop);
                ClipImageActivity.goToClipActivity(this, imageUriSave);
                break;
            case R.id.ll_share:
                // Sharing uses the same gallery insertion to get a content URI, which goes into
                // `EXTRA_STREAM` behind a chooser.
                String savedShare = MediaStore.Images.Media.insertImage(this.getContentResolver(), SwapBitmap.bitmapin, null, null);
                if (savedShare == null) {
                    Toast.makeText(this, getText(R.string.warning_failed_save), Toast.LENGTH_SHORT).show();
                    break;
                }
                Uri imageUri = Uri.parse(savedShare);
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                startActivity(Intent.createChooser(shareIntent, "share to"));
                break;

            case R.id.iv_baocun_ss:
                // No save happens in this branch; it is deferred until the ad is closed and
                // `onAdDismiss` calls `toSaveImage`.
                if (isInteracShow) {
                    //展示广告
                    mTTAd.showInteractionExpressAd(WebDrawEditActivity.this);
                    isInteracShow = false;
                } else {
                    // Without a rendered ad the save starts immediately, behind the progress
                    // dialog.
                    ShowDialogProcess();
                    if (cropbitmap != null) {
                        toSaveImage(cropbitmap);
                    } else {
                        //保存图片
                        toSaveImage(SwapBitmap.bitmapin);
                    }
                }
                break;

        }
    }

    /**
     * Picks the format from `ispng` and saves into the app directory; the result is reported only
     * through the callbacks.
     */
    public void toSaveImage(Bitmap bmp) {
        Bitmap.CompressFormat format;
        if (ispng) {
            format = Bitmap.CompressFormat.PNG;
        } else {
            format = Bitmap.CompressFormat.JPEG;
        }

        SaveImageUtils.saveImage(WebDrawEditActivity.this, bmp, SaveImageEnum.APPDIR, format, new SaveisSucceess() {
            @Override
            public void onSaveDone(String savePath, Uri outputUri) {
                sharePath = savePath;
                new StringBuilder().append("Save process - Save Path : ").append(sharePath);
                // The UI work is posted to the handler, so the toast, the activity start and the
                // dialog dismissal run on its thread whichever thread the callback comes from.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only a non-null path leads to the toast, the launch of
                        // `ShareEndActivity` and the dialog dismissal.
                        if (sharePath != null) {
                            String failed_save = getString(R.string.save) + ":";
                            String pathsave = sharePath;
                            Log.e("===保存路径==", sharePath);
                            Toast.makeText(WebDrawEditActivity.this, failed_save + pathsave, Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(WebDrawEditActivity.this, ShareEndActivity.class).putExtra("sharePath", sharePath));

                            dismissProcessDialog();
                        }
                    }
                });
            }

            @Override
            public void onSavingException(Exception e) {
                e.printStackTrace();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On failure a long toast is shown and the progress dialog is closed.
                        Toast.makeText(WebDrawEditActivity.this, WebDrawEditActivity.this.getText(R.string.warning_failed_save), Toast.LENGTH_LONG).show();
                        dismissProcessDialog();
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCodeTju, int resultCode, Intent data) {
        super.onActivityResult(requestCodeTju, resultCode, data);
        // Only a successful result for request code 50 is treated as a crop.
        if (requestCodeTju == 50 && resultCode == RESULT_OK) {
            Uri imageUri = data.getData();
            // A result without a URI is ignored, and any earlier crop stays in use.
            if (imageUri == null) {
                return;
            }
            cropImagePath = true;
            // Resolves the content URI to a file path so it can be decoded from disk.
            String SelectedImagePath = FileUtil.getRealFilePathFromUri(getApplicationContext(), imageUri);
            // Decoded with the screen size as bounds (halved only while both sides are over it).
            // From now on, saves use this bitmap instead of the shared source.
            cropbitmap = ImageUtil.getImageBitmap(SelectedImagePath, getScreenWidth(), getScreenHeight());
            // The preview switches to the cropped image, which matches what the next save will
            // write.
            iv_image_yulan.setImageBitmap(cropbitmap);
        }
    }
}
