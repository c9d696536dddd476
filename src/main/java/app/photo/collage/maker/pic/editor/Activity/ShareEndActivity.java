/*
 * Shows the finished picture held in SwapBitmaps.swapIn, saves it as soon as the screen is built,
 * and offers share targets, a full preview and a way back to the home screen. The saved file path
 * in sharePath links saving to sharing: the file-based targets do nothing until the save callback
 * fills it, while InsShare and EmailShare are given the in-memory bitmap directly. Every share
 * button goes through share(int), which picks a target from a numeric code. Separately, a remote
 * ad configuration is fetched, and when it enables a matching slot an express ad is loaded,
 * rendered and placed into express_container. A purchase flag read on every resume swaps the ad
 * area for a plain background.
 */
package app.photo.collage.maker.pic.editor.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.AImage.AdCSJ.DislikeDialog;
import app.photo.collage.maker.pic.editor.AImage.AdCSJ.TTAdManagerHolder;
import app.photo.collage.maker.pic.editor.AImage.RetrofitUtils.LoadCallBack;
import app.photo.collage.maker.pic.editor.AImage.RetrofitUtils.OkHttpManager;
import app.photo.collage.maker.pic.editor.AImage.activity.MainActivity;
import app.photo.collage.maker.pic.editor.AImage.bean.ADGetDataBean;
import app.photo.collage.maker.pic.editor.APPCDHB.BeseApplication;
import app.photo.collage.maker.pic.editor.adapter.utils.UtilsShared;
import app.photo.collage.maker.pic.editor.common.model.DisplayUtils;
import app.photo.collage.maker.pic.editor.AImage.util.SaveImageUtils;
import app.photo.collage.maker.pic.editor.AImage.util.SaveisSucceess;
import app.photo.collage.maker.pic.editor.AImage.util.SaveImageEnum;
import app.photo.collage.maker.pic.editor.common.crop.FacebookShare;
import app.photo.collage.maker.pic.editor.common.crop.EmailShare;
import app.photo.collage.maker.pic.editor.common.crop.ShareTagUtils;
import app.photo.collage.maker.pic.editor.common.crop.PackageShare;
import app.photo.collage.maker.pic.editor.common.crop.InsShare;
import app.photo.collage.maker.pic.editor.util.FeedbackListener;
import app.photo.collage.maker.pic.editor.util.RateManager;
import app.photo.collage.maker.pic.editor.util.SwapBitmaps;
import app.photo.collage.maker.pic.editor.appinfo.packages.AppPackages;
import app.photo.collage.maker.pic.editor.sticker.helper.TouchEffectHelper;
import app.photo.collage.maker.pic.editor.DIALOG.ShareCopyDialog;
import app.photo.collage.maker.pic.editor.ui.adapter.ShareAdapter;
import app.photo.collage.maker.pic.editor.crop.CropState;
import app.photo.collage.maker.pic.editor.R;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.UriUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.Gson;
import com.socks.library.KLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ShareEndActivity extends BaseActivity {
    public static int vibrantColor1;
    private ImageView    Message_img, whats_img, other_img, ins_img,facebook_img;
    /**
     * Last express ad handed back by the SDK, kept so onDestroy can destroy it; stays null when no
     * load has returned an ad.
     */
    private TTNativeExpressAd mTTAd;
    private TTAdNative mTTAdNative;
    private FrameLayout express_container;
    /**
     * Cleared right after the automatic save in initview, so the save_rl tap handler saves only
     * while this is still true.
     */
    private boolean isFirstClick=true;
    /**
     * Built during construction, which for an activity runs on the main thread, so the Runnables
     * posted to it from the save callbacks touch views on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Absolute path of the saved file. It stays null until SaveImageUtils reports success, and
     * every file-based share action and the preview tap return early while it is null.
     */
    private String sharePath;
    private ShareAdapter adapter ;
    private View rootView,adView;
    private FrameLayout closeAd,nativeView;
    private ShareCopyDialog copyDialog;
    private ImageView saveImage,cqImageView,iv,nativeAdIcon;
    private RecyclerView  myrec;
    /**
     * Set on the first download-progress callback of a download-type ad and never reset for the
     * life of the activity.
     */
    private boolean mHasShowDownloadActive = false;
    /**
     * Lets content draw behind transparent status and navigation bars, then removes
     * FLAG_FULLSCREEN, which onCreate set. It runs only after the share(2) path, so the system
     * bars come back from that point on.
     */
    private void addBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // On Lollipop and later the translucent flags set just above are removed again.
        // Transparent bar colours plus FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS give the same see-through
        // bars without the system scrim.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags((WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0x00000000);
            window.setNavigationBarColor(0x00000000);
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    /**
     * Asks the ad SDK for exactly one express ad. The requested width is the full screen width in
     * dp, and the requested height is 280.
     */
    private void loadExpressAd(String mCodeId) {

        // Clears any earlier ad before a new request, so a reload never leaves two ad views
        // stacked in the container.
        express_container.removeAllViews();
        WindowManager wm = this.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Converts pixels to dp because the SDK takes the accepted size in dp, for example 1080 px
        // at density 3.0 gives 360 dp.
        float expressViewWidth = outMetrics.widthPixels / outMetrics.density;
        float expressViewHeight = 280;
        express_container.removeAllViews();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mCodeId) //广告id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth,expressViewHeight) //期望渲染后view的宽高
                .build();
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("====Native===", "==onError==" + code + "==" + message);
                // A failed load leaves the container empty instead of showing a stale ad.
                express_container.removeAllViews();
            }
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A successful callback can still carry no ads, and then nothing is shown.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the first ad is used, matching the single ad asked for in the slot.
                mTTAd = ads.get(0);
                // Listeners are attached before render() so the render-success callback that
                // inserts the view is not missed.
                bindAdListener(mTTAd);
                mTTAd.render();
            }
        });

    }
    /**
     * Wires display, dislike and, for download ads, download callbacks onto one ad. The rendered
     * view reaches the screen only through onRenderSuccess here; a render failure is just logged
     * and the container keeps whatever it held.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.e("====Native===", "==广告被点击==");
            }
            @Override
            public void onAdShow(View view, int type) {
                Log.e("====Native===", "==广告展示==");
            }
            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("====Native===", "==onRenderFail==");
            }
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("====Native===", "==渲染成功==");
                // The rendered view replaces the container's contents, so only one ad view is
                // shown at a time.
                express_container.removeAllViews();
                express_container.addView(view);
            }
        });
        //dislike设置
        bindDislike(ad, false);
        // Download listeners only matter for ads whose click installs an app, so other interaction
        // types stop here.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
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
     * With customStyle true, a DislikeDialog is built from the ad's filter words. Otherwise the
     * SDK's default popup is used. In both cases choosing a reason removes the ad from
     * express_container.
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            // No filter words means no reasons to offer, so no custom dialog is attached at all.
            if (words == null || words.isEmpty()) {
                return;
            }
            final DislikeDialog dislikeDialog = new DislikeDialog(this, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //用户选择不喜欢原因后，移除广告展示
                    express_container.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(ShareEndActivity.this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                express_container.removeAllViews();
            }
            @Override
            public void onCancel() {

            }
        });

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is set before the layout is inflated. addBar may later clear it again.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        setContentView(R.layout.activity_share_view_new);
        // The ad loader is created here, before initGetAD can start a request that ends in
        // loadExpressAd using it.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);

        // Hides navigation and status bars as the screen first appears.
        hideBottomUIMenu();
        // Without a live bitmap there is nothing to save or share. Because finish() is called
        // inside onCreate, Android skips onStart and onResume, so the views they use are never
        // touched uninitialised.
        if (SwapBitmaps.swapIn == null || SwapBitmaps.swapIn.isRecycled()) {
            Toast.makeText(this, getText(R.string.warning_failed_save), Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // initview also starts the first save through toShare, so the file is written as soon as
        // the screen is built.
        initview();
        if (SwapBitmaps.swapIn != null && !SwapBitmaps.swapIn.isRecycled()) {
            try {
                // The thumbnail is made from a JPEG copy at quality 50 in memory, and Glide
                // decodes it to at most 90 dp square. For example, at density 3.0 that is 270 ×
                // 270 px, so the full-size bitmap is not drawn into the small view.
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                SwapBitmaps.swapIn.compress(Bitmap.CompressFormat.JPEG, 50, out);
                byte[] bytes = out.toByteArray();

                int nextScreenW = DisplayUtils.dip2px(this, 90.f);
                int nextScreenH = nextScreenW;
                RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(getApplicationContext()).load(bytes).override(nextScreenW, nextScreenH);
                drawableRequestBuilder.into(saveImage);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    // If compressing or loading fails, the full bitmap is set directly. A second
                    // failure only shows a toast.
                    saveImage.setImageBitmap(SwapBitmaps.swapIn);
                } catch (Exception exception) {
                    Toast.makeText(this, "there are some error occured ", Toast.LENGTH_SHORT).show();
                }
            }
        }
        findViewById(R.id.tv_sharesss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // This text button opens the generic system chooser, the same as the "other" icon.
               share(0);
            }
        });
        /**
         * 广告部分*/
        express_container=findViewById(R.id.express_container);
        // express_container is looked up just above, before the ad request starts, because
        // loadExpressAd and both render callbacks write into it.
        initGetAD();
    }

    private void initGetAD() {
        // Asks the ad-config endpoint for this app's package name. Both the reply and an error
        // come back through LoadCallBack.
        OkHttpManager.getInstance().getRequest("http://api.example/api/adconfig/info?package_name=" + getPackageName(), new LoadCallBack<String>(this) {
            @Override
            protected void onSuccess(Call call, Response response, String result) {
                try {
                    Log.i("===请求onSuccess==", result + "==");
                    // fastjson reads only the status first. A missing status field gives null, the
                    // equals call throws, and the catch below absorbs it, so no ad is loaded.
                    com.alibaba.fastjson.JSONObject status = JSON.parseObject(result);
                    if (status.getString("status").equals("1")) {
                        Gson gson = new Gson();
                        ADGetDataBean mNewsBean = gson.fromJson(result, ADGetDataBean.class);
                        // An ad is requested only for an entry with sort 1, is_show 1 and
                        // identification "csj". Entries marked "gdt" or with any other sort start
                        // nothing.
                        for (int j = 0; j < mNewsBean.getData().getAd().size(); j++) {
                            if (mNewsBean.getData().getAd().get(j).getSort() == 1) {
                                if (mNewsBean.getData().getAd().get(j).getIs_show() == 1) {
                                    if (mNewsBean.getData().getAd().get(j).getAd_identification().equals("csj")) {
                                        loadExpressAd("YOUR_CSJ_CODE_ID");
                                    } else if (mNewsBean.getData().getAd().get(j).getAd_identification().equals("gdt")) {

                                    }
                                }
                            } else {
                                mNewsBean.getData().getAd().get(j).getSort();

                            }
                        }
                    }
                    ADGetDataBean mNewsBean = new ADGetDataBean();

                } catch (Exception e) {
                    // Any parse or null-field error in the reply ends here, and the screen simply
                    // stays without an ad.
                    e.printStackTrace();
                }
            }

            @Override
            protected void onEror(Call call, int statusCode, Exception e) {
                // A failed request is only logged, leaving the ad area empty.
                Log.i("===请求失败==", statusCode + "==");
            }
        });
    }
    /** 广告部分 */
    private void refushAd() {
        // Reads the ISBUY_AD preference, false when unset. When it is true the ad area and
        // close_ad are hidden behind a white background with the vip image. When it is false the
        // vip image is hidden and the scroll area turns light grey, rgb 240,240,240.
        if(UtilsShared.getBoolean(BeseApplication.context, UtilsShared.SettingField.ISBUY_AD,false) ){
            Glide.with(getApplicationContext()).load(R.drawable.vipbackground).into((ImageView)findViewById(R.id.vip_bg));
            findViewById(R.id.scroll).setBackgroundColor(Color.WHITE);
            findViewById(R.id.vip_bg).setVisibility(View.VISIBLE);
            findViewById(R.id.ads).setVisibility(View.GONE);
            findViewById(R.id.close_ad).setVisibility(View.INVISIBLE);
        }else {

            findViewById(R.id.vip_bg).setVisibility(View.GONE);
            findViewById(R.id.scroll).setBackgroundColor(Color.rgb(240,240,240));


        }
    }

    /**
     * Binds every view and click handler and triggers the first save. The fields it sets (share
     * icons, saveImage, closeAd, copyDialog) are later used by onStart, the share methods and
     * showCopyDialog.
     */
    private void initview() {

        rootView = findViewById(R.id.root_layout);
        View sessssss = findViewById(R.id.save_rl);
        sessssss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping save_rl saves only while isFirstClick is set, so the image is written at
                // most once through this handler.
                if ( isFirstClick) {
                    toShare();
                    isFirstClick=false;
                }
            }
        });
        // Saves straight away without a tap, then clears the flag the handler above checks.
        toShare();
        isFirstClick=false;
        TouchEffectHelper.setClickSpring(sessssss, getApplicationContext());
        TextView imggg=findViewById(R.id.save_tv);
        imggg.setTypeface(BeseApplication.TextFont);
        ((TextView) findViewById(R.id.save_tv_2)).setTypeface(BeseApplication.TextFont);
        ((TextView) findViewById(R.id.share_to_tv)).setTypeface(BeseApplication.TextFont);

        closeAd=findViewById(R.id.close_ad);
        Message_img=findViewById(R.id.share_to_message);
        whats_img= findViewById(R.id.share_to_whats);
        ins_img=findViewById(R.id.share_to_ins);
        other_img= findViewById(R.id.share_to_other);
        facebook_img=findViewById(R.id.share_to_facebook);

        TouchEffectHelper.setClickStyle(Message_img);
        TouchEffectHelper.setClickStyle(whats_img);
        TouchEffectHelper.setClickStyle(ins_img);
        TouchEffectHelper.setClickStyle(other_img);
        TouchEffectHelper.setClickStyle(facebook_img);

        // Each icon passes its own code to share(): message 1, whats 2, ins 4, other 0, facebook
        // 3.
        Message_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(1);
            }
        });
        whats_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(2);
            }
        });
        ins_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(4);
            }
        });
        other_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(0);
            }
        });
        facebook_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(3);
            }
        });

        // The close-ad layout is inflated without a parent and added to closeAd centred, with 10
        // dp side margins converted to pixels.
        LayoutInflater inflater1 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View adView = inflater1.inflate(R.layout.activity_share_ad_close, null);
        FrameLayout.LayoutParams buttonLp1 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        buttonLp1.gravity = Gravity.CENTER;
        buttonLp1.setMargins(DisplayUtils.dip2px(ShareEndActivity.this, 10.0f), DisplayUtils.dip2px(ShareEndActivity.this, 0.0f), DisplayUtils.dip2px(ShareEndActivity.this, 10.0f), DisplayUtils.dip2px(ShareEndActivity.this, 0.0f));
        closeAd.addView(adView, buttonLp1);
        saveImage = findViewById(R.id.save_image);
        saveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Before a save succeeds there is no file to preview, so the tap does nothing.
                if(sharePath==null){

                    return;
                }
                // Long and ordinary pictures (ImageDrawCollageActivity.islongpic) open the same
                // preview screen. The saved path is passed under the "shareUri" extra.
                if (ImageDrawCollageActivity.islongpic) {
                    Intent intent= new Intent(ShareEndActivity.this,SharePhotoActivity.class);
                    intent.putExtra("shareUri",sharePath);
                    startActivity(intent);
                } else {
                    Intent intent= new Intent(ShareEndActivity.this,SharePhotoActivity.class);
                    intent.putExtra("shareUri",sharePath);
                    startActivity(intent);
                }
            }
        });
        nativeView=rootView.findViewById(R.id.ad_view);
        // Created once here, so showCopyDialog must only be called after initview has run.
        copyDialog = new ShareCopyDialog(this, R.style.MyShareDialog);
        findViewById(R.id.save_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.save_back_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going home clears the shared crop rectangle and closes the activities registered
                // as "One" and "Two". It then opens MainActivity and finishes this screen, so back
                // does not return here.
                CropState.cropRect = null;
                BeseApplication.destoryActivity("One");
                BeseApplication.destoryActivity("Two");
                startActivity(new Intent(ShareEndActivity.this, MainActivity.class));
                finish();

            }
        });

        TouchEffectHelper.setClickStyle(findViewById(R.id.save_back_home));
        TouchEffectHelper.setClickStyle(findViewById(R.id.close_ad));

        findViewById(R.id.close_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payforad();
            }
        });
        LayoutInflater infelt = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View adelt= infelt.inflate(R.layout.activity_share_award_ad,null);
        TextView textView = adelt.findViewById(R.id.award_name);
        textView.setTypeface(BeseApplication.TextFont);
        FrameLayout.LayoutParams awardparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,   FrameLayout.LayoutParams.WRAP_CONTENT);
        awardparams.leftMargin = DisplayUtils.dip2px(BeseApplication.context, 10.0f);
        awardparams.rightMargin = DisplayUtils.dip2px(BeseApplication.context, 10.0f);

    }

    private void payforad() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        Glide.with(this).load(R.drawable.cbdjhb_bshdb).into(facebook_img);
        Glide.with(this).load(R.drawable.bdcsb_bhdb_cndj).into(whats_img);
        Glide.with(this).load(R.drawable.other_img).into(other_img);
        Glide.with(this).load(R.drawable.ins_img).into(ins_img);
        Glide.with(this).load(R.drawable.bkcdsb_cdnjsn).into(Message_img);
    }

    /**
     * Shows the given string resource as a long toast one second later, through the shared
     * BeseApplication.context rather than this activity. Any failure while showing it is printed
     * and ignored.
     */
    private void dotoast(final int toastRes) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    KLog.e();
                    Toast.makeText(BeseApplication.context, toastRes, Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked on every resume, so a purchase made on another screen takes effect when the
        // user comes back.
        refushAd();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Only a live bitmap reference is dropped. The bitmap is not recycled here, and a
        // reference that is already recycled is left as it is.
        if (SwapBitmaps.swapIn != null && !SwapBitmaps.swapIn.isRecycled()) {
            SwapBitmaps.swapIn = null;
        }
        // Releases the ad the SDK returned, if one was loaded.
        if (mTTAd != null) {
            mTTAd.destroy();
        }
        adapter = null;
        super.onDestroy();
    }

    protected void hideBottomUIMenu() {
        // API 12 to 18 only hides the bars. From API 19, IMMERSIVE_STICKY lets a swipe show them
        // briefly before they hide again by themselves.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= 19) {
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Code 100 is the save action in share(), so this is the single path that writes the file.
     */
    public void toShare(){
        share(100);
    }

    /**
     * Maps a code to a target: 100 save, 0 chooser, 1 message, 2 whats, 3 facebook, 4 ins, 5
     * twitter, 6 mail. Any other value does nothing.
     */
    public void share(int type) {

        switch (type) {
            case 100:
                try {
                    toSaveImage();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Only exceptions thrown synchronously by the save call land here. Failures
                    // reported later arrive through onSavingException.
                    Toast.makeText(this, getText(R.string.warning_failed_save), Toast.LENGTH_LONG).show();
                }
                break;
            case 0:
                toMoreImage();
                break;
            case 1:
                toMessageImage();
                break;
            case 2:
                toWhatsApp();
                // After the share call, the window switches to transparent, non-fullscreen system
                // bars.
                addBar();
                break;
            case 3:
                toFaceBookImage();
                break;
            case 4:
                toInsImage();
                break;
            case 5:
                toTwitterImage();
                break;
            case 6:
                toMailImage();
                break;
        }
    }
    public void toSaveImage() {
        // The home button appears at once, before the save result is known.
        findViewById(R.id.save_back_home).setVisibility(View.VISIBLE);
        // The output format follows ImageDrawCollageActivity.ispng: PNG when it is set, otherwise
        // JPEG.
        Bitmap.CompressFormat compressFormat = ImageDrawCollageActivity.ispng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        SaveImageUtils.saveImage(this, SwapBitmaps.swapIn, SaveImageEnum.APPDIR, compressFormat, new SaveisSucceess() {
            @Override
            public void onSaveDone(String path, Uri uri) {
                // Storing the path is what enables the file-based share actions and the preview
                // tap.
                sharePath = path;
                StringBuilder sb = new StringBuilder();
                sb.append("Save process");
                sb.append(" - ");
                sb.append("Save Path");
                sb.append(" : ");
                sb.append(sharePath);

                // The view changes are posted to the main-thread handler, so they run there
                // whichever thread delivers the callback.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null path reported as success leaves the screen in its unsaved state.
                        if (sharePath != null) {
                            findViewById(R.id.save_image_mask).setVisibility(View.VISIBLE);
                            findViewById(R.id.save_rl).setVisibility(View.INVISIBLE);
                            findViewById(R.id.save_rl_2).setVisibility(View.VISIBLE);
                            TextView save_tv = findViewById(R.id.save_tv);
                            save_tv.setTypeface(BeseApplication.TextFont);
                            save_tv.setText(getString(R.string.saved));
                            Toast.makeText(ShareEndActivity.this, getString(R.string.save) + ":" + sharePath, Toast.LENGTH_SHORT).show();
                            // Each saved share screen counts towards the rate dialog.
                            RateManager.active(ShareEndActivity.this, new FeedbackListener() {
                                @Override
                                public void startFeedback() {
                                    SetingActivity.feedback(ShareEndActivity.this);
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onSavingException(Exception e) {
                e.printStackTrace();
                // The failure toast is also posted to the main thread. sharePath stays null, so
                // the file-based targets keep doing nothing.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ShareEndActivity.this, getText(R.string.warning_failed_save), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }
    /**
     * The activity is attached to the dialog before show() each time it is opened.
     */
    public void showCopyDialog() {
        copyDialog.setShareActivity(this);
        copyDialog.show();
    }
    public void toInsImage() {
        // Shares the in-memory bitmap, not the saved file, so it does not wait for sharePath.
        InsShare.shareImage(this, SwapBitmaps.swapIn, true);
    }

    public void toMoreImage() {
        // Wraps the saved file in a Uri through UriUtils and hands it to whatever app the user
        // picks in the "share to" chooser.
        if (sharePath != null) {
            Uri uri;
            uri = UriUtils.file2Uri(new File(sharePath));
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(share, "share to"));
        }
    }

    public void toFaceBookImage() {
        // Reads the saved file back into a new bitmap through the content resolver, rather than
        // using swapIn. A missing file is printed and nothing is shared.
        if (sharePath != null) {
            try {
                Uri uri;
                uri = UriUtils.file2Uri(new File(sharePath));
                Bitmap shareBitmap = decodeUri(uri);
                FacebookShare.shareImage(this, shareBitmap);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
    public void toMessageImage() {
        if (sharePath != null) {
            try {
                Uri uri;
                uri = UriUtils.file2Uri(new File(sharePath));
                Bitmap shareBitmap = decodeUri(uri);
                FacebookShare.shareImageToMessageFromBitmap(this, shareBitmap);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes the stream behind the Uri and always closes it in finally, ignoring close errors.
     * openInputStream throws FileNotFoundException for a missing file. decodeStream returns null
     * when the data is not an image.
     */
    private Bitmap decodeUri(Uri uri) throws FileNotFoundException {
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Reads the saved file into a bitmap directly, without decodeUri, and passes it to
     * PackageShare for AppPackages.twitterPackage with the app's default tag.
     */
    public void toTwitterImage() {
        if (sharePath != null) {
            try {
                final Bitmap shareBitmap;
                Uri uri;
                uri = UriUtils.file2Uri(new File(sharePath));
                shareBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                PackageShare.shareImage(this, AppPackages.twitterPackage, "sharetw", ShareTagUtils.getDefaultTag(this), shareBitmap);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public void toMailImage() {
        // Like toInsImage, mail gets the in-memory bitmap, not the saved file.
        EmailShare.shareImage(this, SwapBitmaps.swapIn);
    }

    /**
     * Same flow as the facebook path, but hands the decoded bitmap to PackageShare for
     * AppPackages.whatsappPackage with the default tag.
     */
    public void toWhatsApp() {
        if (sharePath != null) {
            try {
                final Bitmap shareBitmap;
                Uri uri;
                uri = UriUtils.file2Uri(new File(sharePath));
                shareBitmap = decodeUri(uri);
                PackageShare.shareImage(this, AppPackages.whatsappPackage, "sharetw", ShareTagUtils.getDefaultTag(this), shareBitmap);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Shows a confirm dialog built from three string resources: message s, negative button re1 and
     * positive button re2. Confirming clears the crop state and restarts the app variant's home
     * screen in a fresh task.
     */
    public void AlertDialog(int s,int re1,int re2) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(s)
                .setNegativeButton(re1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }})
                .setPositiveButton(re2, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CropState.cropRect = null;
                        // The home screen is chosen from BeseApplication.getIsWhichApp(); any
                        // unmatched value falls through to the last action.
                        if (BeseApplication.getIsWhichApp().equals("PhotoCollageMake")) {
                            Intent setIntent = new Intent();
                            // NEW_TASK with CLEAR_TASK starts the target in a new task and removes
                            // every activity already in it.
                            setIntent.setAction("PicCollageMaker_index").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(setIntent);
                            finish();
                        } else if (BeseApplication.getIsWhichApp().equals("PhotoEditor")) {
                            Intent setIntent = new Intent();
                            setIntent.setAction("photoeditor_index").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(setIntent);
                            finish();
                        } else {
                            Intent setIntent = new Intent();
                            setIntent.setAction("fotocollage_index").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(setIntent);
                            finish();
                        }
                    }
                }).create();
        dialog.show();

        // getButton is called only after show(), because the buttons do not exist before the
        // dialog is created.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(16);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#8C8C8C"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(16);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#FF4081"));
        // 通过反射修改标题文本样式
        try {
            // Reflection reaches AlertDialog's private mAlert controller and its mTitleView. If a
            // field is missing or inaccessible the exception is printed and the title keeps its
            // default style, while the button styling above still applies.
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object mAlertController = mAlert.get(dialog);
            Field mTitle = mAlertController.getClass().getDeclaredField("mTitleView");
            mTitle.setAccessible(true);
            TextView mTitleView = (TextView) mTitle.get(mAlertController);
            if (mTitleView != null) {
                mTitleView.setTextSize(16);
                mTitleView.setTextColor(Color.parseColor("#000000"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
