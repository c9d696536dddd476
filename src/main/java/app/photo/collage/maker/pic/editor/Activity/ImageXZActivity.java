/*
 * A photo picker screen. It shows the device's image folders as pager tabs, with an "all" tab
 * first, and collects picked images in the static uriList, which a horizontal strip displays. When
 * done, it sends them to the collage editor or the long-picture screen, or hands a single image to
 * the editor or mirror screen, or returns it as this screen's result, depending on the
 * START_ACTIVITY_KEY extra. Gallery pages report picks through onHasSelected and onHasNoSelected,
 * and camera and system-picker results enter through onActivityResult and addimg. A remote ad
 * config, fetched in onCreate, may load a banner and an interstitial. A rendered interstitial is
 * shown before navigating, and its dismissal, or the return to this screen after an ad click,
 * resumes navigation through the flags isInteracShow, isShowStar, isDanZhang and isopen.
 */
package app.photo.collage.maker.pic.editor.Activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.photo.collage.maker.pic.editor.AImage.AdCSJ.DislikeDialog;
import app.photo.collage.maker.pic.editor.AImage.AdCSJ.TTAdManagerHolder;
import app.photo.collage.maker.pic.editor.AImage.RetrofitUtils.LoadCallBack;
import app.photo.collage.maker.pic.editor.AImage.RetrofitUtils.OkHttpManager;
import app.photo.collage.maker.pic.editor.AImage.bean.ADGetDataBean;
import app.photo.collage.maker.pic.editor.APPCDHB.BeseApplication;
import app.photo.collage.maker.pic.editor.common.cache.ImageCache;
import app.photo.collage.maker.pic.editor.gallery.GalleryCallback;
import app.photo.collage.maker.pic.editor.gallery.MediaItem;
import app.photo.collage.maker.pic.editor.gallery.GalleryConfig;
import app.photo.collage.maker.pic.editor.gallery.ActivityCallbacks;
import app.photo.collage.maker.pic.editor.media.MediaManager;
import app.photo.collage.maker.pic.editor.sticker.helper.TouchEffectHelper;
import app.photo.collage.maker.pic.editor.ui.adapter.SelectedListAdapter;
import app.photo.collage.maker.pic.editor.widget2.TabIndicator;
import app.photo.collage.maker.pic.editor.background.bglist.CenterLinearLayoutManager;
import app.photo.collage.maker.pic.editor.AImage.util.FileUtil;
import app.photo.collage.maker.pic.editor.crop.CropState;
import app.photo.collage.maker.pic.editor.R;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.Gson;
import com.socks.library.KLog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ImageXZActivity extends BaseActivity implements GalleryCallback, ActivityCallbacks, OnSelectDeleteListener, FragmentManager.OnBackStackChangedListener {
    /**
     * Request code used for every runtime permission request here, the camera included
     * (takePicture passes the literal 10). onRequestPermissionsResult only handles this code.
     */
    public final int EXTERNAL_STORAGE_REQ_CODE = 10;
    /**
     * Request codes matched in onActivityResult: REQUEST_PICK for the system content picker,
     * REQUEST_CAMERA for the capture intent.
     */
    public static final int REQUEST_PICK = 9;

    /**
     * Values of the START_ACTIVITY_KEY extra. 1 is the default when the extra is absent. restart
     * (102) is routed like COLLAGE_ACTIVITY in intNext, and onResume also restores the next button
     * for it.
     */
    public static final int COLLAGE_ACTIVITY = 1;
    public final int MAGZINE_ACTIVITY = 2;
    public static final int SELECT_SINGLE = 3;
    public static final int MIRROR_ACTIVITY = 11;
    public static final int EDIT_ACTIVITY = 12;
    public static final int MAX_IMAGE_SUM = 20;
    public static final int restart = 102;
    public final int REQUEST_CAMERA = 6;

    TabPageIndicatorAdapter pagerAdapter;
    private SelectedListAdapter selectedListAdapter;
    private boolean canclick = true;
    private View okButtn;
    private TabIndicator tab;
    private TextView selectImageNum;
    private View bottomBar;

    public static final String SELECT_SINGLE_RESULT_URI_KEY = "select_single_result_key";
    /**
     * Shared by the next button in every multi-select path. If an interstitial has rendered, it is
     * shown instead, and navigation continues later from onAdDismiss or, after an ad click, from
     * onResume. Clearing isInteracShow means one rendered ad is shown at most once.
     */
    private View.OnClickListener clickOkListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isInteracShow) {
                mTTAd.showInteractionExpressAd(ImageXZActivity.this);
                isInteracShow = false;
            } else {
                intNext();
            }
        }
    };
    public static final String START_ACTIVITY_KEY = "start_activity_key";
    private ImageView cover_img;
    private LinearLayout cover_ll;
    private Uri tempUri;
    private ViewPager pager;
    private View photobt;
    private RecyclerView recyclerView;
    /**
     * Folder paths from findFolder, with "all" inserted at index 0. A pager position is an index
     * into this list.
     */
    private ArrayList<String> folderList;
    /**
     * Indexed by pager position. getCount pads it with nulls so getItem can set(position), and
     * onDestroy releases every fragment stored in it.
     */
    private ArrayList<GalleryFragment> galleryFragmentSet = new ArrayList<>();
    private Handler handler = new Handler();
    private boolean isDiy = false;
    private boolean isOnePic = false;
    private LinearLayoutManager layoutManager;
    private boolean isopen=false;
    private String isMore;
    private boolean islongpic;//是否拼合长图
    private TextView selectedText;
    private int magzineID = 0;
    public static final String MAX_SELECT_PIC_KEY = "max_select_pic_key";
    /**
     * Static, so the selection outlives this activity instance. The same list object is handed to
     * SelectedListAdapter, so any change here must be followed by an adapter notification to keep
     * the strip in step.
     */
    public static ArrayList<Uri> uriList = new  ArrayList<Uri>();
    private ArrayList<MediaItem> mediaItemList = new ArrayList<>();
    public final String SELECT_ID_KEY = "select_id_key";
    /**
     * Selection limit. onCreate overwrites it: the MAX_SELECT_PIC_KEY extra (default 20), then 1
     * for the single, mirror and edit modes, then BeseApplication.longpicnum in long-picture mode.
     */
    private int selectSum = 10;

    private int startActivtyType = 1;

    /**
     * Static. onCreate resets it to false and sets it to true when the bottom bar is hidden for a
     * single pick. onResume clears it in restart mode.
     */
    private static boolean isSingle = false;

    public int getSelectSum() {
        return selectSum;
    }

    public boolean isOnePic() {
        return isOnePic;
    }

    public static boolean getIsSingle() {
        return isSingle;
    }

    /**
     * Counts how often uri occurs in uriList by comparing string forms. It returns 0 for a null
     * uri or an empty list. Duplicates are possible because addimg does not check. For example,
     * [a, b, a] with uri a gives 2.
     */
    public static int urinum(Uri uri) {
        int k = 0;
        if (uri == null) {
            return k;
        } else {
            if (uriList == null || uriList.size() == 0) {
                return k;
            }
            for (Uri image : uriList) {
                if (image.toString().equals(uri.toString())) {
                    k = k + 1;
                }
            }
        }
        return k;
    }

    /**
     * 穿山甲广告
     */
    private TTAdNative mTTAdNative;
    private FrameLayout banner_container;
    private TTNativeExpressAd mBannerTTAd;
    private TTNativeExpressAd mTTAd;

    /**
     * 加载穿山甲bannar
     */
    private void loadBannerAd() {
        // Asks the ad SDK for one template banner accepted at 600x60 dp. On load, it takes the
        // first ad, attaches listeners and calls render(). The view reaches banner_container only
        // in onRenderSuccess. A load error empties the container.
        AdSlot adSlot = new AdSlot.Builder()
                //广告位id
                .setCodeId("YOUR_BANNER_CODE_ID")
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(600, 60) //单位dp
                .build();

        //请求广告，加载到广告后开始渲染
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.e("=====ADBanner===", "==onError==" + i + "==" + s);
                banner_container.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty result leaves the banner container as it was.
                if (list==null||list.size()==0){
                    return;
                }
                mBannerTTAd = list.get(0);
                bindAdListener(mBannerTTAd);
                //调用render，开始渲染广告，会回调render相关方法
                mBannerTTAd.render();
            }
        });
    }


    /**
     * 设置广告的交互监听
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        // The rendered banner replaces whatever banner_container held, so at most one banner view
        // is attached. The dislike handling is set up next. Download tracking is added only for
        // download-type ads.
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
                //返回view的宽高 单位 dp
                //把Banner View 添加到容器中
                banner_container.removeAllViews();
                banner_container.addView(view);
            }
        });
        //dislick设置
        bindDislike(ad, false);
        // Ads whose interaction type is not download stop here, without a download listener.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {//广告交互类型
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
     * 设置不喜欢回调
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        // customStyle true uses the app's DislikeDialog built from the ad's filter words, and
        // installs nothing when there are none. false uses the SDK's default dislike popup. In
        // both cases, a chosen reason empties banner_container. This file passes false.
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(ImageXZActivity.this, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //用户选择不喜欢原因后，移除广告展示
                    banner_container.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(ImageXZActivity.this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                //用户选择不喜欢原因后，移除广告展示
                banner_container.removeAllViews();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 加载穿山甲插屏
     */
    private void loadCPExpressAd() {
        // Asks for one template interstitial accepted at 300x450 dp and keeps it in mTTAd.
        // isInteracShow turns true only in onRenderSuccess, so the next button and edit mode only
        // show the ad once rendering has finished.
        AdSlot cpAdslot = new AdSlot.Builder()
                .setCodeId("YOUR_INTERACTION_CODE_ID")//插屏广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(300, 450) //期望模板广告view的size,单位dp
                .build();
        //调用广告请求接口
        mTTAdNative.loadInteractionExpressAd(cpAdslot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("=====ADInteraction===", "==onError==" + code + "==" + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads==null||ads.size()==0){
                    return;
                }
                mTTAd = ads.get(0);
                bindAdListenerCP(mTTAd);
                mTTAd.render();//调用render 开始渲染广告
            }
        });
    }

    /**
     * 设置插屏广告的交互监听
     */
    private void bindAdListenerCP(TTNativeExpressAd ad) {
        // onAdDismiss resumes navigation only when the ad was not clicked. After a click,
        // isShowStar makes onResume do the same work when the user comes back, so the navigation
        // runs from one of the two places.
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                Log.e("=====ADCP===", "==广告关闭==");
                isDismiss = true;
                // isDismiss was set on the line above, so this test reduces to "the ad was not
                // clicked".
                if (!isShowStar&&isDismiss) {
                    // Edit mode: open the editor with the first stored pick instead of the
                    // multi-select path. This mirrors the no-ad branch of onHasSelected.
                    if (isDanZhang) {
                        uriList.clear();
                        //启动加载Dialog
                        ShowDialogProcess();
                        // listDZ was filled by onHasSelected in edit mode before the ad was shown.
                        // get(0) is the first item ever added to it.
                        MediaItem pic = listDZ.get(0);
                        uriList.add(pic.getUriOrigin());

                        ArrayList urilists = new ArrayList<>();
                        Uri uri = pic.getUriOrigin();
                        urilists.add(uri.toString());
                        Intent intent1 = new Intent(ImageXZActivity.this, ImageDrawCollageActivity.class);
                        intent1.putStringArrayListExtra("uris", urilists);
                        intent1.putExtra("image_Number", urilists.size());
                        intent1.putExtra("isMore", "No");
                        intent1.putExtra(BeseApplication.isdiy, false);
                        // backType 12 has the same value as EDIT_ACTIVITY.
                        intent1.putExtra("backType", 12);
                        startActivity(intent1);
                        isopen=true;
                        dismissProcessDialog();
                        finish();
                    } else {
                        intNext();
                    }
                }
            }
            @Override
            public void onAdClicked(View view, int type) {
                // Records the click so that onResume, not onAdDismiss, continues the flow once the
                // user returns.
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
                //返回view的宽高 单位 dp
                isInteracShow = true;
            }
        });
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {//广告交互类型
            return;
        }
    }

    private boolean mHasShowDownloadActive = false;
    /**
     * isInteracShow: an interstitial is rendered and not yet shown. isShowStar: the ad was clicked
     * and onResume must finish the flow. isDanZhang: the flow comes from edit mode, and listDZ
     * holds its picks.
     */
    private boolean isInteracShow = false;
    private boolean isShowStar = false;
    private boolean isDismiss = false;
    private boolean isDanZhang = false;
    private List<MediaItem> listDZ = new ArrayList<>();

    @Override
    public void onSuccess(MediaItem item) {
    }

    /**
     * Runs on a new thread. isopen guards against starting the next screen twice when several
     * triggers arrive. Long-picture mode opens LongPicActivity with no extras. Collage and restart
     * modes pass the URI strings, their count, isMore, the isdiy flag and any sticker_group_name
     * received by this screen. Other start types do nothing here.
     */
    private void intNext() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!isopen) {
                    ArrayList<String> urilists = new ArrayList<>();
                    for (Uri uri : uriList) {
                        urilists.add(uri.toString());
                    }
                    if (islongpic) {
                        Intent intent1 = new Intent(ImageXZActivity.this, LongPicActivity.class);
                        startActivity(intent1);
                        isopen=true;
                        finish();
                    } else {
                        // Magazine and the single-pick modes have no branch, so for them tapping
                        // next has no effect.
                        if (startActivtyType == COLLAGE_ACTIVITY || startActivtyType == restart) {
                            Intent intent1 = new Intent(ImageXZActivity.this, ImageDrawCollageActivity.class);
                            intent1.putExtra("isMore", isMore);
                            intent1.putStringArrayListExtra("uris", urilists);
                            intent1.putExtra("image_Number", urilists.size());
                            boolean isdiy = getIntent().getBooleanExtra(BeseApplication.isdiy, false);
                            intent1.putExtra(BeseApplication.isdiy, isdiy);
                            String sticker_group_name = getIntent().getStringExtra("sticker_group_name");
                            if (sticker_group_name !=null){
                                intent1.putExtra("sticker_group_name",sticker_group_name);
                            }
                            startActivity(intent1);
                            isopen=true;
                            finish();
                        }
                    }
                }
            }
        }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blurcollage_gallery);
        BeseApplication.addDestoryActivity(this, "One");
        Intent intent = getIntent();
        if (intent != null) {
            startActivtyType = intent.getIntExtra(START_ACTIVITY_KEY, 1);
            selectSum = intent.getIntExtra(MAX_SELECT_PIC_KEY, 20);
            if (startActivtyType == MAGZINE_ACTIVITY) {
                magzineID = intent.getIntExtra(SELECT_ID_KEY, 0);
            } else if (startActivtyType == SELECT_SINGLE||startActivtyType==MIRROR_ACTIVITY||startActivtyType==EDIT_ACTIVITY) {
                selectSum = 1;
            }
            isMore = intent.getStringExtra("isMore");
        }
        isOnePic = intent.getBooleanExtra(BeseApplication.isOnepic, false);
        islongpic = intent.getBooleanExtra(BeseApplication.isLongpic, false);
        if (islongpic) selectSum = BeseApplication.longpicnum;
        iniActivity();
        // Single-pick mode hides the bottom selection bar and lets the pager fill its space.
        // isSingle is static, so each new screen sets it anew.
        isSingle = false;
        if (selectSum == 1 || intent.getBooleanExtra(BeseApplication.isOnepic, false)) {
            bottomBar.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pager.getLayoutParams();
            layoutParams.bottomMargin = 0;
            pager.setLayoutParams(layoutParams);
            isSingle = true;
        }
        // Obtains the MediaManager singleton off the main thread. The reference is not kept.
        new Thread() {
            @Override
            public void run() {
                MediaManager manage = MediaManager.getSingletManager(ImageXZActivity.this.getApplication());
            }
        }.start();
        //初始化
        LongPicActivity.islongpic = false;

        // mTTAdNative and banner_container must exist before initGetAD, because its success
        // callback calls loadBannerAd and loadCPExpressAd, which use both.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(getApplicationContext());
        TTAdManagerHolder.get().requestPermissionIfNecessary(getApplicationContext());

        banner_container = findViewById(R.id.banner_container);
        initGetAD();
    }

    /**
     * GETs the ad config for this package. The status is checked with fastjson and must equal "1".
     * The body is then mapped with Gson to ADGetDataBean. An entry with sort 1, is_show 1 and
     * identification "csj" loads the banner and the interstitial. Other entries do nothing. A
     * missing field throws and is swallowed by the catch, and a failed request only logs. Either
     * way isInteracShow stays false, so navigation proceeds without ads.
     */
    private void initGetAD() {
        OkHttpManager.getInstance().getRequest("http://api.adconfig.example/api/adconfig/info?package_name=" + getPackageName(), new LoadCallBack<String>(ImageXZActivity.this) {
            @Override
            protected void onSuccess(Call call, Response response, String json) {
                try {
                    Log.i("===请求onSuccess==", json + "==");
                    boolean isSuccess = JSON.parseObject(json).getString("status").equals("1");
                    if (isSuccess) {
                        ADGetDataBean adGetDataBean = new Gson().fromJson(json, ADGetDataBean.class);
                        // Each matching entry triggers a new load, and a later interstitial
                        // replaces mTTAd.
                        for (int i = 0; i < adGetDataBean.getData().getAd().size(); i++) {
                            if (adGetDataBean.getData().getAd().get(i).getSort()==1) {
                                if (adGetDataBean.getData().getAd().get(i).getIs_show()==1) {
                                    if (adGetDataBean.getData().getAd().get(i).getAd_identification().equals("csj")) {
                                        loadBannerAd();
                                        loadCPExpressAd();
                                    } else if (adGetDataBean.getData().getAd().get(i).getAd_identification().equals("gdt")) {
                                    }
                                }
                            } else if (adGetDataBean.getData().getAd().get(i).getSort() == 2) {

                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onEror(Call call, int statusCode, Exception e) {
                Log.i("===请求失败==", statusCode + "==");
            }
        });
    }

    /**
     * Binds all views and listeners and builds the folder pager and the selection strip. It runs
     * again after a permission is granted, which queries the folders anew and replaces the pager
     * and strip adapters.
     */
    private void iniActivity() {
        isDiy = getIntent().getBooleanExtra(BeseApplication.isdiy, false);
        View backbt = findViewById(R.id.gallery_back);
        backbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starthomepage();
            }
        });
        TouchEffectHelper.setClickStyle(backbt, findViewById(R.id.btn_collage_back));
        okButtn = findViewById(R.id.gallery_next);
        TouchEffectHelper.setClickSpring(okButtn, this);
        bottomBar = findViewById(R.id.gallery_bottom_bar);

        cover_ll = findViewById(R.id.cover_ll);
        cover_img = findViewById(R.id.cover_img);
        // Full-screen preview overlay opened by cover(). Every touch is consumed so nothing behind
        // reacts, and lifting the finger hides the overlay.
        cover_img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    cover_ll.setVisibility(View.GONE);
                }
                return true;
            }
        });

        FrameLayout btn_gallery_camera = findViewById(R.id.btn_gallery_camera);
        // The camera button is hidden only when the caller passed isMore "No".
        if (isMore != null && isMore.equals("No")) {
            btn_gallery_camera.setVisibility(View.GONE);
        } else {
            btn_gallery_camera.setVisibility(View.VISIBLE);
        }
        ((ImageView) findViewById(R.id.iv_next)).setImageResource(R.drawable.bsjdb_hsdb);

        findViewById(R.id.btn_gallery_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the limit, the warning is shown instead. SELECT_SINGLE is exempt, since its
                // single pick closes the screen anyway. Without camera permission, this only
                // requests it, and the grant rebuilds the screen instead of taking a picture, so
                // the user taps again.
                if (uriList.size() >= selectSum && startActivtyType != SELECT_SINGLE) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showselectmore();
                        }
                    });
                } else {
                    if (requestPermission(Manifest.permission.CAMERA)) {
                        takePicture();
                    }
                }
            }
        });
        photobt = findViewById(R.id.btn_gallery);
        TouchEffectHelper.setClickStyle(photobt, findViewById(R.id.btn_gallery_native));
        photobt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uriList.size() >= selectSum && startActivtyType != SELECT_SINGLE) {
                    showselectmore();
                } else {
                    try {
                        // The picked image comes back in onActivityResult under REQUEST_PICK. A
                        // missing picker app lands in the catch.
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(intent, REQUEST_PICK);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        selectImageNum = findViewById(R.id.gallery_num);
        selectedText = findViewById(R.id.tv_selected);
        if (isDiy) {
            selectedText.setText(getResources().getText(R.string.gallery_selected2).toString());
        } else if (islongpic) {
            // Replaces the digits of BeseApplication.diynum - 1 in the label text with selectSum,
            // so the long-picture limit is shown instead of the default one.
            selectedText.setText(getResources().getText(R.string.gallery_selected2).toString().replace(String.valueOf(BeseApplication.diynum - 1), String.valueOf(selectSum)));
        }
        selectImageNum.setTypeface(BeseApplication.TextFont);
        selectedText.setTypeface(BeseApplication.TextFont);
        tab = findViewById(R.id.indicator);

        pager = findViewById(R.id.pager);

        // Page 0 is the "all" tab, followed by the folders in findFolder order.
        folderList = findFolder();
        folderList.add(0, "all");

        pagerAdapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        tab.setViewPager(pager);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Clear all: empties the shared list, resets the counter, hides the next button through
        // onHasNoSelected and refreshes the visible page so its checkmarks go away.
        findViewById(R.id.gallery_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uriList.size() > 0) {
                    uriList.clear();
                    selectImageNum.setText("(0)");
                    selectedListAdapter.notifyDataSetChanged();
                    onHasNoSelected();
                    onSelectDeletePos();
                }
            }
        });

        recyclerView = findViewById(R.id.gallery_recycler_view);
        // Intercepting a second finger (ACTION_POINTER_DOWN) keeps multi-touch gestures from
        // reaching the thumbnails. Every other action passes through.
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                int action = e.getAction() & MotionEvent.ACTION_MASK;
                if (action == MotionEvent.ACTION_DOWN) {
                } else if (action == MotionEvent.ACTION_UP) {
                } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
                    return true;
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
        recyclerView.setLayoutManager(new CenterLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        selectedListAdapter = new SelectedListAdapter(this, uriList);
        selectedListAdapter.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored unless the strip is idle (scroll state 0), so a fling does not
                // remove an item.
                if (recyclerView == null || recyclerView.getScrollState() != 0)
                    return;
                // Tapping a thumbnail removes it from uriList and from the adapter at the same
                // index, moves to the previous position, updates the counter and refreshes the
                // visible page.
                if (uriList.size() > position) {
                    uriList.remove(position);
                    selectedListAdapter.removeData(position);
                    recyclerView.scrollToPosition(position - 1);
                    selectImageNum.setText("(" + selectedListAdapter.getItemCount() + ")");
                    onSelectDeletePos();
                }
            }
        });
        recyclerView.setAdapter(selectedListAdapter);
    }

    /**
     * Queries MediaStore for images larger than 100000 bytes, newest first, and collects each
     * distinct parent directory of the DATA path in first-seen order. The folder holding the
     * newest photo therefore comes first. For example, /sdcard/DCIM/Camera/a.jpg yields
     * /sdcard/DCIM/Camera. Any error, for example missing read permission, is printed, and the
     * folders gathered so far are returned, possibly none.
     */
    private ArrayList<String> findFolder() {
        ArrayList<String> folderList = new ArrayList<String>();
        try {
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED}, MediaStore.Images.Media.SIZE + ">?", new String[]{"100000"}, MediaStore.Images.Media.DATE_ADDED + " desc");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(1);
                    if (path != null) {
                        String folder = null;
                        // Paths with no "/" after the first character have no usable parent and
                        // are skipped.
                        if (path.lastIndexOf("/") < 1)
                            continue;

                        folder = path.substring(0, path.lastIndexOf("/"));

                        if (!folderList.contains(folder))
                            folderList.add(folder);
                    }
                }
                cursor.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        for (String path : folderList) {
            if (path.contains("DCIM")) {
                int index = folderList.indexOf(path);
                break;
            }
        }
        return folderList;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isShowStar) {
            if (isDanZhang) {
                uriList.clear();
                //启动加载Dialog
                ShowDialogProcess();
                MediaItem pic = listDZ.get(0);
                uriList.add(pic.getUriOrigin());

                ArrayList urilists = new ArrayList<>();
                Uri uri = pic.getUriOrigin();
                urilists.add(uri.toString());
                Intent intent1 = new Intent(ImageXZActivity.this, ImageDrawCollageActivity.class);
                intent1.putStringArrayListExtra("uris", urilists);
                intent1.putExtra("image_Number", urilists.size());
                intent1.putExtra("isMore", "No");
                intent1.putExtra(BeseApplication.isdiy, false);
                intent1.putExtra("backType", 12);
                startActivity(intent1);
                isopen=true;
                dismissProcessDialog();
                finish();
            } else {
                intNext();
            }
            isShowStar = false;
            isDismiss=false;
        }
        // Restart mode comes back to an existing selection, so the next button and the "(n)"
        // counter are rebuilt from uriList.
        if (startActivtyType == restart) {
            okButtn.setOnClickListener(clickOkListener);
            okButtn.setVisibility(View.VISIBLE);
            String size;
            if (uriList!=null)
                size = String.valueOf(uriList.size());
            else size = String.valueOf(0);
            if (size != null) {
                selectImageNum.setText("(" + size + ")");
            }
            isSingle = false;
        }
        if (uriList != null) {
            if (startActivtyType == restart && !getIntent().getBooleanExtra(BeseApplication.isOnepic, false)) {
                okButtn.setOnClickListener(clickOkListener);
                okButtn.setVisibility(View.VISIBLE);
                String size;
                if (uriList!=null)
                    size = String.valueOf(uriList.size());
                else size = String.valueOf(0);
                if (size != null) {
                    selectImageNum.setText("(" + size + ")");
                }
            }
            // In one-pic mode the shared list is emptied on every resume.
            if (getIntent().getBooleanExtra(BeseApplication.isOnepic, false)) {
                uriList.clear();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (uriList.size() > 0) {
            selectedListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ImageCache.getSingleton().clear();
    }

    @Override
    protected void onDestroy() {
        for (GalleryFragment fragment : galleryFragmentSet) {
            if (fragment != null)
                fragment.release();
        }
        galleryFragmentSet.clear();
        Glide.get(getApplicationContext()).clearMemory();

        Glide.get(this).clearMemory();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        selectedListAdapter.dispose();
        System.gc();
        System.runFinalization();
        super.onDestroy();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void onHasNoSelected() {
        if (uriList.size() == 0) {
            okButtn.setOnClickListener(null);
            okButtn.setVisibility(View.GONE);
            tab.setDotsPosition(-1);
            tab.invalidate();
        }
    }

    @Override
    public void onHasSelected(final List<MediaItem> items) {
        boolean isOnePic = getIntent().getBooleanExtra(BeseApplication.isOnepic, false);
        if (isOnePic) {
            MediaItem pic = items.get(0);
            if (pic != null && pic.getUriOrigin() != null) {
                ShowDialogProcess();
                Intent intent = new Intent(this, ImageDrawCollageActivity.class);
                intent.putExtra("isMore", "Yes");
                intent.putExtra(BeseApplication.isOnepic, isOnePic);
                intent.setData(pic.getUriOrigin());
                startActivity(intent);
                dismissProcessDialog();
                finish();
            }
        } else if (startActivtyType == SELECT_SINGLE) {
            MediaItem pic = items.get(0);
            if (pic != null && pic.getUriOrigin() != null) {
                Intent intent = new Intent();
                intent.putExtra(SELECT_SINGLE_RESULT_URI_KEY, pic.getUriOrigin().toString());
                setResult(RESULT_OK, intent);
            }
            finish();
        } else if (startActivtyType == MIRROR_ACTIVITY) {
            MediaItem pic = items.get(0);
            if (pic != null && pic.getUriOrigin() != null) {
                Intent intent = new Intent(this, MirrorActivity.class);
                intent.putExtra(SELECT_SINGLE_RESULT_URI_KEY, pic.getUriOrigin().toString());
                startActivity(intent);
            }
            finish();
        } else if (startActivtyType == EDIT_ACTIVITY) {
            // isDanZhang tells the ad callbacks and onResume to take the edit path. listDZ keeps
            // items from earlier calls too.
            isDanZhang = true;
            listDZ.addAll(items);
            if (isInteracShow) {
                mTTAd.showInteractionExpressAd(this);
                isInteracShow = false;
            } else {
                uriList.clear();
                MediaItem singlePic = items.get(0);
                uriList.add(singlePic.getUriOrigin());

                ArrayList urilists = new ArrayList<>();
                Uri uri = singlePic.getUriOrigin();
                urilists.add(uri.toString());
                //启动加载Dialog
                ShowDialogProcess();
                Intent intent1 = new Intent(this, ImageDrawCollageActivity.class);
                intent1.putStringArrayListExtra("uris", urilists);
                intent1.putExtra("image_Number", urilists.size());
                intent1.putExtra("isMore", "No");
                intent1.putExtra(BeseApplication.isdiy, false);
                intent1.putExtra("backType", 12);
                startActivity(intent1);
                isopen=true;
                dismissProcessDialog();
                finish();
            }

        } else {
            // The limit is checked against the current count before the new items are added.
            if (uriList.size() < selectSum) {
                mediaItemList.clear();
                for (MediaItem item : items) {
                    mediaItemList.add(item);
                }
                if (mediaItemList.size() > 0) {
                    okButtn.setOnClickListener(clickOkListener);
                    okButtn.setVisibility(View.VISIBLE);
                    if (selectedListAdapter != null) {
                        for (MediaItem pic : mediaItemList) {
                            uriList.add(pic.getUriOrigin());
                        }
                        // The adapter is told only about the last index, although several URIs may
                        // have been appended.
                        selectedListAdapter.addData(uriList.size() - 1);
                        recyclerView.scrollToPosition(uriList.size() - 1);
                        selectImageNum.setText("(" + String.valueOf(selectedListAdapter.getItemCount()) + ")");
                    }
                }
                // Marks the current tab as having selections.
                tab.setDotsPosition(pager.getCurrentItem());
                tab.invalidate();
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showselectmore();
                    }
                });
            }
        }
    }

    /**
     * Returns the DATA column of the first row for a content URI, or the URI's own path when the
     * query returns no cursor.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String result = null;
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            result = contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            result = cursor.getString(idx);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                if (selectedListAdapter != null && tempUri != null) {
                    addimg(tempUri);
                }
            } else if (requestCode == REQUEST_PICK) {
                try {
                    Uri uri = null;
                    if (data.getData().toString().contains("content")) {
                        uri = Uri.fromFile(FileUtil.getFileFromUri(ImageXZActivity.this, data.getData()));
                    } else {
                        uri = data.getData();
                    }
                    if (!Uricanuse(uri)) {
                        Toast.makeText(ImageXZActivity.this, R.string.picerrortoast, Toast.LENGTH_SHORT).show();
                        return;
                    }else {
                        if (uri != null) {
                            addimg(uri);
                        } else Toast.makeText(BeseApplication.context, R.string.noimg, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ImageXZActivity.this, R.string.noimg, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            KLog.e("RESULT_CANCELED");
            if (requestCode == REQUEST_CAMERA) {
                deleteTemp();
            }
        }
    }

    /**
     * With a limit of 1, the picture is either handed to the editor (isOnepic), opened in Mirror or
     * the editor as a grid pick is (mirror and edit modes) or returned as this screen's result, and
     * the screen closes. Otherwise it is appended to the shared selection.
     */
    private void addimg(Uri uri) {
        if (selectSum == 1) {
            boolean isOnePic = getIntent().getBooleanExtra(BeseApplication.isOnepic, false);
            if (isOnePic) {
                Intent intent = new Intent(this, ImageDrawCollageActivity.class);
                intent.putExtra("isMore", "Yes");
                intent.putExtra(BeseApplication.isOnepic, isOnePic);
                intent.setData(uri);
                startActivity(intent);
            } else if (startActivtyType == MIRROR_ACTIVITY || startActivtyType == EDIT_ACTIVITY) {
                // Wrapping the URI as a MediaItem sends camera and picker results in mirror and
                // edit modes through the same path as a grid pick, interstitial included.
                // onHasSelected decides when to finish, so this returns before finish().
                onHasSelected(java.util.Collections.singletonList(new MediaItem(uri)));
                return;
            } else {
                Intent intent = new Intent();
                intent.putExtra(SELECT_SINGLE_RESULT_URI_KEY, uri.toString());
                setResult(RESULT_OK, intent);
            }
            finish();
        } else {
            // Multi-select appends without checking the limit here. The camera and picker buttons
            // check uriList.size() against selectSum before launching.
            okButtn.setVisibility(View.VISIBLE);
            okButtn.setOnClickListener(clickOkListener);
            uriList.add(uri);
            selectedListAdapter.addData(uriList.size() - 1);
            recyclerView.scrollToPosition(uriList.size() - 1);
            selectImageNum.setText("(" + String.valueOf(selectedListAdapter.getItemCount()) + ")");
        }
    }

    /**
     * Probes the URI by opening and closing a stream through the application context. It returns
     * false only on FileNotFoundException. Any other Throwable is swallowed and the result is
     * true.
     */
    public static boolean Uricanuse(Uri uri) {
        InputStream stream = null;
        try {
            stream = BeseApplication.context.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            return false;
        } catch (Throwable e) {
        } finally {
            if (stream != null)
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return true;
    }

    /**
     * Returns true only when the passed permission is already granted. Otherwise it requests it
     * under code 10 and returns false. The caller acts again only after
     * onRequestPermissionsResult.
     */
    public boolean requestPermission(String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, EXTERNAL_STORAGE_REQ_CODE);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, EXTERNAL_STORAGE_REQ_CODE);
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case EXTERNAL_STORAGE_REQ_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            iniActivity();
                        }
                    });
                } else {
                    finish();
                }
                break;
            }
        }
    }

    /**
     * isOpen true shows the preview overlay and loads uri into it with Glide. A null uri shows the
     * overlay with its previous image. false hides it.
     */
    public void cover(Boolean isOpen, Uri uri) {
        if (isOpen) {
            cover_ll.setVisibility(View.VISIBLE);
            if (uri != null)
                Glide.with(getApplicationContext()).load(uri).into(cover_img);
        } else {
            cover_ll.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackStackChanged() {

    }

    @Override
    public void onSelectDeletePos() {
        GalleryFragment gallery = pagerAdapter.getCurrentFragment();
        gallery.notifyMediaAdapterData();
    }

    /**
     * If the platform says a rationale should be shown, this requests the camera permission again
     * instead of launching. Otherwise it inserts an empty MediaStore image row, hands its URI to
     * the capture app as EXTRA_OUTPUT with read and write grants, and keeps it in tempUri for
     * onActivityResult. No capture app shows the nocamera toast. A failed insert clears tempUri
     * and shows the error toast.
     */
    private void takePicture() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 10);
        } else {
            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            try {
                tempUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                if (tempUri != null) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                }
                try {
                    startActivityForResult(intent, REQUEST_CAMERA);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ImageXZActivity.this, R.string.nocamera, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                tempUri = null;
                Toast.makeText(ImageXZActivity.this, getString(R.string.errortoast), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens camera 0 and writes back its own parameters. It returns true only when the open and
     * release both complete without throwing.
     */
    public boolean isCameraCanUse() {
        boolean canUse = false;
        try {
            Camera mCamera = Camera.open(0);
            try {
                Camera.Parameters mParameters = mCamera.getParameters();
                mCamera.setParameters(mParameters);
            } catch (Exception e) {
                if (mCamera == null) {
                    return false;
                }
            }
            mCamera.release();
            canUse = true;
        } catch (Exception e) {
        }
        return canUse;
    }

    /**
     * Removes the row that takePicture inserted, so a cancelled capture leaves no empty image
     * entry in MediaStore.
     */
    private void deleteTemp() {
        if (tempUri != null) {
            getContentResolver().delete(tempUri, null, null);
        }
    }

    /**
     * Creates one GalleryFragment per folderList entry, each with a fresh config (multi-photo, no
     * preselection), its folder path and selectSum. It remembers the primary page for
     * getCurrentFragment.
     */
    class TabPageIndicatorAdapter extends FragmentPagerAdapter {
        GalleryFragment fragment;

        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            GalleryConfig galleryConfig = new GalleryConfig.Builder().
                    canSelectMultiPhoto(true).
                    canSelectMultiVideo(false).
                    canSelectBothPhotoVideo().
                    setMediaListSelected(new ArrayList<MediaItem>()).
                    build();

            GalleryFragment fragment = GalleryFragment.newInstance(galleryConfig, folderList.get(position), selectSum, null);
            // set needs galleryFragmentSet to be longer than position. getCount pads it
            // beforehand.
            galleryFragmentSet.set(position, fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String folderPath = folderList.get(position);
            // The tab title is the last path segment, so "/sdcard/DCIM/Camera" becomes "Camera",
            // and "all", which has no slash, stays "all".
            return folderPath.substring(folderPath.lastIndexOf("/") + 1, folderPath.length());
        }

        @Override
        public int getCount() {
            // Appends one null per folder on every call, so the list grows with each call. Only
            // its indices are used by getItem and onDestroy.
            for (int i = 0; i < folderList.size(); i++) {
                galleryFragmentSet.add(null);
            }
            return folderList.size();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The page the pager currently shows. getCurrentFragment returns null until the first
            // call.
            fragment = (GalleryFragment) object;
            super.setPrimaryItem(container, position, object);
        }

        public GalleryFragment getCurrentFragment() {
            return fragment;
        }
    }

    /**
     * Clears the static crop rectangle before closing. The back button and the back key both come
     * through here.
     */
    private void starthomepage() {
        CropState.cropRect = null;
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                starthomepage();
                break;

            default:
                break;
        }
        return false;
    }

    /**
     * The message depends on the mode: a limit of 20 shows the over-20 toast, DIY shows the
     * over-12 toast, and long-picture resets the label to show its limit instead of toasting. Any
     * other limit shows nothing.
     */
    public void showselectmore() {
        if (selectSum == 20) {
            Toast.makeText(ImageXZActivity.this, R.string.selectmorethan20, Toast.LENGTH_SHORT).show();
        } else if (isDiy) {
            Toast.makeText(ImageXZActivity.this, R.string.selectmorethan12, Toast.LENGTH_SHORT).show();
        } else if (islongpic) {
            selectedText.setText(getResources().getText(R.string.gallery_selected2).toString().replace(String.valueOf(BeseApplication.diynum - 1), String.valueOf(selectSum)));
        }
    }

}
