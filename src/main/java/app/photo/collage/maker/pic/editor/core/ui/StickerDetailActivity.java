/*
 * Shows one sticker group's detail screen (banner, name, a four-column grid of its stickers) and a
 * single button whose label and action depend on whether the group's resources are downloaded and
 * unpacked. When the group is ready, tapping the button routes to an editor screen picked by the
 * static isFromWhichActivty and broadcasts the group. When it is not ready, an unlock popup either
 * plays a preloaded reward video or opens a progress dialog that posts a message to mHandler,
 * which downloads and then unpacks through ResDownloader. A remote ad config fetched in onCreate
 * decides whether the reward video is preloaded and whether express ads appear in the dialog.
 */
package app.photo.collage.maker.pic.editor.core.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.AImage.AdCSJ.DislikeDialog;
import app.photo.collage.maker.pic.editor.AImage.AdCSJ.TTAdManagerHolder;
import app.photo.collage.maker.pic.editor.AImage.RetrofitUtils.LoadCallBack;
import app.photo.collage.maker.pic.editor.AImage.RetrofitUtils.OkHttpManager;
import app.photo.collage.maker.pic.editor.AImage.bean.ADGetDataBean;
import app.photo.collage.maker.pic.editor.Activity.BaseActivity;
import app.photo.collage.maker.pic.editor.Activity.ImageDrawCollageActivity;
import app.photo.collage.maker.pic.editor.Activity.ImageXZActivity;
import app.photo.collage.maker.pic.editor.Activity.MirrorActivity;
import app.photo.collage.maker.pic.editor.util.IntentHelper;
import app.photo.collage.maker.pic.editor.sticker.DownloadCallback;
import app.photo.collage.maker.pic.editor.sticker.adapter.StarStickerAdapter;
import app.photo.collage.maker.pic.editor.core.sticker.ResDownloader;
import app.photo.collage.maker.pic.editor.sticker.model.StickerGroup;
import app.photo.collage.maker.pic.editor.sticker.EventBus;
import app.photo.collage.maker.pic.editor.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.gson.Gson;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class StickerDetailActivity extends BaseActivity {
    /**
     * Intent extra keys read in onCreate: GROUP carries the serialized StickerGroup, and NAME and
     * COUNT carry values that overwrite the group's own name and count.
     */
    public static final String GROUP = "GROUP";
    public static final String NAME = "NAME";
    public static final String COUNT = "COUNT";
    public static final String FROMACTIVITY = "isFromActivity";
    /**
     * Used as an extra key, not a value; download() sends it with false when routing from the HOME
     * case.
     */
    public static String isdiy = "isdiy?";
    //来自那个项目进入此界面 1-Single，2-Collage，3-home，4-FreeStyle,5:Mirror
    public static int isFromWhichActivty = 1;
    /**
     * Values compared against isFromWhichActivty; download() has cases for SINGLEACTIVITY,
     * COLLAGEACTIVITY, HOME and MIRROR only.
     */
    public static final int SINGLEACTIVITY = 1;
    public static final int COLLAGEACTIVITY = 2;
    public static final int HOME = 3;
    public static final int FREESTYLE = 4;
    public static final int MIRROR = 5;
    @BindView(R.id.download)
    TextView download;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.material_progress)
    ProgressBar progressBar;
    @BindView(R.id.banner)
    ImageView banner;
    @BindView(R.id.recycleView)
    RecyclerView recyclerView;
    /**
     * Null when the GROUP extra is missing or not a StickerGroup, in which case onCreate stops
     * before filling any view.
     */
    private StickerGroup starStickerGroupRes;
    /**
     * Built lazily by the first showPop call and reused afterwards, so its listeners are attached
     * only once.
     */
    private PopupWindow mPop;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so the
     * download callbacks below can touch views directly; only message 10011, sent by showPopLock,
     * is handled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10011) {
                // Disabling the button while the run is in progress keeps a second tap from
                // starting another download for the same group.
                download.setClickable(false);
                download.setBackgroundColor(Color.TRANSPARENT);
                download.setTextColor(getResources().getColor(R.color.white));
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                download.setText("Downloading");
                // Two stages: the download runs first, and only its success starts zipCache, so
                // the button turns to Apply only after both stages succeed.
                ResDownloader.downloadRes(starStickerGroupRes, new DownloadCallback() {
                    @Override
                    public void progress(int percent) {
                        download.setBackgroundColor(Color.TRANSPARENT);
                        // material_progress_dialog is assigned by showPopLock before it sends the
                        // message, so it is set by the time progress arrives; both bars receive
                        // the same percent, e.g. 40 puts both at 40.
                        material_progress_dialog.setProgress(percent);
                        progressBar.setProgress(percent);
                        download.setTextColor(getResources().getColor(R.color.white));
                        download.setText("Downloading");
                    }

                    @Override
                    public void success() {
                        // The unpack stage ignores progress, so both bars stay at the last
                        // download percent until it finishes.
                        ResDownloader.zipCache(starStickerGroupRes, new DownloadCallback() {

                            @Override
                            public void success() {
                                download.setText("Apply");
                                download.setClickable(true);
                                tv_downtext.setText("下载完成");
                                download.setTextColor(getResources().getColor(R.color.white));
                                download.setBackgroundResource(R.drawable.bg_apply);
                                // The group is posted on the default EventBus only once its
                                // content is usable, after the label and background have switched
                                // to Apply.
                                EventBus.getDefault().post(starStickerGroupRes);
                            }

                            @Override
                            public void error(Error e) {
                                // Re-enabling lets the user retry; if the download is recorded as
                                // done, the next tap goes to download(), which retries only the
                                // unpack without the popup.
                                download.setClickable(true);
                                download.setTextColor(getResources().getColor(R.color.white));
                                download.setText("Try Again");
                            }

                            @Override
                            public void progress(int percent) {

                            }
                        });
                    }

                    @Override
                    public void error(Error e) {
                        // A failed download leaves the group not downloaded, so the next tap goes
                        // through showPop again.
                        download.setClickable(true);
                        download.setText("Try Again");
                    }
                });
            }
        }
    };
    private boolean isPay;
    /**
     * Replaced by a new Dialog on every showPopLock call.
     */
    private Dialog dialogLock;
    /**
     * Set on the first download-active callback of either ad; the reward video's onIdle resets it.
     */
    private boolean mHasShowDownloadActive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sticker_detail);
        ButterKnife.bind(this);
        // mTTAdNative must exist before initGetAD runs, because loadAd and loadExpressAd both use
        // it.
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        TTAdManagerHolder.get().requestPermissionIfNecessary(StickerDetailActivity.this);
        mTTAdNative = ttAdManager.createAdNative(getApplicationContext());
        Object serializable = getIntent().getSerializableExtra(GROUP);
        // The instanceof test also rejects a missing extra, since null is not an instance of any
        // type.
        if (serializable instanceof StickerGroup) {
            starStickerGroupRes = (StickerGroup) serializable;
        }

        // Returning here leaves the banner, grid and button label unset, and skips the ad config
        // request.
        if (starStickerGroupRes == null) {
            return;
        }
        // The separate extras overwrite the group's fields; a missing COUNT gives 0 and a missing
        // NAME gives null.
        starStickerGroupRes.setName(getIntent().getStringExtra(NAME));
        starStickerGroupRes.setCount(getIntent().getIntExtra(COUNT, 0));

        Glide.with(this)
                .load(starStickerGroupRes.getBanner())
                .apply(new RequestOptions().placeholder(R.drawable.img_sticker_placeholder))
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(banner);
        name.setText(starStickerGroupRes.getName());
        StarStickerAdapter adapter = new StarStickerAdapter(this, starStickerGroupRes);
        recyclerView.setAdapter(adapter);
        // Four columns; VERTICAL is already the default orientation, so setting it after attaching
        // changes nothing.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);

        // Apply is shown only when both checks pass; a group downloaded but not unpacked still
        // shows Download, and tapping it then unpacks directly in download().
        if (ResDownloader.isDownloaded(starStickerGroupRes) && ResDownloader.isZiped(starStickerGroupRes)) {
            download.setText("Apply");
            download.setTextColor(getResources().getColor(R.color.white));
            download.setBackgroundResource(R.drawable.bg_apply);
        } else {
            download.setText("Download");
            download.setTextColor(getResources().getColor(R.color.bg_line_f5));
            download.setBackgroundResource(R.drawable.bg_download);
        }

        // Runs on every creation, after the views are set up, so the ad flags start false until
        // the response arrives.
        initGetAD();
    }

    @OnClick(R.id.back)
    void backBtnClick() {
        finish();
    }

    @OnClick(R.id.share)
    void shareBtnClick() {
        IntentHelper.shareApp(this, "share with");
    }

    @OnClick(R.id.download)
    void download() {
        if (ResDownloader.isDownloaded(starStickerGroupRes)) {
            if (ResDownloader.isZiped(starStickerGroupRes)) {
                if (getIntent() != null) {
                    // For example, with isFromWhichActivty at 3 (HOME), ImageXZActivity starts
                    // with the group's file name, "isMore" set to "Yes" and the isdiy key set to
                    // false.
                    switch (isFromWhichActivty) {
                        case COLLAGEACTIVITY:
                            Intent mToMainActivity_ = new Intent(StickerDetailActivity.this, ImageDrawCollageActivity.class);
                            startActivity(mToMainActivity_);
                            break;
                        case HOME:
                            Intent mToMainActivityNO1 = new Intent(StickerDetailActivity.this, ImageXZActivity.class);
                            mToMainActivityNO1.putExtra("start_activity_key", 0x01);
                            mToMainActivityNO1.putExtra("isMore", "Yes");
                            mToMainActivityNO1.putExtra("sticker_group_name", starStickerGroupRes.getFileName());
                            mToMainActivityNO1.putExtra(isdiy, false);
                            startActivity(mToMainActivityNO1);
                            break;
                        case MIRROR:
                            Intent mToMainActivityNO2 = new Intent(StickerDetailActivity.this, ImageXZActivity.class);
                            mToMainActivityNO2.putExtra("start_activity_key", ImageXZActivity.MIRROR_ACTIVITY);
                            startActivity(mToMainActivityNO2);
                            break;
                        case SINGLEACTIVITY:
                            break;
                    }
                }
                // The group is posted on the named bus for every ready tap, including the cases
                // that start no screen; this activity is not finished here and stays on the back
                // stack.
                EventBus.build("StickerStoreDetailActivityBack").post(starStickerGroupRes);
            } else {
                // This path shows no popup or progress dialog, and the button is not disabled, so
                // its label changes only when zipCache reports back.
                ResDownloader.zipCache(starStickerGroupRes, new DownloadCallback() {

                    @Override
                    public void success() {
                        download.setClickable(true);
                        download.setText("Apply");
                        download.setTextColor(getResources().getColor(R.color.white));
                        download.setBackgroundResource(R.drawable.bg_apply);
                        EventBus.getDefault().post(starStickerGroupRes);
                    }

                    @Override
                    public void error(Error e) {
                        download.setClickable(true);
                        // Unlike the handler's unpack error, this path also restores the Apply
                        // background along with the Try Again text.
                        download.setBackgroundResource(R.drawable.bg_apply);
                        download.setTextColor(getResources().getColor(R.color.white));
                        download.setText("Try Again");
                    }

                    @Override
                    public void progress(int percent) {

                    }
                });
            }
        } else {
            // The popup is anchored to the button but centered on screen.
            showPop(download);
        }
    }

    /**
     * The dialog's views are null until showPopLock first runs and are reassigned on every call to
     * the newest dialog's views.
     */
    private TextView tv_downtext;

    private ProgressBar material_progress_dialog;
    private FrameLayout express_container;

    /**
     * Builds a new dialog on each call, stores its views in the fields the handler uses,
     * optionally loads an express ad into it, queues the download start, then shows the dialog
     * centered at full display width.
     */
    private void showPopLock() {
        dialogLock = new Dialog(this, R.style.PopWindowAnim);
        View contentView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_down_tanc_dialog, null);
        contentView.setFocusable(false);
        contentView.setBackgroundDrawable(new BitmapDrawable());
        dialogLock.setContentView(contentView);
        tv_downtext = contentView.findViewById(R.id.tv_downtext);
        express_container = contentView.findViewById(R.id.express_container);
        material_progress_dialog = contentView.findViewById(R.id.material_progress_dialog);
        material_progress_dialog.setProgress(0);
        ImageView tv_close = contentView.findViewById(R.id.iv_closeaaa);
        // isAdShow becomes true only when initGetAD finds a matching config entry, so the dialog
        // shows an express ad only in that case.
        if (isAdShow) {
            loadExpressAd("945592936");
        }
        // sendEmptyMessage only queues the message; it is handled after this method returns, so
        // the dialog is already showing when the download starts.
        mHandler.sendEmptyMessage(10011);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the dialog does not stop the download; the handler's callbacks keep
                // updating the button.
                dialogLock.dismiss();
            }
        });
        dialogLock.show();
        // The window's attributes are changed after show(); the width becomes the full display
        // width and the gravity centers it.
        Window window = dialogLock.getWindow();
        window.setBackgroundDrawableResource(R.drawable.diabog_all_bg);
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        Display display = getWindowManager().getDefaultDisplay();
        //set dialog width
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = display.getWidth();
        dialogLock.getWindow().setAttributes(layoutParams);
    }

    private boolean isADShow = false;
    /**
     * Read only by showPopLock; stays false if the config request fails or has no matching entry.
     */
    private boolean isAdShow = false;

    /**
     * Shows the unlock popup once at a time and dims the activity window to 0.6 alpha while it is
     * open; the dismiss listener restores 1.0.
     */
    private void showPop(View view) {
        if (mPop == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.activity_jiesuo_sticker_layout, null);
            mPop = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // Not focusable and not outside-touchable, so outside touches do not dismiss the
            // popup; it closes only through its two buttons.
            mPop.setFocusable(false);
            mPop.setOutsideTouchable(false);
            mPop.setBackgroundDrawable(new BitmapDrawable());
            mPop.setAnimationStyle(R.style.PopWindowAnim);
            mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams attributes = getWindow().getAttributes();
                    attributes.alpha = 1.0f;
                    getWindow().setAttributes(attributes);
                }
            });
            contentView.findViewById(R.id.ll_jiesuo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A non-null reference means a reward video is loaded. After it is shown, the
                    // reference is cleared, so the next tap opens the dialog directly; in this
                    // path the dialog opens only from onAdClose.
                    if (mttRewardVideoAd != null) {
                        //展示激励视频广告，广告只能展示一次
                        mttRewardVideoAd.showRewardVideoAd(StickerDetailActivity.this, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                        mttRewardVideoAd = null;
                    } else {
                        showPopLock();
                    }
                    // The popup is dismissed in both paths, and its dismiss listener then restores
                    // the window alpha.
                    mPop.dismiss();
                }
            });
            contentView.findViewById(R.id.iv_closeaa).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPop.dismiss();
                }
            });
        }
        // Returning early on a second tap keeps the dim from being applied twice.
        if (mPop.isShowing())
            return;
        mPop.showAtLocation(view, Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.6f;
        getWindow().setAttributes(attributes);

    }

    // native express 模板广告
    private TTAdNative mTTAdNative;
    /**
     * Holds the most recent express ad; each successful load replaces it.
     */
    private TTNativeExpressAd mTTAd;


    /**
     * Clears the container, requests a single express ad sized 200 by 150 dp, binds listeners and
     * starts rendering; the view reaches the container only when rendering succeeds.
     */
    private void loadExpressAd(String codeId) {
        express_container.removeAllViews();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1条
                .setExpressViewAcceptedSize(200, 150) //期望模板广告view的size,单位dp
                .build();
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("====Native===", "==onError==" + code + "==" + message);
                // On a load error the container is cleared again, leaving the dialog without an
                // ad.
                express_container.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null result is ignored, so no listener is bound and nothing renders.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                bindAdListener(mTTAd);
                //调用render方法开始渲染广告，结果会通过ExpressAdInteractionListener回调
                mTTAd.render();
            }
        });
    }

    /**
     * Attaches the render listener that inserts the ad view, the dislike handling and, for
     * download-type ads only, a download listener.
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
                // Clearing first keeps at most one ad view in the container when several renders
                // complete.
                express_container.removeAllViews();
                express_container.addView(view);
            }
        });
        //dislike设置
        bindDislike(ad, false);
        // 4: download-type ad
        if (ad.getInteractionType() != 4) {
            return;
        }

        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // The flag is only raised here; this listener has no onIdle reset.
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
     * 设置广告的不喜欢
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        // The custom path needs filter words from the ad; with none, no dislike handling is
        // attached at all.
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            DislikeDialog mDislikeDialog = new DislikeDialog(this, words);
            mDislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //用户选择不喜欢原因后，移除广告展示
                    express_container.removeAllViews();
                }
            });
            // The custom dialog is attached and the method returns, so the default callback below
            // is skipped.
            ad.setDislikeDialog(mDislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(StickerDetailActivity.this, new TTAdDislike.DislikeInteractionCallback() {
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

    /**
     * Fetches the ad config for this package and, on a matching entry, enables express ads and
     * preloads the reward video.
     */
    private void initGetAD() {
        OkHttpManager.getInstance().getRequest("http://api.photo-collage.example/api/adconfig/info?package_name=" + getPackageName(), new LoadCallBack<String>(StickerDetailActivity.this) {
            @Override
            protected void onSuccess(Call call, Response response, String string) {
                try {
                    Log.i("===请求onSuccess==", string + "==");
                    // The status is read with fastjson first; the whole body is mapped with Gson
                    // only when it equals "1". A missing status throws, the catch below absorbs
                    // it, and both ad flags stay off.
                    if (JSON.parseObject(string).getString("status").equals("1")) {
                        ADGetDataBean adConfig = new Gson().fromJson(string, ADGetDataBean.class);

                        // Entries are scanned in order, and only one with sort 1, is_show 1 and
                        // identification "csj" matches; each match calls loadAd, so a later
                        // match's loaded ad replaces an earlier one in mttRewardVideoAd.
                        for (int i = 0; i < adConfig.getData().getAd().size(); i++) {
                            if ((adConfig.getData().getAd().get(i).getSort() == 1)) {
                                if ((adConfig.getData().getAd().get(i).getIs_show() == 1)) {
                                    if ((adConfig.getData().getAd().get(i).getAd_identification().equals("csj"))) {
                                        isAdShow = true;
                                        //贴纸视频广告
                                        loadAd("945592921", 1);
                                    }
                                }
                            }
                        }
                    }
                    ADGetDataBean bean = new ADGetDataBean();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onEror(Call call, int errorCode, Exception e) {
                // Failure is only logged: isAdShow stays false and no reward video loads, so the
                // popup always opens the dialog directly.
                Log.i("===请求失败==", errorCode + "==");
            }
        });
    }

    //这是激励视频广告
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Raised by onRewardVerify whatever rewardVerify reports, and not reset anywhere in this
     * class; onAdClose reads it.
     */
    private boolean isPlayVideo = false;

    /**
     * Builds the reward slot with the given orientation (initGetAD passes 1) and, on load, stores
     * the ad and attaches its listeners.
     */
    private void loadAd(String codeId, int orientation) {
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setSupportDeepLink(true)
                .setRewardName("贴纸") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID("user123")//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(orientation) //期望视频的播放方向
                .build();
        //请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("====video===", "onError: " + code + ", " + message);
            }

            //视频资源缓存到本地的回调
            @Override
            public void onRewardVideoCached() {
                Log.e("====video===", "onRewardVideoCached");
            }


            //视频广告的素材加载完毕的回调
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.e("====video===", "onRewardVideoAdLoad");

                // Storing the ad is what makes the popup's unlock button play the video instead of
                // opening the dialog.
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.e("====video===", "onAdShow");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.e("====video===", "onAdVideoBarClick");
                    }

                    @Override
                    public void onAdClose() {
                        Log.e("====video===", "onAdClose");
                        // The download dialog opens only if a reward verify has fired; a video
                        // closed before that starts nothing, and because mttRewardVideoAd was
                        // cleared, the next tap opens the dialog directly.
                        if (isPlayVideo) {
                            showPopLock();
                        }
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        Log.e("====video===", "onVideoComplete");
                    }

                    @Override
                    public void onVideoError() {
                        Log.e("====video===", "onVideoError");
                    }

                    //奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        Log.e("====video===", "verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName);
                        // Once raised, this flag makes onAdClose open the download dialog.
                        isPlayVideo = true;

                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.e("====video===", "onSkippedVideo");
                    }
                });

                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        // This is the only place the shared flag is reset.
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                        Log.e("====DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        Log.e("====video===", "onVideoError");
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.e("====DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.e("====DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.e("====DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.e("====DML", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);
                    }
                });
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the queue drops a pending download-start message, so it is not handled after
        // the activity is destroyed.
        if (mHandler != null){
            mHandler.removeCallbacks(null);
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
