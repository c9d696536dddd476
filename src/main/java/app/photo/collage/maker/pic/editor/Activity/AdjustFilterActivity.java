/*
 * Lets the user restyle a cropped collage image with preset filters and with manual colour and
 * detail sliders, then hands the result back through a shared bitmap cache. Startup takes the crop
 * from ImageDrawCollageActivity, stores an untouched copy in BitmapCache under cachename, and
 * builds a filter strip and an adjustment list inside recparent. Choosing a filter re-renders that
 * cached copy and makes the output the new srcBitmap, so slider adjustments made afterwards are
 * layered on the filtered image by FilterTask. A slider panel, adjustBarLayout, is created on
 * demand in menuparent and removed by hidefor200; while it slides out, isAnimation blocks its
 * buttons. Confirming writes restltbit back to the cache and returns RESULT_OK.
 */
package app.photo.collage.maker.pic.editor.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.photo.collage.maker.pic.editor.adapter.AdjustItem;
import app.photo.collage.maker.pic.editor.common.crop.ImageRecycler;
import app.photo.collage.maker.pic.editor.core.resource.ResItem;
import app.photo.collage.maker.pic.editor.util.anim.ViewAnimator;
import app.photo.collage.maker.pic.editor.common.cache.BitmapCache;
import app.photo.collage.maker.pic.editor.imagefilter.VignetteFilter;
import app.photo.collage.maker.pic.editor.imagefilter.SharpenFilter;
import app.photo.collage.maker.pic.editor.imagefilter.ImageFilter;
import app.photo.collage.maker.pic.editor.imagefilter.FilterChain;
import app.photo.collage.maker.pic.editor.imagefilter.FilterImageProcessor;
import app.photo.collage.maker.pic.editor.ui.adjust.AdjustPanelView;
import app.photo.collage.maker.pic.editor.ui.adjust.AdjustItemAdapter;
import app.photo.collage.maker.pic.editor.ui.adjust.ColorAdjustView;
import app.photo.collage.maker.pic.editor.callback.AdjustSeekBar;
import app.photo.collage.maker.pic.editor.lib.filter.FilterProcessor;
import app.photo.collage.maker.pic.editor.lib.filter.support.FilterFactory;
import app.photo.collage.maker.pic.editor.lib.filter.support.FilterGroup;
import app.photo.collage.maker.pic.editor.lib.filter.support.FilterCallback;
import app.photo.collage.maker.pic.editor.lib.filter.support.Filter;
import app.photo.collage.maker.pic.editor.lib.filter.support.FilterRes;
import app.photo.collage.maker.pic.editor.sticker.helper.TouchEffectHelper;
import app.photo.collage.maker.pic.editor.widget2.FilterBarView;
import app.photo.collage.maker.pic.editor.R;

import com.bumptech.glide.Glide;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on BaseActivity for showProcessDialog and dismissProcessDialog, which wrap each render
 * started below.
 */
public class AdjustFilterActivity extends BaseActivity {


    private ImageView adjust, filter;
    /**
     * Holds the preset-filter strip; it exists only once initrec has run, and onDestroy disposes
     * it.
     */
    private FilterBarView filterView;
    /**
     * The filter last chosen in the strip; adjustAllFilter rebuilds filters from its type, so the
     * strength panel works only after a filter has been picked.
     */
    private FilterRes gpuFilterRes;
    private View choosecolor;

    private RelativeLayout toorBar;
    private AdjustPanelView adjustBarLayout;

    /**
     * Eleven slider entries at fixed indexes: 0 brightness, 1 contrast, 2 warmth, 3 saturation, 4
     * the colour entry that opens the channel chooser, 5 highlights, 6 sharpen, 7 vignette, and 8,
     * 9, 10 the red, green and blue channels. Every index lookup in this class relies on this
     * order from initadjustlist.
     */
    private ArrayList<AdjustItem> list;
    /**
     * Strength of the current preset filter as a percentage. It is reset to 100 whenever a new
     * filter is applied, and range maps it to a 0 to 1 mix.
     */
    private int filterProgress;
    /**
     * Position of the previously tapped filter; a second tap on the same position opens the
     * strength panel instead of re-rendering.
     */
    private int filterPos;
    /**
     * srcBitmap is the input FilterTask draws from and is replaced by each preset-filter render.
     * restltbit is the latest rendered output and stays null until any render finishes, which
     * dosure uses to decide whether there is anything to return.
     */
    private Bitmap srcBitmap, restltbit;
    private View btn_sure, btn_surecolor;
    private View btn_back;
    /**
     * Warmth lookup tables, loaded on demand by getsewen and set back to null at the end of every
     * zhenghe pass.
     */
    public static int sewen_red[];
    public static int sewen_green[];
    public static int sewen_blue[];
    private ImageView img;
    public RelativeLayout menuparent;
    private RelativeLayout recparent;
    private ColorAdjustView adjustbar;
    /**
     * Size of the first bitmap received, with -1 meaning not yet set; zhenghe uses it as the
     * fallback size for its output bitmap.
     */
    private int imgheight = -1, imgwidth = -1;
    /**
     * Shared vignette centre and colour that getyunying passes to every VignetteFilter it builds;
     * mycolors holds three zero components.
     */
    public static PointF pointF = new PointF(0.5f, 0.5f);
    public static float mycolors[] = {0.0f, 0.0f, 0.0f};
    public static Typeface TextFont;
    /**
     * Key into BitmapCache shared with ImageDrawCollageActivity. The untouched source is stored
     * under it at startup, and the result replaces it on confirm.
     */
    private String cachename;
    private View topbar;
    private LinearLayout adjust_cancel, adjustok;
    /**
     * True while hidefor200 slides the panel out; the panel's buttons do nothing during that time.
     */
    private boolean isAnimation = false;

    /**
     * Main-thread handler used for view animations, the delayed finish in dosure, and posting a
     * toast from the background render.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.blurcollage_activity_tjad);

        // reinit must run first: it looks up img and recparent and builds the filter strip, while
        // init only binds the remaining buttons.
        reinit();
        init();

    }

    private void reinit() {
        // Reads the key from ImageDrawCollageActivity so that the result written here can be found
        // under the same key.
        cachename = ImageDrawCollageActivity.cachename;

        size = 2000;

        getbitmapfromuri();

    }

    private int size;

    private void init() {
        adjust = findViewById(R.id.adjust);
        filter = findViewById(R.id.filter);
        btn_sure = findViewById(R.id.btn_sure);
        adjustok = findViewById(R.id.adjustok);
        btn_back = findViewById(R.id.btn_back);
        adjust_cancel = findViewById(R.id.adjust_cancel);
        menuparent = findViewById(R.id.menuparent);
        toorBar = findViewById(R.id.toorBar);
        btn_surecolor = findViewById(R.id.btn_surecolor);
        topbar = findViewById(R.id.topbar);


        setClick();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initrec() {

        // Preview image from assets that the filter strip uses for its thumbnails.
        Bitmap bitmap = ImageRecycler.getImageFromAssetsFile(getResources(), "filter/picfilterimage.png");
        filterView = new FilterBarView(this.getApplicationContext(), bitmap);

        filterView.setmListener(new OnFilterListener());
        filterView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        recparent.addView(filterView);

        // color adjust
        initadjustlist();
        adjustbar = new ColorAdjustView(this.getApplicationContext());
        // Taps on adjustment list entries and the three channel buttons below all go to
        // AdjustClick, which opens the slider for that index.
        adjustbar.setAdapterOnClick(new MyAdapterClick(), list);
        // The channel buttons open sliders for entries 8, 9 and 10, which getColorlvjing later
        // reads as red, green and blue offsets.
        adjustbar.setChoosecolor(new ColorAdjustView.ChooseColor() {
            @Override
            public void choosered() {
                AdjustClick(8, list.get(8));
            }

            @Override
            public void choosegreen() {
                AdjustClick(9, list.get(9));

            }

            @Override
            public void chooseblue() {
                AdjustClick(10, list.get(10));
            }
        });
        adjustbar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Starts hidden because showtype starts on the filter tab; setshowtype reveals it when the
        // adjust tab is chosen.
        adjustbar.setVisibility(View.GONE);

        // The chooser view is shown and hidden together with toorBar by AdjustClick and hidecolor.
        choosecolor = adjustbar.getChoosecolorview();
        recparent.addView(adjustbar);

    }

    /**
     * Three controls confirm through dosure (rl_zyp_Filter, adjustok, btn_sure). adjust_cancel and
     * btn_back close the screen without setting a result.
     */
    private void setClick() {
        TouchEffectHelper.setClickStyle(btn_sure);
        TouchEffectHelper.setClickStyle(btn_back);
        TouchEffectHelper.setClickStyle(adjustok);
        TouchEffectHelper.setClickStyle(adjust_cancel);

        adjust_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.rl_zyp_Filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dosure();
            }
        });
        adjustok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dosure();
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dosure();
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adjust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setshowtype(showtype_adjust);
            }
        });
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setshowtype(showtype_filter);
            }
        });
        btn_surecolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidecolor();
            }
        });
    }

    public void hidecolor() {
        // Closes the colour-channel chooser and brings the top bar back if an opened slider had
        // hidden it.
        ViewAnimator.viewhideanim(toorBar, handler);
        ViewAnimator.viewhideanim(choosecolor, handler);
        if (topbar.getVisibility() != View.VISIBLE) {
            ViewAnimator.viewshowanimdown(topbar, handler);

        }
    }

    private void getbitmapfromuri() {

        // img and recparent are looked up here, not in init, because initrec below adds views to
        // recparent and must find it already bound.
        img = findViewById(R.id.img);
        recparent = findViewById(R.id.recparent);
        // The crop is handed over through a static field of ImageDrawCollageActivity, not through
        // the intent.
        Bitmap bit = ImageDrawCollageActivity.cropbitmap;
        if (bit != null && !bit.isRecycled()) {
            srcBitmap = bit;
            // Only the first bitmap sets the size, so the fallback size in zhenghe stays the
            // original crop size.
            if (imgwidth == -1) {
                imgwidth = srcBitmap.getWidth();
                imgheight = srcBitmap.getHeight();

            }
            img.setImageBitmap(srcBitmap);

            // initrec runs only for a usable bitmap; otherwise filterView and adjustbar stay null,
            // which the try block in onDestroy absorbs.
            initrec();
        } else {
            // finish does not return from this method, so the cache write below still runs, with a
            // null or recycled bitmap in this case.
            Toast.makeText(this, getString(R.string.errortoast), Toast.LENGTH_SHORT).show();
            finish();
        }
        // Keeps an untouched copy that every preset-filter render starts from, so filters replace
        // one another instead of stacking.
        BitmapCache.putRGB(cachename, bit);

    }

    private void dosure() {
        // Without a rendered result the screen just closes. Android then reports RESULT_CANCELED
        // because no result was set.
        if (restltbit != null) {
            showProcessDialog();

            // The result is in the cache before the delayed RESULT_OK, so the caller can read it
            // under cachename as soon as it is told.
            BitmapCache.putRGB(cachename, restltbit);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissProcessDialog();
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);

                    finish();
                }
            }, 500);

        } else {
            finish();
        }
    }

    /**
     * showtype starts equal to showtype_filter (0), so the adjust list starts hidden.
     */
    private int showtype = 0;
    private int showtype_adjust = 1;
    private int showtype_filter = 0;

    private void setshowtype(int type) {
        KLog.e(type);
        // Tapping the tab that is already active does nothing.
        if (type != showtype) {

            if (type == showtype_filter) {
                Glide.with(this.getApplicationContext()).load(R.drawable.pic_collage_edit_filter_sel).into(AdjustFilterActivity.this.filter);
                Glide.with(this.getApplicationContext()).load(R.drawable.pic_collage_edit_adjust).into(AdjustFilterActivity.this.adjust);
                ViewAnimator.viewhideanim(adjustbar, handler);

            } else {
                // Made visible first so that the show animation has something to draw; the filter
                // branch lets viewhideanim hide it.
                adjustbar.setVisibility(View.VISIBLE);
                Glide.with(this.getApplicationContext()).load(R.drawable.pic_collage_edit_filter).into(AdjustFilterActivity.this.filter);
                Glide.with(this.getApplicationContext()).load(R.drawable.pic_collage_edit_ad_sel).into(AdjustFilterActivity.this.adjust);
                ViewAnimator.viewshowanim(adjustbar, handler);

            }
            showtype = type;
        }
    }

    private class MyAdapterClick implements AdjustItemAdapter.MyOnClickListener {

        @Override
        public void onClick(int position, AdjustItem clickbean) {
            AdjustClick(position, clickbean);
        }

    }

    /**
     * Opens the editor for one adjustment entry: the channel chooser for entry 4, or a slider
     * panel for the others. The slider edits the entry's progress live, and FilterTask renders it
     * when the thumb is released. The confirm and cancel buttons then set its changed flag and its
     * saved oldprogress.
     */
    public void AdjustClick(final int position, final AdjustItem myadjust200) {
        // Hides the top bar to make room for the panel; hidefor200 and hidecolor show it again.
        if (topbar.getVisibility() == View.VISIBLE) {
            ViewAnimator.viewhideanim2up(topbar, handler);

        }
        // Entry 4 has no slider of its own; it opens the chooser whose buttons lead back here with
        // 8, 9 or 10.
        if (position == 4) {
            ViewAnimator.viewshowanim(toorBar, handler);
            ViewAnimator.viewshowanim(choosecolor, handler);

        } else {
            // Only one panel exists at a time. While one is open, taps on other entries are
            // ignored until hidefor200 clears the field.
            if (adjustBarLayout == null) {
                adjustBarLayout = new AdjustPanelView(getApplicationContext());
                adjustBarLayout.setVisibility(View.INVISIBLE);
                menuparent.addView(adjustBarLayout);
                // The panel is added invisible and revealed 10 ms later, after a layout pass, so
                // getHeight returns its measured height and the slide-up starts fully below its
                // final place.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (adjustBarLayout != null) {
                            adjustBarLayout.setVisibility(View.VISIBLE);
                            adjustBarLayout.clearAnimation();
                            Animation animation = new TranslateAnimation(0, 0, adjustBarLayout.getHeight(), 0);
                            animation.setDuration(300);
                            adjustBarLayout.startAnimation(animation);
                        }
                    }
                }, 10);


                if (myadjust200.getMaxprogress() == 200) {
                    adjustBarLayout.setRightdian(true);
                } else {
                    adjustBarLayout.setRightdian(false);
                }
                // Progress -1 marks an entry not yet edited: the bar starts at the entry's
                // getChushi value and its text shows 0.
                if (myadjust200.getProgress() == -1) {
                    adjustBarLayout.setProgress(myadjust200.getChushi());
                    adjustBarLayout.initTextProgress(0);
                } else {
                    if (myadjust200.getMaxprogress() == 200) {
                        adjustBarLayout.initTextProgress(myadjust200.getProgress());
                        adjustBarLayout.setProgress(myadjust200.getProgress());

                    } else {
                        adjustBarLayout.initTextProgress(myadjust200.getProgress());

                        adjustBarLayout.setProgress(myadjust200.getProgress());
                    }

                }

                adjustBarLayout.setCentertv(myadjust200.getName());

                adjustBarLayout.setAdjust_seek_bar(new AdjustSeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgress(int progress) {
                        // Entries with a 200 maximum snap values near zero: 2 or -2 become 0 and
                        // the bar is reset to match, while 3 and -3 are kept.
                        if (myadjust200.getMaxprogress() == 200) {
                            if (progress < 3 && progress > -3) {
                                progress = 0;
                                adjustBarLayout.setProgress(0);
                            }
                            adjustBarLayout.initTextProgress(progress);
                        } else {
                            adjustBarLayout.initTextProgress(progress);
                        }

                        // An entry counts as changed when its value differs from getChushi. A
                        // change on a channel, 8 to 10, also marks entry 4, so the colour entry
                        // shows as edited.
                        if (progress != myadjust200.getChushi()) {
                            myadjust200.setHaschange(true);
                            if (position == 8 || position == 9 || position == 10) {
                                list.get(4).setHaschange(true);

                            }
                        } else {
                            myadjust200.setHaschange(false);

                        }
                        // Progress is stored on every move, but the image is re-rendered only in
                        // onFinished, once the thumb is released.
                        myadjust200.setProgress(progress);

                    }

                    @Override
                    public void onFinished(int progress) {
                        setFilter();
                    }
                });
                adjustBarLayout.setBtn_adjust_enter(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Ignored while the panel is sliding out, so a second tap cannot run the
                        // commit twice against a panel that is being removed.
                        if (!isAnimation) {
                            if (position == 8 || position == 9 || position == 10) {
                                adjustbar.changecolor();

                            }
                            // Committing makes the current value the new baseline that a later
                            // cancel returns to.
                            myadjust200.setOldprogress(myadjust200.getProgress());
                            if (myadjust200.getProgress() == myadjust200.getChushi()) {
                                myadjust200.setHaschange(false);
                                // Entry 4 is cleared only when none of the three channels 8, 9 and
                                // 10 is still marked as changed.
                                if (!list.get(8).isHaschange() && !list.get(10).isHaschange() && !list.get(9).isHaschange()) {
                                    list.get(4).setHaschange(false);
                                }
                                try {
                                    adjustbar.datachange();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // An entry still at -1 keeps its flags as they are.
                                if (myadjust200.getProgress() != -1) {
                                    myadjust200.setHaschange(true);
                                    if (position == 8 || position == 9 || position == 10) {
                                        list.get(4).setHaschange(true);
                                    }
                                    try {
                                        adjustbar.datachange();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            hidefor200();
                        }
                    }
                });
                // A second confirm control with the same commit steps as the one above.
                adjustBarLayout.setzyp_adjust_enter(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!isAnimation) {
                            if (position == 8 || position == 9 || position == 10) {
                                adjustbar.changecolor();

                            }
                            myadjust200.setOldprogress(myadjust200.getProgress());
                            if (myadjust200.getProgress() == myadjust200.getChushi()) {
                                myadjust200.setHaschange(false);
                                if (!list.get(8).isHaschange() && !list.get(10).isHaschange() && !list.get(9).isHaschange()) {
                                    list.get(4).setHaschange(false);
                                }
                                try {
                                    adjustbar.datachange();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                if (myadjust200.getProgress() != -1) {
                                    myadjust200.setHaschange(true);
                                    if (position == 8 || position == 9 || position == 10) {
                                        list.get(4).setHaschange(true);
                                    }
                                    try {
                                        adjustbar.datachange();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            hidefor200();
                        }
                    }
                });

                adjustBarLayout.setBtn_adjust_cancel(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!isAnimation) {
                            if (position == 8 || position == 9 || position == 10) {
                                adjustbar.changecolor();
                            }
                            // Cancel sets the flags from the saved value, not the live one,
                            // because the live value is about to be replaced by it.
                            if (myadjust200.getOldprogress() == myadjust200.getChushi()) {
                                list.get(position).setHaschange(false);
                                if (!list.get(8).isHaschange() && !list.get(10).isHaschange() && !list.get(9).isHaschange()) {
                                    list.get(4).setHaschange(false);
                                }
                                try {
                                    adjustbar.datachange();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                if (myadjust200.getOldprogress() != -1) {
                                    list.get(position).setHaschange(true);
                                    if (position == 8 || position == 9 || position == 10) {
                                        list.get(4).setHaschange(true);
                                    }
                                    try {
                                        adjustbar.datachange();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // A re-render is needed only when the live value moved away from the
                            // saved one; otherwise the image already shows the saved value.
                            if (myadjust200.getProgress() != myadjust200.getOldprogress()) {
                                list.get(position).setProgress(myadjust200.getOldprogress());
                                setFilter();
                            } else {
                                list.get(position).setProgress(myadjust200.getOldprogress());
                            }
                            hidefor200();
                        }
                    }
                });
            }
        }
    }

    private List<AdjustItem> initadjustlist() {
        // When the list already exists this method only re-renders. resourceFilterChanged first
        // sets list to null to get fresh defaults.
        if (list == null) {
            list = new ArrayList<AdjustItem>();
            // The order of these entries defines the indexes used by AdjustClick, zhenghe and
            // getColorlvjing.
            list.add(new AdjustItem(false, R.drawable.bhsb_cnsj_cnsjd, getString(R.string.adjust_brightness), 200, 0, -1,R.drawable.cdjsnb_bcshdb_cnjds));
            list.add(new AdjustItem(false, R.drawable.cdsb_cnjsn_cnsjd, getString(R.string.adjust_contrast), 200, 0, -1,R.drawable.bhcsdb_cbshd_c));
            list.add(new AdjustItem(false, R.drawable.bcdsb_bhsbc, getString(R.string.adjust_warmth), 200, 0, -1,R.drawable.bcudsb_bdshbh_cbshdb));
            list.add(new AdjustItem(false, R.drawable.bchsdb_ncsjdn_ncjsdn, getString(R.string.adjust_saturation), 200, 0, -1,R.drawable.cdsb_sdb_bhsdb));
            list.add(new AdjustItem(false, R.drawable.cdsb_cbsbc_cdsbhb, getString(R.string.adjust_color), 100, 0, -1,R.drawable.hcdsjnb_cbshdb));
            list.add(new AdjustItem(false, R.drawable.cb_csdb_cnbn, getString(R.string.adjust_highlights), 200, 0, -1,R.drawable.cbdshb_cnsidb_cnjd));
            list.add(new AdjustItem(false, R.drawable.cyb_bcshb_cns, getString(R.string.adjust_sharpen), 100, 0, -1,R.drawable.bchsdb_ndjsn_nsj));
            list.add(new AdjustItem(false, R.drawable.bcb_csdjb_bhcs, getString(R.string.adjust_vignette), 100, 0, -1,R.drawable.cvsgdv_vcsdvjh_chsd));
            list.add(new AdjustItem(false, R.drawable.cdshb_chusdb, getString(R.string.adjust_color), 100, 0, -1, R.drawable.cbdsh_cnjsd_ncsjd));
            list.add(new AdjustItem(false, R.drawable.cds_csud_sudn, getString(R.string.adjust_color), 100, 0, -1, R.drawable.chsdb_cnsjdn));
            list.add(new AdjustItem(false, R.drawable.cdscvfgv_nde, getString(R.string.adjust_color), 100, 0, -1,R.drawable.sdcsduv_bcdjhb));

        } else {
            setFilter();
        }
        return list;

    }

    /**
     * Opens the same slider panel for the strength of the current preset filter. It shares the
     * adjustBarLayout field, so it never opens alongside an entry slider.
     */
    private void addAdjustLayout() {
        if (topbar.getVisibility() == View.VISIBLE) {
            ViewAnimator.viewhideanim2up(topbar, handler);

        }
        if (adjustBarLayout == null) {
            adjustBarLayout = new AdjustPanelView(this.getApplicationContext());
            adjustBarLayout.setVisibility(View.INVISIBLE);
            menuparent.addView(adjustBarLayout);
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (adjustBarLayout != null) {
                        adjustBarLayout.setVisibility(View.VISIBLE);
                        adjustBarLayout.clearAnimation();
                        Animation animation = new TranslateAnimation(0, 0, adjustBarLayout.getHeight(), 0);
                        animation.setDuration(300);
                        adjustBarLayout.startAnimation(animation);
                    }
                }
            }, 10);

            // Starts at the stored strength, which is 100 right after a new filter is chosen.
            adjustBarLayout.initTextProgress(filterProgress);
            adjustBarLayout.setProgress(filterProgress);
            adjustBarLayout.setCentertv(getResources().getString(R.string.bottom_8filter));

            adjustBarLayout.setAdjust_seek_bar(new AdjustSeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgress(int progress) {
                    filterProgress = progress;
                    adjustBarLayout.initTextProgress(progress);

                }

                @Override
                public void onFinished(int progress) {
                    // Applies the strength only when the thumb is released.
                    adjustAllFilter(filterProgress);

                }
            });
            // Both buttons only close the panel; the strength has already been applied on release
            // and is not rolled back.
            adjustBarLayout.setBtn_adjust_cancel(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    hidefor200();
                }
            });
            adjustBarLayout.setBtn_adjust_enter(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    hidefor200();
                }
            });

        }

    }

    /**
     * Slides the current panel out. Its removal and the clearing of adjustBarLayout happen at the
     * end of the animation, and that is what allows AdjustClick or addAdjustLayout to create a new
     * panel.
     */
    public void hidefor200() {
        if (topbar.getVisibility() != View.VISIBLE) {
            ViewAnimator.viewshowanimdown(topbar, handler);

        }
        if (adjustBarLayout != null) {
            try {
                // Moves the panel down by its own height over 300 ms, the reverse of the slide-up
                // used when it opens.
                Animation animation = new TranslateAnimation(0, 0, 0, adjustBarLayout.getHeight());

                animation.setDuration(300);
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                        isAnimation = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        isAnimation = false;
                        adjustBarLayout.setVisibility(View.GONE);
                        menuparent.removeView(adjustBarLayout);
                        // Clearing the field is what lets the next tap on a list entry or filter
                        // build a new panel.
                        adjustBarLayout = null;

                    }
                });
                adjustBarLayout.startAnimation(animation);
            } catch (Exception e) {
                // If the animation cannot start, the panel is removed at once, so the field and
                // isAnimation do not stay set.
                e.printStackTrace();
                isAnimation = false;
                if (adjustBarLayout != null) {
                    adjustBarLayout.setVisibility(View.GONE);
                    menuparent.removeView(adjustBarLayout);
                    adjustBarLayout = null;
                }

            }

        }
    }

    /**
     * Re-renders the current preset at a given strength. Each filter from the factory gets mix set
     * to range(progress, 0, 1), for example 60 gives 0.6, and the group is applied to the cached
     * original, so changing the strength does not compound earlier renders.
     */
    private void adjustAllFilter(int progress) {
        showProcessDialog();
        FilterGroup filterGroup = new FilterGroup();
        // The cast assumes the factory returns a group for this filter type; its members are moved
        // into a new group after their mix is set.
        FilterGroup group = (FilterGroup) FilterFactory.createFilterForType(
                this, gpuFilterRes.getFilterType());
        for (Filter f : group.getFilters()) {
            f.setMix(range(progress, 0.0f, 1.0f));
            filterGroup.addFilter(f);
        }
        FilterProcessor.asyncFilterForFilter(BitmapCache.getBitmapFromRGB(cachename), filterGroup,
                new FilterCallback() {

                    @Override
                    public void postFiltered(Bitmap filterbit) {
                        img.setImageBitmap(filterbit);
                        // The strength result becomes the input for later slider renders and the
                        // value dosure returns.
                        srcBitmap = filterbit;
                        restltbit = filterbit;

                        dismissProcessDialog();
                    }
                });

    }

    /**
     * Receives taps from the filter strip. Its choice is either to re-render with a new filter or
     * to open the strength panel for the filter already applied.
     */
    protected class OnFilterListener implements
            FilterBarView.OnFilterBarViewListener {

        @Override
        public void onFilterBarDisappear() {

        }

        @Override
        public void resourceFilterChanged(ResItem resItem, String tag, int index,
                                          int position) {
            FilterRes res = (FilterRes) resItem;
            gpuFilterRes = res;
            int lastPos = filterPos;
            filterPos = position;
            // A second tap on the same non-zero position opens the strength panel, except for
            // filters whose name contains an uppercase S. Position 0 and any new position always
            // re-render.
            if (position != 0 && filterPos == lastPos) {
                if (!resItem.getName().contains("S")) {
                    addAdjustLayout();
                }
            } else {
                // A new filter discards all slider edits: a fresh default list is built, given to
                // adjustbar, and the strength is reset to 100.
                list = null;
                initadjustlist();
                adjustbar.setList(list);
                filterProgress = 100;

                showProcessDialog();
                // Applies the chosen filter type to the cached original at full strength; the
                // output becomes srcBitmap, so later slider edits apply on top of it.
                FilterProcessor.asyncFilterForType(getApplicationContext(),
                        BitmapCache.getBitmapFromRGB(cachename), gpuFilterRes.getFilterType(),
                        new FilterCallback() {

                            @Override
                            public void postFiltered(Bitmap filterbit) {
                                img.setImageBitmap(filterbit);
                                srcBitmap = filterbit;
                                dismissProcessDialog();
                                restltbit = filterbit;

                            }
                        });
            }

        }

    }

    /**
     * Linear map from a percentage to the range start to end: range(50, 0, 1) is 0.5 and range(25,
     * 2, 4) is 2.5. Values outside 0 to 100 are not clamped.
     */
    public static float range(int percentage, float start, float end) {
        return (end - start) * percentage / 100f + start;
    }

    private void setFilter() {

        // Renders only when the adjustment list exists. FilterTask reads the list and srcBitmap
        // off the main thread.
        if (list != null) {
            showProcessDialog();
            new FilterTask().execute();

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The try block absorbs a null filterView when startup finished early and initrec never
        // ran.
        try {
            srcBitmap = null;
            restltbit = null;
            list = null;
            filterView.dispose();
            filterView = null;
            adjustBarLayout = null;
            adjustbar = null;
            ImageRecycler.RecycleImageView(img);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders all slider entries onto srcBitmap on a background thread and shows the result when
     * done.
     */
    class FilterTask extends AsyncTask<Void, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(Void... arg0) {
            Bitmap mbitmap = zhenghe();
            if (mbitmap != null && !mbitmap.isRecycled()) {
                return mbitmap;
            } else {
                // A null or recycled result is returned as null, so onPostExecute keeps the
                // previous preview.
                System.gc();
                return null;
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);

            // Only a non-null result replaces the preview and restltbit.
            if (result != null) {
                img.setImageBitmap(result);
                dismissProcessDialog();
                restltbit = result;

            }

        }

        /**
         * Builds one ColorMatrix from the changed colour entries, draws srcBitmap through it into
         * a new ARGB_8888 bitmap, then applies sharpen and vignette filters to that copy. It
         * returns null when the list is empty or the source is missing.
         */
        public Bitmap zhenghe() {
            // Reads the list field once, so it uses one list for the whole render.
            final ArrayList<AdjustItem> list = AdjustFilterActivity.this.list;
            if (list != null && list.size() != 0) {

                Bitmap bitmap = srcBitmap;
                if (bitmap != null && !bitmap.isRecycled()) {
                    Bitmap filteredImage = null;
                    try {
                        // If a bitmap the size of the source cannot be created, it retries with
                        // the size saved at startup.
                        filteredImage = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    } catch (Exception e) {
                        if (bitmap == null) {
                            bitmap = srcBitmap;
                        }
                        filteredImage = Bitmap.createBitmap(imgwidth, imgheight, Bitmap.Config.ARGB_8888);

                        e.printStackTrace();
                    }
                    Canvas canvas = new Canvas(filteredImage);
                    // postConcat places each new matrix after the previous ones, so colours pass
                    // through saturation, brightness, contrast, warmth, highlights and finally the
                    // channel offsets, in that order.
                    ColorMatrix cm = new ColorMatrix();
                    if (list.get(3).isHaschange()) {
                        cm.postConcat(getbaohe(list.get(3).getProgress()));

                    }
                    if (list.get(0).isHaschange()) {
                        cm.postConcat(getliangdu(list.get(0).getProgress()));

                    }
                    if (list.get(1).isHaschange()) {
                        cm.postConcat(getduibidu(list.get(1).getProgress()));

                    }
                    if (list.get(2).isHaschange()) {
                        // Warmth is also skipped when its value equals the default, even if the
                        // changed flag is set.
                        if (list.get(2).getProgress() != list.get(2).getChushi()) {
                            cm.postConcat(getsewen(list.get(2).getProgress(), getApplicationContext()));

                        }

                    }
                    if (list.get(5).isHaschange()) {
                        cm.postConcat(getgaoliang(list.get(5).getProgress()));

                    }
                    // One matrix carries all three channel offsets, so a change to any one channel
                    // applies all three current values.
                    if (list.get(8).isHaschange() || list.get(9).isHaschange() || list.get(10).isHaschange()) {
                        cm.postConcat(getColorlvjing(list));

                    }

                    Paint paint = new Paint();
                    paint.setColorFilter(new ColorMatrixColorFilter(cm));
                    // A single draw applies all colour steps at once; the source bitmap itself is
                    // not modified.
                    canvas.drawBitmap(bitmap, 0, 0, paint);

                    // When both are changed, sharpen and vignette run in one chain over the
                    // colour-adjusted copy, sharpen first. Otherwise each runs alone.
                    if (list.get(6).isHaschange() && list.get(7).isHaschange()) {
                        FilterImageProcessor mFilterImageProcessor = new FilterImageProcessor(getApplicationContext());
                        FilterChain mFilterChain = new FilterChain();
                        mFilterImageProcessor.setImage(filteredImage);
                        mFilterChain.addFilter(getruihua(list.get(6).getProgress()));
                        mFilterChain.addFilter(getyunying(list.get(7).getProgress()));

                        mFilterImageProcessor.setFilter(mFilterChain);
                        filteredImage = mFilterImageProcessor.getBitmapWithFilterApplied();

                    } else {
                        if (list.get(6).isHaschange()) {
                            FilterImageProcessor mFilterImageProcessor = new FilterImageProcessor(getApplicationContext());
                            mFilterImageProcessor.setImage(filteredImage);
                            mFilterImageProcessor.setFilter(getruihua(list.get(6).getProgress()));
                            filteredImage = mFilterImageProcessor.getBitmapWithFilterApplied();

                        }
                        if (list.get(7).isHaschange()) {
                            FilterImageProcessor mFilterImageProcessor = new FilterImageProcessor(getApplicationContext());
                            mFilterImageProcessor.setImage(filteredImage);
                            mFilterImageProcessor.setFilter(getyunying(list.get(7).getProgress()));
                            filteredImage = mFilterImageProcessor.getBitmapWithFilterApplied();

                        }

                    }

                    // Drops the warmth tables after each render, so getsewen loads them from
                    // resources again next time.
                    if (sewen_red != null) {
                        sewen_red = null;
                        sewen_blue = null;
                        sewen_green = null;
                    }
                    if (filteredImage != bitmap && bitmap != null) {
                        bitmap.isRecycled();
                    }

                    return filteredImage;
                } else {
                    // Runs off the main thread, so the error toast is posted through the
                    // main-thread handler.
                    if (handler != null) {
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(),
                                        getString(R.string.errortoast), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }

            }
            return null;
        }

    }

    public static final int opadjust = 113;

    public static ColorMatrix getbaohe(int percent) {
        ColorMatrix cm = new ColorMatrix();
        // Saturation is 1 plus 0.006 per step: 50 gives 1.3, and -100 gives 0.4, which is closer
        // to grey.
        cm.setSaturation(1.0f + percent * 0.006f);

        return cm;

    }

    public static ColorMatrix getliangdu(int percent) {
        // Adds 0.4 per step to red, green and blue, and leaves alpha alone: 50 adds 20 to every
        // channel, and -50 subtracts 20.
        float brightNess = percent * 0.4f;
        final ColorMatrix matrix = new ColorMatrix();
        matrix.set(new float[]{1, 0, 0, 0, brightNess, 0, 1, 0, 0, brightNess, 0, 0, 1, 0, brightNess, 0,
                0, 0, 1, 0});
        return matrix;

    }

    public static ColorMatrix getduibidu(int percent) {

        // Scales red, green and blue by 1 plus 0.003 per step, with no offset: 100 gives 1.3, so a
        // channel value of 100 becomes 130 and 200 becomes 260, which is limited to the channel
        // maximum.
        float contrast = percent * 0.003f + 1.0f;
        final ColorMatrix matrix = new ColorMatrix();
        matrix.set(new float[]{contrast, 0, 0, 0, 0, 0, contrast, 0, 0, 0, 0,
                0, contrast, 0, 0, 0, 0, 0, 1, 0});
        return matrix;

    }

    public static ColorMatrix getColorlvjing(ArrayList<AdjustItem> adbean) {

        // Uses the raw progress of entries 8, 9 and 10 as additive offsets for red, green and
        // blue; a red value of 30 adds 30 to every pixel's red channel.
        return new ColorMatrix(new float[]{1, 0, 0, 0, adbean.get(8).getProgress(), 0, 1, 0, 0, adbean.get(9).getProgress(), 0, 0, 1, 0, adbean.get(10).getProgress(), 0, 0, 0, 1, 0});

    }

    public static ColorMatrix getgaoliang(int intProgress) {
        // Same scaling as contrast with a gentler slope of 0.002 per step: 100 gives 1.2 and -50
        // gives 0.9.
        float contrast = intProgress * 0.002f + 1.0f;
        return new ColorMatrix(new float[]{contrast, 0, 0, 0, 0, 0, contrast, 0,
                0, 0, 0, 0, contrast, 0, 0, 0, 0, 0, 1, 0});

    }

    public static ColorMatrix getsewen(int intProgress, Context mcontxet) {
        // Index into the warmth tables: 100 minus six tenths of the progress, with the division
        // truncated toward zero. 50 gives 70, -25 gives 115 and 7 gives 96. The table entries at
        // that index, divided by 255, scale red, green and blue.
        int index = -intProgress * 6 / 10 + 100;
        if (sewen_red == null) {
            sewen_red = mcontxet.getResources().getIntArray(
                    R.array.sewen_red);
            sewen_green = mcontxet.getResources().getIntArray(
                    R.array.sewen_green);
            sewen_blue = mcontxet.getResources().getIntArray(
                    R.array.sewen_blue);
        }
        int red = sewen_red[index];
        int green = sewen_green[index];
        int blue = sewen_blue[index];
        final ColorMatrix matrix = new ColorMatrix();
        matrix.set(new float[]{red / 255f, 0, 0, 0, 0, 0, green / 255f, 0, 0, 0,
                0, 0, blue / 255f, 0, 0, 0, 0, 0, 1, 0});
        return matrix;

    }

    /**
     * 晕影效果
     */
    public static ImageFilter getyunying(int progress) {
        // The vignette start falls by 0.0045 per step while the end stays 0.8: 0 gives 0.68 and
        // 100 gives 0.23, so the effect begins nearer the centre as the value rises.
        float p = 0.68f - (float) progress / 1000 * 4.5f;
        KLog.e(progress);
        VignetteFilter mVignette = new VignetteFilter();
        mVignette.setVignetteCenter(pointF);
        mVignette.setVignetteColor(mycolors);
        mVignette.setVignetteStart(p);
        mVignette.setVignetteEnd(0.8f);
        return mVignette;
    }

    /**
     * 锐化
     */
    public static ImageFilter getruihua(int i) {
        KLog.e(i);
        // Sharpen strength is the progress divided by 200: 100 gives 0.5 and 50 gives 0.25.
        float f = Float.valueOf(i) / 200.0f;
        return new SharpenFilter(f);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Closes the slider panel first, then the colour chooser, and only then leaves the screen.
        // Keys other than back go to the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (adjustBarLayout != null && adjustBarLayout.getVisibility() == View.VISIBLE) {
            hidefor200();
        } else if (choosecolor != null && choosecolor.getVisibility() == View.VISIBLE) {
            hidecolor();
        } else {
            finish();
        }
        return true;
    }


}
