/*
 * Launch screen that asks the remote ad config whether to show a splash ad, shows it in
 * splash_container, then opens MainActivity. Most outcomes end in initGoMain: a failed request, a
 * status other than "1", no sort 1 entry, is_show not 1, an unknown identification, an ad error or
 * timeout, a skip, time running out, or returning after onStop. initGoMain runs once, guarded by
 * mGoMainStarted, and waits 3000 ms on mHandler before starting MainActivity and finishing.
 * onDestroy drops that pending post.
 */
package app.photo.collage.maker.pic.editor.AImage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import app.photo.collage.maker.pic.editor.AImage.AdCSJ.TTAdManagerHolder;
import app.photo.collage.maker.pic.editor.AImage.AdCSJ.UIUtils;
import app.photo.collage.maker.pic.editor.AImage.RetrofitUtils.LoadCallBack;
import app.photo.collage.maker.pic.editor.AImage.RetrofitUtils.OkHttpManager;
import app.photo.collage.maker.pic.editor.AImage.base.BaseActivity;
import app.photo.collage.maker.pic.editor.AImage.bean.ADGetDataBean;
import app.photo.collage.maker.pic.editor.R;

import com.alibaba.fastjson.JSON;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.Response;

public class StartingMainActivity extends BaseActivity {
    private TTAdNative mTTAdNative; //穿山甲广告
    /**
     * Milliseconds passed to loadSplashAd as the ad load timeout; onTimeout fires after it.
     */
    private final static int AD_TIME_OUT = 3000;;
    private FrameLayout mSplashContainer; //穿山甲广告
    private static final int AD_TIMEOUT = 5000;
    private static final int MSG_AD_TIMEOUT = 1001;
    /**
     * Chooses between the slot with an express view size and the plain image-size slot.
     */
    private boolean mIsExpress = false; //穿山甲广告

    /**
     * Set in onStop so the next onResume moves on to MainActivity instead of waiting on the ad.
     */
    private boolean mForceGoMain; //穿山甲广告

    /**
     * Built during field setup on the main thread, so the delayed launch runs there too.
     */
    private final Handler mHandler = new Handler();
    /**
     * Guard that lets only the first initGoMain call post the launch.
     */
    private boolean mGoMainStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starting_main);

        mSplashContainer = findViewById(R.id.splash_container); //穿山甲广告
        TTAdManager ttAdManager = TTAdManagerHolder.get(); //穿山甲广告
        TTAdManagerHolder.get().requestPermissionIfNecessary(this); //穿山甲广告
        //创建TTAdNative对象
        mTTAdNative = ttAdManager.createAdNative(this);

        initGetAD();
    }

    private void initGetAD(){
        // Only the first entry with sort 1 decides; the matched flag sends the user on when no
        // entry has sort 1.
        OkHttpManager.getInstance().getRequest("http://api.adconfig.example/api/adconfig/info?package_name="+this.getPackageName(), new LoadCallBack<String>(this) {
            @Override
            protected void onSuccess(Call call, Response response, String s) {
                try {
                    Log.i("===请求onSuccess==",s+"==");
                    if (JSON.parseObject(s).getString("status").equals("1")) {
                        ADGetDataBean adGetDataBean = new Gson().fromJson(s, ADGetDataBean.class);
                        boolean matched = false;
                        for (int i = 0; i < adGetDataBean.getData().getAd().size(); i++) {
                            if (adGetDataBean.getData().getAd().get(i).getSort() == 1) {
                                matched = true;
                                if (adGetDataBean.getData().getAd().get(i).getIs_show() == 1) {
                                    if (adGetDataBean.getData().getAd().get(i).getAd_identification().equals("csj")) { //穿山甲
                                        loadSplashAd();
                                    } else if (adGetDataBean.getData().getAd().get(i).getAd_identification().equals("gdt")) {//广点通

                                    } else {
                                        initGoMain();
                                    }
                                } else {
                                    initGoMain();
                                }
                                // Later sort 1 entries are ignored once the first is handled.
                                break;
                            }
                        }
                        if (!matched) {
                            initGoMain();
                        }
                    } else  {
                        initGoMain();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse failures, such as a missing status field, also move on to
                    // MainActivity.
                    initGoMain();
                }
            }

            @Override
            protected void onEror(Call call, int e, Exception ex) {
                initGoMain();
                Log.i("===请求失败==",e+"==");
            }
        });
    }
    //穿山甲广告
    private void loadSplashAd(){

        // Both slots ask for 1080x1920 images; the express slot also passes the screen width and
        // height in dp.
        AdSlot adSlot = null;
        if (mIsExpress) {
            //个性化模板广告需要传入期望广告view的宽、高，单位dp，请传入实际需要的大小，
            //比如：广告下方拼接logo、适配刘海屏等，需要考虑实际广告大小
            float expressViewWidth = UIUtils.getScreenWidthDp(this);
            float expressViewHeight = UIUtils.getHeight(this);

            adSlot = new AdSlot.Builder()
                    .setCodeId("YOUR_SPLASH_AD_CODE_ID")
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId("YOUR_SPLASH_AD_CODE_ID")
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
        }

        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.e("====chuanshanjia==","onError=="+code+message);
                initGoMain();
            }

            @Override
            public void onTimeout() {
                initGoMain();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                if (ad == null) {
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                // The splash view is shown only if it exists, the container is bound and the
                // activity is not finishing; otherwise the app goes straight on.
                if (view != null && mSplashContainer != null && !StartingMainActivity.this.isFinishing()) {
                    mSplashContainer.removeAllViews();
                    //把SplashView 添加到容器中
                    mSplashContainer.addView(view);
                } else {
                    initGoMain();
                }
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("=====kaiping===", "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("=====kaiping===", "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d("=====kaiping===", "onAdSkip");
                        initGoMain();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("=====kaiping===", "onAdTimeOver");
                        initGoMain();
                    }
                });
                // 4: download-type interaction
                if (ad.getInteractionType() == 4) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        // Per-listener flag, set on the first progress callback; the other
                        // download callbacks are empty.
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {

                                hasShow = true;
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
            }

        }, AD_TIME_OUT);

    }

    /**
     * Repeat calls return at once, so skip, time over and onResume cannot start MainActivity
     * twice. E.g. a skip at 1 s opens MainActivity about 3 s later, at roughly 4 s.
     */
    private void initGoMain(){
        if (mGoMainStarted) {
            return;
        }
        mGoMainStarted = true;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run(){
                Intent intent = new Intent(StartingMainActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }, 3000);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Marks that the screen left the foreground, e.g. after an ad click opened another app.
        mForceGoMain = true;
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // Removes the pending launch Runnable; if the activity is destroyed within the 3000 ms
        // wait, MainActivity is not started.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After onStop this moves on; if initGoMain already ran, the call returns at once.
        if (mForceGoMain) {
            initGoMain();
        }
    }

    @Override
    protected void initData() {

    }
}
