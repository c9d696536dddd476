/*
 * Shows the image paths passed in the "ImageUris" intent extra as one vertical strip, lets the
 * user edit that strip, and saves it as a single picture. Two RecyclerViews share the same path
 * list. The editing list shows selection, drag handles and borders. The copy list redraws the same
 * images with rotation baked into the pixels, and that list is what gets captured as the output
 * bitmap. imageUri and imageXZDataBeans are kept index-aligned. Clicks on the tool views, picker
 * results and the shared border state (BK_Type, biankuan_line, itemColor) all rebind both
 * adapters. Saving goes through the interstitial ad when one has rendered; otherwise it captures
 * after a short delay and then opens the share screen.
 */
package app.photo.collage.maker.pic.editor.AImage.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.AImage.AdCSJ.DislikeDialog;
import app.photo.collage.maker.pic.editor.AImage.AdCSJ.TTAdManagerHolder;
import app.photo.collage.maker.pic.editor.AImage.RetrofitUtils.LoadCallBack;
import app.photo.collage.maker.pic.editor.AImage.RetrofitUtils.OkHttpManager;
import app.photo.collage.maker.pic.editor.AImage.base.BaseActivity;
import app.photo.collage.maker.pic.editor.AImage.bean.ADGetDataBean;
import app.photo.collage.maker.pic.editor.AImage.bean.ImageXZBean;
import app.photo.collage.maker.pic.editor.AImage.doodle.DoodleParams;
import app.photo.collage.maker.pic.editor.AImage.startDragListener;
import app.photo.collage.maker.pic.editor.AImage.util.DensityUtil;
import app.photo.collage.maker.pic.editor.AImage.util.FileUtil;
import app.photo.collage.maker.pic.editor.AImage.util.GetRecyImageUtils;
import app.photo.collage.maker.pic.editor.AImage.util.ImageUtil;
import app.photo.collage.maker.pic.editor.AImage.util.SaveImageEnum;
import app.photo.collage.maker.pic.editor.AImage.util.SaveImageUtils;
import app.photo.collage.maker.pic.editor.AImage.util.SaveisSucceess;
import app.photo.collage.maker.pic.editor.R;

import com.alibaba.fastjson.JSON;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

/**
 * The activity is its own click handler for every tool view registered in initView. It is also the
 * drag listener given to BaseImageAdapter, so a touch on a row's handle comes back here as
 * startDragItem and is forwarded to itemTouchHelper.
 */
public class EditImageActivity extends BaseActivity implements startDragListener,View.OnClickListener{


    private TTAdNative mTTAdNative;
    /**
     * Interstitial ad, set when the config request enables ads and a load succeeds. It is shown
     * from the save button and destroyed in onDestroy.
     */
    private TTNativeExpressAd mTTAd;
    /**
     * Banner ad kept so onDestroy can release it; its rendered view lives in banner_container.
     */
    private TTNativeExpressAd mBannerTTAd;
    private FrameLayout banner_container;
    RecyclerView recyView;
    /**
     * ll_all_dialog's visibility doubles as selection state: BaseImageAdapter shows the highlight
     * frame on the itemPosition row only while this view is VISIBLE, and tapping a row toggles it.
     */
    private LinearLayout ll_all_dialog ,ll_bianku_all;
    private BaseImageAdapter imageAdapter;
    private CopyImageAdapter copyImageAdapter;
    private ColorBKImageAdapter colorBKImageAdapter;
    private RecyclerView  recyView_Copy ,recyclerview_color;
    private RelativeLayout rl_tiltle_paixu;
    /**
     * True while sort mode is on. BaseImageAdapter then shows each row's drag handle
     * (rl_image_px); the copy list never reads it.
     */
    private boolean isPaiXu = false;
    /**
     * Request codes for the image picker. 19 appends the picked image and 20 replaces the image at
     * itemPosition; both are matched in onActivityResult.
     */
    private int REQUEST_CODE_CHOOSE = 19,REQUEST_CODE_CHOOSE_TH = 20;
    private List<String> mCurrentSelectedPath = new ArrayList<>();
    public static final int REQ_CODE_DOODLE = 21;
    private String resultPath ;
    /**
     * Every assignment to isSavePXYC in this class sets false, so the adapter's isSavePXYC != true
     * checks reduce to testing isPaiXu alone.
     */
    private boolean isSavePXYC = false, isItemImageXZ = false;
    /**
     * sharePath receives the saved file path from toSaveImage; pathmasha receives the path
     * returned by the doodle screen.
     */
    private String sharePath, pathmasha;
    /**
     * One bean per entry of imageUri, at the same index, holding that image's rotation flag and
     * angles. Adds, removes, swaps and restores below touch both lists together so index i always
     * describes image i.
     */
    private List<ImageXZBean.ImageDataBean> imageXZDataBeans = new ArrayList<>();


    /**
     * Scratch angles copied into the selected bean by the rotate buttons. The float form feeds
     * Picasso's rotate in the editing list; the int form feeds rotaingImageView in the copy list.
     */
    private float XZD_Num =0;
    private int XZD_Num_new =0;

    private Dialog dialogLock;


    /**
     * Static, so its value is shared by every instance; when true toSaveImage writes PNG instead
     * of JPEG. Nothing in this class assigns it.
     */
    public static boolean ispng;


    /**
     * Border colour palette of 34 hex strings. itemColor indexes into it (0 to 33), and both image
     * adapters pass BKColor[itemColor] to Color.parseColor for every border line.
     */
    private String[] BKColor  = {"#000000","#616461","#733900","#d0021b","#e6534f","#fd9820","#fdbe02","#f8e71c","#a1db00","#4bc37d","#34cccf","#52a2ff","#4e559e","#9013fe","#ff405c","#fe4fae","#ffa7be",
            "#e3e3e1","#f2dedc","#e0a298","#955356","#a27e7f","#c7b9a9","#dbcbb2","#fbe5b3","#b8c3b6","#99a38b","#99b0bd","#b6cac9","#1e4876","#354178","#7a7084","#c5a1c7","#efe6f9"} ;
    /**
     * Fixed-size Arrays.asList view over BKColor, used only as the colour adapter's data.
     */
    private List<String> listColor ;
    /**
     * width is overwritten with the screen width in pixels by each adapter constructor. itemColor
     * is the selected palette index, starting at the first colour.
     */
    private int width,itemColor = 0;

    /**
     * The five border option icons. Each border choice swaps all five drawables so that only the
     * chosen option shows its highlighted image.
     */
    private ImageView iv_bk_none, iv_bk_1,iv_bk_2 ,iv_bk_3,iv_bk_4;
    private boolean isBKSetShow = false;
    /**
     * BK_Type selects the border layout read by both adapters: 0 none, 1 and 2 a full frame, 3 and
     * 4 separators only. biankuan_line is the line thickness in pixels from DensityUtil.dp2px.
     */
    private int biankuan_line = 0,BK_Type = 0;
    /**
     * Created during construction on the main thread, so posted runnables (delayed captures, save
     * results) run on the main thread. onDestroy clears it.
     */
    private Handler handler = new Handler();
    /**
     * Step counter for the ll_xuanzhuan button, cycling 0, 1, 2, 3 and back to 0. It belongs to
     * the activity, not to an image, so the next press continues the cycle even after another
     * image is selected.
     */
    private int XZType = 0;

    /**
     * imageUri is the list from the intent. imageUriPX and imageXZDataBeansPX are copies taken
     * when sort mode opens.
     */
    private List<String> imageUri,imageUriPX = new ArrayList<>();
    /**
     * addAll copies references, so restoring from this snapshot puts the same bean objects back in
     * their earlier order rather than earlier copies of them.
     */
    private List<ImageXZBean.ImageDataBean> imageXZDataBeansPX = new ArrayList<>();
    private ItemTouchHelper itemTouchHelper;

    /**
     * 是否下载中
     */
    private boolean mHasShowDownloadActive = false;
    /** 插屏广告是否渲染成功*/
    private boolean isInteracShow = false;


    /**
     * 标记变量，标记用户是否点击了插屏广告
     */
    private boolean isShowStar = false;
    /**
     * 标记变量，用来标记用户关闭了插屏广告
     */
    private boolean isDismiss = false;
    /**
     * Set when onResume has already saved after a click on the interstitial.
     */
    private boolean isClickSaved = false;

    /**
     * 当前选中的图片位置
     */
    private int itemPosition = -1;
    /**
     * Drag-only reordering for the editing list: vertical moves, no swipe, and no long-press
     * start, so a drag begins only when the handle's touch listener calls startDragItem.
     */
    ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {

        //控制拖拽的方向
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Swipe flags are 0, which is why onSwiped below is empty.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        //将拖动 和目标位置的items 交换位置，并通知Adapter
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            //交换不同位置上的ITEM
            imageAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            //更新数据
            Collections.swap(imageUri, viewHolder.getAdapterPosition(), target.getAdapterPosition());
            // ItemTouchHelper calls onMove once per neighbour passed, so moving row 0 to row 2
            // arrives as swap(0,1) then swap(1,2). The bean list is swapped in the same step to
            // keep rotation data attached to its image.
            Collections.swap(imageXZDataBeans, viewHolder.getAdapterPosition(), target.getAdapterPosition());
            // Both adapters hold these same list instances, so the order and rotation used for the
            // saved image change as well.
            return true;
        }

        //滑动
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

        }
        //item放置到目标区域时，会调该方法
        @Override
        public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
            // Any row may be a drop target.
            return true;
        }

        // Returning false keeps a long press on the image free; drags start only from the handle.
        @Override
        public boolean isLongPressDragEnabled() {
            //是否可拖拽
            return false;
        }

    };

    /**
     * Requests a single 600x60 dp express banner. A loaded ad is bound and rendered, and its view
     * enters banner_container only in onRenderSuccess, so an ad that fails to render is never
     * shown.
     */
    private void loadBannerAd(){
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_BANNER_CODE_ID")
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(600, 60) //期望模板广告view的size,单位dp
                .build();

        //请求广告，加载到广告后渲染
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("=====ADBanner===", "==onError==" + code+"=="+message);
                // Clears anything left in the container so no stale banner stays on screen after a
                // failed request.
                banner_container.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null result leaves the container unchanged.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mBannerTTAd = ads.get(0);
                bindAdListener(mBannerTTAd);
                mBannerTTAd.render();
            }
        });

    }
    /**
     * Wires an express banner: a rendered view replaces the container's contents, dislike uses the
     * SDK's default dialog, and a download listener is added only when the ad's interaction type
     * is a download.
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
                Log.e("=====ADBanner===", "==onRenderFail==" + code+"=="+msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("=====ADBanner===", "==渲染成功==");
                //返回view的宽高 单位 dp

                banner_container.removeAllViews();
                banner_container.addView(view);

            }
        });
        //dislike设置
        bindDislike(ad, false);
        // Ads that do not download an app need no download listener.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Set on the first progress callback and never cleared in this class.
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
     * Attaches dislike handling to an ad. With customStyle the app's DislikeDialog lists the ad's
     * filter words, and an ad with no words gets no dislike handling at all. Otherwise the SDK
     * callback is used. Either way, choosing a reason clears the banner container. This class only
     * passes false.
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(this, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //用户选择不喜欢原因后，移除广告展示
                    banner_container.removeAllViews();
                }
            });

            // The custom path ends here so the SDK callback below is not attached as well.
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        ad.setDislikeCallback(EditImageActivity.this, new TTAdDislike.DislikeInteractionCallback() {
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
     * Requests a single 300x450 dp express interstitial and renders it in the background. Showing
     * waits for the save button, which checks isInteracShow set by a successful render.
     */
    private void loadCPExpressAd(){
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_INTERACTION_CODE_ID")
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(300, 450)
                .build();

        //请求插屏广告，加载到广告后渲染
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("=====ADInteraction===", "==onError==" + code+"=="+message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                bindAdListenerCP(mTTAd);
                mTTAd.render();
            }
        });

    }
    /**
     * Drives saving around the interstitial. If the ad is closed without a click, onAdDismiss
     * captures and saves. If the ad is clicked, isShowStar defers the save to onResume, and
     * isClickSaved stops the later close from saving a second time.
     */
    private void bindAdListenerCP(TTNativeExpressAd ad) {

        //设置广告各种事件的监听
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                Log.e("=====ADCP===", "==广告关闭==");
                // isDismiss is set just before the test, so that term is always true there; only
                // the click and already-saved flags decide. Trace: show then close with no click
                // gives false, false, so it saves. After a click, onResume saves and sets
                // isClickSaved, and the later close reads true and skips it, resetting the flag to
                // false.
                isDismiss =true;
                boolean savedAfterClick = isClickSaved;
                isClickSaved = false;
                if(!isShowStar && !savedAfterClick && isDismiss){
                    ShowDialogProcess();
                    // notifyDataSetChanged is applied on a later layout pass, so the capture is
                    // posted 600 ms later for the progress dialog to appear and recyView_Copy to
                    // redraw with the latest data before it is turned into a bitmap.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = GetRecyImageUtils.getRecyclerView(EditImageActivity.this, recyView_Copy);
                            toSaveImage(bitmap);
                        }
                    },600);
                }
            }

            @Override
            public void onAdClicked(View view, int i) {
                isShowStar = true;
                Log.e("=====ADCP===", "==广告被点击==");
            }

            @Override
            public void onAdShow(View view, int i) {
                Log.e("=====ADCP===", "==广告展示==");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("=====ADCP===", "==onRenderFail==" + msg+"=="+code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("=====ADCP===", "==onRenderSuccess==" );
                // Only a rendered interstitial is shown; rl_Save falls back to saving directly
                // while this is false.
                isInteracShow = true;
            }
        });
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //点击插屏广告后返回时，保存图片
        if (isShowStar) {
            ShowDialogProcess();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = GetRecyImageUtils.getRecyclerView(EditImageActivity.this, recyView_Copy);
                    toSaveImage(bitmap);
                }
            }, 600);
            // Both flags are cleared after the capture is posted. A later resume therefore does
            // not save again, and the closing of the ad that follows does not save a second time.
            isShowStar = false;
            isDismiss = false;
            isClickSaved = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image);

        //创建TTAdNative对象
        mTTAdNative = TTAdManagerHolder.get().createAdNative(getApplicationContext());
        //申请部分权限
        TTAdManagerHolder.get().requestPermissionIfNecessary(getApplicationContext());

        //banner广告的容器
        banner_container = findViewById(R.id.banner_container);
        initGetAD();
        initData();
        initView();
    }


    /**
     * Fetches the ad configuration for this package. When the status field is "1", each entry with
     * sort 1, is_show 1 and identification "csj" loads both the banner and the interstitial. Each
     * further matching entry starts another load, and the later ad overwrites the field. Any
     * parsing failure, such as a missing status, is caught and printed, so no ads load. Entries
     * with other sort values are ignored.
     */
    private void initGetAD() {
        String Url = "http://ads.example/api/adconfig/info";
        OkHttpManager.getInstance().getRequest(Url + "?package_name=" + getPackageName(),
                new LoadCallBack<String>(this) {
                    @Override
                    protected void onSuccess(Call call, Response response, String s) {
                        try {
                            Log.i("===请求onSuccess==", s + "==");
                            String status = JSON.parseObject(s).getString("status");
                            // getString returns null for a missing key; the resulting exception
                            // lands in the catch below, not in a crash.
                            if (status.equals("1")) {
                                ADGetDataBean adGetDataBean = new Gson().fromJson(s, ADGetDataBean.class);
                                for (int i = 0; i < adGetDataBean.getData().getAd().size(); i++) {

                                    if (adGetDataBean.getData().getAd().get(i).getSort() == 1) {
                                        if (adGetDataBean.getData().getAd().get(i).getIs_show() == 1) {
                                            if (adGetDataBean.getData().getAd().get(i).getAd_identification().equals("csj")) {
                                                loadBannerAd();
                                                loadCPExpressAd();

                                            }
                                            if (adGetDataBean.getData().getAd().get(i).getAd_identification().equals("gdt")) {
                                            }
                                        }

                                    } else {
                                        int hdData = adGetDataBean.getData().getAd().get(i).getSort();
                                    }
                                }
                            }

                            ADGetDataBean adid = new ADGetDataBean();
                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                    }

                    @Override
                    protected void onEror(Call call, int httpCode, Exception e) {
                        // Only the HTTP code is logged; the screen keeps working without ads.
                        Log.i("===请求失败==", httpCode + "==");
                    }
                });
    }

    @Override
    protected void initData() {

        imageUri  = getIntent().getStringArrayListExtra("ImageUris");
        Log.e("===88888===", imageUri.size() + "==mSelected: " );

        for(int i = 0;i<imageUri.size();i++){
            ImageXZBean.ImageDataBean imageDataXZ = new ImageXZBean.ImageDataBean();
            imageDataXZ.setItemNum(i);
            imageDataXZ.setItemNum(0);
            imageDataXZ.setIsCopyImage(0);
            imageXZDataBeans.add(imageDataXZ);
        }
    }



    @Override
    protected void initView() {
        recyView = findViewById(R.id.recyclerview);
        recyView_Copy = findViewById(R.id.recyView_Copy);
        recyView_Copy.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        copyImageAdapter = new CopyImageAdapter(imageUri);
        recyView_Copy.setAdapter(copyImageAdapter);
        ll_all_dialog = findViewById(R.id.ll_all_dialog);
        rl_tiltle_paixu = findViewById(R.id.rl_tiltle_paixu);
        imageAdapter = new BaseImageAdapter(imageUri);
        imageAdapter.setDraglistener(this);
        recyView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        recyView.setAdapter(imageAdapter);
        //绑定
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyView);

        // Every view registered from here on is handled by the id switch in onClick.
        findViewById(R.id.ll_paixu).setOnClickListener(this);
        findViewById(R.id.rl_Save).setOnClickListener(this);
        findViewById(R.id.ll_addimage).setOnClickListener(this);
        findViewById(R.id.ll_tihuan).setOnClickListener(this);
        findViewById(R.id.ll_removeImage).setOnClickListener(this);
        findViewById(R.id.ll_xuanzhuan).setOnClickListener(this);
        findViewById(R.id.rl_close_editss).setOnClickListener(this);
        findViewById(R.id.ll_left_xz).setOnClickListener(this);
        findViewById(R.id.ll_right_xz).setOnClickListener(this);
        findViewById(R.id.rl_close_px).setOnClickListener(this);
        findViewById(R.id.rl_paixu).setOnClickListener(this);

        ll_bianku_all = findViewById(R.id.ll_bianku_all);
        findViewById(R.id.ll_binakuang).setOnClickListener(this);
        findViewById(R.id.ll_biankuan_none).setOnClickListener(this);
        findViewById(R.id.ll_biankuang1).setOnClickListener(this);
        findViewById(R.id.ll_biankuang2).setOnClickListener(this);
        findViewById(R.id.ll_biankuang3).setOnClickListener(this);
        findViewById(R.id.ll_biankuang4).setOnClickListener(this);
        findViewById(R.id.ll_corp_cj).setOnClickListener(this);
        findViewById(R.id.ll_dama_ty).setOnClickListener(this);

        iv_bk_none = findViewById(R.id.iv_bk_none);
        iv_bk_1 = findViewById(R.id.iv_bk_1);
        iv_bk_2 = findViewById(R.id.iv_bk_2);
        iv_bk_3 = findViewById(R.id.iv_bk_3);
        iv_bk_4 = findViewById(R.id.iv_bk_4);
        findViewById(R.id.rl_biank_dh).setOnClickListener(this);
        findViewById(R.id.rl_close_bk).setOnClickListener(this);

        recyclerview_color = findViewById(R.id.recyclerview_color);
        // Palette swatches scroll horizontally; the colour adapter keeps its selection in
        // itemColor.
        recyclerview_color.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        listColor = Arrays.asList(BKColor);
        colorBKImageAdapter = new ColorBKImageAdapter(listColor);
        recyclerview_color.setAdapter(colorBKImageAdapter);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_addimage:
                // Adding is allowed while fewer than 9 images are present and the picker allows
                // one image, so the strip holds at most 9. With 8 images the picker opens and the
                // result makes 9; at 9 a toast is shown instead.
                if (imageUri.size() < 9) {
                    Matisse.from(this)
                            .choose(MimeType.ofImage())
                            .countable(true)
                            .maxSelectable(1)
                            .restrictOrientation(SCREEN_ORIENTATION_UNSPECIFIED)
                            .thumbnailScale(0.85f)
                            .imageEngine(new GlideEngine())
                            .forResult(REQUEST_CODE_CHOOSE);
                } else {
                    Toast.makeText(this, R.string.zuihcdusbnsj, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_biankuan_none:
                // Type 0 hides all border lines, so biankuan_line keeps its last value but is not
                // drawn.
                BK_Type = 0;
                iv_bk_none.setImageResource(R.drawable.biankuang_caise);
                iv_bk_1.setImageResource(R.drawable.biankuang_youwaikuang_cux);
                iv_bk_2.setImageResource(R.drawable.biankuang_youwaik_hes);
                iv_bk_3.setImageResource(R.drawable.biankuang_wuwaikuang_xi);
                iv_bk_4.setImageResource(R.drawable.biankuang_wuwaikuang);
                copyImageAdapter.notifyDataSetChanged();
                imageAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_biankuang1:
                // Types 1 and 2 draw the full frame and differ only in thickness (3 dp and 5 dp);
                // types 3 and 4 below do the same for separators. Both adapters are notified so
                // the saved copy matches the preview.
                BK_Type = 1;
                biankuan_line = DensityUtil.dp2px(3,this);
                iv_bk_none.setImageResource(R.drawable.biankuang_none_hs);
                iv_bk_1.setImageResource(R.drawable.biankuang_youwaikuang);
                iv_bk_2.setImageResource(R.drawable.biankuang_youwaik_hes);
                iv_bk_3.setImageResource(R.drawable.biankuang_wuwaikuang_xi);
                iv_bk_4.setImageResource(R.drawable.biankuang_wuwaikuang);
                copyImageAdapter.notifyDataSetChanged();
                imageAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_biankuang2:
                BK_Type = 2;
                biankuan_line = DensityUtil.dp2px(5,this);
                iv_bk_none.setImageResource(R.drawable.biankuang_none_hs);
                iv_bk_1.setImageResource(R.drawable.biankuang_youwaikuang_cux);
                iv_bk_2.setImageResource(R.drawable.biankuang_youwaikuang_cu);
                iv_bk_3.setImageResource(R.drawable.biankuang_wuwaikuang_xi);
                iv_bk_4.setImageResource(R.drawable.biankuang_wuwaikuang);
                copyImageAdapter.notifyDataSetChanged();
                imageAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_biankuang3:
                BK_Type = 3;
                biankuan_line = DensityUtil.dp2px(3,this);
                iv_bk_none.setImageResource(R.drawable.biankuang_none_hs);
                iv_bk_1.setImageResource(R.drawable.biankuang_youwaikuang_cux);
                iv_bk_2.setImageResource(R.drawable.biankuang_youwaik_hes);
                iv_bk_3.setImageResource(R.drawable.biankuang_cas_wuku_xi);
                iv_bk_4.setImageResource(R.drawable.biankuang_wuwaikuang);
                copyImageAdapter.notifyDataSetChanged();
                imageAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_biankuang4:
                BK_Type = 4;
                biankuan_line = DensityUtil.dp2px(5,this);
                iv_bk_none.setImageResource(R.drawable.biankuang_none_hs);
                iv_bk_1.setImageResource(R.drawable.biankuang_youwaikuang_cux);
                iv_bk_2.setImageResource(R.drawable.biankuang_youwaik_hes);
                iv_bk_3.setImageResource(R.drawable.biankuang_wuwaikuang_xi);
                iv_bk_4.setImageResource(R.drawable.biankuang_wukuaik_cas);
                copyImageAdapter.notifyDataSetChanged();
                imageAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_binakuang:
                // Only shows the border panel; nothing changes until an option is chosen.
                ll_bianku_all.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_corp_cj:
                if (imageUri.size() > 0) {
                    // The selected path is passed as a file Uri; the cropped result returns
                    // through onActivityResult.
                    ClipImageActivity.goToClipActivity(this, Uri.fromFile(new File(imageUri.get(itemPosition))));
                }
                break;
            case R.id.ll_dama_ty:
                if (imageUri.size() > 0) {
                    // Doodle opens full screen on the selected image with a red brush of unit size
                    // 6. The edited path returns under REQ_CODE_DOODLE.
                    DoodleParams params = new DoodleParams();
                    params.mIsFullScreen = true;
                    params.mImagePath = imageUri.get(itemPosition);
                    params.mPaintUnitSize = 6.0f;
                    params.mPaintColor = Color.RED;
                    params.mSupportScaleItem = true;
                    DoodleDrawPicActivity.startActivityForResult(this, params, REQ_CODE_DOODLE);

                }
                break;

            case R.id.ll_left_xz:
                // The angle is set, not added: after a right turn (90), pressing left gives -90,
                // not 0, and pressing left twice still gives -90.
                XZD_Num = -90;
                XZD_Num_new = -90;
                imageXZDataBeans.get(itemPosition).setXZD_Num_new(XZD_Num_new);
                imageXZDataBeans.get(itemPosition).setXZD_Num(XZD_Num);
                imageXZDataBeans.get(itemPosition).setIsItemXZ(1);

                imageAdapter.notifyDataSetChanged();
                copyImageAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_paixu:
                // The order is snapshotted before sort mode opens so rl_close_px can restore it.
                // Only the editing adapter is notified because only its rows show drag handles.
                imageUriPX.clear();
                imageUriPX.addAll(imageUri);
                imageXZDataBeansPX.clear();
                imageXZDataBeansPX.addAll(imageXZDataBeans);

                rl_tiltle_paixu.setVisibility(View.VISIBLE);
                if (isPaiXu) {//切换排序跟正常查看模式
                    isSavePXYC = false;
                    isPaiXu = false;
                } else {
                    isSavePXYC = false;
                    isPaiXu = true;
                }
                imageAdapter.notifyDataSetChanged();


                break;
            case R.id.ll_removeImage:
                if (imageUri.size() > 0) {
                    // Both lists drop the same index. itemPosition is left as is, so it now names
                    // the row that moved up into that slot, if there is one.
                    imageUri.remove(itemPosition);
                    imageXZDataBeans.remove(itemPosition);
                    ll_all_dialog.setVisibility(View.GONE);
                    imageAdapter.notifyDataSetChanged();
                    copyImageAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.ll_right_xz:
                // The right turn is also absolute: the selected image is stored at 90 whatever its
                // earlier angle.
                XZD_Num = 90;
                XZD_Num_new = 90;
                imageXZDataBeans.get(itemPosition).setXZD_Num_new(XZD_Num_new);
                imageXZDataBeans.get(itemPosition).setXZD_Num(XZD_Num);
                imageXZDataBeans.get(itemPosition).setIsItemXZ(1);

                imageAdapter.notifyDataSetChanged();
                copyImageAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_tihuan:
                // The picked image replaces the selected entry in onActivityResult under
                // REQUEST_CODE_CHOOSE_TH.
                Matisse.from(EditImageActivity.this)
                        .choose(MimeType.ofImage())
                        .countable(true)
                        .maxSelectable(1)
                        .restrictOrientation(SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(new GlideEngine())
                        .forResult(REQUEST_CODE_CHOOSE_TH);
                break;
            case R.id.ll_xuanzhuan:
                // Each press stores the next angle of one shared cycle: 90, 180, -90, then -180
                // with the rotation flag cleared. Example: a first press on image A gives 90; a
                // press on image B next gives 180, because XZType is not per image.
                if(XZType == 0){
                    XZD_Num = 90;
                    XZD_Num_new = 90;
                    XZType = 1;
                    imageXZDataBeans.get(itemPosition).setXZD_Num_new(XZD_Num_new);
                    imageXZDataBeans.get(itemPosition).setXZD_Num(XZD_Num);
                    imageXZDataBeans.get(itemPosition).setIsItemXZ(1);

                    imageAdapter.notifyDataSetChanged();
                    copyImageAdapter.notifyDataSetChanged();
                }else if(XZType == 1){
                    XZD_Num = 180;
                    XZD_Num_new = 180;
                    XZType = 2;
                    imageXZDataBeans.get(itemPosition).setXZD_Num_new(XZD_Num_new);
                    imageXZDataBeans.get(itemPosition).setXZD_Num(XZD_Num);
                    imageXZDataBeans.get(itemPosition).setIsItemXZ(1);
                    imageAdapter.notifyDataSetChanged();
                    copyImageAdapter.notifyDataSetChanged();
                }else if(XZType == 2){
                    XZD_Num = -90;
                    XZD_Num_new = -90;
                    XZType = 3;
                    imageXZDataBeans.get(itemPosition).setXZD_Num_new(XZD_Num_new);
                    imageXZDataBeans.get(itemPosition).setXZD_Num(XZD_Num);
                    imageXZDataBeans.get(itemPosition).setIsItemXZ(1);
                    imageAdapter.notifyDataSetChanged();
                    copyImageAdapter.notifyDataSetChanged();
                }else if(XZType == 3){
                    XZD_Num = -180;
                    XZD_Num_new = -180;
                    XZType = 0;
                    imageXZDataBeans.get(itemPosition).setXZD_Num_new(XZD_Num_new);
                    imageXZDataBeans.get(itemPosition).setXZD_Num(XZD_Num);
                    // With the flag at 0 both adapters skip rotation and show the image upright;
                    // the stored -180 is ignored until a later press sets the flag again.
                    imageXZDataBeans.get(itemPosition).setIsItemXZ(0);
                    imageAdapter.notifyDataSetChanged();
                    copyImageAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.rl_Save:
                // Leaves sort mode and hides the panel, which also hides the selection frame,
                // before the copy list is rebound and captured.
                rl_tiltle_paixu.setVisibility(View.GONE);
                ll_all_dialog.setVisibility(View.GONE);
                isSavePXYC = false;
                isPaiXu = false;
                imageAdapter.notifyDataSetChanged();
                // Dragging reorders only the editing list; the saved list is rebound here.
                copyImageAdapter.notifyDataSetChanged();

                // A rendered interstitial is shown once and saving is left to onAdDismiss or
                // onResume. No new interstitial is loaded afterwards, so later saves take the
                // direct path.
                if(isInteracShow){
                    mTTAd.showInteractionExpressAd(EditImageActivity.this);
                    isInteracShow = false;
                }else{
                    ShowDialogProcess();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = GetRecyImageUtils.getRecyclerView(EditImageActivity.this, recyView_Copy);
                            toSaveImage(bitmap);
                        }
                    }, 600);
                }
                break;
            case R.id.rl_close_editss:
                finish();
                break;
            case R.id.rl_biank_dh:
                // Confirms the border panel, keeping the chosen type and colour.
                isBKSetShow = true;
                ll_bianku_all.setVisibility(View.GONE);
                break;
            case R.id.rl_close_bk:
                // Cancels the border panel, putting back no border and the first palette colour
                // and resetting the icons. biankuan_line keeps its value until a type is chosen
                // again.
                isBKSetShow = false;
                BK_Type = 0;
                itemColor = 0;
                ll_bianku_all.setVisibility(View.GONE);
                iv_bk_none.setImageResource(R.drawable.biankuang_caise);
                iv_bk_1.setImageResource(R.drawable.biankuang_youwaikuang_cux);
                iv_bk_2.setImageResource(R.drawable.biankuang_youwaik_hes);
                iv_bk_3.setImageResource(R.drawable.biankuang_wuwaikuang_xi);
                iv_bk_4.setImageResource(R.drawable.biankuang_wuwaikuang);
                copyImageAdapter.notifyDataSetChanged();
                colorBKImageAdapter.notifyDataSetChanged();
                imageAdapter.notifyDataSetChanged();
                break;
            case R.id.rl_close_px:
                // Puts back the order and beans snapshotted when sort mode opened. Only the
                // editing adapter is rebound here; the copy adapter, which shares imageUri, is
                // rebound by rl_Save before any capture.
                imageUri.clear();
                imageUri.addAll(imageUriPX);
                imageXZDataBeans.clear();
                imageXZDataBeans.addAll(imageXZDataBeansPX);
                rl_tiltle_paixu.setVisibility(View.GONE);
                if (isPaiXu) {//切换排序跟正常查看模式
                    isSavePXYC = false;
                    isPaiXu = false;
                } else {
                    isSavePXYC = false;
                    isPaiXu = true;
                }
                imageAdapter.notifyDataSetChanged();
                break;
            case R.id.rl_paixu:
                // Confirms sort mode, keeping the dragged order and leaving both lists as they
                // are.
                rl_tiltle_paixu.setVisibility(View.GONE);
                if (isPaiXu) {//切换排序跟正常查看模式
                    isSavePXYC = false;
                    isPaiXu = false;
                } else {
                    isSavePXYC = false;
                    isPaiXu = true;
                }
                imageAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }



    @Override
    public void startDragItem(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Rotates the whole bitmap about its origin with filtering. createBitmap sizes the result to
     * the rotated bounds, so a 400x300 bitmap turned 90 comes back as 300x400. The input is
     * recycled when a new bitmap is made, so callers must use only the returned one. When
     * createBitmap returns the same object, as it can for a zero angle, the input is kept.
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (resizedBitmap != bitmap && bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        return resizedBitmap;
    }
    /**
     * Writes the bitmap to the app directory as JPEG, or as PNG when ispng is set. Both save
     * callbacks post through handler so the toast, the share screen and the dialog dismissal run
     * on the main thread.
     */
    public void toSaveImage(Bitmap bitmap) {
        Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        if (ispng) {
            compressFormat = Bitmap.CompressFormat.PNG;
        }
        SaveImageUtils.saveImage(EditImageActivity.this, bitmap, SaveImageEnum.APPDIR, compressFormat, new SaveisSucceess() {
            @Override
            public void onSaveDone(String path, Uri uri) {
                sharePath = path;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With a null path nothing in this block runs, including
                        // dismissProcessDialog.
                        if (sharePath != null ) {
                            String string = EditImageActivity.this.getString(R.string.save);
                            String str2 = sharePath;
                            Log.e("===保存路径==", sharePath);
                            Toast.makeText(EditImageActivity.this, string + ":" + str2, Toast.LENGTH_SHORT).show();
                            isSavePXYC = false;
                            // The share screen receives the saved file path under the "sharePath"
                            // extra.
                            startActivity(new Intent(EditImageActivity.this, ShareEndActivity.class).putExtra("sharePath", EditImageActivity.this.sharePath));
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
                        Toast.makeText(EditImageActivity.this, getText(R.string.warning_failed_save), Toast.LENGTH_LONG).show();
                        dismissProcessDialog();
                    }
                });
            }
        });
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            mCurrentSelectedPath = Matisse.obtainPathResult(data);

            Log.d("===qqqq===", mCurrentSelectedPath.size() + "==mSelected: " + mCurrentSelectedPath.get(0));


            // Each picked path is appended together with a fresh bean at the same index, keeping
            // the two lists aligned.
            for (String uriPathLisy: mCurrentSelectedPath) {
                imageUri.add(uriPathLisy);

                ImageXZBean.ImageDataBean imageDataXZ = new ImageXZBean.ImageDataBean();
                imageDataXZ.setItemNum(imageUri.size()-1);
                imageDataXZ.setItemNum(0);
                imageDataXZ.setIsCopyImage(0);
                imageXZDataBeans.add(imageDataXZ);
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    imageAdapter.notifyDataSetChanged();
                    copyImageAdapter.notifyDataSetChanged();
                }
            });

        }else if (requestCode == REQUEST_CODE_CHOOSE_TH && resultCode == RESULT_OK) {
            mCurrentSelectedPath = Matisse.obtainPathResult(data);

            for (String uriPathLisy: mCurrentSelectedPath) {
                // Only the path at itemPosition changes; the bean there is left as is, so a
                // rotation stored for that slot still applies to the new image.
                imageUri.set(itemPosition,uriPathLisy);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    imageAdapter.notifyDataSetChanged();
                    copyImageAdapter.notifyDataSetChanged();
                }
            });
        } else if (requestCode == 50 && resultCode == RESULT_OK) {
            // A result with no data Uri is ignored and the list stays unchanged.
            Uri crop = data.getData();
            if (crop == null) {
                return;
            }
            resultPath = FileUtil.getRealFilePathFromUri(getApplicationContext(), crop);
            // The bean is marked as cropped and the path replaced by the file path resolved from
            // the returned Uri.
            imageXZDataBeans.get(itemPosition).setIsCopyImage(1);
            imageUri.set(itemPosition,resultPath);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    imageAdapter.notifyDataSetChanged();
                    copyImageAdapter.notifyDataSetChanged();
                }
            });


        }else if (requestCode == EditImageActivity.REQ_CODE_DOODLE) {
            // The null check comes before the result-code test, so even the -111 error toast below
            // needs a data intent.
            if (data == null) {
                return;
            }
            if (resultCode == RESULT_OK) {
                pathmasha = data.getStringExtra("key_image_path");
                Log.e("====回调222===", "===" + pathmasha);
                // An empty "key_image_path" leaves the image unchanged and only shows a toast.
                if (TextUtils.isEmpty(pathmasha)) {
                    Toast.makeText(getApplicationContext(), R.string.huibubn_ss, Toast.LENGTH_SHORT).show();
                } else {
                    imageUri.set(itemPosition,pathmasha);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imageAdapter.notifyDataSetChanged();
                            copyImageAdapter.notifyDataSetChanged();
                        }
                    });
                }
            } else if (resultCode == -111) {
                Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Builds a full-width bottom dialog with three actions. Save captures recyView_Copy after 800
     * ms and goes through toSaveImage. Share inserts the captured bitmap into MediaStore and sends
     * its Uri through a chooser. Cancel only closes the dialog.
     */
    private void showPopLock() {
        dialogLock = new Dialog(this, R.style.ActionSheetDialogStyle);
        View bottomView = LayoutInflater.from(EditImageActivity.this).inflate(R.layout.image_edit_save_dialog, null);
        bottomView.setFocusable(true);

        bottomView.findViewById(R.id.tv_sanve_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogLock.dismiss();
                ShowDialogProcess();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap myShot = GetRecyImageUtils.shotRecyclerView(recyView_Copy);
                        toSaveImage(myShot);
                    }
                },800);

            }
        });

        bottomView.findViewById(R.id.tv_fenxiang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //分享
                Bitmap myShot = GetRecyImageUtils.shotRecyclerView(recyView_Copy);
                Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), myShot, null, null));
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                Intent intent = Intent.createChooser(shareIntent, "share to");
                startActivity(intent);
                dialogLock.dismiss();
            }
        });
        bottomView.findViewById(R.id.tv_dialog_ca).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogLock.dismiss();
            }
        });

        dialogLock.setContentView(bottomView);
        // The dialog layout has its own ll_bianku_all view, separate from the activity's field of
        // that name, and it is made visible here.
        View view = bottomView.findViewById(R.id.ll_bianku_all);
        view.setVisibility(View.VISIBLE);
        WindowManager.LayoutParams params = dialogLock.getWindow().getAttributes();
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        params.gravity = Gravity.BOTTOM;
        // Width is the full display width and gravity is bottom, so the dialog sits as a sheet
        // along the bottom edge.
        params.width = d.getWidth();
        dialogLock.getWindow().setAttributes(params);
        dialogLock.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (mTTAd != null) {
            mTTAd.destroy();
        }
        if (mBannerTTAd != null) {
            mBannerTTAd.destroy();
        }

    }



    /**
     * Adapter for the editing list. Each row loads its file through Picasso scaled to the view
     * width and shows the selection frame for itemPosition, a drag handle in sort mode, and the
     * current border lines.
     */
    class BaseImageAdapter extends RecyclerView.Adapter<BaseImageAdapter.ImageViewHolder> {

        List<String> Imagelist;
        startDragListener draglistener;

        public void setDraglistener(startDragListener draglistener) {
            this.draglistener = draglistener;
        }

        /**
         * Besides keeping the list, the constructor stores the screen width into the activity's
         * width field.
         */
        public BaseImageAdapter(List<String> topics) {
            this.Imagelist =  topics;
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            width = dm.widthPixels;
        }

        @NonNull
        @Override
        public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_item_image, parent, false);
            return new BaseImageAdapter.ImageViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return (Imagelist == null) ? 0 : Imagelist.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {

            // Scales a large image down to the ImageView width, keeping its aspect ratio. Example:
            // a 2000x1500 source in a 1000 px view gives desiredHeight 1500/2000*1000 = 750, so
            // 1000x750. Images narrower than the view are returned as is. Before layout the width
            // is 0, so desiredHeight is 0 and the source is returned. Picasso requires the source
            // to be recycled when a new bitmap is returned.
            Transformation transformation = new Transformation() {
                @Override
                public Bitmap transform(Bitmap source) {
                    int desiredWidth = holder.iv_image.getWidth(); // 我要缩放成ImageView控件宽度的图片
                    // 图片宽度小于ImageView的宽度时，直接返回不做处理
                    if (source.getWidth() == 0) {
                        return source;
                    }
                    if (source.getWidth() < desiredWidth) {
                        return source;
                    }
                    //这里为了拿到图片的高度
                    int desiredHeight = (int) ((double) source.getHeight() / source.getWidth() * desiredWidth);
                    if (desiredHeight == 0 || desiredWidth == 0) {
                        return source;
                    }
                    Bitmap afterBitmap = Bitmap.createScaledBitmap(source, desiredWidth, desiredHeight, false);
                    if (afterBitmap != source) {
                        source.recycle();
                    }

                    return afterBitmap;
                }
                @Override
                public String key() {
                    return "===transformation desiredWidth";
                }
            };

            //选中框
            RelativeLayout.LayoutParams KuaLayoutParams = (RelativeLayout.LayoutParams) holder.iv_imageKuang.getLayoutParams();
            // The frame always fills the row's width; its height is copied below from the image
            // view's current height.
            KuaLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;

            // Handles are visible only in sort mode and invisible otherwise, so row height does
            // not change when the mode toggles.
            if (isPaiXu && isSavePXYC != true) {
                holder.rl_image_px.setVisibility(View.VISIBLE);
            } else if (isPaiXu == false && isSavePXYC != true) {
                holder.rl_image_px.setVisibility(View.INVISIBLE);
            }

            // The frame shows only on the selected row, and only while the tool panel is visible;
            // hiding the panel hides the frame on every row.
            if (itemPosition == position) {
                holder.iv_imageKuang.setVisibility(View.VISIBLE);
                if (ll_all_dialog.getVisibility() ==View.GONE){
                    holder.iv_imageKuang.setVisibility(View.GONE);
                }
            } else {
                holder.iv_imageKuang.setVisibility(View.GONE);
            }

            // Tapping a row selects it. A row whose frame is hidden opens the panel, and tapping
            // the framed row again closes it; a full rebind then redraws the frames.
            holder.iv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemPosition = position;
                    if(holder.iv_imageKuang.getVisibility() == View.GONE){
                        ll_all_dialog.setVisibility(View.VISIBLE);
                    }else{
                        ll_all_dialog.setVisibility(View.GONE);
                    }
                    notifyDataSetChanged();
                }
            });

            //getIsItemXZ() == 1 时，按 XZD_Num 旋转显示图片
            if(imageXZDataBeans.get(position).getIsItemXZ() == 1){
                Picasso.with(mContext).load(new File(Imagelist.get(position))).placeholder(R.drawable.load_default_img).error(R.drawable.load_default_img)
                        .transform(transformation).rotate(imageXZDataBeans.get(position).getXZD_Num()).into(holder.iv_image);
                KuaLayoutParams.height = holder.iv_image.getHeight();
                holder.iv_imageKuang.setLayoutParams(KuaLayoutParams);
                holder.iv_imageKuang.setBackgroundResource(R.drawable.item_xz_bg);

            }else{
                Picasso.with(mContext).load(new File(Imagelist.get(position))).placeholder(R.drawable.load_default_img).error(R.drawable.load_default_img)
                        .transform(transformation).into(holder.iv_image);
                KuaLayoutParams.height = holder.iv_image.getHeight();
                holder.iv_imageKuang.setLayoutParams(KuaLayoutParams);
                holder.iv_imageKuang.setBackgroundResource(R.drawable.item_xz_bg);
            }


            //边框设置
            RelativeLayout.LayoutParams KuaLayoutParamsTop = (RelativeLayout.LayoutParams) holder.tv_view_line_top.getLayoutParams();
            LinearLayout.LayoutParams KuaLayoutParamsLeft = (LinearLayout.LayoutParams) holder.tv_view_line_left.getLayoutParams();
            LinearLayout.LayoutParams KuaLayoutParamsRight = (LinearLayout.LayoutParams) holder.tv_view_line_Right.getLayoutParams();
            RelativeLayout.LayoutParams KuaLayoutParamsBelow = (RelativeLayout.LayoutParams) holder.tv_view_line_below.getLayoutParams();

            // Border layout per type. Types 1 and 2 draw a top line on row 0 only and left, right
            // and bottom lines on every row, so stacked rows share one line and the column is
            // framed. Types 3 and 4 draw only bottom lines, except on the last row, so 3 images
            // get separators under rows 0 and 1.
            switch (BK_Type){
                case 0:
                    holder.tv_view_line_top.setVisibility(View.GONE);
                    holder.tv_view_line_left.setVisibility(View.GONE);
                    holder.tv_view_line_Right.setVisibility(View.GONE);
                    holder.tv_view_line_below.setVisibility(View.GONE);
                    break;
                case 1://有外框
                case 2:
                    if (position == 0) {
                        holder.tv_view_line_top.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_view_line_top.setVisibility(View.GONE);
                    }

                    holder.tv_view_line_left.setVisibility(View.VISIBLE);
                    holder.tv_view_line_Right.setVisibility(View.VISIBLE);
                    holder.tv_view_line_below.setVisibility(View.VISIBLE);

                    KuaLayoutParamsTop.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    KuaLayoutParamsTop.height = biankuan_line;
                    holder.tv_view_line_top.setLayoutParams(KuaLayoutParamsTop);
                    // Every line of every row uses the same palette colour, so changing itemColor
                    // needs a full rebind of both adapters.
                    holder.tv_view_line_top.setBackgroundColor(Color.parseColor(BKColor[itemColor]));

                    KuaLayoutParamsBelow.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    KuaLayoutParamsBelow.height = biankuan_line;
                    holder.tv_view_line_below.setLayoutParams(KuaLayoutParamsBelow);
                    holder.tv_view_line_below.setBackgroundColor(Color.parseColor(BKColor[itemColor]));

                    KuaLayoutParamsLeft.width = biankuan_line;
                    KuaLayoutParamsLeft.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    holder.tv_view_line_left.setLayoutParams(KuaLayoutParamsLeft);
                    holder.tv_view_line_left.setBackgroundColor(Color.parseColor(BKColor[itemColor]));

                    KuaLayoutParamsRight.width = biankuan_line;
                    KuaLayoutParamsRight.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    holder.tv_view_line_Right.setLayoutParams(KuaLayoutParamsLeft);
                    holder.tv_view_line_Right.setBackgroundColor(Color.parseColor(BKColor[itemColor]));
                    break;
                case 3://无外框
                case 4:
                    holder.tv_view_line_top.setVisibility(View.GONE);
                    if (position == Imagelist.size() - 1) {
                        holder.tv_view_line_below.setVisibility(View.GONE);
                    }else{
                        holder.tv_view_line_below.setVisibility(View.VISIBLE);
                    }

                    holder.tv_view_line_left.setVisibility(View.GONE);
                    holder.tv_view_line_Right.setVisibility(View.GONE);

                    KuaLayoutParamsTop.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    KuaLayoutParamsTop.height = biankuan_line;
                    holder.tv_view_line_top.setLayoutParams(KuaLayoutParamsTop);
                    holder.tv_view_line_top.setBackgroundColor(Color.parseColor(BKColor[itemColor]));

                    KuaLayoutParamsBelow.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    KuaLayoutParamsBelow.height = biankuan_line;
                    holder.tv_view_line_below.setLayoutParams(KuaLayoutParamsBelow);
                    holder.tv_view_line_below.setBackgroundColor(Color.parseColor(BKColor[itemColor]));
                    break;

            }


            // ACTION_DOWN on the handle starts the drag. Returning false leaves the rest of the
            // gesture to the views and to ItemTouchHelper.
            holder.rl_image_px.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        draglistener.startDragItem(holder);
                    }
                    return false;
                }
            });

        }

        /**
         * Holds the image, the drag handle, the selection frame and the four border line views of
         * a row in recy_item_image.
         */
        class ImageViewHolder extends RecyclerView.ViewHolder {
            LinearLayout ll_item_image;
            RelativeLayout rl_image_px,rl_image_kuang;
            ImageView iv_image,iv_imageKuang;
            TextView tv_view_line_left,tv_view_line_top,tv_view_line_Right,tv_view_line_below;

            public ImageViewHolder(@NonNull View itemView) {
                super(itemView);
                iv_image = itemView.findViewById(R.id.iv_image);
                rl_image_px = itemView.findViewById(R.id.rl_image_px);
                ll_item_image = itemView.findViewById(R.id.ll_item_image);
                rl_image_kuang = itemView.findViewById(R.id.rl_image_kuang);
                iv_imageKuang = itemView.findViewById(R.id.iv_imageKuang);

                tv_view_line_top = itemView.findViewById(R.id.tv_view_line_top);
                tv_view_line_left = itemView.findViewById(R.id.tv_view_line_left);
                tv_view_line_Right = itemView.findViewById(R.id.tv_view_line_Right);
                tv_view_line_below = itemView.findViewById(R.id.tv_view_line_below);
            }
        }

    }


    /**
     * Adapter for the list that is captured when saving. It has no frame or handles, so they never
     * reach the output. It decodes each bitmap itself so rotation is in the pixels the capture
     * reads, and it repeats the editing list's border logic so the saved image matches the
     * preview.
     */
    class CopyImageAdapter extends RecyclerView.Adapter<CopyImageAdapter.CopyViewHolder> {

        List<String> Imagelist;
        startDragListener draglistener;

        public void setCopyDraglistener(startDragListener draglistener) {
            this.draglistener = draglistener;
        }

        public CopyImageAdapter(List<String> topics) {
            this.Imagelist =  topics;
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            width = dm.widthPixels;
        }

        @NonNull
        @Override
        public CopyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_item_image_copy, parent, false);
            return new CopyImageAdapter.CopyViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return (Imagelist == null) ? 0 : Imagelist.size();
        }

        @Override
        public void onBindViewHolder(@NonNull CopyViewHolder holder, int position) {

            Transformation transformationCP = new Transformation() {
                @Override
                public Bitmap transform(Bitmap source) {
                    int desiredWidth = holder.iv_image_copy.getWidth(); // 我要缩放成ImageView控件宽度的图片
                    // 图片宽度小于ImageView的宽度时，直接返回不做处理
                    if (source.getWidth() == 0) {
                        return source;
                    }
                    if (source.getWidth() < desiredWidth) {
                        return source;
                    }
                    //这里为了拿到图片的高度
                    int desiredHeight = (int) ((double) source.getHeight() / source.getWidth() * desiredWidth);
                    if (desiredHeight == 0 || desiredWidth == 0) {
                        return source;
                    }
                    Bitmap afterBitmap = Bitmap.createScaledBitmap(source, desiredWidth, desiredHeight, false);
                    if (afterBitmap != source) {
                        source.recycle();
                    }

                    return afterBitmap;
                }
                @Override
                public String key() {
                    return "===transformation desiredWidth";
                }
            };
            //getIsItemXZ() == 1 时，按 XZD_Num_new 旋转显示图片
            if(imageXZDataBeans.get(position).getIsItemXZ() == 1){
                // Decoding is synchronous during bind, with the screen size passed as the size
                // bound. rotaingImageView recycles this decoded bitmap and returns the rotated
                // one.
                Bitmap bitmap = ImageUtil.getImageBitmap(Imagelist.get(position), getScreenWidth(), getScreenHeight());
                Bitmap bitmap2 = rotaingImageView(imageXZDataBeans.get(position).getXZD_Num_new(), bitmap);
                holder.iv_image_copy.setImageBitmap(bitmap2);

            }else{
                // Without the rotation flag the decoded bitmap is shown as is.
                Bitmap bitmap = ImageUtil.getImageBitmap(Imagelist.get(position), getScreenWidth(), getScreenHeight());
                holder.iv_image_copy.setImageBitmap(bitmap);
            }


            //边框设置
            RelativeLayout.LayoutParams KuaLayoutParamsTop = (RelativeLayout.LayoutParams) holder.tv_view_line_top.getLayoutParams();
            LinearLayout.LayoutParams KuaLayoutParamsLeft = (LinearLayout.LayoutParams) holder.tv_view_line_left.getLayoutParams();
            LinearLayout.LayoutParams KuaLayoutParamsRight = (LinearLayout.LayoutParams) holder.tv_view_line_Right.getLayoutParams();
            RelativeLayout.LayoutParams KuaLayoutParamsBelow = (RelativeLayout.LayoutParams) holder.tv_view_line_below.getLayoutParams();

            // Same border rules as the editing list, so the captured strip shows the frame or
            // separators the user chose.
            switch (BK_Type){
                case 0:
                    holder.tv_view_line_top.setVisibility(View.GONE);
                    holder.tv_view_line_left.setVisibility(View.GONE);
                    holder.tv_view_line_Right.setVisibility(View.GONE);
                    holder.tv_view_line_below.setVisibility(View.GONE);
                    break;
                case 1://有外框
                case 2:
                    if (position == 0) {
                        holder.tv_view_line_top.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_view_line_top.setVisibility(View.GONE);
                    }

                    holder.tv_view_line_left.setVisibility(View.VISIBLE);
                    holder.tv_view_line_Right.setVisibility(View.VISIBLE);
                    holder.tv_view_line_below.setVisibility(View.VISIBLE);

                    KuaLayoutParamsTop.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    KuaLayoutParamsTop.height = biankuan_line;
                    holder.tv_view_line_top.setLayoutParams(KuaLayoutParamsTop);
                    holder.tv_view_line_top.setBackgroundColor(Color.parseColor(BKColor[itemColor]));

                    KuaLayoutParamsBelow.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    KuaLayoutParamsBelow.height = biankuan_line;
                    holder.tv_view_line_below.setLayoutParams(KuaLayoutParamsBelow);
                    holder.tv_view_line_below.setBackgroundColor(Color.parseColor(BKColor[itemColor]));

                    KuaLayoutParamsLeft.width = biankuan_line;
                    KuaLayoutParamsLeft.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    holder.tv_view_line_left.setLayoutParams(KuaLayoutParamsLeft);
                    holder.tv_view_line_left.setBackgroundColor(Color.parseColor(BKColor[itemColor]));

                    KuaLayoutParamsRight.width = biankuan_line;
                    KuaLayoutParamsRight.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    holder.tv_view_line_Right.setLayoutParams(KuaLayoutParamsLeft);
                    holder.tv_view_line_Right.setBackgroundColor(Color.parseColor(BKColor[itemColor]));
                    break;
                case 3://无外框
                case 4:
                    holder.tv_view_line_top.setVisibility(View.GONE);
                    if (position == Imagelist.size() - 1) {
                        holder.tv_view_line_below.setVisibility(View.GONE);
                    }else{
                        holder.tv_view_line_below.setVisibility(View.VISIBLE);
                    }

                    holder.tv_view_line_left.setVisibility(View.GONE);
                    holder.tv_view_line_Right.setVisibility(View.GONE);

                    KuaLayoutParamsTop.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    KuaLayoutParamsTop.height = biankuan_line;
                    holder.tv_view_line_top.setLayoutParams(KuaLayoutParamsTop);
                    holder.tv_view_line_top.setBackgroundColor(Color.parseColor(BKColor[itemColor]));

                    KuaLayoutParamsBelow.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    KuaLayoutParamsBelow.height = biankuan_line;
                    holder.tv_view_line_below.setLayoutParams(KuaLayoutParamsBelow);
                    holder.tv_view_line_below.setBackgroundColor(Color.parseColor(BKColor[itemColor]));
                    break;

            }

        }

        class CopyViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_image_copy;
            TextView tv_view_line_left,tv_view_line_top,tv_view_line_Right,tv_view_line_below;

            public CopyViewHolder(@NonNull View itemView) {
                super(itemView);
                iv_image_copy = itemView.findViewById(R.id.iv_image_copy);
                tv_view_line_top = itemView.findViewById(R.id.tv_view_line_top);
                tv_view_line_left = itemView.findViewById(R.id.tv_view_line_left);
                tv_view_line_Right = itemView.findViewById(R.id.tv_view_line_Right);
                tv_view_line_below = itemView.findViewById(R.id.tv_view_line_below);
            }
        }

    }

    /**
     * Adapter for the palette swatches. Each swatch is painted with its colour, and the one
     * matching itemColor shows its underline view.
     */
    class ColorBKImageAdapter extends RecyclerView.Adapter<ColorBKImageAdapter.ColorViewHolder> {

        List<String> listColor;
        startDragListener draglistener;

        public void setCopyDraglistener(startDragListener draglistener) {
            this.draglistener = draglistener;
        }

        public ColorBKImageAdapter(List<String> listColor) {
            this.listColor =  listColor;
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            width = dm.widthPixels;
        }

        @NonNull
        @Override
        public ColorBKImageAdapter.ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.color_bk_layout, parent, false);
            return new ColorBKImageAdapter.ColorViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return (listColor == null) ? 0 : listColor.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ColorViewHolder holder, int position) {
            // Color.parseColor accepts the "#rrggbb" strings of BKColor.
            holder.view_color.setBackgroundColor(Color.parseColor(listColor.get(position)));
            if(itemColor == position){
                holder.view_color_line.setVisibility(View.VISIBLE);
            }else{
                holder.view_color_line.setVisibility(View.GONE);
            }
            holder.view_color.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selecting a swatch rebinds the palette, to move the underline, and both
                    // image lists, to recolour every border line.
                    itemColor = position;
                    colorBKImageAdapter.notifyDataSetChanged();
                    copyImageAdapter.notifyDataSetChanged();
                    imageAdapter.notifyDataSetChanged();
                }
            });

        }

        /**
         * Holds a swatch's colour view and its selection underline from color_bk_layout.
         */
        class ColorViewHolder extends RecyclerView.ViewHolder {
            View view_color,view_color_line;

            public ColorViewHolder(@NonNull View itemView) {
                super(itemView);
                view_color = itemView.findViewById(R.id.view_color);
                view_color_line = itemView.findViewById(R.id.view_color_line);

            }
        }
    }


}
