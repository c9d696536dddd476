/*
 * Stacks a list of image paths vertically into one tall picture and saves the stack as one image.
 * Paths from the launching intent fill imageUri, paired by index with one bean each in
 * imageXZDataBeans. Both adapters read these lists plus shared trim, border and colour fields, so
 * every edit handler changes that state and then asks for a rebind. recyView is the interactive
 * list with the selection frame and drag handles; recyView_Copy draws the same rows without them
 * and is captured to a bitmap on save. Ads load after a remote config request, and a shown
 * interstitial moves the save to its close or to onResume.
 */
package app.photo.collage.maker.pic.editor.AImage.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import app.photo.collage.maker.pic.editor.AImage.view.DoubleSlideSeekBar;
import app.photo.collage.maker.pic.editor.AImage.view.SeekBarPressure;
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

/**
 * Implements startDragListener so BaseImageAdapter can hand a pressed holder back here to start an
 * ItemTouchHelper drag, and OnClickListener so onClick serves every toolbar and panel button
 * registered in initView.
 */
public class SpellLinesEditActivity extends BaseActivity implements startDragListener, View.OnClickListener {

    RecyclerView recyView;
    private BaseImageAdapter imageAdapter;
    private ItemTouchHelper itemTouchHelper;
    private RecyclerView recyclerview_color;
    /**
     * Snapshot of imageUri taken when sort mode opens; rl_close_px copies it back to undo a
     * reorder.
     */
    private List<String> imageUriPX = new ArrayList<>(); //排序
    /**
     * Matching snapshot of the beans. addAll copies references, so restoring brings back the order
     * of the same bean objects, not earlier rotation values stored in them.
     */
    private List<ImageXZBean.ImageDataBean> imageXZDataBeansPX = new ArrayList<>();
    /**
     * Paths shown by both adapters. The same list object is given to BaseImageAdapter and
     * CopyImageAdapter, so it must stay the same length as imageXZDataBeans, with entries paired
     * by index.
     */
    private List<String> imageUri; //原始图片
    /**
     * Interstitial ad, set once loaded; it is shown from the save button after it renders and
     * destroyed in onDestroy.
     */
    private TTNativeExpressAd mTTAd;

    private TTAdNative mTTAdNative;
    /**
     * Set true on the first download progress callback of a download-type banner and not cleared
     * afterwards.
     */
    private boolean mHasShowDownloadActive = false;

    private FrameLayout banner_container;
    private TTNativeExpressAd mBannerTTAd;
    /**
     * True once the interstitial has rendered. While it holds, the save button shows the ad
     * instead of capturing, then clears it, so a rendered ad is shown at most once.
     */
    private boolean isInteracShow = false;

    /**
     * 拖拽ITEM
     */
    ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Rows move only up and down and swipe flags are 0, so onSwiped is never reached.
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // Long-press drag is off; a drag starts only when the handle rl_image_px gets
            // ACTION_DOWN, which reaches startDragItem.
            return false;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
            // After moving the row on screen, swaps the same two indices in imageUri and
            // imageXZDataBeans, keeping each path next to its rotation state. Both adapters read
            // these two lists, so recyView_Copy shows the new order on its next rebind.
            imageAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), viewHolder1.getAdapterPosition());

            Collections.swap(imageUri, viewHolder.getAdapterPosition(), viewHolder1.getAdapterPosition());
            Collections.swap(imageXZDataBeans, viewHolder.getAdapterPosition(), viewHolder1.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

        }

        @Override
        public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {

            // Any row may be dropped over any other.
            return true;
        }

    };
    /**
     * Adapter of recyView_Copy, the list that is captured into the saved bitmap.
     */
    private CopyImageAdapter copyImageAdapter;
    private RecyclerView recyView_Copy;
    private String resultPath;
    private int heightPM;
    private int widthPM;
    private boolean isScreen;

    /**
     * Requests one express banner at an accepted size of 600 by 60 through mTTAdNative, which
     * onCreate must have created first; it is called only from the config response in initGetAD.
     */
    private void loadBannerAd() {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_BANNER_CODE_ID")//广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(600, 60)
                .build();

        // The listener only fetches the ad; the view reaches banner_container later, when
        // rendering succeeds in bindAdListener.
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("=====ADBanner===", "==onError==" + code + "==" + message);
                // A failed load empties the container, so no earlier banner stays visible.
                banner_container.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list leaves the container as it was.
                if (ads == null) {
                    return;
                }
                if (ads.size() == 0) {
                    return;
                }
                // Only the first ad is used, matching setAdCount(1); it is kept in a field so
                // onDestroy can release it.
                mBannerTTAd = ads.get(0);
                bindAdListener(mBannerTTAd);
                mBannerTTAd.render();//调用render开始渲染广告
            }
        });
    }

    /**
     * Wires display callbacks, the default dislike flow and, for download-type ads only, a
     * download listener onto a banner ad.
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
                // Clears first, so repeated renders never leave two banner views stacked in the
                // container.
                banner_container.removeAllViews();
                banner_container.addView(view);

            }
        });
        // false selects the ad library's default dislike dialog rather than DislikeDialog.
        bindDislike(ad, false);
        // Ads whose interaction is not a download skip the listener below.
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
            public void onInstalled(String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }
        });
    }


    /**
     * 设置广告的不喜欢
     *
     * @param ad
     * @param customStyle 是否自定义样式，true:样式自定义
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        // With customStyle, the ad's filter words feed a DislikeDialog; an ad with no words gets
        // no dislike dialog at all from this method.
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
            // Attaching the dialog to the ad makes it replace the default dislike style.
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(SpellLinesEditActivity.this, new TTAdDislike.DislikeInteractionCallback() {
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
     * Requests one interstitial express ad at 300 by 450. Once rendered, isInteracShow makes the
     * save button show it; a load error only logs, so saving then proceeds without the ad.
     */
    private void loadCPExpressAd() {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_INTERACTION_CODE_ID")//广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(300, 450)//期望模板广告view的size
                .build();
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            // The error leaves isInteracShow false, which keeps the direct save path.
            @Override
            public void onError(int code, String message) {
                Log.e("=====ADInteraction===", "==onError==" + code + "==" + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {

                // A null or empty list leaves mTTAd unset and the save path unchanged.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Keeps the first ad; it must finish rendering before the save button will show
                // it.
                mTTAd = ads.get(0);
                bindAdListenerCP(mTTAd);
                mTTAd.render();


            }


        });
    }

    /**
     * Set when the interstitial is clicked. onResume reads it to save once the user comes back,
     * and onAdDismiss skips its own save while it is true.
     */
    private boolean isShowStar = false;
    /**
     * Set when the interstitial closes and cleared by the click path in onResume.
     */
    private boolean isDismiss = false;
    /**
     * Set when onResume has already saved after a click on the interstitial.
     */
    private boolean isClickSaved = false;

    /**
     * Drives the deferred save: showing the interstitial from the save button replaces the direct
     * capture, so onAdDismiss or onResume has to run the capture afterwards. Closed without a
     * click, isShowStar and isClickSaved are false and onAdDismiss saves. Clicked, returned to,
     * then closed: onResume saves and sets isClickSaved, so onAdDismiss skips and clears it.
     */
    private void bindAdListenerCP(TTNativeExpressAd ad) {
        // Only the first two callbacks below take part in the save; the rest log or mark the ad as
        // ready.
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                Log.e("=====ADCP===", "==广告关闭==");
                isDismiss = true;
                // isDismiss was set on the line above, so this only checks that the ad was not
                // clicked and that onResume has not saved after a click. A clicked ad leaves the
                // save to onResume.
                boolean savedAfterClick = isClickSaved;
                isClickSaved = false;
                if (!isShowStar && !savedAfterClick && isDismiss) {

                    // Shows the progress dialog, then captures recyView_Copy 600 ms later on the
                    // main handler and saves that bitmap, the same steps as a save without an ad.
                    ShowDialogProcess();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = GetRecyImageUtils.getRecyclerView(SpellLinesEditActivity.this, recyView_Copy);
                            toSaveImage(bitmap);

                        }
                    }, 600);
                }

            }

            @Override
            public void onAdClicked(View view, int type) {

                // Only records the click; the save waits for onResume once the user is back in
                // this activity.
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
                // From here the next tap on save shows this ad instead of saving directly.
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

        // This runs only after an interstitial click. Both flags are cleared afterwards so a later
        // resume does not save a second time, and the closing of the ad that follows does not
        // save again either.
        if (isShowStar) {
            ShowDialogProcess();


            ShowDialogProcess();
            // Same delayed capture as a plain save; onDestroy removes it if the activity goes away
            // before it runs.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    Bitmap bitmap = GetRecyImageUtils.getRecyclerView(SpellLinesEditActivity.this, recyView_Copy);
                    toSaveImage(bitmap);

                }
            }, 600);
            isShowStar = false;
            isDismiss = false;
            isClickSaved = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops delayed captures and posted save results, so none of them runs against the views
        // of a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        // Each ad is destroyed only if it loaded.
        if (mTTAd != null) {
            mTTAd.destroy();
        }
        if (mBannerTTAd != null) {
            mBannerTTAd.destroy();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spell_lines_edit);
        // mTTAdNative must exist before initGetAD, whose response callback loads ads through it.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(getApplicationContext());
        TTAdManagerHolder.get().requestPermissionIfNecessary(getApplicationContext());
        banner_container = findViewById(R.id.banner_container);
        // The config request is asynchronous; ads load later in its callback while the editor
        // below is built.
        initGetAD();
        // initData must run before initView: the adapters built there take imageUri, which is null
        // until initData reads the intent.
        initData();
        initView();
    }

    /**
     * Fetches ad config for this package name through OkHttpManager. Ads load only when the JSON
     * status is "1" and an entry with sort 1 and is_show 1 names "csj"; every other outcome loads
     * no ad.
     */
    private void initGetAD() {
        String pageName = getPackageName();
        OkHttpManager.getInstance().getRequest("http://api.adconfig.example/api/adconfig/info?package_name=" + pageName, new LoadCallBack<String>(this) {
            @Override
            protected void onSuccess(Call call, Response response, String datas) {
                try {
                    Log.i("===请求onSuccess==", datas + "==");
                    // fastjson reads status first; a body without status gives null here, and the
                    // exception that follows is caught below, as is any parse error.
                    String messageId = com.alibaba.fastjson.JSON.parseObject(datas).getString("status");
                    if (messageId.equals("1")) {
                        ADGetDataBean gsonCwbBean = new Gson().fromJson(datas, ADGetDataBean.class);
                        // Every qualifying entry triggers both loads, so two such entries in the
                        // response request the banner and the interstitial twice.
                        for (int i = 0; i < gsonCwbBean.getData().getAd().size(); i++) {
                            if (gsonCwbBean.getData().getAd().get(i).getSort() == 1) { //第一位
                                if (gsonCwbBean.getData().getAd().get(i).getIs_show() == 1) { //是否展示
                                    if (gsonCwbBean.getData().getAd().get(i).getAd_identification().equals("csj")) { //那个类型的广告
                                        loadBannerAd();

                                        loadCPExpressAd();
                                    } else if (gsonCwbBean.getData().getAd().get(i).getAd_identification().equals("gdt")) {
                                    }
                                }
                            } else if (gsonCwbBean.getData().getAd().get(i).getSort() == 2) {
                            }
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            protected void onEror(Call call, int errorCode, Exception e) {
                // A failed request only logs; the editor works without ads.
                Log.i("===请求失败==", errorCode + "==");

            }


        });
    }

    /**
     * Reads the paths the launcher put under "ImageUris" and creates one bean per path with
     * IsCopyImage 0, so both lists start the same length. The extra is required: without it
     * imageUri is null and size() throws.
     */
    @Override
    protected void initData() {
        imageUri = getIntent().getStringArrayListExtra("ImageUris");
        Log.e("===88888===", imageUri.size() + "==mSelected: ");
        for (int i = 0; i < imageUri.size(); i++) {
            ImageXZBean.ImageDataBean imageDataBean = new ImageXZBean.ImageDataBean();
            imageDataBean.setItemNum(i);
            imageDataBean.setItemNum(0);
            imageDataBean.setIsCopyImage(0);
            imageXZDataBeans.add(imageDataBean);
        }

    }


    private DoubleSlideSeekBar mDoubleslideWithoutrule;
    private LinearLayout ll_bianku_all;
    private ImageView iv_bk_1;
    private ImageView iv_bk_2;
    private ImageView iv_bk_3;
    private ImageView iv_bk_4;
    private ImageView iv_bk_none;
    private RelativeLayout rl_tiltle_paixu;
    /**
     * Sort-mode flag; while it is true, BaseImageAdapter shows each row's drag handle.
     */
    private boolean isPaiXu = false;
    /**
     * Request codes for the image picker: 19 appends a picked image and 20 replaces the selected
     * one. onActivityResult routes on these, on 50 and on REQ_CODE_DOODLE.
     */
    private int REQUEST_CODE_CHOOSE = 19;
    private int REQUEST_CODE_CHOOSE_TH = 20;
    /**
     * Paths returned by the last picker result.
     */
    private List<String> mCurrentSelectedPath = new ArrayList<>();
    private SeekBarPressure seekbar_pro;
    /**
     * Read by BaseImageAdapter together with isPaiXu; every assignment in this class sets it
     * false, so handle visibility follows isPaiXu alone.
     */
    private boolean isSavePXYC = false;
    private boolean isItemImageXZ = false;
    /**
     * One bean per entry of imageUri, in the same order, holding the rotation angle, the rotate
     * flag and IsCopyImage. Both adapters index it by row position, so any add, remove, swap or
     * restore must be done to both lists together.
     */
    private List<ImageXZBean.ImageDataBean> imageXZDataBeans = new ArrayList<ImageXZBean.ImageDataBean>();
    /**
     * Last angle chosen by a rotate button; the value that reaches the image is the copy stored in
     * the selected bean.
     */
    private float XZD_Num = 0f;
    private int XZD_Num_new = 0;
    /**
     * Per-image edit panel; its visibility also decides whether the selected row shows its frame.
     */
    private LinearLayout ll_all_dialog;
    /**
     * 34 border colours as #RRGGBB strings for Color.parseColor. listColor wraps this same array,
     * so a swatch position is also an index here.
     */
    private String[] BKColor = {"#000000", "#616461", "#733900", "#d0021b", "#e6534f", "#fd9820", "#fdbe02", "#f8e71c", "#a1db00", "#4bc37d",
            "#34cccf", "#52a2ff", "#4e559e", "#9013fe", "#ff405c", "#fe4fae", "#ffa7be", "#e3e3e1", "#f2dedc", "#e0a298", "#955356",
            "#a27e7f", "#c7b9a9", "#dbcbb2", "#fbe5b3", "#b8c3b6", "#99a38b", "#99b0bd", "#b6cac9", "#1e4876", "#354178", "#7a7084",
            "#c5a1c7", "#efe6f9"
    };
    private List<String> listColor;
    /**
     * Index of the chosen border colour, shared by the swatch list and both image adapters; 0 is
     * the first entry.
     */
    private int itemColor = 0;
    private boolean isBKSetShow = false;
    /**
     * Border thickness in pixels, converted from 3 dp or 5 dp; it keeps its last value when the
     * border type goes back to 0.
     */
    private int biankuan_line = 0;

    @Override
    protected void initView() {

        mDoubleslideWithoutrule = findViewById(R.id.doubleslide_withoutrule);
        // Maps the two thumbs to trim steps: lowTop is the lower thumb and bigBottom is 100 minus
        // the upper one. For min 10.4 and max 85, lowTop is 10 and bigBottom 15. isEditSpell turns
        // on bottom trimming, which stays off until the first move.
        mDoubleslideWithoutrule.setOnRangeListener(new DoubleSlideSeekBar.onRangeListener() {
            @Override
            public void onRange(float min, float max) {
                isEditSpell = true;
                lowTop = Math.round(min);
                bigBottom = Math.round(100 - max);
                imageAdapter.notifyDataSetChanged();
                copyImageAdapter.notifyDataSetChanged();
                Log.e("====seekbar==最小值=", "==" + String.format("%.0f", min));
                Log.e("====seekbar==最大值=", "==" + String.format("%.0f", max));
            }
        });


        recyView = findViewById(R.id.recyclerview);
        recyView_Copy = findViewById(R.id.recyView_Copy);
        // Both lists use vertical LinearLayoutManagers over the same imageUri object, so the saved
        // stack follows the on-screen order.
        recyView_Copy.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        copyImageAdapter = new CopyImageAdapter(imageUri);
        recyView_Copy.setAdapter(copyImageAdapter);

        ll_all_dialog = findViewById(R.id.ll_all_dialog);
        rl_tiltle_paixu = findViewById(R.id.rl_tiltle_paixu);
        imageAdapter = new BaseImageAdapter(imageUri);
        // The adapter calls back into startDragItem when a row's handle is pressed.
        imageAdapter.setDraglistener(this);
        recyView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyView.setAdapter(imageAdapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        // The helper uses the callback above and acts only on recyView; recyView_Copy has no drag.
        itemTouchHelper.attachToRecyclerView(recyView);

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
        recyclerview_color.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Arrays.asList keeps the BKColor order, so swatch index and itemColor agree.
        listColor = Arrays.asList(BKColor);
        colorBKImageAdapter = new ColorBKImageAdapter(listColor);
        recyclerview_color.setAdapter(colorBKImageAdapter);
    }

    private ColorBKImageAdapter colorBKImageAdapter;
    private int BK_Type = 0;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Cancels border editing: type and colour return to none and the first colour, the
            // option icons go back to their unselected images, and all three lists rebind.
            case R.id.rl_close_bk:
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
            // Confirms the border: hides the panel and keeps the chosen type and colour.
            case R.id.rl_biank_dh:
                isBKSetShow = true;
                ll_bianku_all.setVisibility(View.GONE);
                break;
            case R.id.ll_dama_ty:
                // Opens the doodle screen on the selected image with paint size 6 and a fixed
                // opaque colour; the edited file comes back through REQ_CODE_DOODLE. itemPosition
                // must point at a row, so an image has to be tapped first.
                int mPaintUnitSize = 6;
                int mPaintColor = 0xFFff0000;
                if (imageUri.size() > 0) {
                    DoodleParams mDoodleParams = new DoodleParams();
                    mDoodleParams.mIsFullScreen = true;
                    // 图片路径
                    mDoodleParams.mImagePath = imageUri.get(itemPosition);
                    // 初始画笔大小
                    mDoodleParams.mPaintUnitSize = mPaintUnitSize;
                    // 画笔颜色
                    mDoodleParams.mPaintColor = mPaintColor;
                    // 是否支持缩放item
                    mDoodleParams.mSupportScaleItem = true;

                    DoodleDrawPicActivity.startActivityForResult(SpellLinesEditActivity.this, mDoodleParams, REQ_CODE_DOODLE);
                }

                break;
            case R.id.ll_corp_cj: //裁剪
                if (imageUri.size() > 0) {
                    // Passes the selected image as a file Uri to ClipImageActivity; the size check
                    // only guards against an empty list.
                    Uri destinationUri = Uri.fromFile(new File(imageUri.get(itemPosition)));
                    ClipImageActivity.goToClipActivity(SpellLinesEditActivity.this, destinationUri);
                }

                break;

            case R.id.ll_binakuang: //边框
                // Opens the border panel; nothing changes until an option below is tapped.
                ll_bianku_all.setVisibility(View.VISIBLE);

                break;
            case R.id.ll_biankuang1:
                // Type 1 draws a full frame 3 dp thick; the icon row is reset with option 1 shown
                // as selected.
                BK_Type = 1;
                biankuan_line = DensityUtil.dp2px(3, this);

                iv_bk_none.setImageResource(R.drawable.biankuang_none_hs);
                iv_bk_1.setImageResource(R.drawable.biankuang_youwaikuang);
                iv_bk_2.setImageResource(R.drawable.biankuang_youwaik_hes);
                iv_bk_3.setImageResource(R.drawable.biankuang_wuwaikuang_xi);
                iv_bk_4.setImageResource(R.drawable.biankuang_wuwaikuang);
                copyImageAdapter.notifyDataSetChanged();
                imageAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_biankuang2:
                // Type 2 draws the same full frame as type 1, but 5 dp thick.
                BK_Type = 2;
                biankuan_line = DensityUtil.dp2px(5, this);

                iv_bk_none.setImageResource(R.drawable.biankuang_none_hs);
                iv_bk_1.setImageResource(R.drawable.biankuang_youwaikuang_cux);
                iv_bk_2.setImageResource(R.drawable.biankuang_youwaikuang_cu);
                iv_bk_3.setImageResource(R.drawable.biankuang_wuwaikuang_xi);
                iv_bk_4.setImageResource(R.drawable.biankuang_wuwaikuang);
                copyImageAdapter.notifyDataSetChanged();
                imageAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_biankuang3:
                // Type 3 draws separators between rows only, 3 dp thick.
                BK_Type = 3;
                biankuan_line = DensityUtil.dp2px(3, this);
                iv_bk_none.setImageResource(R.drawable.biankuang_none_hs);
                iv_bk_1.setImageResource(R.drawable.biankuang_youwaikuang_cux);
                iv_bk_2.setImageResource(R.drawable.biankuang_youwaik_hes);
                iv_bk_3.setImageResource(R.drawable.biankuang_cas_wuku_xi);
                iv_bk_4.setImageResource(R.drawable.biankuang_wuwaikuang);
                copyImageAdapter.notifyDataSetChanged();
                imageAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_biankuang4:
                // Type 4 draws separators only, 5 dp thick.
                BK_Type = 4;
                biankuan_line = DensityUtil.dp2px(5, this);
                iv_bk_none.setImageResource(R.drawable.biankuang_none_hs);
                iv_bk_1.setImageResource(R.drawable.biankuang_youwaikuang_cux);
                iv_bk_2.setImageResource(R.drawable.biankuang_youwaik_hes);
                iv_bk_3.setImageResource(R.drawable.biankuang_wuwaikuang_xi);
                iv_bk_4.setImageResource(R.drawable.biankuang_wukuaik_cas);
                copyImageAdapter.notifyDataSetChanged();
                imageAdapter.notifyDataSetChanged();
                break;

            case R.id.ll_biankuan_none:
                // Removes the border while keeping thickness and colour for a later choice.
                BK_Type = 0;
                iv_bk_none.setImageResource(R.drawable.biankuang_caise);
                iv_bk_1.setImageResource(R.drawable.biankuang_youwaikuang_cux);
                iv_bk_2.setImageResource(R.drawable.biankuang_youwaik_hes);
                iv_bk_3.setImageResource(R.drawable.biankuang_wuwaikuang_xi);
                iv_bk_4.setImageResource(R.drawable.biankuang_wuwaikuang);
                copyImageAdapter.notifyDataSetChanged();
                imageAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_right_xz://右旋转
                // Stores an absolute 90 degrees on the selected bean, not an increment, so
                // pressing twice still gives 90.
                XZD_Num = 90;
                XZD_Num_new = 90;
                imageXZDataBeans.get(itemPosition).setXZD_Num_new(XZD_Num_new);
                imageXZDataBeans.get(itemPosition).setXZD_Num(XZD_Num);
                imageXZDataBeans.get(itemPosition).setIsItemXZ(1);
                imageAdapter.notifyDataSetChanged();
                copyImageAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_left_xz: //左旋转
                // Stores an absolute -90 the same way.
                XZD_Num = -90;
                XZD_Num_new = -90;

                imageXZDataBeans.get(itemPosition).setXZD_Num_new(XZD_Num_new);
                imageXZDataBeans.get(itemPosition).setXZD_Num(XZD_Num);
                imageXZDataBeans.get(itemPosition).setIsItemXZ(1);
                imageAdapter.notifyDataSetChanged();
                copyImageAdapter.notifyDataSetChanged();
                break;

            case R.id.ll_addimage:
                // At most nine images: the picker opens only below that count, with one image per
                // pick.
                if (imageUri.size() < 9) {
                    Matisse.from(this)
                            .choose(MimeType.ofImage())
                            .countable(true)    //true:选中后显示数字;false:选中后显示对号
                            .maxSelectable(1)    //最大可选择数
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .thumbnailScale(0.85f) //缩放比例
                            .imageEngine(new GlideEngine())
                            .forResult(REQUEST_CODE_CHOOSE);
                } else {
                    Toast.makeText(this, R.string.zuihcdusbnsj, Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.rl_Save: //保存
                // Leaves sort mode and closes the edit panel, so the final rebind shows no handles
                // and no frame.
                rl_tiltle_paixu.setVisibility(View.GONE);
                ll_all_dialog.setVisibility(View.GONE);
                isSavePXYC = false;
                isPaiXu = false;
                imageAdapter.notifyDataSetChanged();
                // Dragging reorders only the editing list; the saved list is rebound here.
                copyImageAdapter.notifyDataSetChanged();

                // If an interstitial has rendered, showing it replaces the capture here;
                // bindAdListenerCP and onResume start the save afterwards.
                if (isInteracShow) {
                    //展示插屏广告
                    mTTAd.showInteractionExpressAd(this);
                    isInteracShow = false;
                } else {
                    ShowDialogProcess();
                    // The capture is posted 600 ms ahead rather than run at once, after the
                    // rebinds asked for above.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = GetRecyImageUtils.getRecyclerView(SpellLinesEditActivity.this, recyView_Copy);
                            toSaveImage(bitmap);

                        }
                    }, 600);
                }


                break;
            case R.id.ll_tihuan: //替换图片
                // Replacement uses request code 20; onActivityResult swaps the path at
                // itemPosition and keeps that row's bean, so its rotation carries over to the new
                // image.
                Matisse.from(this)
                        .choose(MimeType.ofImage())
                        .countable(true)    //true:选中后显示数字;false:选中后显示对号
                        .maxSelectable(1)    //最大可选择数
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f) //缩放比例
                        .imageEngine(new GlideEngine())
                        .forResult(REQUEST_CODE_CHOOSE_TH);
                break;
            case R.id.ll_xuanzhuan: //一键旋转
                // 按 90 → 180 → -90 → -180 依次循环
                if (XZType == 0) {
                    // XZType is one counter for the whole activity, not per image, so which step a
                    // press takes depends on earlier presses on any image.
                    XZD_Num = 90;
                    XZD_Num_new = 90;
                    XZType = 1;

                    imageXZDataBeans.get(itemPosition).setXZD_Num_new(XZD_Num_new);
                    imageXZDataBeans.get(itemPosition).setXZD_Num(XZD_Num);
                    imageXZDataBeans.get(itemPosition).setIsItemXZ(1);
                    imageAdapter.notifyDataSetChanged();
                    copyImageAdapter.notifyDataSetChanged();
                } else if (XZType == 1) {
                    XZD_Num = 180;
                    XZD_Num_new = 180;

                    XZType = 2;

                    imageXZDataBeans.get(itemPosition).setXZD_Num_new(XZD_Num_new);
                    imageXZDataBeans.get(itemPosition).setXZD_Num(XZD_Num);
                    imageXZDataBeans.get(itemPosition).setIsItemXZ(1);
                    imageAdapter.notifyDataSetChanged();
                    copyImageAdapter.notifyDataSetChanged();
                } else if (XZType == 2) {
                    XZD_Num = -90;
                    XZD_Num_new = -90;
                    XZType = 3;

                    imageXZDataBeans.get(itemPosition).setXZD_Num_new(XZD_Num_new);
                    imageXZDataBeans.get(itemPosition).setXZD_Num(XZD_Num);
                    imageXZDataBeans.get(itemPosition).setIsItemXZ(1);
                    imageAdapter.notifyDataSetChanged();
                    copyImageAdapter.notifyDataSetChanged();
                } else if (XZType == 3) {
                    XZD_Num = -180;
                    XZD_Num_new = -180;
                    XZType = 0;
                    imageXZDataBeans.get(itemPosition).setXZD_Num_new(XZD_Num_new);
                    imageXZDataBeans.get(itemPosition).setXZD_Num(XZD_Num);
                    // The fourth step clears the rotate flag, so the stored -180 is never applied
                    // and the image shows unrotated; the next press starts again at 90.
                    imageXZDataBeans.get(itemPosition).setIsItemXZ(0);
                    imageAdapter.notifyDataSetChanged();
                    copyImageAdapter.notifyDataSetChanged();
                }

                break;
            case R.id.ll_paixu: //排序
                // Snapshots order and beans before sorting so that rl_close_px can undo.
                imageUriPX.clear();
                imageUriPX.addAll(imageUri);
                imageXZDataBeansPX.clear();
                imageXZDataBeansPX.addAll(imageXZDataBeans);
                rl_tiltle_paixu.setVisibility(View.VISIBLE);

                // Toggles sort mode; opening it from outside sort mode turns it on.
                if (isPaiXu) {
                    isSavePXYC = false;
                    isPaiXu = false;
                } else {
                    isSavePXYC = false;
                    isPaiXu = true;

                }
                imageAdapter.notifyDataSetChanged();


                break;
            case R.id.rl_paixu:  //排序完成
                // Done keeps the dragged order and toggles sort mode back off.
                rl_tiltle_paixu.setVisibility(View.GONE);
                if (isPaiXu) {
                    isSavePXYC = false;
                    isPaiXu = false;
                } else {
                    isSavePXYC = false;
                    isPaiXu = true;

                }
                imageAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_removeImage:
                // Removes the selected path and its bean together so the lists stay paired;
                // itemPosition keeps its old value.
                if (imageUri.size() > 0) {
                    imageUri.remove(itemPosition);
                    imageXZDataBeans.remove(itemPosition);
                    ll_all_dialog.setVisibility(View.GONE);
                    imageAdapter.notifyDataSetChanged();
                    copyImageAdapter.notifyDataSetChanged();
                }

                break;
            case R.id.rl_close_editss://退出

                finish();
                break;

            case R.id.rl_close_px:
                // Cancel restores the snapshot into the same list objects the adapters hold, so no
                // adapter needs replacing.
                imageUri.clear();
                imageUri.addAll(imageUriPX);
                imageXZDataBeans.clear();
                imageXZDataBeans.addAll(imageXZDataBeansPX);
                rl_tiltle_paixu.setVisibility(View.GONE);


                if (isPaiXu) {
                    isSavePXYC = false;
                    isPaiXu = false;
                } else {
                    isSavePXYC = false;
                    isPaiXu = true;

                }
                imageAdapter.notifyDataSetChanged();

                break;
        }
    }


    /**
     * Encodes as PNG when the static ispng is true and as JPEG otherwise, then saves through
     * SaveImageUtils into the app directory. Both results are posted to handler, which runs them
     * on the main thread before any toast or activity start.
     */
    public void toSaveImage(Bitmap bitmap) {
        Bitmap.CompressFormat format;
        if (ispng) {
            format = Bitmap.CompressFormat.PNG;
        } else {
            format = Bitmap.CompressFormat.JPEG;
        }
        SaveImageUtils.saveImage(SpellLinesEditActivity.this, bitmap, SaveImageEnum.APPDIR, format, new SaveisSucceess() {
            @Override
            public void onSaveDone(String imagePath, Uri imageURI) {
                // sharePath holds the latest saved path and is the extra handed to
                // ShareEndActivity.
                sharePath = imagePath;
                StringBuilder builder = new StringBuilder();
                builder.append("Save process - Save Path : ").append(sharePath);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only a non-null path leads to the toast, the share screen and closing
                        // the progress dialog.
                        if (sharePath != null) {
                            String toastoutput = getString(R.string.save) + ":" + sharePath;
                            Log.e("===保存路径==", sharePath);
                            Toast.makeText(SpellLinesEditActivity.this, toastoutput, Toast.LENGTH_SHORT).show();
                            isSavePXYC = false;
                            Intent intent1 = new Intent(SpellLinesEditActivity.this, ShareEndActivity.class).putExtra("sharePath", sharePath);
                            startActivity(intent1);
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

                        // On failure the user sees a long toast and the dialog closes; the
                        // activity stays open for another try.
                        Toast.makeText(SpellLinesEditActivity.this, getText(R.string.warning_failed_save), Toast.LENGTH_LONG).show();
                        dismissProcessDialog();
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Appends each picked path with a new bean at the end, keeping both lists the same length.
        // onActivityResult already runs on the main thread, so runOnUiThread runs the rebind at
        // once.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) { //图片拼接
            mCurrentSelectedPath = Matisse.obtainPathResult(data);
            Log.d("===qqqq===", mCurrentSelectedPath.size() + "==mSelected: " + mCurrentSelectedPath.get(0));
            for (String path : mCurrentSelectedPath) {
                imageUri.add(path);
                ImageXZBean.ImageDataBean imageDataBean = new ImageXZBean.ImageDataBean();
                imageDataBean.setItemNum(imageUri.size() - 1);
                imageDataBean.setItemNum(0);
                imageDataBean.setIsCopyImage(0);
                imageXZDataBeans.add(imageDataBean);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    imageAdapter.notifyDataSetChanged();
                    copyImageAdapter.notifyDataSetChanged();
                }
            });


        } else if (requestCode == REQUEST_CODE_CHOOSE_TH && resultCode == RESULT_OK) {
            mCurrentSelectedPath = Matisse.obtainPathResult(data);
            for (String path : mCurrentSelectedPath) {
                // Each returned path is written to the same index, so with one selection allowed
                // the picked image replaces the selected row.
                imageUri.set(itemPosition, path);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    imageAdapter.notifyDataSetChanged();
                    copyImageAdapter.notifyDataSetChanged();
                }
            });


        } else if (requestCode == 50 && resultCode == RESULT_OK) {
            // Code 50 returns a Uri; it becomes a file path, the bean is marked IsCopyImage 1 and
            // the path replaces the selected row. A null Uri changes nothing.
            Uri resultUri = data.getData();
            if (resultUri == null) {
                return;
            }

            // Local variable; the field of the same name is left untouched.
            String resultPath = FileUtil.getRealFilePathFromUri(getApplicationContext(), resultUri);


            imageXZDataBeans.get(itemPosition).setIsCopyImage(1);

            imageUri.set(itemPosition, resultPath);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    imageAdapter.notifyDataSetChanged();
                    copyImageAdapter.notifyDataSetChanged();
                }
            });

        } else if (requestCode == REQ_CODE_DOODLE) {
            // Any doodle result without data returns here, including a cancel.
            if (data == null) {
                return;
            }
            if (resultCode == RESULT_OK) {
                String path = data.getStringExtra("key_image_path");
                Log.e("====回调222===", "===" + path);
                // An empty path keeps the current image and shows a toast.
                if (TextUtils.isEmpty(path)) {
                    Toast.makeText(getApplicationContext(), R.string.huibubn_ss, Toast.LENGTH_SHORT).show();
                    return;
                }
                imageUri.set(itemPosition, path);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageAdapter.notifyDataSetChanged();
                        copyImageAdapter.notifyDataSetChanged();
                    }
                });

            } else if (resultCode == -111) {
                // Result code -111 only shows a toast; the image stays as it was.
                Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();

            }
        }
    }

    @Override
    public void startDragItem(RecyclerView.ViewHolder viewHolder) {
        // Called from a row's handle on ACTION_DOWN; ItemTouchHelper then follows the finger using
        // the callback above.
        itemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Binds the interactive rows: decodes and trims each image, shows the drag handle in sort mode
     * and the frame on the selected row, draws the chosen border, and handles the taps that select
     * a row.
     */
    class BaseImageAdapter extends RecyclerView.Adapter<BaseImageAdapter.ImageViewHolder> {

        List<String> Imagelist;
        startDragListener draglistener;


        public void setDraglistener(startDragListener draglistener) {
            this.draglistener = draglistener;
        }

        /**
         * Keeps the passed list by reference, so changes to imageUri show after a notify; the
         * display size goes to the activity fields widthPM and heightPM.
         */
        public BaseImageAdapter(List<String> imagelist) {
            Imagelist = imagelist;
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            //这里获取到的就是手机屏幕的宽度，单位是px
            widthPM = dm.widthPixels;
            heightPM = dm.heightPixels;
        }

        @NonNull
        @Override
        public BaseImageAdapter.ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Row layout holding the image, handle, frame and four border lines looked up by
            // ImageViewHolder.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_item_image, parent, false);
            return new ImageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull BaseImageAdapter.ImageViewHolder holder, int position) {
            // Each bind decodes the image again from its path through ImageUtil with the screen
            // size, so rebinding all rows decodes every image.
            Bitmap bitmap = ImageUtil.getImageBitmap(Imagelist.get(position), getScreenWidth(), getScreenHeight());
            //getIsItemXZ() == 1 时，按 XZD_Num_new 旋转后再剪裁
            if (imageXZDataBeans.get(position).getIsItemXZ() == 1) {
                bitmap = EditImageActivity.rotaingImageView(imageXZDataBeans.get(position).getXZD_Num_new(), bitmap);
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.iv_image.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            Log.e("====getHeight11", bitmap.getHeight() + "==");
            // Trim step: bitmap height divided by 90 in integer arithmetic, so an 1800-pixel
            // bitmap gives 20, and anything under 90 pixels gives 0, which turns trimming off for
            // that row.
            int WH = Math.round(bitmap.getHeight() / 90);

            // The first row keeps its top. For an 1800-pixel bitmap with lowTop 10 and bigBottom
            // 15 after a slider move, the first row keeps pixel rows 0 to 1499 and later rows
            // start at 200 and keep 1300. createBitmap needs a positive height, so (lowTop +
            // bigBottom) * WH must stay below the bitmap height.
            if (position == 0) { //第一张不剪裁上面
                if (isEditSpell) { //剪裁下面
                    Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight() - bigBottom * WH);
                    holder.iv_image.setImageBitmap(bitmap1);
                } else {

                    Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
                    holder.iv_image.setImageBitmap(bitmap1);
                }


            } else {
                if (isEditSpell) { //剪裁上下
                    Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, lowTop * WH, bitmap.getWidth(), bitmap.getHeight() - lowTop * WH - bigBottom * WH);
                    holder.iv_image.setImageBitmap(bitmap1);
                } else { //只剪裁上面
                    // Before any slider move only the top is cut: with the initial lowTop of 80
                    // and WH 20, later rows start 1600 pixels down and keep 200.
                    Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, lowTop * WH, bitmap.getWidth(), bitmap.getHeight() - lowTop * WH);
                    holder.iv_image.setImageBitmap(bitmap1);
                    Log.e("====getHeight3", bitmap1.getHeight() + "==");
                }
            }


            // The handle shows only in sort mode.
            if (isPaiXu && !isSavePXYC) {
                holder.rl_image_px.setVisibility(View.VISIBLE);
                holder.iv_image_px.setVisibility(View.VISIBLE);
            } else if (!isPaiXu && !isSavePXYC) {
                holder.rl_image_px.setVisibility(View.INVISIBLE);
                holder.iv_image_px.setVisibility(View.GONE);
            }

            // The frame marks the selected row, but only while the edit panel is open; closing the
            // panel hides it on the next bind.
            if (itemPosition == position) {
                holder.iv_imageKuang.setVisibility(View.VISIBLE);
                if (ll_all_dialog.getVisibility() == View.GONE) {
                    holder.iv_imageKuang.setVisibility(View.GONE);
                }
            } else {
                holder.iv_imageKuang.setVisibility(View.GONE);
            }


            holder.iv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the one captured at bind, and the notifyDataSetChanged below
                    // rebinds and refreshes it. A tap on an unframed row opens the panel for it; a
                    // tap on the framed row closes the panel.
                    itemPosition = position;
                    if (holder.iv_imageKuang.getVisibility() == View.GONE) {
                        ll_all_dialog.setVisibility(View.VISIBLE);

                    } else {
                        ll_all_dialog.setVisibility(View.GONE);

                    }

                    notifyDataSetChanged();
                }
            });

            RelativeLayout.LayoutParams layoutParams22 = (RelativeLayout.LayoutParams) holder.iv_imageKuang.getLayoutParams();
            layoutParams22.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams22.height = holder.iv_image.getHeight();
            holder.iv_imageKuang.setLayoutParams(layoutParams22);
            holder.iv_imageKuang.setBackgroundResource(R.drawable.item_xz_bg);

            RelativeLayout.LayoutParams layoutparams_top = (RelativeLayout.LayoutParams) holder.tv_view_line_top.getLayoutParams();  //上边
            LinearLayout.LayoutParams layoutparams_left = (LinearLayout.LayoutParams) holder.tv_view_line_left.getLayoutParams();  //左边
            LinearLayout.LayoutParams layoutparams_Right = (LinearLayout.LayoutParams) holder.tv_view_line_Right.getLayoutParams();  //右边
            RelativeLayout.LayoutParams layoutparams_bottom = (RelativeLayout.LayoutParams) holder.tv_view_line_below.getLayoutParams();  //下

            // Types 1 and 2 draw a frame: a top line on the first row only and side and bottom
            // lines on every row, giving one outer frame with a line between rows. Types 3 and 4
            // keep only the bottom line and drop it on the last row, giving separators.
            switch (BK_Type) {
                case 0:
                    holder.tv_view_line_top.setVisibility(View.GONE);
                    holder.tv_view_line_left.setVisibility(View.GONE);
                    holder.tv_view_line_Right.setVisibility(View.GONE);
                    holder.tv_view_line_below.setVisibility(View.GONE);
                    break;
                case 1:

                case 2: //上左右下


                    if (position == 0) {
                        holder.tv_view_line_top.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_view_line_top.setVisibility(View.GONE);
                    }
                    holder.tv_view_line_left.setVisibility(View.VISIBLE);
                    holder.tv_view_line_Right.setVisibility(View.VISIBLE);
                    holder.tv_view_line_below.setVisibility(View.VISIBLE);

                    layoutparams_top.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutparams_top.height = biankuan_line;
                    holder.tv_view_line_top.setLayoutParams(layoutparams_top);
                    // Each line takes BKColor[itemColor], so a colour tap needs only a rebind.
                    holder.tv_view_line_top.setBackgroundColor(Color.parseColor(BKColor[itemColor]));

                    layoutparams_bottom.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutparams_bottom.height = biankuan_line;
                    holder.tv_view_line_below.setLayoutParams(layoutparams_bottom);
                    holder.tv_view_line_below.setBackgroundColor(Color.parseColor(BKColor[itemColor]));

                    layoutparams_left.width = biankuan_line;
                    layoutparams_left.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    holder.tv_view_line_left.setLayoutParams(layoutparams_left);
                    holder.tv_view_line_left.setBackgroundColor(Color.parseColor(BKColor[itemColor]));

                    layoutparams_Right.width = biankuan_line;
                    layoutparams_Right.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    holder.tv_view_line_Right.setLayoutParams(layoutparams_left);
                    holder.tv_view_line_Right.setBackgroundColor(Color.parseColor(BKColor[itemColor]));
                    break;
                case 3:
                case 4:

                    holder.tv_view_line_top.setVisibility(View.GONE);

                    if (position == Imagelist.size() - 1) {
                        holder.tv_view_line_below.setVisibility(View.GONE);
                    } else {
                        holder.tv_view_line_below.setVisibility(View.VISIBLE);
                    }
                    holder.tv_view_line_left.setVisibility(View.GONE);
                    holder.tv_view_line_Right.setVisibility(View.GONE);

                    layoutparams_top.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutparams_top.height = biankuan_line;
                    holder.tv_view_line_top.setLayoutParams(layoutparams_top);
                    holder.tv_view_line_top.setBackgroundColor(Color.parseColor(BKColor[itemColor]));

                    layoutparams_bottom.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutparams_bottom.height = biankuan_line;
                    holder.tv_view_line_below.setLayoutParams(layoutparams_bottom);
                    holder.tv_view_line_below.setBackgroundColor(Color.parseColor(BKColor[itemColor]));

                    break;
            }
            // Returns false so the touch is not consumed; a press only starts the drag.
            holder.rl_image_px.setOnTouchListener(new View.OnTouchListener() { //点击排序
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        draglistener.startDragItem(holder);
                    }
                    return false;
                }
            });


        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return Imagelist == null ? 0 : Imagelist.size();
        }

        /**
         * Caches the row's image, drag handle, selection frame and the four border lines.
         */
        class ImageViewHolder extends RecyclerView.ViewHolder {

            ImageView iv_image;
            RelativeLayout rl_image_px;
            ImageView iv_image_px;
            LinearLayout ll_item_image;
            RelativeLayout rl_image_kuang;
            ImageView iv_imageKuang;
            TextView tv_view_line_top;
            TextView tv_view_line_left;
            TextView tv_view_line_Right;
            TextView tv_view_line_below;

            public ImageViewHolder(@NonNull View itemView) {
                super(itemView);

                iv_image = itemView.findViewById(R.id.iv_image);
                rl_image_px = itemView.findViewById(R.id.rl_image_px);
                ll_item_image = itemView.findViewById(R.id.ll_item_image);
                rl_image_kuang = itemView.findViewById(R.id.rl_image_kuang);
                iv_imageKuang = itemView.findViewById(R.id.iv_imageKuang);
                iv_image_px = itemView.findViewById(R.id.iv_image_px);

                tv_view_line_top = itemView.findViewById(R.id.tv_view_line_top);
                tv_view_line_left = itemView.findViewById(R.id.tv_view_line_left);
                tv_view_line_Right = itemView.findViewById(R.id.tv_view_line_Right);
                tv_view_line_below = itemView.findViewById(R.id.tv_view_line_below);
            }
        }

    }

    //底部取出数据
    class CopyImageAdapter extends RecyclerView.Adapter<CopyImageAdapter.CopyViewHolder> {

        /**
         * The same list object as imageUri, so both adapters always see one order.
         */
        List<String> Imagelist;
        startDragListener draglistener;


        public void setCopyDraglistener(startDragListener draglistener) {
            this.draglistener = draglistener;
        }

        /**
         * Keeps the passed list by reference, like BaseImageAdapter, and writes the display width
         * to widthPM.
         */
        public CopyImageAdapter(List<String> imagelist) {
            Imagelist = imagelist;
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            //这里获取到的就是手机屏幕的宽度，单位是px
            widthPM = dm.widthPixels;
        }

        @NonNull
        @Override
        public CopyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Row layout with the image and border lines but no handle or frame, so the captured
            // stack shows only images and borders.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_item_image_copy, parent, false);
            return new CopyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CopyViewHolder holder, int position) {
            Bitmap bitmap = ImageUtil.getImageBitmap(Imagelist.get(position), getScreenWidth(), getScreenHeight());
            if (imageXZDataBeans.get(position).getIsItemXZ() == 1) {
                bitmap = EditImageActivity.rotaingImageView(imageXZDataBeans.get(position).getXZD_Num_new(), bitmap);
            }
            // Same rotation, step size and trims as the editing list, so the saved strip is cut
            // exactly like the one on screen.
            int WH = Math.round(bitmap.getHeight() / 90);

            if (position == 0) { //第一张不剪裁上面
                if (isEditSpell) { //剪裁下面
                    Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight() - bigBottom * WH);
                    holder.iv_image_copy.setImageBitmap(bitmap1);
                } else {

                    Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
                    holder.iv_image_copy.setImageBitmap(bitmap1);
                }


            } else {
                if (isEditSpell) { //剪裁上下
                    Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, lowTop * WH, bitmap.getWidth(), bitmap.getHeight() - lowTop * WH - bigBottom * WH);
                    holder.iv_image_copy.setImageBitmap(bitmap1);
                } else { //只剪裁上面
                    Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, lowTop * WH, bitmap.getWidth(), bitmap.getHeight() - lowTop * WH);
                    holder.iv_image_copy.setImageBitmap(bitmap1);
                }

            }

            RelativeLayout.LayoutParams layoutparams_top = (RelativeLayout.LayoutParams) holder.tv_view_line_top.getLayoutParams();  //上边
            LinearLayout.LayoutParams layoutparams_left = (LinearLayout.LayoutParams) holder.tv_view_line_left.getLayoutParams();  //左边
            LinearLayout.LayoutParams layoutparams_Right = (LinearLayout.LayoutParams) holder.tv_view_line_Right.getLayoutParams();  //右边
            RelativeLayout.LayoutParams layoutparams_bottom = (RelativeLayout.LayoutParams) holder.tv_view_line_below.getLayoutParams();  //下

            // Borders follow the same BK_Type rules as the editing list, so the saved picture
            // matches what the user set on screen.
            switch (BK_Type) {
                case 0:
                    holder.tv_view_line_top.setVisibility(View.GONE);
                    holder.tv_view_line_left.setVisibility(View.GONE);
                    holder.tv_view_line_Right.setVisibility(View.GONE);
                    holder.tv_view_line_below.setVisibility(View.GONE);
                    break;
                case 1:

                case 2: //上左右下

                    if (position == 0) {
                        holder.tv_view_line_top.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_view_line_top.setVisibility(View.GONE);
                    }
                    holder.tv_view_line_left.setVisibility(View.VISIBLE);
                    holder.tv_view_line_Right.setVisibility(View.VISIBLE);
                    holder.tv_view_line_below.setVisibility(View.VISIBLE);

                    layoutparams_top.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutparams_top.height = biankuan_line;
                    holder.tv_view_line_top.setLayoutParams(layoutparams_top);
                    holder.tv_view_line_top.setBackgroundColor(Color.parseColor(BKColor[itemColor]));

                    layoutparams_bottom.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutparams_bottom.height = biankuan_line;
                    holder.tv_view_line_below.setLayoutParams(layoutparams_bottom);
                    holder.tv_view_line_below.setBackgroundColor(Color.parseColor(BKColor[itemColor]));

                    layoutparams_left.width = biankuan_line;
                    layoutparams_left.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    holder.tv_view_line_left.setLayoutParams(layoutparams_left);
                    holder.tv_view_line_left.setBackgroundColor(Color.parseColor(BKColor[itemColor]));

                    layoutparams_Right.width = biankuan_line;
                    layoutparams_Right.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    holder.tv_view_line_Right.setLayoutParams(layoutparams_left);
                    holder.tv_view_line_Right.setBackgroundColor(Color.parseColor(BKColor[itemColor]));
                    break;
                case 3:
                case 4:

                    holder.tv_view_line_top.setVisibility(View.GONE);

                    if (position == Imagelist.size() - 1) {
                        holder.tv_view_line_below.setVisibility(View.GONE);
                    } else {
                        holder.tv_view_line_below.setVisibility(View.VISIBLE);
                    }
                    holder.tv_view_line_left.setVisibility(View.GONE);
                    holder.tv_view_line_Right.setVisibility(View.GONE);

                    layoutparams_top.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutparams_top.height = biankuan_line;
                    holder.tv_view_line_top.setLayoutParams(layoutparams_top);
                    holder.tv_view_line_top.setBackgroundColor(Color.parseColor(BKColor[itemColor]));

                    layoutparams_bottom.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutparams_bottom.height = biankuan_line;
                    holder.tv_view_line_below.setLayoutParams(layoutparams_bottom);
                    holder.tv_view_line_below.setBackgroundColor(Color.parseColor(BKColor[itemColor]));

                    break;
            }

        }

        @Override
        public int getItemCount() {
            return Imagelist == null ? 0 : Imagelist.size();
        }


        class CopyViewHolder extends RecyclerView.ViewHolder {

            ImageView iv_image_copy;
            TextView tv_view_line_top;
            TextView tv_view_line_left;
            TextView tv_view_line_Right;
            TextView tv_view_line_below;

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
     * Horizontal swatch list over listColor; the swatch at itemColor shows its marker line.
     */
    class ColorBKImageAdapter extends RecyclerView.Adapter<ColorBKImageAdapter.ColorViewHolder> {

        List<String> listColor;
        startDragListener draglistener;


        public void setCopyDraglistener(startDragListener draglistener) {
            this.draglistener = draglistener;
        }

        public ColorBKImageAdapter(List<String> colorlist) {
            listColor = colorlist;
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            //这里获取到的就是手机屏幕的宽度，单位是px
            widthPM = dm.widthPixels;
        }

        @NonNull
        @Override
        public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each swatch row has a colour view and a marker line under it.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.color_bk_layout, parent, false);
            return new ColorViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ColorViewHolder holder, int position) {
            // Each string must be a colour Color.parseColor accepts, or binding throws
            // IllegalArgumentException.
            holder.view_color.setBackgroundColor(Color.parseColor(listColor.get(position)));
            if (itemColor == position) {
                holder.view_color_line.setVisibility(View.VISIBLE);
            } else {
                holder.view_color_line.setVisibility(View.GONE);
            }
            holder.view_color.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rebinds the swatches to move the marker, and both image lists to recolour
                    // their borders.
                    itemColor = position;
                    notifyDataSetChanged();
                    copyImageAdapter.notifyDataSetChanged();
                    imageAdapter.notifyDataSetChanged();
                }
            });


        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return listColor == null ? 0 : listColor.size();
        }


        class ColorViewHolder extends RecyclerView.ViewHolder {

            View view_color;
            View view_color_line;

            public ColorViewHolder(@NonNull View itemView) {
                super(itemView);

                view_color = itemView.findViewById(R.id.view_color);
                view_color_line = itemView.findViewById(R.id.view_color_line);

            }
        }

    }


    /**
     * Step of the one-tap rotate cycle, 0 to 3; it wraps to 0 after step 3.
     */
    private int XZType = 0;
    /**
     * Top trim in WH steps for every row but the first; it is 80 until the slider reports a range.
     */
    private int lowTop = 80;
    /**
     * Bottom trim in WH steps, applied only once isEditSpell is true.
     */
    private int bigBottom = 100;
    /**
     * False until the first slider move; until then only top trimming applies.
     */
    private boolean isEditSpell = false;


    /**
     * Index of the tapped row, -1 before any tap; the edit handlers index both lists with it.
     */
    private int itemPosition = -1;


    private String sharePath;
    /**
     * Created with the activity on the main thread, so posted and delayed runnables run there.
     */
    private Handler handler = new Handler();

    /**
     * Request code for the doodle screen, distinct from 19, 20 and 50 so onActivityResult can tell
     * the results apart.
     */
    public static final int REQ_CODE_DOODLE = 21;
    /**
     * Static, so one setting is shared by every instance; false, the default, saves JPEG.
     */
    public static boolean ispng;

}
