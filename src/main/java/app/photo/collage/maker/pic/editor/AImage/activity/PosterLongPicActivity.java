/*
 * Shows a two-column grid of eight built-in poster templates, each with a locked or unlocked flag
 * restored from and saved to SharedPreferences as JSON. Tapping a locked item opens a popup whose
 * unlock button plays a rewarded video if one has loaded, or otherwise unlocks at once. Either way
 * the item is marked unlocked and a dialog opens with a simulated progress bar and, when the
 * remote ad config allows it, a native express ad. A main-thread Handler saves the flags and
 * drives the progress ticks, then refreshes the grid so the item shows its apply state. Tapping an
 * unlocked item opens PosterDraw1Activity with the item's position and the image URIs this
 * activity was started with.
 */
package app.photo.collage.maker.pic.editor.AImage.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import app.photo.collage.maker.pic.editor.AImage.base.BaseActivity;
import app.photo.collage.maker.pic.editor.AImage.base.BaseRVAdapter;
import app.photo.collage.maker.pic.editor.AImage.base.BaseViewHolder;
import app.photo.collage.maker.pic.editor.AImage.bean.ADGetDataBean;
import app.photo.collage.maker.pic.editor.AImage.bean.PosterDownBean;
import app.photo.collage.maker.pic.editor.AImage.util.SharedPreferencesUtils;
import app.photo.collage.maker.pic.editor.R;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class PosterLongPicActivity extends BaseActivity {
    private RecyclerView recyclerview;
    private BaseRVAdapter baseRVAdapter;
    /**
     * Drawable resource ids given to the adapter as its data; a grid position indexes both this
     * list and downingBeans.
     */
    private List<Integer> posterList=new ArrayList<>();
    private PopupWindow mPop;
    private TextView tv_downtext;
    private FrameLayout express_container;
    private Dialog dialogLock;
    private TTNativeExpressAd mTTAd;
    private TTAdNative mTTAdNative;
    /**
     * Read from the launching intent and passed on unchanged to PosterDraw1Activity; it is null if
     * the caller did not put the extra.
     */
    private ArrayList<String> imagePosterUri;
    private ProgressBar material_progress_dialog;
    /**
     * Per-item state, filled only from stored JSON in initGetData; isItemDown 1 makes a row show
     * its apply button, 0 makes a tap open the unlock popup.
     */
    private List<PosterDownBean.DataBean> downingBeans=new ArrayList<>();
    /**
     * Wraps downingBeans for serialization; the Handler writes it to the "Poser_Downing"
     * preference that initGetData reads back.
     */
    private PosterDownBean homeSaveBean=new PosterDownBean();
    /**
     * Becomes true only when the config response has a qualifying entry with sort 1; showPopLock
     * loads the native express ad only while it is true.
     */
    private boolean isADShow=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster_long_pic);
        // mTTAdNative must exist before initGetAD runs, because the config callback calls loadAd,
        // which uses it.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        // initData comes before initView because the adapter binds posterList and reads
        // downingBeans, which initData fills.
        initData();
        initView();
        initGetAD();
    }
    /**
     * Fetches the ad config for this package and, when status is "1", walks the ad entries. Each
     * entry with sort 1, is_show 1 and the matching identifier sets isADShow and starts a rewarded
     * video load, so several matches each call loadAd and the last ad loaded wins. Request
     * failures are only logged, and any parse exception is caught and printed, leaving isADShow
     * false. showPop also calls this the first time it builds the popup, so another video load can
     * start then.
     */
    private void initGetAD() {

        OkHttpManager.getInstance().getRequest("http://api.example/api/adconfig/info?package_name="+getPackageName(), new LoadCallBack<String>(this) {
            @Override
            protected void onSuccess(Call call, Response response, String object) {
                try {
                    Log.i("===请求onSuccess==", object+"==");
                    // A response without a status field makes getString return null, so equals
                    // throws; the catch below absorbs it and no ad loads.
                    if (JSON.parseObject(object).getString("status").equals("1")) {
                        ADGetDataBean infoBean = new Gson().fromJson(object, ADGetDataBean.class);
                        for (int i = 0; i < infoBean.getData().getAd().size(); i++) {
                            if (infoBean.getData().getAd().get(i).getSort() == 1) {
                                if (infoBean.getData().getAd().get(i).getIs_show()==1&&infoBean.getData().getAd().get(i).getAd_identification().equals("csj")) {
                                    isADShow=true;
                                    loadAd("YOUR_REWARD_VIDEO_CODE_ID", 1);
                                }
                            } else {
                                infoBean.getData().getAd().get(i).getSort();
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onEror(Call call, int errorCode, Exception e) {
                Log.i("===请求失败==", errorCode + "==");
            }
        });


    }
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Requests a rewarded video with orientation 1 from initGetAD. The result arrives
     * asynchronously in onRewardVideoAdLoad, which stores it in mttRewardVideoAd. Until that
     * happens the field stays null, and the popup's unlock button unlocks the item without a
     * video.
     */
    private void loadAd(String codeId, int orientation) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setRewardName("贴纸") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID("user123")
                .setMediaExtra("media_extra")
                .setOrientation(orientation)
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

            //视频广告的素材加载完毕
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.e("====video===", "onRewardVideoAdLoad");
                // Kept for the popup's unlock button, which shows it once and then sets the field
                // back to null.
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
                        // Unlocking after the video depends on isPlayVideo, which onRewardVerify
                        // sets. positionOnclick is the item tapped before the popup opened, so
                        // that item is marked and its flags saved through showPopLock.
                        if (isPlayVideo){
                            downingBeans.get(positionOnclick).setIsItemDown(1);
                            homeSaveBean.setData(downingBeans);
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
                        // Set whenever this callback runs, whatever value rewardVerify carries.
                        isPlayVideo=true;
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.e("====video===", "onSkippedVideo");
                    }
                });
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive2 = false;

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.e("====DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        Log.e("====video===", "onVideoError");
                        if (!mHasShowDownloadActive2) {
                            mHasShowDownloadActive2 = true;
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
    protected void initData() {
        // getStringArrayListExtra returns null when the extra is absent; the value is only passed
        // on, never read here.
        imagePosterUri=getIntent().getStringArrayListExtra("imagePosterUri");
        // Eight templates, added in order, so grid position 0 is poster_image1 and position 7 is
        // poster_image8.
        posterList.add(R.drawable.poster_image1);
        posterList.add(R.drawable.poster_image2);
        posterList.add(R.drawable.poster_image3);
        posterList.add(R.drawable.poster_image4);
        posterList.add(R.drawable.poster_image5);
        posterList.add(R.drawable.poster_image6);
        posterList.add(R.drawable.poster_image7);
        posterList.add(R.drawable.poster_image8);
        findViewById(R.id.rl_close).setOnClickListener(view -> finish());
        // Must finish before initView so the adapter's first bind finds the restored flags.
        initGetData();
    }

    /**
     * Restores flags from the "Poser_Downing" preference, expecting an object whose "data" array
     * holds objects with itemNum and isItemDown. For example,
     * {"data":[{"itemNum":0,"isItemDown":1}]} gives downingBeans one entry, unlocked. With the
     * default "" the JSONObject constructor throws, and the catch leaves downingBeans empty and
     * homeSaveBean unchanged. A missing key inside an entry also throws, which stops the loop and
     * keeps only the entries added before it.
     */
    private void initGetData() {
        String json=SharedPreferencesUtils.getString(this,"Poser_Downing","");
        Log.e("====Poser_Downing111==","==="+json);
        // Clearing first means a second call replaces the list instead of appending duplicate
        // entries.
        downingBeans.clear();
        try {
            JSONObject jsonObject=new JSONObject(json);
            JSONArray jsonArray=jsonObject.getJSONArray("data");
            if (jsonArray!=null){
                for (int i=0;i<jsonArray.length();i++){
                  JSONObject jsonObject1=(JSONObject)jsonArray.get(i);
                  int num=jsonObject1.getInt("itemNum");
                  int isdown=jsonObject1.getInt("isItemDown");
                  PosterDownBean.DataBean dataBean=new PosterDownBean.DataBean();
                  dataBean.setItemNum(num);
                  dataBean.setIsItemDown(isdown);
                  downingBeans.add(dataBean);
                  Log.e("====Poser_Downing22==","==="+num+"=="+isdown);
                }
                // homeSaveBean now holds the same list object, so later setIsItemDown calls on
                // downingBeans show up in what the Handler serializes.
                homeSaveBean.setData(downingBeans);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        recyclerview = findViewById(R.id.recyclerview);
        // Two columns that scroll vertically, so the eight templates fill four rows.
        recyclerview.setLayoutManager(new GridLayoutManager(this,2,GridLayoutManager.VERTICAL, false));
        baseRVAdapter = new BaseRVAdapter(this, posterList) {
            @Override
            public void onBind(BaseViewHolder holder, final int position) {
                final ImageView iv_image_poster=holder.getImageView(R.id.iv_image_poster);
                final Transformation transformation = new Transformation() {
                    @Override
                    public Bitmap transform(Bitmap source) {
                        int desiredWidth = iv_image_poster.getWidth();

                        if (source.getWidth() == 0) {
                            return source;
                        }

                        //如果图片小于设置的宽度，则返回原图
                        if (source.getWidth() < desiredWidth) {
                            return source;
                        } else {
//如果图片大于设置的宽度，则按照比例缩放
                            int desiredHeight = (int) (desiredWidth * ((double) source.getHeight() / source.getWidth()));
                            Bitmap targetBitmap;
                            if (desiredHeight != 0 && desiredWidth != 0) {
                                targetBitmap = Bitmap.createScaledBitmap(source, desiredWidth, desiredHeight, false);
                            } else {
                                return source;
                            }
                            // Picasso expects the source to be recycled whenever a new bitmap is
                            // returned. createScaledBitmap can hand back the same instance when
                            // the size already matches, and recycling it then would ruin the
                            // result.
                            if (targetBitmap != source) {
                                source.recycle();
                            }
                            return targetBitmap;
                        }
                    }

                    @Override
                    public String key() {
                        // Picasso uses this key as part of the cache key for the transformed
                        // bitmap; it is fixed and does not change with the width measured at bind
                        // time.
                        return "===transformation desiredWidth";
                    }
                };
                // The same drawable id is used as the source, the placeholder and the error image,
                // so the cell always shows that poster.
                Picasso.with(mContext).load(posterList.get(position)).placeholder(posterList.get(position)).error(posterList.get(position)).transform(transformation).into(iv_image_poster);

                final TextView tv_xiazaiOrApply=holder.getTextView(R.id.tv_xiazaiOrApply);
                ImageView iv_pro_downing=holder.getImageView(R.id.iv_pro_downing);

                // downingBeans must hold an entry for every position the adapter binds, because
                // the flag is read by index.
                if (downingBeans.get(position).getIsItemDown()==1){
                    tv_xiazaiOrApply.setBackgroundResource(R.drawable.poster_apply_bg);
                    tv_xiazaiOrApply.setTextColor(getResources().getColor(R.color.white));
                    tv_xiazaiOrApply.setText(getResources().getString(R.string.Applying));
                    // Only the unlocked branch hides the progress image; the locked branch leaves
                    // its visibility as it is.
                    iv_pro_downing.setVisibility(View.GONE);
                }else {
                    tv_xiazaiOrApply.setBackgroundResource(R.drawable.poster_down_wxz_bg);
                    tv_xiazaiOrApply.setTextColor(getResources().getColor(R.color.colorAccent));
                    tv_xiazaiOrApply.setText(getResources().getString(R.string.downding));
                }
                tv_xiazaiOrApply.setOnClickListener(view -> {
                    Log.e("===onClick--", position+"==");
                    // One shared field, so the most recent tap decides which item the popup button
                    // and onAdClose will unlock.
                    positionOnclick=position;
                    // The flag is read again at click time, not at bind time, so a row unlocked
                    // after binding opens the editor even before it is rebound.
                    if (downingBeans.get(positionOnclick).getIsItemDown()==0){
                        // Shows the animated downloading image in this row while the unlock popup
                        // is open.
                        Glide.with(PosterLongPicActivity.this).load(R.drawable.xiazaizhong).into(iv_pro_downing);
                        showPop(tv_xiazaiOrApply);
                    }else {

                        // The editor gets the tapped index as "position" and the URI list given to
                        // this activity.
                        startActivity(new Intent(PosterLongPicActivity.this,PosterDraw1Activity.class).putExtra("position",positionOnclick).putStringArrayListExtra("imagePosterUri",imagePosterUri));
                    }
                });
            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.recy_item_image_poster;
            }
        };
        recyclerview.setAdapter(baseRVAdapter);
    }
    private int positionOnclick=0;
    /**
     * Builds the unlock popup on the first call only and reuses it afterwards; the first build
     * also requests the ad config again. Its click handlers read positionOnclick at click time, so
     * the reused popup acts on whichever item was tapped last. While it is open the window is
     * dimmed to alpha 0.6, and the dismiss listener restores it to 1.
     */
    private void showPop(View view0){
        if (mPop == null){
            initGetAD();
            View contentView = LayoutInflater.from(this).inflate(R.layout.activity_jiesuo_sticker_layout, null);
            //参数为1.view 2.宽度 3.高度
            mPop = new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            //设置是否可获得焦点
            mPop.setFocusable(false);
            //设置是否可以外部点击消失
            mPop.setOutsideTouchable(false);
            mPop.setBackgroundDrawable(new BitmapDrawable());
            mPop.setAnimationStyle(R.style.PopWindowAnim);
            // 监听消失事件，设置背景透明度
            mPop.setOnDismissListener(() -> {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            });
            //设置按钮点击消失
            contentView.findViewById(R.id.ll_jiesuo).setOnClickListener(view -> {
                // With a loaded video the item stays locked until onAdClose sees a verified
                // reward. The field is cleared so the same ad is not shown twice. Without a video
                // the item is unlocked and saved at once.
                if (mttRewardVideoAd!=null) {
                    //在获取到广告后展示
                    mttRewardVideoAd.showRewardVideoAd(PosterLongPicActivity.this, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                    mttRewardVideoAd = null;
                }else {
                    downingBeans.get(positionOnclick).setIsItemDown(1);
                    homeSaveBean.setData(downingBeans);
                    showPopLock();
                }
                  // Dismissing in both branches runs the dismiss listener, which restores the
                  // window alpha.
                  mPop.dismiss();

            });
            contentView.findViewById(R.id.iv_closeaa).setOnClickListener(view -> mPop.dismiss());
        }
        // The popup is created once, so this check stops a second showAtLocation while it is
        // already visible.
        if (!mPop.isShowing()){
            mPop.showAtLocation(view0, Gravity.CENTER, 0, 0);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.6f;
            getWindow().setAttributes(lp);
        }
    }
    /**
     * Creates a new dialog on each call and points tv_downtext, express_container and
     * material_progress_dialog at its views. The Handler's progress ticks and the native ad
     * callbacks always update the most recent dialog. The window is sized to the full display
     * width and centered.
     */
    private void showPopLock(){
        dialogLock = new Dialog(this, R.style.PopWindowAnim);//创建自定义样式dialog
        View contentView =  ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_down_tanc_dialog, null);
        contentView.setFocusable(false);
        contentView.setBackgroundDrawable(new BitmapDrawable());
        dialogLock.setContentView(contentView);
        tv_downtext=contentView.findViewById(R.id.tv_downtext);
        express_container = contentView.findViewById(R.id.express_container);
        ImageView  iv_closeaa=contentView.findViewById(R.id.iv_closeaaa);
        if (isADShow){
            loadExpressAd("YOUR_NATIVE_EXPRESS_CODE_ID");
        }
        material_progress_dialog=contentView.findViewById(R.id.material_progress_dialog);
        material_progress_dialog.setProgress(0);

        // Message 65537 saves homeSaveBean right away. Message 65538 starts the progress ticks one
        // second later, after any ticks left from an earlier dialog are dropped.
        handler.removeMessages(65538);
        tiemPosion=0;
        // The immediate save runs before the ticks, so the unlocked flag is stored even if the
        // dialog is closed early.
        handler.sendEmptyMessage(65537);
        handler.sendEmptyMessageDelayed(65538,1000);

        iv_closeaa.setOnClickListener(view -> dialogLock.dismiss());
        dialogLock.show();
        Window window = dialogLock.getWindow();
        window.setBackgroundDrawableResource(R.drawable.diabog_all_bg);
        WindowManager.LayoutParams lp = window.getAttributes();
        Display display = getWindowManager().getDefaultDisplay();
        lp.gravity = Gravity.CENTER;//此处可以设置dialog显示的位置
        lp.width = display.getWidth(); //设置宽度
        dialogLock.getWindow().setAttributes(lp);
    }
    private boolean isPlayVideo=false;
    private boolean mHasShowDownloadActive2 = false;
    /**
     * Progress tick counter shared across dialogs. It is reset to 0 when a run completes and when
     * a dialog starts, so each dialog starts from the beginning.
     */
    private int tiemPosion=0;
    /**
     * Created with no Looper argument while the activity is being constructed, so it runs on the
     * main thread and can touch views. 65537 and 65538 are the only messages it handles; other
     * message codes do nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 65537:
                    try {
                        // homeSaveBean holds downingBeans, so this stores the current flags,
                        // including the one just set to 1. A serialization or save failure is
                        // printed and the old stored value stays in place.
                        String jsonss = GsonUtils.toJson(homeSaveBean);
                        Log.e("===jsonss222--", "==" + jsonss+"=="+downingBeans.size());
                        SharedPreferencesUtils.saveString(PosterLongPicActivity.this, "Poser_Downing", jsonss);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 65538:
                    // Worked run: ticks 1, 2 and 3 set progress to 30, 60 and 90, each scheduling
                    // the next one a second later. Tick 4 takes the else branch, sets 100, changes
                    // the status text and resets the counter to 0. The bar is full about four
                    // seconds after the dialog opens.
                    tiemPosion++;
                    if (tiemPosion<=3){
                        material_progress_dialog.setProgress(tiemPosion*30);
                        handler.sendEmptyMessageDelayed(65538,1000);
                    }else {
                        tiemPosion=0;
                        tv_downtext.setText("下载完成");
                        material_progress_dialog.setProgress(100);
                        // Rebinds every row, so the item just unlocked switches to its apply look
                        // and hides its progress image.
                        baseRVAdapter.notifyDataSetChanged();
                        handler.removeCallbacksAndMessages(65538);
                    }

                    break;
            }
        }
    };
    private boolean mHasShowDownloadActive = false;
    /**
     * Clears the container, then asks for one template ad with an expected view size of 200x150. A
     * loaded ad is rendered, and only onRenderSuccess adds its view, so nothing appears until
     * rendering succeeds. express_container is the one from the latest showPopLock call.
     */
    private void loadExpressAd(String codeId) {
        express_container.removeAllViews();//先清理
        //创建AdSlot，设置广告代码位id
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)//请求广告数量为1
                .setExpressViewAcceptedSize(200,150) //期望模板广告view的size
                .build();
        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("====Native===", "==onError=="+code+"=="+message);
                express_container.removeAllViews();//清理布局
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty ad list leaves the container empty.
                if (ads == null || ads.size() == 0){
                    return;
                }
                // Only the first ad is used, and each dialog replaces the one kept from the
                // previous dialog.
                mTTAd = ads.get(0);
                bindAdListener(mTTAd);
                mTTAd.render();//调用render方法进行渲染，结果会通过回调通知
            }
        });
    }
    /**
     * Wires the render callbacks so a successful render replaces the container's contents with the
     * ad view, then attaches the dislike handling. A failed render is only logged and leaves the
     * container empty.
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
                express_container.removeAllViews();
                express_container.addView(view);

            }
        });
        //dislike设置
        bindDislike(ad, false);
        //仅下载类广告设置下载监听
        if (ad.getInteractionType() != 4) {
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
     * With customStyle true it builds a DislikeDialog from the ad's filter words, and returns
     * without one if there are none. With false it uses the SDK's default popup. Either way,
     * picking a reason removes the ad view from the container. The only call shown passes false.
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(PosterLongPicActivity.this, words);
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
        ad.setDislikeCallback(PosterLongPicActivity.this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                express_container.removeAllViews();
            }

            @Override
            public void onCancel() {
            }
        });
    }
    /**
     * Clearing every queued message stops pending progress ticks from touching a dead dialog's
     * views, or refreshing the adapter, after the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacks(null);
            handler.removeCallbacksAndMessages(null);
        }
    }
}
