/*
 * Shows the images whose paths come in the intent as a vertical poster list, laid out by one of
 * eight adapters picked by the position extra, and lets the user crop or replace a tapped image
 * and save the whole list. A tap stores the row in itemPosition and opens a bottom dialog;
 * onActivityResult writes the new path into the shared imagePosterUri list and refreshes that
 * adapter. Saving captures the RecyclerView after 800 ms and opens ShareEndActivity with the saved
 * path. Once an interstitial has rendered, the save tap shows it instead and the save runs from
 * its callbacks.
 */
package app.photo.collage.maker.pic.editor.AImage.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.AImage.AdCSJ.DislikeDialog;
import app.photo.collage.maker.pic.editor.AImage.AdCSJ.TTAdManagerHolder;
import app.photo.collage.maker.pic.editor.AImage.RetrofitUtils.LoadCallBack;
import app.photo.collage.maker.pic.editor.AImage.RetrofitUtils.OkHttpManager;
import app.photo.collage.maker.pic.editor.AImage.base.BaseActivity;
import app.photo.collage.maker.pic.editor.AImage.bean.ADGetDataBean;
import app.photo.collage.maker.pic.editor.AImage.startDragListener;
import app.photo.collage.maker.pic.editor.AImage.util.FileUtil;
import app.photo.collage.maker.pic.editor.AImage.util.GetRecyImageUtils;
import app.photo.collage.maker.pic.editor.AImage.util.ImageUtil;
import app.photo.collage.maker.pic.editor.AImage.util.SaveImageEnum;
import app.photo.collage.maker.pic.editor.AImage.util.SaveImageUtils;
import app.photo.collage.maker.pic.editor.AImage.util.SaveisSucceess;
import app.photo.collage.maker.pic.editor.R;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.UriUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The inner adapters are non-static, so they read and write this activity's fields (width,
 * itemPosition) and call its showPopLock directly; mContext, ShowDialogProcess,
 * dismissProcessDialog, getScreenWidth and getScreenHeight come from BaseActivity or above.
 */
public class PosterDraw1Activity extends BaseActivity {
    /**
     * One field per layout: initData creates only the adapter that matches position and the other
     * seven stay null, so every later switch on position must use the same case numbers or it
     * reaches a null field.
     */
    private CopyImage2Adapter copyImage2Adapter;
    /**
     * Screen width in pixels, overwritten by the constructor of whichever adapter initData
     * creates.
     */
    private int width;
    /**
     * Rebuilt on every showPopLock call; each of its three buttons dismisses it.
     */
    private Dialog dialogLock;
    /**
     * Request code for the Matisse picker started from the replace button; onActivityResult treats
     * a result as a replacement only when it carries this code and RESULT_OK.
     */
    private int REQUEST_CODE_CHOOSE_TH = 24;
    /**
     * Replaced by the list Matisse returns; with maxSelectable(1) it holds at most one path.
     */
    private List<String> mCurrentSelectedPath = new ArrayList<>();
    /**
     * Layout index from the intent extra of the same name, 0 when absent. Values 0 to 7 each
     * select one adapter; any other value leaves the RecyclerView with no adapter.
     */
    private int position;
    /**
     * Image file paths from the intent. The same list object is handed to the adapter, so a set()
     * on it changes what the adapter binds once the adapter is notified.
     */
    private List<String> imagePosterUri;
    private CopyImageAdapter copyImageAdapter;
    private RecyclerView recyclerview;
    private CopyImage3Adapter copyImage3Adapter;
    private CopyImage4Adapter copyImage4Adapter;
    private CopyImage5Adapter copyImage5Adapter;
    private CopyImage6Adapter copyImage6Adapter;
    private CopyImage7Adapter copyImage7Adapter;
    private CopyImage8Adapter copyImage8Adapter;
    /**
     * Static, so one value is shared by every instance of this activity: true makes toSaveImage
     * write PNG, false JPEG.
     */
    public static boolean ispng = false;
    /**
     * Path of the last successful save; forwarded to ShareEndActivity.
     */
    private String sharePath;
    /**
     * Interstitial from the last successful load; render success on this ad is what makes the save
     * button show it.
     */
    private TTNativeExpressAd mTTAd;
    /**
     * Turns true on the first download-progress callback of a banner ad and is never reset here.
     */
    private boolean mHasShowDownloadActive = false;
    /**
     * Host for the banner view; cleared on a load error or a dislike choice, and replaced on each
     * render success.
     */
    private FrameLayout banner_container;
    /**
     * Created in onCreate before initGetAD, because the ad loads started from the config response
     * go through it.
     */
    private TTAdNative mTTAdNative;
    /**
     * Banner from the last successful load, rendered straight after its listeners are bound.
     */
    private TTNativeExpressAd mBannerTTAd;
    /**
     * Set when the interstitial renders successfully and cleared once it is shown. While true, a
     * tap on save shows the interstitial, and the save happens later from the ad callbacks.
     */
    private boolean isInteracShow = false;
    /**
     * Set when the interstitial is clicked. onResume saves and clears it; while it is true,
     * onAdDismiss does not save.
     */
    private boolean isShowStar = false;
    /**
     * Set on every interstitial dismiss and cleared by the save in onResume.
     */
    private boolean isDismiss = false;
    /**
     * Set when onResume has already saved after a click on the interstitial.
     */
    private boolean isClickSaved = false;
    /**
     * Created with the activity, so its runnables run on the main thread; it delays each capture
     * by 800 ms and brings save results back from the save callbacks.
     */
    private Handler handler = new Handler();
    /**
     * Row of the image last tapped, -1 before any tap. Adapter click listeners set it before
     * showPopLock, and the dialog and onActivityResult index imagePosterUri with it, so a tap must
     * come before any crop or replace result.
     */
    private int itemPosition = -1;

    /**
     * Asks the ad SDK for a single banner of 600 by 60 dp. Loading and showing are separate steps:
     * the ad arrives here, and its view only goes into banner_container from onRenderSuccess in
     * bindAdListener.
     */
    private void loadBannerAd() {
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_BANNER_CODE_ID") //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(600, 60) //期望模板广告view的size,单位dp
                .build();
        //请求广告
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("=====ADBanner===", "==onError==" + code + "==" + message);
                // A load failure removes any banner already in the container, leaving the slot
                // empty.
                banner_container.removeAllViews();

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result ends here with no banner and no retry.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // The request asks for one ad, so only the first element is used.
                mBannerTTAd = ads.get(0);
                // Listeners are bound before render() so the render callbacks reach them.
                bindAdListener(mBannerTTAd);
                mBannerTTAd.render();
            }
        });
    }

    /**
     * Binds the banner's show, click and render callbacks, the default dislike handling and, for
     * download-type ads only, a download listener.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.e("=====ADBanner===", "==广告被点击==");

            }

            @Override
            public void onAdShow(View view, int type) {
                Log.e("=====ADBanner===", "==广告展示==");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("=====ADBanner===", "==onRenderFail==" + code + "==" + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("=====ADBanner===", "==渲染成功==");

                // Clearing first keeps a single banner in the container whenever a new one
                // renders.
                banner_container.removeAllViews();
                banner_container.addView(view);
            }
        });
        //dislike设置
        bindDislike(ad, false);
        // Ads of any other interaction type get no download listener.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Only the first progress callback changes the flag; later ones find it already
                // true.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

            }

            @Override
            public void onInstalled(String fileName, String appName) {

            }
        });
    }

    /**
     * With customStyle true, a DislikeDialog lists the ad's filter words and picking one removes
     * the banner; with false, the SDK's default dislike popup is used and choosing a reason
     * removes it. The only call here passes false.
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            // Without filter words no custom dialog is attached, and the method returns before the
            // default callback is set either.
            if (words == null || words.isEmpty()) {
                return;
            }

            DislikeDialog dislikeDialog = new DislikeDialog(PosterDraw1Activity.this, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    // Any filter word the user picks removes the banner.
                    banner_container.removeAllViews();
                }
            });
            // The custom dialog takes the place of the default callback, hence the return.
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(PosterDraw1Activity.this, new TTAdDislike.DislikeInteractionCallback() {
            // Choosing any reason removes the banner; position and value are not inspected.
            @Override
            public void onSelected(int position, String value) {
                //用户选择不喜欢原因后，移除广告展示
                banner_container.removeAllViews();
            }

            // Cancelling the popup keeps the banner.
            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Asks for a single interstitial of 300 by 450 dp. It is not shown here: render success in
     * bindAdListenerCP sets isInteracShow, and the save button shows it.
     */
    private void loadCPExpressAd() {

        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_INTERACTION_CODE_ID") //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(300, 450) //期望模板广告view的size,单位dp
                .build();
        //请求广告
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // On a load error isInteracShow stays false, so every save tap saves at once.
                Log.e("=====ADInteraction===", "==onError==" + code + "==" + message);

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the first ad is kept, replacing any earlier one in mTTAd.
                mTTAd = ads.get(0);
                bindAdListenerCP(mTTAd);
                // render() starts the rendering whose success arms the save button.
                mTTAd.render();
            }
        });
    }


    /**
     * Callbacks that drive the deferred save: render success arms the save button, a click sets
     * isShowStar so onResume saves, and a dismiss saves unless a click already led to a save.
     */
    private void bindAdListenerCP(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                Log.e("=====ADCP===", "==广告关闭==");
                isDismiss = true;
                // On dismiss, save only when the ad was not clicked and onResume has not saved
                // after a click. After a click the save waits for onResume, so each ad cycle saves
                // once.
                boolean savedAfterClick = isClickSaved;
                isClickSaved = false;
                // Example: the user closes the ad without clicking, so isShowStar and
                // savedAfterClick are false and the capture runs 800 ms later. If the user clicks
                // and comes back, onResume has saved and set isClickSaved, so this branch is
                // skipped. If the dismiss comes before onResume, isShowStar is still true here, so
                // onResume does the single save.
                if (!isShowStar && !savedAfterClick && isDismiss) {
                    // The progress dialog opens now and is closed by the save callbacks in
                    // toSaveImage.
                    ShowDialogProcess();
                    // The capture runs 800 ms later on the main thread, through the same delayed
                    // path as the save button.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap resultBitmap = GetRecyImageUtils.getRecyclerView(PosterDraw1Activity.this, recyclerview);
                            toSaveImage(resultBitmap);
                        }
                    }, 800);

                }

            }

            @Override
            public void onAdClicked(View view, int type) {
                // Read by onResume on return to this screen, and by onAdDismiss to skip its own
                // save.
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

                // Only now is the ad ready for showInteractionExpressAd; the next save tap shows
                // it instead of saving.
                isInteracShow = true;
            }


        });

        if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {

        }
    }

    /**
     * Also runs on the first start and on every return from the crop, picker or share screens;
     * with isShowStar false it does nothing beyond the superclass call.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Reached when coming back after a clicked interstitial. Both flags are cleared right
        // after posting, so a later resume without a new click does not save again, and the
        // closing of the ad that follows does not save a second time.
        if (isShowStar) {
            // Same progress-then-delayed-capture sequence as a plain save tap.
            ShowDialogProcess();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 截屏
                    Bitmap resultBitmap = GetRecyImageUtils.getRecyclerView(PosterDraw1Activity.this, recyclerview);
                    // 保存图片
                    toSaveImage(resultBitmap);


                }
            }, 800);

            isShowStar = false;
            isDismiss = false;
            isClickSaved = true;


        }

    }

    /**
     * Steps run in order: the layout must be set before any findViewById, the ad factory and
     * banner_container must exist before initGetAD starts loads that use them, and initData
     * attaches the adapter before initView wires the buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster_draw1);
        // The ad factory is built from the application context rather than the activity.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(getApplicationContext());
        //申请部分权限
        TTAdManagerHolder.get().requestPermissionIfNecessary(getApplicationContext());
        banner_container = findViewById(R.id.banner_container);
        initGetAD();
        initData();
        initView();

    }

    /**
     * Fetches the ad config for this package. Only a body whose status field is the string "1" is
     * parsed further; for each entry with sort 1, is_show 1 and ad_identification "csj", both the
     * banner and the interstitial are requested. Two matching entries would start both loads
     * twice, and the later result replaces the earlier ad.
     */
    private void initGetAD() {
        OkHttpManager.getInstance().getRequest("http://api.example/api/adconfig/info?package_name=" + getPackageName(), new LoadCallBack<String>(this) {
            @Override
            protected void onSuccess(Call call, Response response, String data) {
                try {
                    Log.i("===请求onSuccess==", data + "==");


                    // fastjson's getString returns null for a missing status, so equals throws;
                    // that and any malformed body land in the catch below and no ad is loaded.
                    if (JSON.parseObject(data).getString("status").equals("1")) {
                        ADGetDataBean bean = new Gson().fromJson(data, ADGetDataBean.class);
                        // Gson maps the same body onto ADGetDataBean; a null data or ad list
                        // throws and is caught the same way.
                        for (int i = 0; i < bean.getData().getAd().size(); i++) {
                            if (bean.getData().getAd().get(i).getSort() == 1) {
                                if (bean.getData().getAd().get(i).getIs_show() == 1) {
                                    if (bean.getData().getAd().get(i).getAd_identification().equals("csj")) {
                                        // Both ads load together; the banner appears on its own
                                        // once rendered, while the interstitial waits for a save
                                        // tap.
                                        loadBannerAd();
                                        loadCPExpressAd();
                                    }
                                }

                            }
                        }
                    }

                    ADGetDataBean bean = new ADGetDataBean();


                } catch (Exception e) {
                    //如果不是所期望的格式
                    e.printStackTrace();
                }
            }


            @Override
            protected void onEror(Call call, int statuCode, Exception e) {
                Log.i("===请求失败==", statuCode + "==");

            }
        });
    }

    /**
     * Reads the layout index and the image paths, then attaches the one adapter for that index.
     * The intent must carry the imagePosterUri list: its size is logged at once, so a missing
     * extra throws here.
     */
    @Override
    protected void initData() {
        position = getIntent().getIntExtra("position", 0);
        imagePosterUri = getIntent().getStringArrayListExtra("imagePosterUri");

        Log.e("==imagePosterUri====", imagePosterUri.size() + "==");
        recyclerview = findViewById(R.id.recyclerview);
        //创建并设置Adapter
        recyclerview.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Example: position 3 creates CopyImage4Adapter, which inflates recy_item_boser_d_copy;
        // position 8 or -1 reaches default and no adapter is set.
        switch (position) {

            case 0:
                copyImageAdapter = new CopyImageAdapter(imagePosterUri);
                recyclerview.setAdapter(copyImageAdapter);
                break;
            case 1:

                copyImage2Adapter = new CopyImage2Adapter(imagePosterUri);
                recyclerview.setAdapter(copyImage2Adapter);
                break;
            case 2:

                copyImage3Adapter = new CopyImage3Adapter(imagePosterUri);
                recyclerview.setAdapter(copyImage3Adapter);
                break;
            case 3:

                copyImage4Adapter = new CopyImage4Adapter(imagePosterUri);
                recyclerview.setAdapter(copyImage4Adapter);

                break;
            case 4:

                copyImage5Adapter = new CopyImage5Adapter(imagePosterUri);
                recyclerview.setAdapter(copyImage5Adapter);
                break;

            case 5:


                copyImage6Adapter = new CopyImage6Adapter(imagePosterUri);
                recyclerview.setAdapter(copyImage6Adapter);
                break;
            case 6:

                copyImage7Adapter = new CopyImage7Adapter(imagePosterUri);
                recyclerview.setAdapter(copyImage7Adapter);
                break;
            case 7:

                copyImage8Adapter = new CopyImage8Adapter(imagePosterUri);
                recyclerview.setAdapter(copyImage8Adapter);
                break;

            default:

                break;
        }


    }

    /**
     * Wires the close and save buttons; close finishes without saving, and save either shows the
     * ready interstitial or saves directly.
     */
    @Override
    protected void initView() {
        findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PosterDraw1Activity.this.finish();
            }
        });
        findViewById(R.id.rl_Save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isInteracShow is only set by render success of the ad stored in mTTAd, so mTTAd
                // is non-null here. Clearing the flag limits each render success to one showing;
                // further taps save directly until another render succeeds.
                if (isInteracShow) {
                    mTTAd.showInteractionExpressAd(PosterDraw1Activity.this);
                    isInteracShow = false;
                } else {
                    // Shows the progress dialog, then captures the list 800 ms later and saves it.
                    ShowDialogProcess();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap resultBitmap = GetRecyImageUtils.getRecyclerView(PosterDraw1Activity.this, recyclerview);
                            toSaveImage(resultBitmap);
                        }
                    }, 800);

                }

            }
        });
    }

    /**
     * Writes the bitmap to the app directory through SaveImageUtils as JPEG, or PNG when ispng is
     * set. Both outcomes are posted through handler, so the toast, the next screen and the dialog
     * dismissal run on the main thread whatever thread the callback uses.
     */
    public void toSaveImage(Bitmap pic) {
        Bitmap picToSave = pic;

        SaveImageEnum saveImgEnum = SaveImageEnum.APPDIR;

        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        if (ispng) {

            format = Bitmap.CompressFormat.PNG;
        }
        SaveImageUtils.saveImage(PosterDraw1Activity.this, picToSave, saveImgEnum, format, new SaveisSucceess() {
            @Override
            public void onSaveDone(final String sPath, Uri uri) {
                // Stored in the field so the posted runnable below and ShareEndActivity see the
                // same path.
                sharePath = sPath;
                //Save ok

                StringBuilder bui = new StringBuilder();
                bui.append("Save process - Save Path : ");
                bui.append(sharePath);


                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With a null path the runnable does nothing: no toast, no share screen,
                        // and the progress dialog stays open.
                        if (sharePath != null) {
                            String str = getString(R.string.save);
                            String sp = sharePath;


                            Log.e("===保存路径==", sharePath + "");
                            Toast.makeText(PosterDraw1Activity.this, str + ":" + sp, Toast.LENGTH_SHORT).show();
                            // ShareEndActivity receives the path under the "sharePath" extra; this
                            // activity is not finished, so it stays on the back stack.
                            startActivity(new Intent(PosterDraw1Activity.this, ShareEndActivity.class).putExtra("sharePath", sharePath));
                            dismissProcessDialog();
                        }

                    }
                });
            }

            @Override
            public void onSavingException(Exception ex) {
                // The stack trace goes to the log; the user only sees the toast below.
                ex.printStackTrace();
                // Failure shows a toast and closes the progress dialog.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PosterDraw1Activity.this, getText(R.string.warning_failed_save), Toast.LENGTH_LONG).show();
                        dismissProcessDialog();
                    }
                });

            }
        });
    }


    /**
     * Builds a fresh bottom sheet each time, offering crop, replace and cancel for the image at
     * itemPosition. Crop opens ClipImageActivity with a file Uri of that path; replace opens the
     * Matisse picker, whose result returns to onActivityResult with REQUEST_CODE_CHOOSE_TH.
     */
    private void showPopLock() {
        dialogLock = new Dialog(this, R.style.ActionSheetDialogStyle);
        View contentView = LayoutInflater.from(this).inflate(R.layout.image_edit_poster_dialog, null);
        contentView.setFocusable(true);
        contentView.findViewById(R.id.tv_caijian_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The sheet closes before the crop screen starts.
                dialogLock.dismiss();

                // Guards only the empty list; itemPosition comes from a bound row, which lies
                // below the list size.
                if (imagePosterUri.size() > 0) {

                    Uri mPostUri = Uri.fromFile(new File(imagePosterUri.get(itemPosition)));

                    ClipImageActivity.goToClipActivity(PosterDraw1Activity.this, mPostUri);

                }
            }
        });


        contentView.findViewById(R.id.tv_tihuan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picker for a single image of any image MIME type, in any screen orientation,
                // with thumbnails at 0.85 scale loaded through Glide.
                Matisse.from(PosterDraw1Activity.this)
                        .choose(MimeType.ofImage())
                        .countable(true)
                        .maxSelectable(1)
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(new GlideEngine())
                        .forResult(REQUEST_CODE_CHOOSE_TH);
                // The sheet closes after the picker has been launched, so it is gone when the user
                // comes back.
                dialogLock.dismiss();

            }
        });
        contentView.findViewById(R.id.tv_dialog_ca).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the sheet; itemPosition keeps the tapped row.
                dialogLock.dismiss();

            }
        });


        dialogLock.setContentView(contentView);
        contentView.findViewById(R.id.ll_bianku_all).setVisibility(View.VISIBLE);
        // Window attributes change after setContentView and before show(): gravity BOTTOM pins the
        // sheet to the bottom edge and its width is set to the display width in pixels.
        WindowManager.LayoutParams params = dialogLock.getWindow().getAttributes();
        Display disp = getWindowManager().getDefaultDisplay();
        params.gravity = Gravity.BOTTOM;
        params.width = disp.getWidth();// 设置dialog宽度为屏幕的宽度
        dialogLock.getWindow().setAttributes(params);
        dialogLock.show();
    }

    /**
     * Applies a crop or replace result to the tapped row. Both branches overwrite imagePosterUri
     * at itemPosition and refresh the adapter picked by position; results with other codes or
     * without RESULT_OK are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE_TH && resultCode == RESULT_OK) {
            // Matisse.obtainPathResult gives the chosen file paths.
            mCurrentSelectedPath = Matisse.obtainPathResult(data);
            // Every returned path is written to the same slot, so with several paths the last one
            // wins; the picker limit of one makes this a single write.
            for (String mpath : mCurrentSelectedPath) {
                imagePosterUri.set(itemPosition, mpath);
            }


            //更换列表中一个背景图片，刷新列表
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The case numbers match initData's switch, so the adapter notified is the one
                    // attached to the list.
                    switch (position) {

                        case 0:
                            copyImageAdapter.notifyDataSetChanged();
                            break;
                        case 1:
                            copyImage2Adapter.notifyDataSetChanged();
                            break;
                        case 2:
                            copyImage3Adapter.notifyDataSetChanged();
                            break;
                        case 3:
                            copyImage4Adapter.notifyDataSetChanged();
                            break;
                        case 4:
                            copyImage5Adapter.notifyDataSetChanged();
                            break;
                        case 5:
                            copyImage6Adapter.notifyDataSetChanged();
                            break;
                        case 6:
                            copyImage7Adapter.notifyDataSetChanged();
                            break;
                        case 7:
                            copyImage8Adapter.notifyDataSetChanged();
                            break;
                        default:
                            break;
                    }


                }
            });

        } else if (requestCode == 50 && resultCode == RESULT_OK) {
            // This branch reads the result as a Uri in the intent's data; a null Uri leaves the
            // list unchanged.
            Uri uri = data.getData();
            if (uri == null)
                return;


            // FileUtil turns the Uri into a file path, since the adapters load images from plain
            // paths through ImageUtil.
            final String url = FileUtil.getRealFilePathFromUri(getApplicationContext(), uri);
            // Overwrites the tapped row in the list the adapter holds.
            imagePosterUri.set(itemPosition, url);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (position) {
                        case 0:
                            copyImageAdapter.notifyDataSetChanged();
                            break;
                        case 1:
                            copyImage2Adapter.notifyDataSetChanged();
                            break;
                        case 2:
                            copyImage3Adapter.notifyDataSetChanged();
                            break;
                        case 3:
                            copyImage4Adapter.notifyDataSetChanged();
                            break;
                        case 4:
                            copyImage5Adapter.notifyDataSetChanged();
                            break;
                        case 5:
                            copyImage6Adapter.notifyDataSetChanged();
                            break;
                        case 6:
                            copyImage7Adapter.notifyDataSetChanged();
                            break;
                        case 7:
                            copyImage8Adapter.notifyDataSetChanged();
                            break;
                        default:
                            break;
                    }
                }
            });


        }

    }

    /**
     * Layout 0: one image per row, a header image on row 0 only, and a decoration image in
     * iv_image_hb that alternates by row parity.
     */
    class CopyImageAdapter extends RecyclerView.Adapter<CopyImageAdapter.CopyViewHolder> {
        List<String> Imagelist;
        startDragListener draglistener;

        /**
         * Keeps the caller's list rather than a copy, so edits to imagePosterUri show here after a
         * notify, and writes the screen width into the activity's width field.
         */
        public CopyImageAdapter(List<String> imagelist) {
            Imagelist = imagelist;
            DisplayMetrics outmetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(outmetrics);
            width = outmetrics.widthPixels;
        }

        public void setCopyDraglistener(startDragListener draglistener) {
            this.draglistener = draglistener;
        }

        @Override
        public CopyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching to the parent, as RecyclerView adds the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_item_boser_a_copy, parent, false);
            return new CopyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final CopyViewHolder holder, int position) {

            // Row 0 gets the header; every other row hides it, which also resets a recycled holder
            // that last showed row 0.
            if (position == 0) {
                // Scales the header drawable to the header view's width, keeping its aspect ratio.
                // Example: a 1080x540 source in a 720 px view gives ratio 0.5 and height 360, so
                // 720x360 is returned and the source recycled. A source narrower than the view, or
                // a view not yet laid out (width 0, so height 0), is returned unchanged.
                Transformation transformation = new Transformation() {

                    @Override
                    public Bitmap transform(Bitmap source) {
                        int targetWidth = holder.iv_image_top.getWidth();

                        if (source.getWidth() == 0) {
                            return source;
                        }

                        if (source.getWidth() < targetWidth) {
                            return source;
                        }

                        //如果图片大小大于等于设置的宽度，则按照设置的宽度比例来缩放
                        double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                        int targetHeight = (int) (targetWidth * aspectRatio);
                        if (targetHeight != 0 && targetWidth != 0) {
                            Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                            // Picasso requires the input to be recycled whenever a different
                            // bitmap is returned.
                            if (result != source) {
                                // Same bitmap is returned if sizes are the same
                                source.recycle();
                            }
                            return result;
                        } else {
                            return source;
                        }
                    }

                    // Picasso adds this string to the cache key of the transformed image.
                    @Override
                    public String key() {
                        return "===transformation desiredWidth";
                    }
                };
                // The header is a bundled drawable loaded through Picasso, with load_default_img
                // as placeholder and on error, then scaled by the transformation above.
                Picasso.with(mContext).load(R.drawable.poster_top1).placeholder(R.drawable.load_default_img).error(R.drawable.load_default_img).transform(transformation).into(holder.iv_image_top);
                holder.iv_image_top.setVisibility(View.VISIBLE);
            } else {
                holder.iv_image_top.setVisibility(View.GONE);
            }
            // The listener is set on every bind so it records this row's position; the tap stores
            // it in itemPosition before the dialog reads it.
            holder.iv_image_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    itemPosition = position;

                    showPopLock();

                }
            });

            // Decodes the file at this row's path, passing the screen width and height to
            // ImageUtil, during the bind on the main thread.
            Bitmap bitmap = ImageUtil.getImageBitmap(Imagelist.get(position), getScreenWidth(), getScreenHeight());
            holder.iv_image_pic.setImageBitmap(bitmap);

            // (position + 1) % 2 != 0 holds for even rows: row 0 gives 1 % 2 = 1 and loads
            // poster_jishu_top_1, row 1 gives 2 % 2 = 0 and loads poster_oushu_bt_1.
            if ((position + 1) % 2 != 0) {

                Picasso.with(mContext).load(R.drawable.poster_jishu_top_1).placeholder(R.drawable.load_default_img).error(R.drawable.load_default_img).into(holder.iv_image_hb);
            } else {

                Picasso.with(mContext).load(R.drawable.poster_oushu_bt_1).placeholder(R.drawable.load_default_img).error(R.drawable.load_default_img).into(holder.iv_image_hb);
            }


        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return Imagelist == null ? 0 : Imagelist.size();
        }

        /**
         * Looks the three image views up once per inflated row; the ids must exist in
         * recy_item_boser_a_copy or the fields are null.
         */
        class CopyViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_image_pic;
            ImageView iv_image_top;
            ImageView iv_image_hb;


            public CopyViewHolder(View itemView) {
                super(itemView);

                iv_image_pic = itemView.findViewById(R.id.iv_image_pic);
                iv_image_top = itemView.findViewById(R.id.iv_image_top);
                iv_image_hb = itemView.findViewById(R.id.iv_image_hb);
            }
        }
    }

    /**
     * Layout 1: like layout 0 with its own drawables, but each row holds two image slots and
     * parity decides which one is visible.
     */
    class CopyImage2Adapter extends RecyclerView.Adapter<CopyImage2Adapter.CopyView2Holder> {
        List<String> Imagelist;
        startDragListener draglistener;

        public CopyImage2Adapter(List<String> imagelist) {
            Imagelist = imagelist;
            DisplayMetrics outmetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(outmetrics);
            width = outmetrics.widthPixels;
        }

        public void setCopyDraglistener(startDragListener draglistener) {
            this.draglistener = draglistener;
        }

        @Override
        public CopyView2Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_item_boser_b_copy, parent, false);
            return new CopyView2Holder(view);
        }

        @Override
        public void onBindViewHolder(final CopyView2Holder holder, int position) {

            // Header on row 0 only, scaled by the same width-fitting transformation as layout 0;
            // other rows hide it so a recycled holder does not keep it.
            if (position == 0) {
                Transformation transformation = new Transformation() {

                    @Override
                    public Bitmap transform(Bitmap source) {
                        int targetWidth = holder.iv_image_top.getWidth();

                        if (source.getWidth() == 0) {
                            return source;
                        }

                        if (source.getWidth() < targetWidth) {
                            return source;
                        }

                        //如果图片大小大于等于设置的宽度，则按照设置的宽度比例来缩放
                        double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                        int targetHeight = (int) (targetWidth * aspectRatio);
                        if (targetHeight != 0 && targetWidth != 0) {
                            Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                            if (result != source) {
                                // Same bitmap is returned if sizes are the same
                                source.recycle();
                            }
                            return result;
                        } else {
                            return source;
                        }
                    }

                    @Override
                    public String key() {
                        return "===transformation desiredWidth";
                    }
                };
                Picasso.with(mContext).load(R.drawable.poster_top2).placeholder(R.drawable.load_default_img).error(R.drawable.load_default_img).transform(transformation).into(holder.iv_image_top);
                holder.iv_image_top.setVisibility(View.VISIBLE);
            } else {
                holder.iv_image_top.setVisibility(View.GONE);
            }
            // Both slots record this row, so a tap on whichever one is visible opens the dialog
            // for the same path.
            holder.iv_image_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemPosition = position;
                    showPopLock();

                }
            });
            holder.iv_image_pic2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    itemPosition = position;

                    showPopLock();

                }
            });

            // Even rows (0, 2, ...) show iv_image_pic with poster_jishu_top2; odd rows show
            // iv_image_pic2 with poster_oushu_bt2. Both visibilities are set each time because
            // holders are reused across rows.
            if ((position + 1) % 2 != 0) {
                Picasso.with(mContext).load(R.drawable.poster_jishu_top2).placeholder(R.drawable.load_default_img).error(R.drawable.load_default_img).into(holder.iv_image_hb);
                holder.iv_image_pic.setVisibility(View.VISIBLE);
                holder.iv_image_pic2.setVisibility(View.GONE);
                Bitmap bitmap = ImageUtil.getImageBitmap(Imagelist.get(position), getScreenWidth(), getScreenHeight());
                holder.iv_image_pic.setImageBitmap(bitmap);
            } else {
                Picasso.with(mContext).load(R.drawable.poster_oushu_bt2).placeholder(R.drawable.load_default_img).error(R.drawable.load_default_img).into(holder.iv_image_hb);
                holder.iv_image_pic.setVisibility(View.GONE);
                holder.iv_image_pic2.setVisibility(View.VISIBLE);
                Bitmap bitmap = ImageUtil.getImageBitmap(Imagelist.get(position), getScreenWidth(), getScreenHeight());
                holder.iv_image_pic2.setImageBitmap(bitmap);
            }

            Bitmap bitmap = ImageUtil.getImageBitmap(Imagelist.get(position), getScreenWidth(), getScreenHeight());
            holder.iv_image_pic.setImageBitmap(bitmap);

        }

        @Override
        public int getItemCount() {
            return Imagelist == null ? 0 : Imagelist.size();
        }

        /**
         * Holds the two image slots, the header and the decoration view from
         * recy_item_boser_b_copy.
         */
        class CopyView2Holder extends RecyclerView.ViewHolder {
            ImageView iv_image_pic;
            ImageView iv_image_top;
            ImageView iv_image_hb;
            ImageView iv_image_pic2;

            public CopyView2Holder(View itemView) {
                super(itemView);

                iv_image_pic = itemView.findViewById(R.id.iv_image_pic);
                iv_image_top = itemView.findViewById(R.id.iv_image_top);
                iv_image_hb = itemView.findViewById(R.id.iv_image_hb);
                iv_image_pic2 = itemView.findViewById(R.id.iv_image_pic2);
            }
        }
    }

    /**
     * Layout 2: one image per row with a parity-dependent decoration and no header.
     */
    class CopyImage3Adapter extends RecyclerView.Adapter<CopyImage3Adapter.CopyView3Holder> {
        List<String> Imagelist;
        startDragListener draglistener;

        public CopyImage3Adapter(List<String> imagelist) {
            Imagelist = imagelist;
            DisplayMetrics outmetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(outmetrics);
            width = outmetrics.widthPixels;
        }

        public void setCopyDraglistener(startDragListener draglistener) {
            this.draglistener = draglistener;
        }

        @Override
        public CopyView3Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_item_boser_c_copy, parent, false);
            return new CopyView3Holder(view);
        }

        @Override
        public void onBindViewHolder(final CopyView3Holder holder, int position) {


            Transformation transformation = new Transformation() {

                @Override
                public Bitmap transform(Bitmap source) {
                    int targetWidth = holder.iv_image_pic.getWidth();

                    if (source.getWidth() == 0) {
                        return source;
                    }

                    if (source.getWidth() < targetWidth) {
                        return source;
                    }

                    //如果图片大小大于等于设置的宽度，则按照设置的宽度比例来缩放
                    double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                    int targetHeight = (int) (targetWidth * aspectRatio);
                    if (targetHeight != 0 && targetWidth != 0) {
                        Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                        if (result != source) {
                            // Same bitmap is returned if sizes are the same
                            source.recycle();
                        }
                        return result;
                    } else {
                        return source;
                    }
                }

                @Override
                public String key() {
                    return "===transformation desiredWidth";
                }
            };
            // Each bind refreshes the listener so it stores the current row before opening the
            // dialog.
            holder.iv_image_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemPosition = position;
                    showPopLock();

                }
            });

            // The image is decoded and set for every row, whatever its parity.
            Bitmap bitmap = ImageUtil.getImageBitmap(Imagelist.get(position), getScreenWidth(), getScreenHeight());
            holder.iv_image_pic.setImageBitmap(bitmap);

            // Row 0 gets poster_jishu_top3, row 1 poster_oushu_bt3, and so on alternately.
            if ((position + 1) % 2 != 0) {
                Picasso.with(mContext).load(R.drawable.poster_jishu_top3).placeholder(R.drawable.load_default_img).error(R.drawable.load_default_img).into(holder.iv_image_hb);
            } else {
                Picasso.with(mContext).load(R.drawable.poster_oushu_bt3).placeholder(R.drawable.load_default_img).error(R.drawable.load_default_img).into(holder.iv_image_hb);
            }


        }

        @Override
        public int getItemCount() {
            return Imagelist == null ? 0 : Imagelist.size();
        }

        class CopyView3Holder extends RecyclerView.ViewHolder {
            ImageView iv_image_pic;
            ImageView iv_image_hb;


            public CopyView3Holder(View itemView) {
                super(itemView);

                iv_image_pic = itemView.findViewById(R.id.iv_image_pic);
                iv_image_hb = itemView.findViewById(R.id.iv_image_hb);
            }
        }
    }

    /**
     * Layout 3: two image slots per row like layout 1, with no header; parity picks the visible
     * slot and the decoration.
     */
    class CopyImage4Adapter extends RecyclerView.Adapter<CopyImage4Adapter.CopyView4Holder> {
        List<String> Imagelist;
        startDragListener draglistener;

        public CopyImage4Adapter(List<String> imagelist) {
            Imagelist = imagelist;
            DisplayMetrics outmetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(outmetrics);
            width = outmetrics.widthPixels;
        }

        public void setCopyDraglistener(startDragListener draglistener) {
            this.draglistener = draglistener;
        }

        @Override
        public CopyView4Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_item_boser_d_copy, parent, false);
            return new CopyView4Holder(view);
        }

        @Override
        public void onBindViewHolder(final CopyView4Holder holder, int position) {


            Transformation transformation = new Transformation() {

                @Override
                public Bitmap transform(Bitmap source) {
                    int targetWidth = holder.iv_image_pic.getWidth();

                    if (source.getWidth() == 0) {
                        return source;
                    }

                    if (source.getWidth() < targetWidth) {
                        return source;
                    }

                    //如果图片大小大于等于设置的宽度，则按照设置的宽度比例来缩放
                    double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                    int targetHeight = (int) (targetWidth * aspectRatio);
                    if (targetHeight != 0 && targetWidth != 0) {
                        Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                        if (result != source) {
                            // Same bitmap is returned if sizes are the same
                            source.recycle();
                        }
                        return result;
                    } else {
                        return source;
                    }
                }

                @Override
                public String key() {
                    return "===transformation desiredWidth";
                }
            };
            holder.iv_image_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemPosition = position;
                    showPopLock();

                }
            });


            holder.iv_image_pic2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    itemPosition = position;

                    showPopLock();

                }
            });

            // Example: row 2 gives 3 % 2 = 1, so iv_image_pic is shown and filled and
            // iv_image_pic2 hidden; row 3 gives 0 and does the reverse.
            if ((position + 1) % 2 != 0) {

                Picasso.with(mContext).load(R.drawable.poster_jishu_top4).placeholder(R.drawable.load_default_img).error(R.drawable.load_default_img).into(holder.iv_image_hb);
                holder.iv_image_pic.setVisibility(View.VISIBLE);
                holder.iv_image_pic2.setVisibility(View.GONE);
                Bitmap bitmap = ImageUtil.getImageBitmap(Imagelist.get(position), getScreenWidth(), getScreenHeight());
                holder.iv_image_pic.setImageBitmap(bitmap);
            } else {
                Picasso.with(mContext).load(R.drawable.poster_oushu_bt4).placeholder(R.drawable.load_default_img).error(R.drawable.load_default_img).into(holder.iv_image_hb);
                holder.iv_image_pic.setVisibility(View.GONE);
                holder.iv_image_pic2.setVisibility(View.VISIBLE);
                Bitmap bitmap = ImageUtil.getImageBitmap(Imagelist.get(position), getScreenWidth(), getScreenHeight());
                holder.iv_image_pic2.setImageBitmap(bitmap);
            }


        }

        @Override
        public int getItemCount() {
            return Imagelist == null ? 0 : Imagelist.size();
        }

        class CopyView4Holder extends RecyclerView.ViewHolder {
            ImageView iv_image_pic;
            ImageView iv_image_pic2;
            ImageView iv_image_hb;


            public CopyView4Holder(View itemView) {
                super(itemView);

                iv_image_pic = itemView.findViewById(R.id.iv_image_pic);
                iv_image_pic2 = itemView.findViewById(R.id.iv_image_pic2);
                iv_image_hb = itemView.findViewById(R.id.iv_image_hb);
            }
        }
    }

    /**
     * Layout 4: each row has two containers, rl_jishu and rl_oushu; even rows show the first and
     * fill iv_image_pic and iv_image_hb, odd rows show the second and fill iv_image_pic2 and
     * iv_image_hb2.
     */
    class CopyImage5Adapter extends RecyclerView.Adapter<CopyImage5Adapter.CopyView5Holder> {
        List<String> Imagelist;
        startDragListener draglistener;

        public CopyImage5Adapter(List<String> imagelist) {
            Imagelist = imagelist;
            DisplayMetrics outmetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(outmetrics);
            width = outmetrics.widthPixels;
        }

        public void setCopyDraglistener(startDragListener draglistener) {
            this.draglistener = draglistener;
        }

        @Override
        public CopyView5Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_item_boser_e_copy, parent, false);
            return new CopyView5Holder(view);
        }

        @Override
        public void onBindViewHolder(final CopyView5Holder holder, int position) {

            // Both image views store this row, whichever container is visible.
            holder.iv_image_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    itemPosition = position;

                    showPopLock();

                }
            });

            holder.iv_image_pic2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    itemPosition = position;

                    showPopLock();

                }
            });


            // Example: row 0 gives 1 % 2 = 1, so rl_jishu shows with poster_jishu_top5; row 1
            // gives 0, so rl_oushu shows with poster_oushu_bt5. Views of the hidden container keep
            // what a recycled holder last put there, but stay GONE.
            if ((position + 1) % 2 != 0) {
                Picasso.with(mContext).load(R.drawable.poster_jishu_top5).placeholder(R.drawable.load_default_img).error(R.drawable.load_default_img).into(holder.iv_image_hb);
                holder.rl_jishu.setVisibility(View.VISIBLE);
                holder.rl_oushu.setVisibility(View.GONE);
                Bitmap bitmap = ImageUtil.getImageBitmap(Imagelist.get(position), getScreenWidth(), getScreenHeight());
                holder.iv_image_pic.setImageBitmap(bitmap);
            } else {
                Picasso.with(mContext).load(R.drawable.poster_oushu_bt5).placeholder(R.drawable.load_default_img).error(R.drawable.load_default_img).into(holder.iv_image_hb2);
                holder.rl_jishu.setVisibility(View.GONE);
                holder.rl_oushu.setVisibility(View.VISIBLE);
                Bitmap bitmap = ImageUtil.getImageBitmap(Imagelist.get(position), getScreenWidth(), getScreenHeight());
                holder.iv_image_pic2.setImageBitmap(bitmap);
            }

        }

        @Override
        public int getItemCount() {
            return Imagelist == null ? 0 : Imagelist.size();
        }

        /**
         * Holds both containers and the four image views looked up in recy_item_boser_e_copy.
         */
        class CopyView5Holder extends RecyclerView.ViewHolder {
            ImageView iv_image_pic;
            ImageView iv_image_pic2;
            ImageView iv_image_hb;
            ImageView iv_image_hb2;
            RelativeLayout rl_jishu;
            RelativeLayout rl_oushu;

            public CopyView5Holder(View itemView) {
                super(itemView);

                iv_image_pic = itemView.findViewById(R.id.iv_image_pic);
                iv_image_pic2 = itemView.findViewById(R.id.iv_image_pic2);
                iv_image_hb = itemView.findViewById(R.id.iv_image_hb);
                iv_image_hb2 = itemView.findViewById(R.id.iv_image_hb2);
                rl_jishu = itemView.findViewById(R.id.rl_jishu);
                rl_oushu = itemView.findViewById(R.id.rl_oushu);
            }
        }
    }

    /**
     * Layout 5: the same two-container scheme as layout 4, inflating recy_item_boser_f_copy with
     * drawables ending in 6.
     */
    class CopyImage6Adapter extends RecyclerView.Adapter<CopyImage6Adapter.CopyView6Holder> {
        List<String> Imagelist;
        startDragListener draglistener;

        public CopyImage6Adapter(List<String> imagelist) {
            Imagelist = imagelist;
            DisplayMetrics outmetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(outmetrics);
            width = outmetrics.widthPixels;
        }

        public void setCopyDraglistener(startDragListener draglistener) {
            this.draglistener = draglistener;
        }

        @Override
        public CopyView6Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_item_boser_f_copy, parent, false);
            return new CopyView6Holder(view);
        }

        @Override
        public void onBindViewHolder(final CopyView6Holder holder, int position) {


            Transformation transformation = new Transformation() {

                @Override
                public Bitmap transform(Bitmap source) {
                    int targetWidth = holder.iv_image_pic.getWidth();

                    if (source.getWidth() == 0) {
                        return source;
                    }

                    if (source.getWidth() < targetWidth) {
                        return source;
                    }

                    //如果图片大小大于等于设置的宽度，则按照设置的宽度比例来缩放
                    double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                    int targetHeight = (int) (targetWidth * aspectRatio);
                    if (targetHeight != 0 && targetWidth != 0) {
                        Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                        if (result != source) {
                            // Same bitmap is returned if sizes are the same
                            source.recycle();
                        }
                        return result;
                    } else {
                        return source;
                    }
                }

                @Override
                public String key() {
                    return "===transformation desiredWidth";
                }
            };
            Transformation transformation2 = new Transformation() {

                @Override
                public Bitmap transform(Bitmap source) {
                    int targetWidth = holder.iv_image_pic2.getWidth();

                    if (source.getWidth() == 0) {
                        return source;
                    }

                    if (source.getWidth() < targetWidth) {
                        return source;
                    }

                    //如果图片大小大于等于设置的宽度，则按照设置的宽度比例来缩放
                    double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                    int targetHeight = (int) (targetWidth * aspectRatio);
                    if (targetHeight != 0 && targetWidth != 0) {
                        Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                        if (result != source) {
                            // Same bitmap is returned if sizes are the same
                            source.recycle();
                        }
                        return result;
                    } else {
                        return source;
                    }
                }

                @Override
                public String key() {
                    return "===transformation desiredWidth";
                }
            };
            holder.iv_image_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    itemPosition = position;

                    showPopLock();

                }
            });


            holder.iv_image_pic2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    itemPosition = position;

                    showPopLock();

                }
            });
            // Parity picks the container as in layout 4: row 0 uses rl_jishu with
            // poster_jishu_top6, row 1 rl_oushu with poster_oushu_bt6.
            if ((position + 1) % 2 != 0) {
                Picasso.with(mContext).load(R.drawable.poster_jishu_top6).placeholder(R.drawable.load_default_img).error(R.drawable.load_default_img).into(holder.iv_image_hb);
                holder.rl_jishu.setVisibility(View.VISIBLE);
                holder.rl_oushu.setVisibility(View.GONE);
                Uri uri = UriUtils.file2Uri(new File(Imagelist.get(position)));
                Bitmap bitmap = ImageUtil.getImageBitmap(Imagelist.get(position), getScreenWidth(), getScreenHeight());
                holder.iv_image_pic.setImageBitmap(bitmap);
            } else {
                Picasso.with(mContext).load(R.drawable.poster_oushu_bt6).placeholder(R.drawable.load_default_img).error(R.drawable.load_default_img).into(holder.iv_image_hb2);
                holder.rl_jishu.setVisibility(View.GONE);
                holder.rl_oushu.setVisibility(View.VISIBLE);
                Bitmap bitmap = ImageUtil.getImageBitmap(Imagelist.get(position), getScreenWidth(), getScreenHeight());
                holder.iv_image_pic2.setImageBitmap(bitmap);
            }

        }

        @Override
        public int getItemCount() {
            return Imagelist == null ? 0 : Imagelist.size();
        }

        class CopyView6Holder extends RecyclerView.ViewHolder {
            ImageView iv_image_pic;
            ImageView iv_image_pic2;
            ImageView iv_image_hb;
            ImageView iv_image_hb2;
            RelativeLayout rl_jishu;
            RelativeLayout rl_oushu;


            public CopyView6Holder(View itemView) {
                super(itemView);

                iv_image_pic = itemView.findViewById(R.id.iv_image_pic);
                iv_image_pic2 = itemView.findViewById(R.id.iv_image_pic2);
                iv_image_hb = itemView.findViewById(R.id.iv_image_hb);
                iv_image_hb2 = itemView.findViewById(R.id.iv_image_hb2);

                rl_jishu = itemView.findViewById(R.id.rl_jishu);
                rl_oushu = itemView.findViewById(R.id.rl_oushu);
            }
        }
    }

    /**
     * Layout 6: the same two-container scheme as layouts 4 and 5, inflating recy_item_boser_g_copy
     * with drawables ending in 7.
     */
    class CopyImage7Adapter extends RecyclerView.Adapter<CopyImage7Adapter.CopyView7Holder> {
        List<String> Imagelist;
        startDragListener draglistener;

        public CopyImage7Adapter(List<String> imagelist) {
            Imagelist = imagelist;
            DisplayMetrics outmetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(outmetrics);
            width = outmetrics.widthPixels;
        }

        public void setCopyDraglistener(startDragListener draglistener) {
            this.draglistener = draglistener;
        }

        @Override
        public CopyView7Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_item_boser_g_copy, parent, false);
            return new CopyView7Holder(view);
        }

        @Override
        public void onBindViewHolder(final CopyView7Holder holder, int position) {


            Transformation transformation = new Transformation() {

                @Override
                public Bitmap transform(Bitmap source) {
                    int targetWidth = holder.iv_image_pic.getWidth();

                    if (source.getWidth() == 0) {
                        return source;
                    }

                    if (source.getWidth() < targetWidth) {
                        return source;
                    }

                    //如果图片大小大于等于设置的宽度，则按照设置的宽度比例来缩放
                    double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                    int targetHeight = (int) (targetWidth * aspectRatio);
                    if (targetHeight != 0 && targetWidth != 0) {
                        Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                        if (result != source) {
                            // Same bitmap is returned if sizes are the same
                            source.recycle();
                        }
                        return result;
                    } else {
                        return source;
                    }
                }

                @Override
                public String key() {
                    return "===transformation desiredWidth";
                }
            };
            Transformation transformation2 = new Transformation() {

                @Override
                public Bitmap transform(Bitmap source) {
                    int targetWidth = holder.iv_image_pic2.getWidth();

                    if (source.getWidth() == 0) {
                        return source;
                    }

                    if (source.getWidth() < targetWidth) {
                        return source;
                    }

                    //如果图片大小大于等于设置的宽度，则按照设置的宽度比例来缩放
                    double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                    int targetHeight = (int) (targetWidth * aspectRatio);
                    if (targetHeight != 0 && targetWidth != 0) {
                        Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                        if (result != source) {
                            // Same bitmap is returned if sizes are the same
                            source.recycle();
                        }
                        return result;
                    } else {
                        return source;
                    }
                }

                @Override
                public String key() {
                    return "===transformation desiredWidth";
                }
            };
            holder.iv_image_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    itemPosition = position;
                    showPopLock();

                }
            });


            holder.iv_image_pic2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    itemPosition = position;
                    showPopLock();

                }
            });
            // Even rows show rl_jishu and fill iv_image_pic, odd rows show rl_oushu and fill
            // iv_image_pic2.
            if ((position + 1) % 2 != 0) {
                Picasso.with(mContext).load(R.drawable.poster_jishu_top7).placeholder(R.drawable.load_default_img).error(R.drawable.load_default_img).into(holder.iv_image_hb);

                holder.rl_jishu.setVisibility(View.VISIBLE);
                holder.rl_oushu.setVisibility(View.GONE);
                Bitmap bitmap = ImageUtil.getImageBitmap(Imagelist.get(position), getScreenWidth(), getScreenHeight());
                holder.iv_image_pic.setImageBitmap(bitmap);
            } else {
                Picasso.with(mContext).load(R.drawable.poster_oushu_bt7).placeholder(R.drawable.load_default_img).error(R.drawable.load_default_img).into(holder.iv_image_hb2);
                holder.rl_jishu.setVisibility(View.GONE);
                holder.rl_oushu.setVisibility(View.VISIBLE);
                Bitmap bitmap = ImageUtil.getImageBitmap(Imagelist.get(position), getScreenWidth(), getScreenHeight());
                holder.iv_image_pic2.setImageBitmap(bitmap);
            }

        }

        @Override
        public int getItemCount() {
            return Imagelist == null ? 0 : Imagelist.size();
        }

        class CopyView7Holder extends RecyclerView.ViewHolder {
            ImageView iv_image_pic;
            ImageView iv_image_pic2;
            ImageView iv_image_hb;
            ImageView iv_image_hb2;
            RelativeLayout rl_jishu;
            RelativeLayout rl_oushu;


            public CopyView7Holder(View itemView) {
                super(itemView);

                iv_image_pic = itemView.findViewById(R.id.iv_image_pic);
                iv_image_pic2 = itemView.findViewById(R.id.iv_image_pic2);
                iv_image_hb = itemView.findViewById(R.id.iv_image_hb);
                iv_image_hb2 = itemView.findViewById(R.id.iv_image_hb2);

                rl_jishu = itemView.findViewById(R.id.rl_jishu);
                rl_oushu = itemView.findViewById(R.id.rl_oushu);
            }
        }
    }

    /**
     * Layout 7: two image slots per row and one decoration view, iv_image_hb, used for both
     * parities, like layout 3 with its own layout and drawables.
     */
    class CopyImage8Adapter extends RecyclerView.Adapter<CopyImage8Adapter.CopyView8Holder> {
        List<String> Imagelist;
        startDragListener draglistener;

        public CopyImage8Adapter(List<String> imagelist) {
            Imagelist = imagelist;
            DisplayMetrics outmetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(outmetrics);
            width = outmetrics.widthPixels;
        }

        public void setCopyDraglistener(startDragListener draglistener) {
            this.draglistener = draglistener;
        }

        @Override
        public CopyView8Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_item_boser_h_copy, parent, false);
            return new CopyView8Holder(view);
        }

        @Override
        public void onBindViewHolder(final CopyView8Holder holder, int position) {


            Transformation transformation = new Transformation() {

                @Override
                public Bitmap transform(Bitmap source) {
                    int targetWidth = holder.iv_image_pic.getWidth();

                    if (source.getWidth() == 0) {
                        return source;
                    }

                    if (source.getWidth() < targetWidth) {
                        return source;
                    }

                    //如果图片大小大于等于设置的宽度，则按照设置的宽度比例来缩放
                    double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                    int targetHeight = (int) (targetWidth * aspectRatio);
                    if (targetHeight != 0 && targetWidth != 0) {
                        Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                        if (result != source) {
                            // Same bitmap is returned if sizes are the same
                            source.recycle();
                        }
                        return result;
                    } else {
                        return source;
                    }
                }

                @Override
                public String key() {
                    return "===transformation desiredWidth";
                }
            };
            Transformation transformation2 = new Transformation() {

                @Override
                public Bitmap transform(Bitmap source) {
                    int targetWidth = holder.iv_image_pic2.getWidth();

                    if (source.getWidth() == 0) {
                        return source;
                    }

                    if (source.getWidth() < targetWidth) {
                        return source;
                    }

                    //如果图片大小大于等于设置的宽度，则按照设置的宽度比例来缩放
                    double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                    int targetHeight = (int) (targetWidth * aspectRatio);
                    if (targetHeight != 0 && targetWidth != 0) {
                        Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                        if (result != source) {
                            // Same bitmap is returned if sizes are the same
                            source.recycle();
                        }
                        return result;
                    } else {
                        return source;
                    }
                }

                @Override
                public String key() {
                    return "===transformation desiredWidth";
                }
            };
            holder.iv_image_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemPosition = position;
                    showPopLock();

                }
            });


            holder.iv_image_pic2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    itemPosition = position;
                    showPopLock();

                }
            });
            // Parity swaps the visible slot while the decoration always goes into iv_image_hb: row
            // 0 shows iv_image_pic with poster_jishu_top8, row 1 shows iv_image_pic2 with
            // poster_oushu_bt8.
            if ((position + 1) % 2 != 0) {
                Picasso.with(mContext).load(R.drawable.poster_jishu_top8).placeholder(R.drawable.load_default_img).error(R.drawable.load_default_img).into(holder.iv_image_hb);

                holder.iv_image_pic.setVisibility(View.VISIBLE);
                holder.iv_image_pic2.setVisibility(View.GONE);
                Bitmap bitmap = ImageUtil.getImageBitmap(Imagelist.get(position), getScreenWidth(), getScreenHeight());
                holder.iv_image_pic.setImageBitmap(bitmap);
            } else {
                Picasso.with(mContext).load(R.drawable.poster_oushu_bt8).placeholder(R.drawable.load_default_img).error(R.drawable.load_default_img).into(holder.iv_image_hb);
                holder.iv_image_pic.setVisibility(View.GONE);
                holder.iv_image_pic2.setVisibility(View.VISIBLE);
                Bitmap bitmap = ImageUtil.getImageBitmap(Imagelist.get(position), getScreenWidth(), getScreenHeight());
                holder.iv_image_pic2.setImageBitmap(bitmap);
            }

        }

        @Override
        public int getItemCount() {
            return Imagelist == null ? 0 : Imagelist.size();
        }

        /**
         * Has a single decoration view, unlike the holders of layouts 4 to 6.
         */
        class CopyView8Holder extends RecyclerView.ViewHolder {
            ImageView iv_image_pic;
            ImageView iv_image_pic2;
            ImageView iv_image_hb;


            public CopyView8Holder(View itemView) {
                super(itemView);

                iv_image_pic = itemView.findViewById(R.id.iv_image_pic);
                iv_image_pic2 = itemView.findViewById(R.id.iv_image_pic2);
                iv_image_hb = itemView.findViewById(R.id.iv_image_hb);
            }
        }
    }
}
