/*
 * Shows the detail page of one shop background pack, where the user can download it, unlock it
 * with a rewarded ad, or see its price. onCreate takes the BannerBean from the intent extras.
 * Failing that, it picks the entry whose icon matches typeEnum from the static banners list, which
 * is parsed from a bundled JSON asset. initView, initRcy and initButton then build the page in
 * that order. initView maps the bean's icon to a BackgroundType and decides which of the download
 * or free buttons to show, and those buttons drive DownloadManager and RewardAdActivity. Leaving
 * through overthis returns the position and a refresh flag to the caller.
 */
package app.photo.collage.maker.pic.editor.background.bglist;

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
import app.photo.collage.maker.pic.editor.resource.download.DownloadManager;
import app.photo.collage.maker.pic.editor.resource.download.DownloadListener;
import app.photo.collage.maker.pic.editor.banner.StickerActivity;
import app.photo.collage.maker.pic.editor.banner.RewardAdActivity;
import app.photo.collage.maker.pic.editor.sticker.banner.adapter.BannerAdapter;
import app.photo.collage.maker.pic.editor.sticker.banner.adapter.BannerBean;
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

public class StickerBannerActivity extends BaseActivity {

    /**
     * Root of external storage; bean.getSave() is appended to it directly, with no separator, to
     * form the preview image path.
     */
    public static String PATH = Environment.getExternalStorageDirectory().getPath();
    private String typeEnum;
    private BannerBean bean;
    private ImageView image;
    private RecyclerView myrec;
    private Context context;
    private BannerAdapter adapter;
    private int position;
    public boolean refresh;
    /**
     * Result code passed to setResult in overthis. Inside onActivityResult, the resultCode
     * parameter shadows this field.
     */
    public static int resultCode = 1005;

    private ImageView ivFree;
    private StickerType2 brushTypeEnum;
    private BackgroundType bgResType;

    private ButtonProgressBar buttonProgressbar;
    /**
     * Static, so it outlives the activity that set it. onDestroy clears it only when it still
     * belongs to that same activity.
     */
    public static RelativeLayout btFree;
    private RelativeLayout btDown;
    private ImageView ivComplete;
    /**
     * Set in initView when the pack's zip already exists. The free button then only shows the
     * downloaded toast.
     */
    private Boolean isDown = false;
    private RequestOptions options;
    private TextView tvFree;
    private LinearLayout llDown;
    private View progress;
    private View nonetwork;
    private String buykey;
    private boolean isbuy;
    private boolean isad;
    private String price;
    private String name;
    private String typeName;
    private RelativeLayout rl_progress;

    private boolean isBg;
    /**
     * Shared list of shop banners, replaced wholesale by whichever of initBg or initSticker ran
     * last. As a result, getBanners can return the background list if onCreate loaded it first.
     */
    public static ArrayList<BannerBean> banners;
    public static String stickertext = "";
    /**
     * Density factor read once at construction. It scales the 320 by 128 preview size; for
     * example, 2.0 gives 640 by 256 pixels.
     */
    float size = StickerActivity.dpsize;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blurcollage_activity_tjbanner);
        context = this;

        Intent intent = getIntent();
        bean = (BannerBean) intent.getSerializableExtra("list");
        position = intent.getIntExtra("position", 0);
        typeEnum = intent.getStringExtra("typeEnum");
        isBg = intent.getBooleanExtra("isBg", false);

        // Without a bean in the extras, the background list is reparsed on every launch and the
        // first entry whose icon equals typeEnum is used. typeEnum must be non-null whenever the
        // list has entries.
        if (bean == null) {
            initBg();
            KLog.e("list:" + banners);
            if (banners != null)
                for (BannerBean each :
                        banners) {
                    KLog.e("icon:" + each.getIcon());
                    KLog.e("type:" + typeEnum);
                    if (typeEnum.equals(each.getIcon())) {
                        bean = each;
                        break;
                    }
                }
        }

        // No match was found; closing here keeps initView from dereferencing a null bean.
        if (bean == null) {
            finish();
            return;
        }

        // Order matters: initView finds rl_progress, btDown and btFree, which initRcy's callback
        // and initButton's listeners then use.
        initView();
        initRcy();
        initButton();
    }

    /**
     * Parses the sticker list only when nothing is loaded yet. An existing list of either kind is
     * returned as it is.
     */
    public static ArrayList<BannerBean> getBanners() {
        if (banners == null)
            initSticker();
        return banners;
    }

    private void initButton() {
        btDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //判断网络
                if (!DownloadManager.connGoogle && !DownloadManager.connQiniuyun) {
                    Toast.makeText(StickerBannerActivity.this, R.string.check_net, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Resets the bar before the download reports anything; the progress callback later
                // replaces the maximum with the real one.
                buttonProgressbar.setMAX(1f);
                buttonProgressbar.setMIX(1);
                buttonProgressbar.setProgress(0);

                // Blocks repeated taps while a download runs. Only the error and failure callbacks
                // make the button clickable again; a successful download hides it instead.
                btDown.setClickable(false);

               TouchEffectHelper.setClickStyleNull(btDown);

                llDown.setVisibility(View.GONE);

                DownloadManager.init(StickerActivity.context).onDwonload(new DownloadListener() {
                    @Override
                    public void onDownloaded() {

                        // Each flag stays null unless the pack still has a lock. dalyBuySuccess3
                        // is set for a paid pack that the purchase helper still reports.
                        // dalyBuySuccess2 is set for an ad pack whose shared-preference flag is
                        // still true while StickerActivity.isshowad is set. Example: with isbuy
                        // false, isad true and the flag already cleared by putlock, both stay
                        // null, so the button fades out.
                        Integer dalyBuySuccess3 = null;
                        if (isbuy) {
                            boolean payed = LocalBuyHelper.getshow(StickerBannerActivity.this, buykey);
                            if (payed) {
                                dalyBuySuccess3 = 1;
                            }
                        }
                        Integer dalyBuySuccess2 = null;
                        if (isad) {
                            if (isShowAd(typeName)) {
                                if (StickerActivity.isshowad) {
                                    dalyBuySuccess2 = 1;
                                }
                            }
                        }

                        if (dalyBuySuccess3 == null && dalyBuySuccess2 == null) {
                            btDown.setVisibility(View.GONE);
                            AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
                            anim.setDuration(500);
                            anim.setFillAfter(false);
                            btDown.startAnimation(anim);

                            // typeEnum is empty when the bean came in through the extras. valueOf
                            // throws if the uppercased name is not a BackgroundType constant.
                            if (!TextUtils.isEmpty(typeEnum)) {
                                BackgroundType.valueOf(typeEnum.toUpperCase()).setOnline(false);
                            }
                            // Reported to the caller by overthis.
                            refresh = true;
                        }
                    }

                    @Override
                    public void onDownloadProgress(int progress, int max) {
                        // Both values reach the bar as reported by the download.
                        buttonProgressbar.setMAX(max);
                        buttonProgressbar.setProgress(progress);
                    }

                    @Override
                    public void onDownloadError() {
                        // On a network error, shows a warning, then restores the button and its
                        // label so the user can retry.
                        Toast.makeText(StickerActivity.context, R.string.check_net, Toast.LENGTH_SHORT).show();
                        btDown.setClickable(true);
                        llDown.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDownloadFailure() {
                        // Same restore as the error case, without the toast.
                        btDown.setClickable(true);
                        llDown.setVisibility(View.VISIBLE);
                    }
                }).startDownloadBackgroud(name);
            }
        });

        btFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three cases, checked in order: already downloaded; still locked behind a
                // purchase; otherwise download and show a rewarded ad.
                if (isDown) {
                    Toast.makeText(StickerBannerActivity.this, R.string.downloaded, Toast.LENGTH_SHORT).show();
                } else if (bean.isBuy() && LocalBuyHelper.getshow(StickerBannerActivity.this, buykey)) {
                    // Runs 200 ms after the tap through a Handler on the current thread's looper.
                    // This path only hands the pack's buy key to payforad.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            KLog.e("购买广告");
                            payforad(buykey);
                        }
                    }, 200);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Network is checked again when the delayed task runs, not at tap
                            // time.
                            if (!DownloadManager.connQiniuyun && !DownloadManager.connGoogle) {
                                Toast.makeText(StickerBannerActivity.this, R.string.check_net, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Reuses the download button's listener to start the download. It then
                            // opens the rewarded ad with request code 1001, which onActivityResult
                            // matches together with result 1002.
                            btDown.performClick();
                            //下载完只看广告，就去看
                            Intent intent = new Intent(StickerBannerActivity.this, RewardAdActivity.class);
                            intent.putExtra("shop", typeName);
                            startActivityForResult(intent, 1001);
                        }
                    }, 200);
                }
            }

        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through overthis so the caller gets the position and refresh
        // result.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                overthis();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 1002 result from the rewarded-ad request counts. putlock clears the pack's ad
        // flag and returns false, so the body always runs after it.
        if (requestCode == 1001 && resultCode == 1002) {
            if (!putlock()) {
                refresh = true;
                btFree.setVisibility(View.GONE);
                AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
                anim.setDuration(500);
                anim.setFillAfter(false);
                btFree.startAnimation(anim);
                // initView always assigns bgResType, falling back to DESSERT, so after a normal
                // start it is the type marked offline here.
                if (bgResType != null)
                    bgResType.setOnline(false);
                else {
                    brushTypeEnum.setOnline(false);
                }

                if (!TextUtils.isEmpty(typeEnum)) {
                    if (bgResType != null)
                        bgResType.setOnline(false);
                    else {
                        brushTypeEnum.setOnline(false);
                    }
                }
            }

        }
    }


    private void initRcy() {
        myrec = findViewById(R.id.rcy);
        // The list never scrolls by itself: it has a fixed size, no nested scrolling, and a layout
        // manager that refuses vertical scrolling.
        myrec.setHasFixedSize(true);
        myrec.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager lm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {     //禁止滑动事件
                return false;
            }
        };
        myrec.setLayoutManager(lm);
        adapter = new BannerAdapter(this, bean.getList());
        // Hides the progress overlay with a one-second fade when the adapter reports equal
        // positions, and shows it again otherwise. For example, (5, 5) hides it, while (5, 3)
        // makes it visible if it is not already.
        adapter.setOnItemDownload(new BannerAdapter.onItemClickListener() {
            @Override
            public void onItemDownload(int appointPosition, int position) {
                if (appointPosition == position) {
                    AnimationSet animationSet = new AnimationSet(true);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                    alphaAnimation.setDuration(1000);
                    animationSet.addAnimation(alphaAnimation);
                    rl_progress.startAnimation(animationSet);
                    rl_progress.setVisibility(View.GONE);
                } else if (rl_progress.getVisibility() != View.VISIBLE && position != appointPosition) {
                    rl_progress.setVisibility(View.VISIBLE);
                }
            }
        });
        myrec.setAdapter(adapter);
    }


    private void initView() {
        TextView title_txt = findViewById(R.id.title_name);
        // The title, free-download label and free text all use the shared typeface from
        // StickerActivity.
        title_txt.setTypeface(StickerActivity.TextFont);
        TextView title_txt2 = findViewById(R.id.freedownload_tv);
        title_txt2.setTypeface(StickerActivity.TextFont);
        TextView title_txt3 = findViewById(R.id.tv_free);
        title_txt3.setTypeface(StickerActivity.TextFont);
        View back_btn = findViewById(R.id.banner_back);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overthis();
            }
        });
        View back_btn2 = findViewById(R.id.btn_banner_back);
        TouchEffectHelper.setClickStyle(back_btn, back_btn2);

        image = findViewById(R.id.showimg);
        // The count line reads as the bean's number, a space, then the localized unit string.
        String str_number = getResources().getString(R.string.bottom_4background);
        ((TextView) findViewById(R.id.number)).setText(bean.getNumber() + " " + str_number);
        ((TextView) findViewById(R.id.size)).setText(bean.getSize());
        ((TextView) findViewById(R.id.title_name)).setText(bean.getName());

        buttonProgressbar = findViewById(R.id.button_progressbar);
        llDown = findViewById(R.id.ll_down);
        btDown = findViewById(R.id.bt_down);
        btFree = findViewById(R.id.bt_free);
        ivComplete=findViewById(R.id.iv_complete);
       TouchEffectHelper.setClickSpring(btDown, this);
       TouchEffectHelper.setClickSpring(btFree, this);
        ivFree = findViewById(R.id.iv_free);
        ivFree.setImageResource(R.drawable.ic_free_ad);
        tvFree = findViewById(R.id.tv_free);

        // The uppercased icon name selects the BackgroundType. Any exception, such as no matching
        // constant or a null icon, falls back to DESSERT, so every derived field is still set.
        try {
            bgResType = BackgroundType.valueOf(bean.getIcon().toUpperCase());
            buykey = bgResType.getBuyKey();
            name = bgResType.getName();
            typeName = bgResType.name();
            price = bgResType.getPrice();
            isbuy = bgResType.isBuy();
            isad = bgResType.isIsad();
        } catch (Exception e) {
            bgResType = BackgroundType.DESSERT;
            buykey = bgResType.getBuyKey();
            name = bgResType.getName();
            typeName = bgResType.name();
            price = bgResType.getPrice();
            isbuy = bgResType.isBuy();
            isad = bgResType.isIsad();
        }
        rl_progress = findViewById(R.id.rl_progress);
        progress = findViewById(R.id.progress);
        nonetwork = findViewById(R.id.nonetwork);
        // Button state follows this precedence: paid pack; then ad-locked pack, unless ads were
        // bought; then already-downloaded zip; otherwise the plain download button.
        if (bean.isBuy() && LocalBuyHelper.getshow(StickerBannerActivity.this, buykey)) {
            btDown.setVisibility(View.GONE);

            btFree.setVisibility(View.VISIBLE);
            ivFree.setVisibility(View.GONE);
            try {
                ivFree.setVisibility(View.GONE);
                // Shows the enum's price; if setting it throws, a fixed price text is used
                // instead.
                tvFree.setText(price);
            } catch (Exception e) {
                e.printStackTrace();
                tvFree.setText("$0.99");
            }

        } else if (bean.isAd() && isShowAd(typeName) && !UtilsShared.getBoolean(StickerBannerActivity.this, UtilsShared.SettingField.ISBUY_AD,
                false)) {
            // An ad-locked pack needs the bean's ad flag, the pack's shared-preference flag still
            // true, and the ISBUY_AD setting false.
            btDown.setVisibility(View.GONE);

            btFree.setVisibility(View.VISIBLE);
            ivFree.setVisibility(View.VISIBLE);
            tvFree.setText(getResources().getText(R.string.ad_messenge_top));
        } else if (new File(DownloadManager.getStickerSaveZip(bean.getIcon())).exists()) {
            // The pack's zip exists at DownloadManager's sticker save path, so the pack counts as
            // downloaded.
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

        // Built once and reused by both preview loads: rounded corners sized by the size4
        // dimension.
        if (options == null) {
            options = RequestOptions.bitmapTransform(new RoundedCorners((int) getResources().getDimension(R.dimen.size4)));
        }
        // Loads the preview from disk with no disk cache, so a rewritten file is read afresh. If
        // the file is missing, the banner is first downloaded to that path.
        if (new File(PATH + bean.getSave()).exists()) {
            Glide.with(context).load(PATH + bean.getSave()).diskCacheStrategy(DiskCacheStrategy.NONE).override((int)(320*size),(int)(128*size)).apply(options).into(image);
        } else {
            DownloadManager.init(context).onDwonload(new DownloadListener() {
                @Override
                public void onDownloaded() {
                     // The download can finish after the page has closed; skipping the load then
                     // keeps Glide from starting on a destroyed activity.
                     if (!((Activity) context).isDestroyed()&&!((Activity) context).isFinishing()) {
                        Glide.with(context).load(PATH + bean.getSave()).diskCacheStrategy(DiskCacheStrategy.NONE).override((int)(320*size),(int)(128*size)).apply(options).into(image);
                    }
                }

                @Override

                public void onDownloadProgress(int progress, int max) {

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


    public void overthis() {
        // Hands back position and refresh with the static result code, then finishes with a fade
        // in place of the default transition.
        Intent intent = new Intent();
        intent.putExtra("position", position);
        intent.putExtra("refresh", refresh);
        setResult(resultCode, intent);
        finish();
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private boolean putlock() {
        // Writes false under typeName in a preference file of the same name, which isShowAd then
        // reads. commit is synchronous, so the next read sees the new value. Always returns false.
        SharedPreferences.Editor edit = getSharedPreferences(typeName, 0
        ).edit();
        edit.putBoolean(typeName, false); // 存储键；
        edit.commit(); // 提交;
        return false;
    }

    private boolean isShowAd(String name) {
        // A missing key defaults to true, so a pack stays ad-locked until putlock clears it.
        SharedPreferences pref = getSharedPreferences(name, 0);
        return pref.getBoolean(name, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the adapter and detaches it from the list before dropping both references.
        if (adapter != null) {
            adapter.ondestory();
        }
        if (myrec != null) {

            myrec.setAdapter(null);
        }
        adapter = null;
        myrec = null;
        // Clears the static button only if this activity created it, so a newer instance's button
        // is left alone.
        if (btFree != null && btFree.getContext() == this) {
            btFree = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rechecked on each start: shows the progress view when a host is reachable, otherwise the
        // no-network view.
        if (DownloadManager.connQiniuyun || DownloadManager.connGoogle) {
            nonetwork.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
        } else {
            nonetwork.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
        }
    }

    private void payforad(String buykey) {
        KLog.e(buykey);

    }


    //看广告成功的回调
    public void ClickByAdResult() {
        // Unlike onActivityResult, which marks the type offline, this marks the BackgroundType
        // named by typeEnum as not requiring purchase. Nothing changes when typeEnum is empty.
        refresh = true;
        KLog.e("回调成功");
        btFree.setVisibility(View.GONE);
        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(500);
        anim.setFillAfter(false);
        btFree.startAnimation(anim);
        if (!TextUtils.isEmpty(typeEnum)) {
            BackgroundType.valueOf(typeEnum.toUpperCase()).setBuy(false);
        }
    }

    public static void initSticker() {

        // Lines are joined without line breaks; JSON needs none between its tokens.
        StringBuilder stringBuilder = new StringBuilder();
        // Needs StickerActivity.context to be set; try-with-resources closes the stream.
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    StickerActivity.context.getAssets().open("json/shop/shop_sticker.json")))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            String json = stringBuilder.toString();
            try {
                Gson gson = new Gson();

                // The anonymous TypeToken subclass keeps the List<BannerBean> type for Gson. A
                // parse error leaves an empty list, while a read error leaves banners as it was.
                banners = gson.fromJson(json, new TypeToken<List<BannerBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
                banners = new ArrayList<BannerBean>();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void initBg() {

        StringBuilder stringBuilder = new StringBuilder();
        // Same parsing as initSticker, but reads the background shop asset and overwrites the
        // shared banners list that onCreate searches.
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    StickerActivity.context.getAssets().open("json/shop/shop_bg.json")))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            String json = stringBuilder.toString();
            try {
                Gson gson = new Gson();

                banners = gson.fromJson(json, new TypeToken<List<BannerBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
                banners = new ArrayList<BannerBean>();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
