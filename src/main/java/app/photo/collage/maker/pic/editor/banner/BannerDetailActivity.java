/*
 * Shows the detail screen for one downloadable sticker or brush pack and drives its download,
 * purchase-gate and reward-ad flow. onCreate resolves the pack's BannerBean from the intent or
 * from the asset-backed static banners list. It then builds the header, the item list and the two
 * action buttons, in that order, because initButton relies on views and type fields set by
 * initView. Download and ad callbacks update the shared StickerType or StickerType2 constant and
 * set refresh, which overthis reports back to the caller together with the list position.
 */
package app.photo.collage.maker.pic.editor.banner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.Activity.BaseActivity;
import app.photo.collage.maker.pic.editor.adapter.utils.UtilsShared;
import app.photo.collage.maker.pic.editor.resource.download.DownloadListener;
import app.photo.collage.maker.pic.editor.resource.download.DownloadManager;
import app.photo.collage.maker.pic.editor.sticker.banner.adapter.BannerAdapter;
import app.photo.collage.maker.pic.editor.sticker.banner.adapter.BannerBean;
import app.photo.collage.maker.pic.editor.module.type.StickerType;
import app.photo.collage.maker.pic.editor.module.type.StickerType2;
import app.photo.collage.maker.pic.editor.billing.local.LocalBuyHelper;
import app.photo.collage.maker.pic.editor.sticker.helper.TouchEffectHelper;
import app.photo.collage.maker.pic.editor.sticker.widget.ButtonProgressBar;
import app.photo.collage.maker.pic.editor.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.socks.library.KLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 素材包下载详情
 */
public class BannerDetailActivity extends BaseActivity {

    private ImageView image;
    private BannerBean bean;
    /**
     * List position passed in by the caller; it is only echoed back in the result from overthis.
     */
    private int position;
    /**
     * Set once the pack has been unlocked or downloaded here, so the caller knows to reload its
     * list.
     */
    public boolean refresh;

    private BannerAdapter adapter;
    private View progress, nonetwork;
    private RecyclerView myrec;
    private RequestOptions options;
    /**
     * Copied from the resolved StickerType or StickerType2 constant in initView; typeName is the
     * constant's name and also names the SharedPreferences file and key used by putlock and
     * isShowAd.
     */
    private String buykey, name, typeName, price, typeEnum;
    private boolean isbuy, isad;

    /**
     * initView sets exactly one of these two: stickerTypeEnum for the "sticker" group,
     * brushTypeEnum otherwise. The setOnline calls rely on that when they fall back to
     * brushTypeEnum.
     */
    private StickerType stickerTypeEnum;
    private StickerType2 brushTypeEnum;

    /**
     * Root of external storage; bean.getSave() is appended to it to locate the preview image on
     * disk.
     */
    public static String PATH = Environment.getExternalStorageDirectory().getPath();

    private ButtonProgressBar buttonProgressbar;
    private LinearLayout llDown;
    private RelativeLayout btDown;
    /**
     * Static, so other code can reach the current screen's free button; onDestroy clears it only
     * when it still belongs to the instance being destroyed.
     */
    public static RelativeLayout btFree;
    private ImageView ivFree, ivComplete;
    public static String stickertext = "";
    private TextView tvFree;
    private RelativeLayout rl_progress;

    /**
     * True only when initView found the pack's zip already saved; btFree then just reports that
     * the pack is downloaded.
     */
    private Boolean isDown = false;
    /**
     * Shared cache of every pack parsed from the shop asset JSON, filled lazily by initSticker.
     */
    public static ArrayList<BannerBean> banners;

    private Context context;


    /**
     * Scale factor applied to the 320 by 128 preview size when Glide loads the banner image.
     */
    float size = StickerActivity.dpsize;

    /**
     * Loads the list on first use. If reading the asset fails, banners stays null and the next
     * call tries again.
     */
    public static ArrayList<BannerBean> getBanners() {
        if (banners == null)
            initSticker();
        return banners;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blurcollage_activity_tjbanner);
        context = this;
        Intent intent = getIntent();
        // The caller may pass the whole bean under "list"; when it is absent, the bean is looked
        // up by typeEnum below.
        bean = (BannerBean) intent.getSerializableExtra("list");

        position = intent.getIntExtra("position", 0);
        typeEnum = intent.getStringExtra("typeEnum");


        // Fallback lookup: picks the first cached pack whose icon string equals typeEnum exactly,
        // case included. This path requires typeEnum to be non-null, since equals is called on it.
        if (bean == null) {
            if (banners == null) {
                initSticker();
            }

            if (banners != null) {
                for (BannerBean temp : banners) {
                    if (typeEnum.equals(temp.getIcon())) {

                        bean = temp;
                        break;
                    }
                }
            }
        }

        // With no pack to show, the screen closes before any view is bound.
        if (bean == null) {
            finish();
            return;
        }


        // initView must run first: it fills btDown, llDown, buttonProgressbar and the type fields
        // that initButton's listeners read.
        initView();
        initRcy();
        initButton();

    }

    private void initButton() {


        btDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The download needs at least one of DownloadManager's two connection flags to be
                // true; otherwise it only shows a toast.
                if ((!DownloadManager.connGoogle && !DownloadManager.connQiniuyun)) {
                    Toast.makeText(BannerDetailActivity.this, R.string.check_net, Toast.LENGTH_SHORT).show();
                    return;
                }


                // Resets the bar to zero out of a max of 1, so it shows empty until the first
                // progress callback supplies the real total.
                buttonProgressbar.setMAX(1);
                buttonProgressbar.setMIX(1);
                buttonProgressbar.setProgress(0);


                // Locks the button and hides its label while the download runs; both error
                // callbacks undo these three steps.
                btDown.setClickable(false);
                TouchEffectHelper.setClickStyleNull(btDown);
                llDown.setVisibility(View.GONE);


                DownloadManager.init(StickerActivity.context).onDwonload(new DownloadListener() {

                    @Override
                    public void onDownloadProgress(int down, int total) {

                        buttonProgressbar.setMAX(total);
                        buttonProgressbar.setProgress(down);

                    }

                    @Override
                    public void onDownloaded() {

                        // Evaluates to 1 only when the pack is paid and LocalBuyHelper still
                        // reports it as gated for buykey; otherwise null.
                        Integer isshowbuyad = isbuy ? (LocalBuyHelper.getshow(BannerDetailActivity.this, buykey)
                                && isbuy) ? 1 : null
                                : null;

                        // Evaluates to 1 only when the pack is ad-gated, its preference flag is
                        // still true, and StickerActivity.isshowad is on.
                        Integer isshowad = isad ? (isShowAd(typeName)
                                && isad && StickerActivity.isshowad) ? 1 : null : null;


                        // While either gate is active, the button is left hidden in its locked
                        // state. Only an ungated pack gets the finished-download handling below.
                        if (isshowbuyad != null || isshowad != null) {

                        } else {
                            btDown.setVisibility(View.GONE);
                            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
                            alphaAnimation.setDuration(500);
                            alphaAnimation.setFillAfter(false);
                            btDown.startAnimation(alphaAnimation);

                            // Enum valueOf throws IllegalArgumentException when the upper-cased
                            // typeEnum matches no StickerType constant.
                            if (!TextUtils.isEmpty(typeEnum))
                                StickerType.valueOf(typeEnum.toUpperCase()).setOnline(false);

                            if (stickerTypeEnum != null)
                                stickerTypeEnum.setOnline(false);
                            else
                                brushTypeEnum.setOnline(false);


                            refresh = true;


                        }
                    }


                    @Override
                    public void onDownloadError() {

                        Toast.makeText(StickerActivity.context, R.string.check_net, Toast.LENGTH_SHORT).show();
                        btDown.setClickable(true);
                        TouchEffectHelper.setClickSpring(btDown, BannerDetailActivity.this);
                        llDown.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onDownloadFailure() {

                        btDown.setClickable(true);
                        TouchEffectHelper.setClickSpring(btDown, BannerDetailActivity.this);
                        llDown.setVisibility(View.VISIBLE);

                    }
                }).startDownloadSticker(name);
            }
        });


        btFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDown) {
                    Toast.makeText(BannerDetailActivity.this, R.string.downloaded,
                            Toast.LENGTH_SHORT).show();
                } else {
                    if (!bean.isBuy() ||
                            !LocalBuyHelper.getshow(BannerDetailActivity.this, buykey)) {
                        // Delays the action by 200 ms before starting the download and the
                        // reward-ad screen.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {

                                if (DownloadManager.connQiniuyun || DownloadManager.connGoogle) {

                                    // Starts the same download path as a direct tap on btDown, so
                                    // the pack downloads while the ad screen is open.
                                    btDown.performClick();

                                    Intent intent = new Intent(BannerDetailActivity.this, RewardAdActivity.class);
                                    intent.putExtra("shop", typeName);
                                    // Result code 1002 for this request 1001 is handled in
                                    // onActivityResult.
                                    startActivityForResult(intent, 1001);
                                } else {
                                    Toast.makeText(BannerDetailActivity.this, R.string.check_net, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, 200);
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                KLog.e("购买广告------");

                            }
                        }, 200);
                    }

                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed so that the result intent from overthis is always set. The
            // title-bar back button calls finish directly and sets no result.
            case KeyEvent.KEYCODE_BACK:

                overthis();

                return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a reward-ad result: request 1001 answered with result code 1002.
        if (requestCode == 1001 && resultCode == 1002) {
            // putlock returns false in every case, so this block runs after the ad flag has been
            // cleared.
            if (!putlock()) {
                refresh = true;
                btFree.setVisibility(View.GONE);
                AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
                alphaAnimation.setDuration(500);
                alphaAnimation.setFillAfter(false);
                btFree.startAnimation(alphaAnimation);

                if (stickerTypeEnum != null)
                    stickerTypeEnum.setOnline(false);
                else
                    brushTypeEnum.setOnline(false);
                // Repeats the same setOnline(false) call when typeEnum is present; it targets the
                // same constant as the call above.
                if (!TextUtils.isEmpty(typeEnum)) {
                    if (stickerTypeEnum != null)
                        stickerTypeEnum.setOnline(false);
                    else
                        brushTypeEnum.setOnline(false);
                }

            }
        }
    }


    private void initRcy() {
        myrec = findViewById(R.id.rcy);

        myrec.setHasFixedSize(true);
        myrec.setNestedScrollingEnabled(false);

        // Vertical scrolling is disabled and nested scrolling is off, so the list lays out all its
        // rows and scrolls with the surrounding screen.
        myrec.setLayoutManager(new LinearLayoutManager(BannerDetailActivity.this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        adapter = new BannerAdapter(this, bean.getList());
        adapter.setOnItemDownload(new BannerAdapter.onItemClickListener() {
            @Override
            public void onItemDownload(int down, int total) {
                // Progress comes from the adapter's item downloads. For example, down=5 and
                // total=5 fades out and hides the overlay, while down=2 and total=5 shows it if it
                // is not already visible.
                if (down == total) {
                    AnimationSet animationSet = new AnimationSet(true);
                    //透明度变化，从1到0，完全透明
                    Animation alphaAnimation = new AlphaAnimation(1, 0);
                    //完成变化用时一秒
                    alphaAnimation.setDuration(1000);
                    animationSet.addAnimation(alphaAnimation);
                    rl_progress.startAnimation(animationSet);
                    rl_progress.setVisibility(View.GONE);
                } else if (rl_progress.getVisibility() != View.VISIBLE) {
                    if (total != down) {
                        rl_progress.setVisibility(View.VISIBLE);
                    }

                }
            }
        });
        myrec.setAdapter(adapter);
    }

    private void initView() {
        TextView title = findViewById(R.id.title_name);
        title.setTypeface(StickerActivity.TextFont);
        TextView free = findViewById(R.id.freedownload_tv);
        free.setTypeface(StickerActivity.TextFont);
        TextView textView = findViewById(R.id.tv_free);
        textView.setTypeface(StickerActivity.TextFont);
        View back = findViewById(R.id.banner_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TouchEffectHelper.setClickStyle(back, findViewById(R.id.btn_banner_back));
        image = findViewById(R.id.showimg);
        // Shows the item count followed by the localized title string, for example "24 " plus that
        // text.
        String number = getResources().getString(R.string.title);
        ((TextView) findViewById(R.id.number)).setText(bean.getNumber() + " " + number);
        ((TextView) findViewById(R.id.size)).setText(bean.getSize());
        ((TextView) findViewById(R.id.title_name)).setText(bean.getName());

        buttonProgressbar = findViewById(R.id.button_progressbar);
        llDown = findViewById(R.id.ll_down);
        btDown = findViewById(R.id.bt_down);
        btFree = findViewById(R.id.bt_free);
        ivComplete = findViewById(R.id.iv_complete);
        TouchEffectHelper.setClickSpring(btDown, this);
        TouchEffectHelper.setClickSpring(btFree, this);
        ivFree = findViewById(R.id.iv_free);
        ivFree.setImageResource(R.drawable.bcdsub_bdshb_cdbsh);
        tvFree = findViewById(R.id.tv_free);
        // Any group other than "sticker" is treated as a brush pack. The icon string, upper-cased,
        // must name an enum constant.
        if (!bean.getGroup().equals("sticker")) {
            try {
                brushTypeEnum = StickerType2.valueOf(bean.getIcon().toUpperCase());
                buykey = brushTypeEnum.getBuykey();
                name = brushTypeEnum.getName();
                typeName = brushTypeEnum.name();
                price = brushTypeEnum.getPrice();
                isbuy = brushTypeEnum.isIsbuy();
                isad = brushTypeEnum.isIsad();

            } catch (Exception e) {
                e.printStackTrace();
                brushTypeEnum = StickerType2.TATOO;
                buykey = brushTypeEnum.getBuykey();
                name = brushTypeEnum.getName();
                typeName = brushTypeEnum.name();
                price = brushTypeEnum.getPrice();
                isbuy = brushTypeEnum.isIsbuy();
                isad = brushTypeEnum.isIsad();
            }


        } else {
            try {
                stickerTypeEnum = StickerType.valueOf(bean.getIcon().toUpperCase());
                buykey = stickerTypeEnum.getBuykey();
                name = stickerTypeEnum.getName();
                typeName = stickerTypeEnum.name();
                price = stickerTypeEnum.getPrice();
                isbuy = stickerTypeEnum.isIsbuy();
                isad = stickerTypeEnum.isIsad();
            } catch (Exception e) {
                stickerTypeEnum = StickerType.CARTOON;
                buykey = stickerTypeEnum.getBuykey();
                name = stickerTypeEnum.getName();
                typeName = stickerTypeEnum.name();
                price = stickerTypeEnum.getPrice();
                isbuy = stickerTypeEnum.isIsbuy();
                isad = stickerTypeEnum.isIsad();
            }
        }


        rl_progress = findViewById(R.id.rl_progress);
        progress = findViewById(R.id.progress);
        nonetwork = findViewById(R.id.nonetwork);

        // Picks exactly one button state, checked in order: paid and still gated, then ad-gated,
        // then already downloaded, then plain download. For example, a pack with isBuy false and
        // isAd true, and no stored flags, passes isShowAd (default true) and ISBUY_AD (default
        // false), so it shows the ad state.
        if (bean.isBuy() && LocalBuyHelper.getshow(this, buykey)) {
            btDown.setVisibility(View.GONE);
            btFree.setVisibility(View.VISIBLE);
            ivFree.setVisibility(View.GONE);
            try {
                ivFree.setVisibility(View.GONE);
                tvFree.setText(price);
            } catch (Exception e) {
                e.printStackTrace();
                // Falls back to a fixed price label if setting the pack's price throws.
                tvFree.setText("$0.99");
            }
        } else if (bean.isAd() &&
                isShowAd(typeName)
                && !UtilsShared.getBoolean(this, UtilsShared.SettingField.ISBUY_AD, false)) {
            btDown.setVisibility(View.GONE);
            btFree.setVisibility(View.VISIBLE);
            ivFree.setVisibility(View.VISIBLE);
            tvFree.setText(getResources().getText(R.string.ad_messenge_top));
        } else if (new File(DownloadManager.getStickerSaveZip(bean.getIcon())).exists()) {
            btDown.setVisibility(View.GONE);
            btFree.setVisibility(View.VISIBLE);
            ivFree.setVisibility(View.GONE);
            ivComplete.setVisibility(View.VISIBLE);
            isDown = true;
            tvFree.setText(getResources().getString(R.string.downloaded));
        } else {
            btDown.setVisibility(View.VISIBLE);
            btFree.setVisibility(View.GONE);
        }

        // Built once and reused by both image loads below.
        if (options == null)
            options = RequestOptions.bitmapTransform(new RoundedCorners((int) getResources().getDimension(R.dimen.size4)));


        // The disk cache is skipped because the banner file is already local. The override size is
        // scaled, so a size of 2.0 loads the image at 640 by 128 times 2, that is 640 by 256.
        if (new File(PATH + bean.getSave()).exists()) {

            Glide.with(context).load(PATH + bean.getSave())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override((int) (320 * size), (int) (128 * size))
                    .apply(options)
                    .into(image);
        } else {
            // When the preview is missing, it is downloaded to the same path first and then loaded
            // from there.
            DownloadManager.init(context).onDwonload(new DownloadListener() {
                @Override
                public void onDownloadProgress(int down, int total) {

                }

                @Override
                public void onDownloaded() {
                    // The download can finish after the screen has closed, so Glide is only called
                    // while the activity is still alive.
                    if (!((Activity) context).isDestroyed()
                            && !((Activity) context).isFinishing()) {
                        Glide.with(context).load(PATH + bean.getSave())
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .override((int) (320 * size), (int) (128 * size))
                                .apply(options)
                                .into(image);

                    }
                }

                @Override
                public void onDownloadError() {

                }

                @Override
                public void onDownloadFailure() {

                }
            }).startDownloadBanner(bean.getOnline(), bean.getLink(), new File(PATH + bean.getSave()));
        }


    }

    /**
     * Returns result code 1004 with the list position and the refresh flag, then closes with a
     * fade.
     */
    public void overthis() {

        Intent intent = new Intent();
        intent.putExtra("position", position);
        intent.putExtra("refresh", refresh);
        setResult(1004, intent);
        finish();
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

    /**
     * Marks the ad gate as used by storing false under typeName in a preferences file of the same
     * name. After this, isShowAd(typeName) is false on later visits. The commit writes
     * synchronously, and the method always returns false.
     */
    private boolean putlock() {

        SharedPreferences sharePre = getSharedPreferences(typeName, MODE_PRIVATE);
        SharedPreferences.Editor edit = sharePre.edit();
        edit.putBoolean(typeName, false);
        edit.commit();

        return false;

    }


    /**
     * Reads the flag that putlock writes. It defaults to true, so a pack is ad-gated until the
     * flag is cleared.
     */
    private boolean isShowAd(String name) {
        SharedPreferences mSharedPreferences = getSharedPreferences(name,
                MODE_PRIVATE);
        return mSharedPreferences.getBoolean(name, true);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (adapter != null) {
            adapter.ondestory();
        }
        if (myrec != null) {
            myrec.setAdapter(null);
        }
        adapter = null;
        myrec = null;
        // Clears the shared static only if it still points to this instance's button, so a newer
        // screen's button is not wiped.
        if (btFree != null && btFree.getContext() == this) {
            btFree = null;
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Chooses which placeholder to show from DownloadManager's connection flags each time the
        // screen becomes visible.
        if (!DownloadManager.connQiniuyun && !DownloadManager.connGoogle) {
            nonetwork.setVisibility(View.VISIBLE);
            progress.setVisibility(View.INVISIBLE);
        } else {
            nonetwork.setVisibility(View.INVISIBLE);
            progress.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Public entry for an external ad-completion callback. It unlocks like onActivityResult, but
     * hides btFree as INVISIBLE and starts the download itself through btDown.
     */
    public void ClickByAdResult() {


        refresh = true;
        KLog.e("回调成功");

        btFree.setVisibility(View.INVISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(false);
        btFree.startAnimation(alphaAnimation);

        btDown.performClick();

        if (!TextUtils.isEmpty(typeEnum))
            StickerType.valueOf(typeEnum.toUpperCase()).setOnline(false);

    }


    /**
     * Reads the shop asset line by line and joins the lines without separators, which is fine for
     * JSON, then parses the result into the static list.
     */
    public static void initSticker() {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {

            reader = new BufferedReader(new InputStreamReader(StickerActivity.context.getAssets().open("json/shop/shop_sticker.json")));
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            String s = sb.toString();
            try {
                Gson gson = new Gson();
                banners = gson.fromJson(s, new TypeToken<List<BannerBean>>() {
                }.getType());

            } catch (Exception e) {
                e.printStackTrace();
                // Malformed JSON leaves an empty list, so lookups find nothing but later code does
                // not retry the parse.
                banners = new ArrayList<BannerBean>();
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
