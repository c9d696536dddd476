/*
 * Builds a RelativeLayout panel from a two-page ViewPager of FilterBar lists, two tab buttons kept
 * in step with the pager, a finish button, and a banner (rl_free) showing the selected item's
 * name, size and buy or ad state. Both pages report back through one shared OnClickpos. That
 * callback records the page type and the FrameManager, shows or hides the banner, and forwards
 * everything to clickByAd, which the host must supply through setClickByAd before any click or
 * page callback arrives. update and hidelock act on the page picked by the last recorded type. The
 * class also provides a shake-and-pulse animation and a price lookup in a static map.
 */
package app.photo.collage.maker.pic.editor.material.frame;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.photo.collage.maker.pic.editor.APPCDHB.BeseApplication;
import app.photo.collage.maker.pic.editor.adapter.utils.UtilsShared;
import app.photo.collage.maker.pic.editor.sticker.helper.TouchEffectHelper;
import app.photo.collage.maker.pic.editor.background.bglist.BackgroundAdapter;
import app.photo.collage.maker.pic.editor.R;

import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FrameLayerView extends RelativeLayout {
    public RecyclerView.ItemDecoration itemDecoration;
    /**
     * Holds the FilterBar most recently created by the pager adapter.
     */
    FilterBar view ;
    /**
     * Passed to each FilterBar when it is created, so setClickPos affects only pages that have not
     * been instantiated yet.
     */
    public int pos = -1;
    /**
     * Every forwarded event goes to this receiver: finish clicks, banner clicks and page
     * callbacks. None of them checks it for null.
     */
    public void setClickByAd(FrameAdapter.OnClickpos clickByAd) {
        this.clickByAd = clickByAd;
    }
    private FrameAdapter.OnClickpos clickByAd;
    public interface ClickByAd{
        void setBuyID(String BuyID);
    }
    public void setClickPos(int pos){
        this.pos=pos;

    }
    /**
     * A Handler built here posts on the calling thread's looper, and a 0 ms delay runs the
     * animation after the current message finishes. It plays the one-second tada on the banner,
     * and does nothing when the banner was never found.
     */
    public void setUpdate() {
        if(rl_free!=null){
        new Handler().postDelayed(new Runnable() {
                    public void run() {
                        ObjectAnimator anim = tada(rl_free);
                        anim.setDuration(1000);
                        anim.start();

                    }
                }, 0);}
    }

    /**
     * Refreshes the FilterBar at views[type], where type is the page of the last Clickpos (0
     * before any click). If the banner is showing, it fades out over 300 ms; setFillAfter keeps it
     * transparent. The current manager is then reported to clickByAd.
     */
    public void update(){
        views[type].update();
        if(rl_free.getVisibility()!=View.GONE) {
            AlphaAnimation mHiddenAction = new AlphaAnimation(1.0f, 0.0f);
            mHiddenAction.setDuration(300);
            mHiddenAction.setFillAfter(true);
            rl_free.startAnimation(mHiddenAction);
            rl_free.setVisibility(View.GONE);
            clickByAd.Update(manager);
        }

    }
    /**
     * Works like update, but calls hidelock on the page and clears the manager's buy flag before
     * reporting it.
     */
    public void hidelock(){
        views[type].hidelock();
        if(rl_free.getVisibility()!=View.GONE) {
            AlphaAnimation mHiddenAction = new AlphaAnimation(1.0f, 0.0f);
            mHiddenAction.setDuration(300);
            mHiddenAction.setFillAfter(true);
            rl_free.startAnimation(mHiddenAction);
            rl_free.setVisibility(View.GONE);
            // manager is assigned only in the page callback Update, so this relies on that
            // callback having run first.
            manager.setBuy(false);
            clickByAd.Update(manager);
        }

    }

    RelativeLayout rectop;

    BackgroundAdapter listTopBgAdapter;
    ArrayList<Integer> top;
    ViewPager mypager;
    private TextView tvSize;
    private TextView tvFree;
    View ivFree;
    /**
     * Banner showing the selected item, with tvName, tvSize, tvFree and ivFree inside it.
     */
    RelativeLayout rl_free;
    private TextView tvName;

    private ImageView ivOther;
    private ImageView ivGala;
    View frameOther;
    View frameGala;

    View ivOtherIcon;
    View ivGalaIcon;

    View finishbt;
    MyPagerAdapter pagerAdapter;
    FrameAdapter.OnClickpos onClickpos;
    Context context;

    public FrameLayerView(Context context) {
        this(context, null);
        // initView has already run in the delegated constructor, which also set context, so this
        // repeat assignment changes nothing.
        this.context = context;
    }

    public FrameLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Inflates the layout into this view and looks up children. initpager must come after ivGala
     * and ivOther are found, because it sets their alpha right away.
     */
    public void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.activity_newframe_view, this, true);
        rectop = findViewById(R.id.list_top);

        finishbt = findViewById(R.id.finish_bglist);

        TouchEffectHelper.setClickStyle(finishbt);
        finishbt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            // Both branches call close, so the banner's visibility does not change what finishing
            // does.
            if(rl_free.getVisibility()==VISIBLE){
                clickByAd.close();
            }else {
                clickByAd.close();
            }
            }
        });

        frameOther = findViewById(R.id.frame_other);
        frameGala = findViewById(R.id.frame_gala);

        ivOther = findViewById(R.id.iv_other);
        ivGala = findViewById(R.id.iv_gala);

        ivGalaIcon = findViewById(R.id.iv_gala_icon);
        ivOtherIcon = findViewById(R.id.iv_other_icon);

        // Tab clicks switch the page and restyle the tabs: the selected image at full alpha and
        // the other at 0.6, with only the selected tab's icon visible. onPageSelected applies the
        // same styling when the user swipes.
        frameOther.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mypager.setCurrentItem(0);
                ivGala.setAlpha(0.6f);
                ivOther.setAlpha(1.0f);
                ivGalaIcon.setVisibility(GONE);
                ivOtherIcon.setVisibility(VISIBLE);
            }
        });
        frameGala.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mypager.setCurrentItem(1);
                ivGala.setAlpha(1.0f);
                ivOther.setAlpha(0.6f);
                ivGalaIcon.setVisibility(VISIBLE);
                ivOtherIcon.setVisibility(GONE);

            }
        });

        rl_free = findViewById(R.id.bt_free);
        tvName = findViewById(R.id.tv_name);
        tvName.setTypeface(BeseApplication.TextFont);
        tvSize = findViewById(R.id.tv_size);
        ivFree = findViewById(R.id.iv_free);
        tvFree = findViewById(R.id.tv_free);

        initpager();

        TouchEffectHelper.setClickSpringQuick(rl_free,context);
        // If the manager is a paid item, its buy key is passed to clickByAd.setBuyID. Otherwise,
        // if it is an ad item, clickByAd.showAD runs. In any other case the click does nothing.
        // Either branch needs manager to be set already.
        rl_free.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(manager.isBuy()){
                    KLog.e("==点击了11："+manager.getBuyKey());
                    clickByAd.setBuyID(manager.getBuyKey());
                }else if(manager.isShowAd()){
                    KLog.e("==点击了22："+manager.getADKey());
                clickByAd.showAD(manager);}
            }
        });
    }

    private void initpager() {
        mypager = findViewById(R.id.mypager);
        mypager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    ivGala.setAlpha(0.6f);
                    ivOther.setAlpha(1.0f);
                    ivGalaIcon.setVisibility(GONE);
                    ivOtherIcon.setVisibility(VISIBLE);
                } else {
                    ivGala.setAlpha(1.0f);
                    ivOther.setAlpha(0.6f);
                    ivGalaIcon.setVisibility(VISIBLE);
                    ivOtherIcon.setVisibility(GONE);
                }
            }
        });
        pagerAdapter = new MyPagerAdapter();
        mypager.setAdapter(pagerAdapter);
        // Selecting page 0 on a fresh pager may not fire onPageSelected, so the initial tab alpha
        // is set by hand below.
        mypager.setCurrentItem(0);
        ivGala.setAlpha(0.6f);
        ivOther.setAlpha(1.0f);
    }

    /**
     * Cache of the two FilterBar pages, indexed by page position. The adapter constructor
     * allocates it, so a new adapter starts with an empty cache.
     */
    private FilterBar[] views;

    /**
     * The item last reported through the page callback Update. It stays null until that callback
     * runs.
     */
    FrameManager manager;
    class MyPagerAdapter extends PagerAdapter {
        public MyPagerAdapter() {
            views=new FilterBar[2];
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // Removes the page from the container but keeps it in views, so instantiateItem later
            // re-adds the same instance instead of building a new one.
            container.removeView((View) object);

        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            if (views[position]!=null){
                container.addView(views[position]);
                return views[position];
            }else {
                // A new page receives the current pos and its page index (0 or 1), which it later
                // reports back as type.
                view = new FilterBar(context, pos,position);

                // Created once and shared by both pages, so a callback from either page updates
                // the same fields here.
                if (onClickpos==null){
                    onClickpos=new FrameAdapter.OnClickpos() {
                        @Override
                        public void Clickpos(int pos,int type) {
                            // Remembers which page sent the click, so update and hidelock act on
                            // that page.
                            FrameLayerView.this.type=type;
                            clickByAd.Clickpos(pos,type);
                        }

                        @Override
                        public void showAD(FrameManager manager) {
                            clickByAd.showAD(manager);
                        }

                        @Override
                        public void setBuyID(String BuyID) {

                        }

                        @Override
                        public void Update(FrameManager manager) {
                            KLog.e("====更新:"+manager.isBuy());
                            if(manager!=null){
                            FrameLayerView.this.manager=manager;
                            // The banner is hidden when the item has no ad, or when the ISBUY_AD
                            // setting is true (default false). In that case the manager is still
                            // forwarded, and the method returns before any banner text changes.
                            if (!manager.isShowAd()||UtilsShared.getBoolean(context, UtilsShared.SettingField.ISBUY_AD, false)){
                                if(rl_free.getVisibility()!=View.GONE) {
                                    AlphaAnimation mHiddenAction = new AlphaAnimation(1.0f, 0.0f);
                                    mHiddenAction.setDuration(300);
                                    mHiddenAction.setFillAfter(true);
                                    rl_free.startAnimation(mHiddenAction);
                                    rl_free.setVisibility(View.GONE);
                                }
                                clickByAd.Update(manager);
                                return;}
                            // Otherwise the banner fades in from transparent over 300 ms, but only
                            // if it is not already visible.
                            if(rl_free.getVisibility()!=View.VISIBLE) {
                                AlphaAnimation mHiddenAction = new AlphaAnimation(0.0f, 1.0f);
                                mHiddenAction.setDuration(300);
                                mHiddenAction.setFillAfter(true);
                                rl_free.startAnimation(mHiddenAction);
                                rl_free.setVisibility(VISIBLE);
                            }

                            tvName.setText(manager.getName());
                            tvSize.setText(manager.getSize()+" "+getResources().getString(R.string.bottom_3frame));
                            // Paid items show their price and hide ivFree. Ad items show the ad
                            // message and show ivFree.
                            if (manager.isBuy()) {
                                tvFree.setText(getPrice(manager));
                                ivFree.setVisibility(View.GONE);
                            } else {
                                tvFree.setText(getResources().getString(R.string.ad_messenge_top));
                                ivFree.setVisibility(View.VISIBLE);
                            }
                            clickByAd.Update(manager);
                            }
                        }

                        @Override
                        public void close() {

                        }
                    };
                }
                views[position]=view;
                container.addView(views[position]);
                view.setClickpos(onClickpos);
                return view;
            }
        }
    }

    /**
     * Page index of the last clicked item, 0 or 1. It indexes views in update and hidelock.
     */
    public int type;
    public static final String Bgspkey="bgadshow";

    /**
     * 视图布局的销毁和资源回收
     */
    public void dispose() {
        if (mypager!=null)  mypager.setAdapter(null);
        rectop=null;
        listTopBgAdapter=null;
        pagerAdapter=null;
    }

    public static ObjectAnimator tada(View v) {
        return tada(v, 1f);
    }

    /**
     * Over 1000 ms, scale dips to 0.9 for the first 20%, holds at 1.1 from 30% to 90%, and returns
     * to 1. Rotation holds at -3 times shakeFactor degrees, then swings between plus and minus
     * that value every 10% from 30%, and ends at 0. With shakeFactor 2 the swing is ±6 degrees.
     */
    public static ObjectAnimator tada(View view, float shakeFactor) {
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(.1f, .9f),
                Keyframe.ofFloat(.2f, .9f),
                Keyframe.ofFloat(.3f, 1.1f),
                Keyframe.ofFloat(.4f, 1.1f),
                Keyframe.ofFloat(.5f, 1.1f),
                Keyframe.ofFloat(.6f, 1.1f),
                Keyframe.ofFloat(.7f, 1.1f),
                Keyframe.ofFloat(.8f, 1.1f),
                Keyframe.ofFloat(.9f, 1.1f),
                Keyframe.ofFloat(1f, 1f)
        );
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(.1f, .9f),
                Keyframe.ofFloat(.2f, .9f),
                Keyframe.ofFloat(.3f, 1.1f),
                Keyframe.ofFloat(.4f, 1.1f),
                Keyframe.ofFloat(.5f, 1.1f),
                Keyframe.ofFloat(.6f, 1.1f),
                Keyframe.ofFloat(.7f, 1.1f),
                Keyframe.ofFloat(.8f, 1.1f),
                Keyframe.ofFloat(.9f, 1.1f),
                Keyframe.ofFloat(1f, 1f)
        );
        PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, -3f * shakeFactor),
                Keyframe.ofFloat(.1f, -3f * shakeFactor),
                Keyframe.ofFloat(.2f, -3f * shakeFactor),
                Keyframe.ofFloat(.3f, 3f * shakeFactor),
                Keyframe.ofFloat(.4f, -3f * shakeFactor),
                Keyframe.ofFloat(.5f, 3f * shakeFactor),
                Keyframe.ofFloat(.6f, -3f * shakeFactor),
                Keyframe.ofFloat(.7f, 3f * shakeFactor),
                Keyframe.ofFloat(.8f, -3f * shakeFactor),
                Keyframe.ofFloat(.9f, 3f * shakeFactor),
                Keyframe.ofFloat(1f, 0f)
        );


        return ObjectAnimator.ofPropertyValuesHolder(view, pvhScaleX, pvhScaleY, pvhRotation).setDuration(1000L);
    }
    /**
     * Reads the flag stored under this manager's ad key in the FrameManager.Framerspkey
     * preferences. It returns true when nothing has been stored for that key.
     */
    public boolean getadshow(FrameManager manager) {
    SharedPreferences sp = context.getSharedPreferences(FrameManager.Framerspkey, Context.MODE_PRIVATE);
        return  sp.getBoolean(manager.getADKey(), true);
}
    /**
     * Uses the manager's own price only when priceList is empty. Once the map has any entry, a buy
     * key missing from it gives null instead of that fallback.
     */
    private String getPrice(FrameManager manager){
        if (priceList == null || priceList.size() == 0)
            return manager.getPrice();
        else {
            return priceList.get(manager.getBuyKey());
        }
    }
    /**
     * Static, so every FrameLayerView shares it. Nothing in this class adds entries.
     */
    public static Map<String,String> priceList=new HashMap<>();
}
