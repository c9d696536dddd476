/*
 * Shows the finished image whose path arrives in the "sharePath" extra, and lets the user open it
 * full-screen, share it through a system chooser, close, or go home. It also fetches a remote ad
 * config and may place one native express ad under the image. onCreate builds the ad loader before
 * initData reads the path and initView binds the views, so the path is set before the preview
 * loads, and mTTAdNative and express_container both exist before a config reply can call
 * loadExpressAd. loadExpressAd requests the ad, bindAdListener moves the rendered view into
 * express_container, and bindDislike empties it when the user rejects the ad.
 */
package app.photo.collage.maker.pic.editor.AImage.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.photo.collage.maker.pic.editor.AImage.AdCSJ.DislikeDialog;
import app.photo.collage.maker.pic.editor.AImage.AdCSJ.TTAdManagerHolder;
import app.photo.collage.maker.pic.editor.AImage.RetrofitUtils.LoadCallBack;
import app.photo.collage.maker.pic.editor.AImage.RetrofitUtils.OkHttpManager;
import app.photo.collage.maker.pic.editor.AImage.base.BaseActivity;
import app.photo.collage.maker.pic.editor.AImage.bean.ADGetDataBean;
import app.photo.collage.maker.pic.editor.R;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.UriUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

public class ShareEndActivity extends BaseActivity {
    /**
     * Load errors, render success and dislike each empty this container first, and only render
     * success adds a view, so it holds at most one ad view.
     */
    private FrameLayout express_container; //穿山甲广告

    /**
     * Last ad delivered by onNativeExpressAdLoad, kept so onDestroy can destroy it.
     */
    private TTNativeExpressAd mTTAd; //穿山甲广告
    /**
     * Flips to true on the first download progress callback and is never reset.
     */
    private boolean mHasShowDownloadActive = false; //穿山甲广告
    private TTAdNative mTTAdNative;

    /**
     * Written only by createImageFile, with a "file:" prefix before the absolute path.
     */
    private String mCurrentPhotoPath;

    /**
     * Null when the launching intent has no "sharePath" extra; the preview and share handlers
     * check for empty before using it.
     */
    private String sharePath;
    private String HengTu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_end);

        // Must be created before initView runs, because initView ends with initGetAD, whose reply
        // can call loadExpressAd on this loader.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this); //穿山甲广告
        TTAdManagerHolder.get().requestPermissionIfNecessary(this); //穿山甲广告
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The reference is cleared after destroy so no released ad is kept past this point.
        if (mTTAd != null) {
            mTTAd.destroy();
            mTTAd = null;
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        sharePath = intent.getStringExtra("sharePath");
    }

    //穿山甲广告
    private void loadExpressAd(String codeId) {
        express_container.removeAllViews();
        WindowManager wm = this.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Converts the screen width from pixels to dp, e.g. 1080 px at density 3.0 gives 360 dp;
        // the height asked for is a fixed 280 dp.
        float expressViewWidth = dm.widthPixels / dm.density;

        express_container.removeAllViews();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1到3条
                .setExpressViewAcceptedSize(expressViewWidth, 280) //期望模板广告view的size,单位dp
                .build();

        // On error the container is emptied; on success only the first ad of the list is used.
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("====Native===","==onError=="+code+"=="+message);
                express_container.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // With no ads the container is left as it was and nothing renders.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                // Listeners go on before render() because the render result is reported only
                // through the interaction listener.
                bindAdListener(mTTAd);
                mTTAd.render();
            }
        });
    }

    //穿山甲广告
    private void bindAdListener(TTNativeExpressAd ad) {
        // Click and show only log; render success is the one place the ad view enters the page.
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.e("====Native===","==广告被点击==");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.e("====Native===","==广告展示==");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("====Native===","==onRenderFail==");
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                //返回view的宽高 单位 dp
                Log.e("====Native===","==渲染成功==");
                // Clears any earlier view so a new render replaces it rather than stacking.
                express_container.removeAllViews();
                express_container.addView(view);
            }
        });
        //dislike设置
        bindDislike(ad, false);
        // 4: download-type interaction
        if (ad.getInteractionType() != 4) {
            // Ads of any other interaction type get no download listener.
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Only this callback does work; the other download callbacks are empty.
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

    //穿山甲广告
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        // With customStyle the dislike reasons come from the ad's filter words in a DislikeDialog;
        // otherwise the template's default dislike popup is used. Both paths empty
        // express_container when a reason is chosen.
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            // With no filter words no dislike handling is attached at all.
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(this, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //屏蔽广告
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
                //用户选择不喜欢原因后，移除广告展示
                express_container.removeAllViews();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    protected void initView() {
        express_container = findViewById(R.id.express_container); //穿山甲广告
        ImageView iv_image_yl = findViewById(R.id.iv_image_yl);
        // The preview bitmap is decoded from sharePath.
        iv_image_yl.setImageBitmap(getLoacalBitmap(sharePath));

        findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.rl_home_sha).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing after starting MainActivity keeps this page out of the back stack.
                startActivity(new Intent(ShareEndActivity.this,MainActivity.class));
                finish();
            }
        });

        iv_image_yl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(sharePath)){
                    return;
                }
                // Opens the full-screen viewer with "isgif" set to "No" and the same path.
                startActivity(new Intent(ShareEndActivity.this,LookImageActivity.class)
                .putExtra("isgif","No")
                .putExtra("sharePath",sharePath));
            }
        });

        findViewById(R.id.tv_fengxiang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(sharePath)){
                    return;
                }
                final Uri pa = UriUtils.file2Uri(new File(sharePath));
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, pa);
                Intent chooserIntent = Intent.createChooser(shareIntent, "share to");
                startActivity(chooserIntent);
            }
        });

        // Runs last so express_container is already bound when the config reply arrives.
        initGetAD();

    }
    
    //获取广告配置接口
    private void initGetAD() {
        // The reply must have status "1". Each entry with sort 1, is_show 1 and ad_identification
        // "csj" loads an express ad; "gdt" and sort 2 entries do nothing. A missing status or
        // malformed body throws into the catch, leaving no ad.
        OkHttpManager.getInstance().getRequest("http://api.adconfig.example/api/adconfig/info?package_name="+getPackageName(), new LoadCallBack<String>(this) {
            @Override
            protected void onSuccess(Call call, Response response, String s) {
                try {
                    Log.i("===请求onSuccess==",s+"==");
                    if (JSON.parseObject(s).getString("status").equals("1")) {
                        ADGetDataBean adGetDataBean = new Gson().fromJson(s, ADGetDataBean.class);
                        for (int i = 0; i < adGetDataBean.getData().getAd().size(); i++) {
                            if (adGetDataBean.getData().getAd().get(i).getSort() == 1) {
                                if (adGetDataBean.getData().getAd().get(i).getIs_show() == 1) {
                                    if (adGetDataBean.getData().getAd().get(i).getAd_identification().equals("csj")) { //穿山甲
                                        // Each matching entry starts its own load; every load
                                        // empties the container first.
                                        loadExpressAd("YOUR_EXPRESS_AD_CODE_ID");
                                    } else if (adGetDataBean.getData().getAd().get(i).getAd_identification().equals("gdt")) {//广点通

                                    }
                                }
                            } else if (adGetDataBean.getData().getAd().get(i).getSort() == 2) {

                            }
                        }
                    }
                    ADGetDataBean adGetDataBean = new ADGetDataBean();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onEror(Call call, int e, Exception ex) {
                // A failed request only logs, so the page stays without an ad.
                Log.i("===请求失败==",e+"==");
            }
        });
    }

    /**
     * Builds "JPEG" + a yyyyMMdd_HHmmss timestamp + "_" and creates that empty file in the public
     * Pictures directory. Errors from mkdir or createNewFile are printed and swallowed, so the
     * File is returned whether or not it exists on disk.
     */
    private File createImageFile() throws IOException {
        String ex_name = "JPEG";
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = ex_name + timeStamp + "_";

        // storyPath and image name the same path; the file is created through storyPath and
        // returned as image.
        File storyPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile(), imageFileName);
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File image = new File(storageDir, imageFileName);
        try {
            storageDir.mkdir();

            storyPath.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }

        mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        return image;
    }
}
