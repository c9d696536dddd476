/*
 * Edits one photo with a filter strip and a list of adjust items, showing results through a
 * FilterDialog that the caller supplies. setSrcBitmap decodes the image from a Uri in a background
 * crop task and caches the result under cachename. Once the crop finishes, it builds the filter
 * bar and the adjust bar. Picking a filter runs it on that cached original and sends the output to
 * the dialog. Adjust sliders and the filter-strength slider open a panel that slides up into
 * menuparent; releasing a slider re-renders the image. The dialog and handler are shared by most
 * paths and are cleared by destory.
 */
package app.photo.collage.maker.pic.editor.adjustfilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import app.photo.collage.maker.pic.editor.APPCDHB.BeseApplication;
import app.photo.collage.maker.pic.editor.Activity.AdjustFilterActivity;
import app.photo.collage.maker.pic.editor.Activity.ImageDrawCollageActivity;
import app.photo.collage.maker.pic.editor.adapter.AdjustItem;
import app.photo.collage.maker.pic.editor.common.crop.BitmapCropTask;
import app.photo.collage.maker.pic.editor.common.crop.ImageRecycler;
import app.photo.collage.maker.pic.editor.common.crop.OnBitmapCropListener;
import app.photo.collage.maker.pic.editor.core.resource.ResItem;
import app.photo.collage.maker.pic.editor.util.anim.ViewAnimator;
import app.photo.collage.maker.pic.editor.common.cache.BitmapCache;
import app.photo.collage.maker.pic.editor.ui.adjust.AdjustPanelView;
import app.photo.collage.maker.pic.editor.ui.adjust.AdjustItemAdapter;
import app.photo.collage.maker.pic.editor.ui.adjust.ColorAdjustView;
import app.photo.collage.maker.pic.editor.callback.AdjustSeekBar;
import app.photo.collage.maker.pic.editor.lib.filter.FilterProcessor;
import app.photo.collage.maker.pic.editor.lib.filter.support.FilterFactory;
import app.photo.collage.maker.pic.editor.lib.filter.support.FilterGroup;
import app.photo.collage.maker.pic.editor.lib.filter.support.FilterType;
import app.photo.collage.maker.pic.editor.lib.filter.support.FilterCallback;
import app.photo.collage.maker.pic.editor.lib.filter.support.Filter;
import app.photo.collage.maker.pic.editor.lib.filter.support.FilterRes;
import app.photo.collage.maker.pic.editor.widget2.FilterBarView;
import app.photo.collage.maker.pic.editor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Two containers are used: recparent stacks the filter bar under the adjust bar, and menuparent
 * hosts at most one slide-up AdjustPanelView at a time.
 */
public class AdjustFilterView extends RelativeLayout {
    private View adjust;
    private AdjustPanelView adjustBarLayout;
    private ColorAdjustView adjustbar;
    private View btn_sure;
    private View btn_surecolor;

    /**
     * Key into BitmapCache for the cropped original; it is written once per crop and read back
     * each time a filter is chosen or its strength changes, so filters never stack on each other.
     */
    private String cachename;
    private View choosecolor;
    private Context context;
    /**
     * Must be set through setDialog before any button tap or filter pick, since those paths call
     * show, hide or close on it; destory sets it to null so late async results are dropped.
     */
    private FilterDialog dialog;
    private View filter;
    /**
     * Position of the last picked filter, starting at 0; comparing against it tells a new pick
     * from a repeat tap on the same filter.
     */
    private int filterPos;
    /**
     * Filter strength shown by the strength panel; reset to 100 on every new filter pick and
     * updated live while its slider moves.
     */
    private int filterProgress;
    private FilterBarView filterView;
    /**
     * Filter type passed to ImageFilterTask when adjustments are re-rendered; set from
     * setSrcBitmap and again on each new filter pick.
     */
    private FilterType ftype;
    /**
     * Last filter resource picked in the filter bar; adjustAllFilter and the filter callbacks read
     * its type, so it must be set before the strength panel is used.
     */
    private FilterRes gpuFilterRes;
    private Handler handler;
    /**
     * True while the panel's slide-down runs, so enter or cancel taps during the slide are
     * ignored.
     */
    private boolean isAnimation = false;
    private ArrayList<AdjustItem> list;
    private RelativeLayout menuparent;
    private RelativeLayout recparent;
    /**
     * Latest filtered bitmap, written by both filter callbacks.
     */
    private Bitmap restltbit;
    /**
     * Currently shown tab: 0 is the filter tab (showtype_filter), 1 the adjust tab
     * (showtype_adjust); it starts on the filter tab.
     */
    private int showtype = 0;
    private int showtype_adjust = 1;
    private int showtype_filter = 0;
    /**
     * Base image for adjust rendering in setFilter: the cropped original at first, then the output
     * of each filter run, so adjustments apply on top of the chosen filter.
     */
    private Bitmap srcBitmap;
    private View toorBar;

    /**
     * Each constructor stores the handler before init; the handler drives ViewAnimator show and
     * hide animations and is cleared by destory.
     */
    public AdjustFilterView(Context context, Handler handler) {
        super(context);
        this.handler = handler;
        init();
    }

    public AdjustFilterView(Context context, AttributeSet attributeSet, Handler handler) {
        super(context, attributeSet);
        this.handler = handler;
        init();
    }

    public AdjustFilterView(Context context, AttributeSet attributeSet, int i, Handler handler) {
        super(context, attributeSet, i);
        this.handler = handler;
        init();
    }

    /**
     * Inflates the layout into this view and wires the tab and close buttons; the adjust bar and
     * filter bar are not built here but only after setSrcBitmap's crop completes.
     */
    private void init() {
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.blurcollage_adjustfilter, this, true);
        // Child views created later are built with the application context held by
        // BeseApplication, not with getContext().
        this.context = BeseApplication.context;
        this.filter = findViewById(R.id.filter);
        this.adjust = findViewById(R.id.adjust);
        this.btn_sure = findViewById(R.id.btn_sure);
        this.toorBar = findViewById(R.id.toorBar);
        this.menuparent = findViewById(R.id.menuparent);
        this.btn_surecolor = findViewById(R.id.btn_surecolor);
        this.recparent = findViewById(R.id.recparent);
        // The cache key comes from ImageDrawCollageActivity's static field, so this view and that
        // activity share one BitmapCache entry name.
        this.cachename = ImageDrawCollageActivity.cachename;
        this.btn_surecolor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AdjustFilterView.this.hidecolor();
            }
        });
        this.filter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AdjustFilterView.this.setshowtype(AdjustFilterView.this.showtype_filter);
            }
        });
        this.adjust.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AdjustFilterView.this.setshowtype(AdjustFilterView.this.showtype_adjust);
            }
        });
        // Both the confirm button and the rl_Draw_Filter area close the dialog, which throws if
        // setDialog was never called.
        this.btn_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AdjustFilterView.this.dialog.close();
            }
        });
        findViewById(R.id.rl_Draw_Filter).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AdjustFilterView.this.dialog.close();
            }
        });
    }

    /**
     * Does nothing if the requested tab is already showing, or before the adjust bar is built. The
     * active tab is drawn fully opaque and the other at 0.2 alpha.
     */
    private void setshowtype(int i) {
        // Example: with showtype 0, tapping adjust passes 1, makes adjustbar visible, animates it
        // in and dims the filter tab; tapping filter again passes 0 and hides the bar, leaving the
        // filter strip beneath it usable.
        if (i != this.showtype && this.adjustbar != null) {
            if (i == this.showtype_filter) {
                this.filter.setAlpha(1.0f);
                this.adjust.setAlpha(0.2f);
                ViewAnimator.viewhideanim(this.adjustbar, this.handler);
            } else {
                this.filter.setAlpha(0.2f);
                this.adjust.setAlpha(1.0f);
                this.adjustbar.setVisibility(VISIBLE);
                ViewAnimator.viewshowanim(this.adjustbar, this.handler);
            }
            this.showtype = i;
        }
    }

    /**
     * Hides the colour chooser toolbar that AdjustClick opens for item 4; choosecolor is only
     * assigned once the crop has finished.
     */
    public void hidecolor() {
        ViewAnimator.viewhideanim(this.toorBar, this.handler);
        ViewAnimator.viewhideanim(this.choosecolor, this.handler);
    }

    /**
     * Stores the dialog that receives filtered bitmaps and shows progress; call this before
     * setSrcBitmap so later callbacks can reach it.
     */
    public void setDialog(FilterDialog filterDialog) {
        this.dialog = filterDialog;
    }

    /**
     * A null list builds the default eleven adjust items; a non-null list is kept as given,
     * keeping earlier adjust values. The int is passed through to the crop task unchanged, and all
     * view building waits for the crop callback.
     */
    public void setSrcBitmap(Uri uri, final FilterType gpuFilterType, int i, ArrayList<AdjustItem> list) {
        this.list = list;
        if (this.list == null) {
            initadjustlist();
        }
        this.ftype = gpuFilterType;
        // The crop runs asynchronously; until its callback fires, srcBitmap, filterView, adjustbar
        // and choosecolor stay unset, and setshowtype does nothing.
        BitmapCropTask cropTask = new BitmapCropTask();
        cropTask.setData(this.context, uri, i);
        cropTask.setOnBitmapCropListener(new OnBitmapCropListener() {
            @Override
            public void onBitmapCropFinish(Bitmap bitmap) {
                // A null or recycled result is ignored entirely, leaving any previous filter bar
                // and adjust bar in place.
                if (bitmap != null && !bitmap.isRecycled()) {
                    AdjustFilterView.this.srcBitmap = bitmap;
                    // The cropped original is cached under cachename so later filter runs start
                    // from it rather than from an already filtered srcBitmap.
                    BitmapCache.putRGB(AdjustFilterView.this.cachename, bitmap);
                    // A fixed asset image is handed to the filter bar, so its previews do not
                    // depend on the user's photo.
                    Bitmap imageFromAssetsFile = ImageRecycler.getImageFromAssetsFile(AdjustFilterView.this.getResources(), "filter/picfilterimage.png");
                    // A filter bar from an earlier call is removed from recparent and disposed
                    // before its replacement is added.
                    if (AdjustFilterView.this.filterView != null) {
                        AdjustFilterView.this.recparent.removeView(AdjustFilterView.this.filterView);
                        AdjustFilterView.this.filterView.dispose();
                    }
                    AdjustFilterView.this.filterView = new FilterBarView(AdjustFilterView.this.context, imageFromAssetsFile);
                    AdjustFilterView.this.filterView.setmListener(new OnFilterListener());
                    AdjustFilterView.this.filterView.selectFilter(gpuFilterType);
                    AdjustFilterView.this.filterView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    AdjustFilterView.this.recparent.addView(AdjustFilterView.this.filterView);
                    // The adjust bar is created only once and then reused. The filter bar,
                    // however, is created again on every call, replacing the previous one.
                    if (AdjustFilterView.this.adjustbar == null) {
                        AdjustFilterView.this.adjustbar = new ColorAdjustView(AdjustFilterView.this.context);
                        AdjustFilterView.this.adjustbar.setAdapterOnClick(new MyAdapterClick(), AdjustFilterView.this.list);
                    }
                    // The chooser callbacks are set on every call, even when the adjust bar is
                    // reused; red, green and blue open the panels for items 8, 9 and 10 of the
                    // current list.
                    AdjustFilterView.this.adjustbar.setChoosecolor(new ColorAdjustView.ChooseColor() {
                        @Override
                        public void choosered() {
                            AdjustFilterView.this.AdjustClick(8, (AdjustItem) AdjustFilterView.this.list.get(8));
                        }

                        @Override
                        public void choosegreen() {
                            AdjustFilterView.this.AdjustClick(9, (AdjustItem) AdjustFilterView.this.list.get(9));
                        }

                        @Override
                        public void chooseblue() {
                            AdjustFilterView.this.AdjustClick(10, (AdjustItem) AdjustFilterView.this.list.get(10));
                        }
                    });
                    AdjustFilterView.this.adjustbar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    // The adjust bar starts hidden because showtype starts on the filter tab;
                    // setshowtype makes it visible.
                    AdjustFilterView.this.adjustbar.setVisibility(GONE);
                    // choosecolor is the chooser view owned by the adjust bar, used by AdjustClick
                    // for item 4 and by hidecolor.
                    AdjustFilterView.this.choosecolor = AdjustFilterView.this.adjustbar.getChoosecolorview();
                    // The reused adjust bar is already in recparent after the first call, so it is
                    // added only once.
                    if (AdjustFilterView.this.adjustbar.getParent() == null) {
                        AdjustFilterView.this.recparent.addView(AdjustFilterView.this.adjustbar);
                    }
                }
            }
        });
        // Starts the crop task; setSrcBitmap returns before the bitmap is ready.
        cropTask.execute();
    }

    /**
     * Opens the slide-up slider panel for adjust item i, or the colour chooser when i is 4.
     * Nothing happens while a panel already exists, including during its slide-down, since
     * adjustBarLayout is only nulled when that animation ends.
     */
    public void AdjustClick(int i, final AdjustItem adjustBean) {
        // Item 4 has no slider of its own; its value is set through items 8, 9 and 10 from the
        // chooser.
        if (i == 4) {
            ViewAnimator.viewshowanim(this.toorBar, this.handler);
            ViewAnimator.viewshowanim(this.choosecolor, this.handler);
            return;
        }
        if (this.adjustBarLayout == null) {
            this.adjustBarLayout = new AdjustPanelView(this.context);
            this.adjustBarLayout.setVisibility(INVISIBLE);
            this.menuparent.addView(this.adjustBarLayout);
            // getHeight is read after the 10 ms delay, once the panel has had a chance to be laid
            // out; the slide then runs from the panel's own height up to 0 over 300 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AdjustFilterView.this.adjustBarLayout != null) {
                        AdjustFilterView.this.adjustBarLayout.setVisibility(VISIBLE);
                        AdjustFilterView.this.adjustBarLayout.clearAnimation();
                        Animation translateAnimation = new TranslateAnimation(0.0f, 0.0f, (float) AdjustFilterView.this.adjustBarLayout.getHeight(), 0.0f);
                        translateAnimation.setDuration(300);
                        AdjustFilterView.this.adjustBarLayout.startAnimation(translateAnimation);
                    }
                }
            }, 10);
            // Items with a max progress of 200 are treated as a range around zero, with
            // setRightdian(true); the others pass false.
            if (adjustBean.getMaxprogress() == 200) {
                this.adjustBarLayout.setRightdian(true);
            } else {
                this.adjustBarLayout.setRightdian(false);
            }
            // A progress of -1 marks an item never moved: the slider sits at getChushi and the
            // label reads 0; otherwise both show the stored progress.
            if (adjustBean.getProgress() == -1) {
                this.adjustBarLayout.setProgress(adjustBean.getChushi());
                this.adjustBarLayout.initTextProgress(0);
            } else if (adjustBean.getMaxprogress() == 200) {
                this.adjustBarLayout.initTextProgress(adjustBean.getProgress());
                this.adjustBarLayout.setProgress(adjustBean.getProgress());
            } else {
                this.adjustBarLayout.initTextProgress(adjustBean.getProgress());
                this.adjustBarLayout.setProgress(adjustBean.getProgress());
            }
            this.adjustBarLayout.setCentertv(adjustBean.getName());
            // Slider moves only update the item and its label; the image is re-rendered once the
            // drag finishes, in onFinished.
            this.adjustBarLayout.setAdjust_seek_bar(new AdjustSeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgress(int progress) {
                    if (adjustBean.getMaxprogress() == 200) {
                        // Snaps near-zero values on 200-range items: a progress of 2 or -2 becomes
                        // 0 and resets the slider, while 3 or -3 stays as is.
                        if (-3 < progress && progress < 3) {
                            AdjustFilterView.this.adjustBarLayout.setProgress(0);
                            progress = 0;
                        }
                        AdjustFilterView.this.adjustBarLayout.initTextProgress(progress);
                    } else {
                        AdjustFilterView.this.adjustBarLayout.initTextProgress(progress);
                    }
                    // An item counts as changed whenever its progress differs from getChushi; a
                    // change to item 8, 9 or 10 also flags item 4, since those three are its
                    // colour channels.
                    if (progress != adjustBean.getChushi()) {
                        adjustBean.setHaschange(true);
                        // the red, green and blue items also mark the colour item as changed
                        if (i == 8 || i == 9 || i == 10) {
                            ((AdjustItem) AdjustFilterView.this.list.get(4)).setHaschange(true);
                        }
                    } else {
                        adjustBean.setHaschange(false);
                    }
                    adjustBean.setProgress(progress);
                }

                @Override
                public void onFinished(int i) {
                    // Re-renders with every item's current progress, reading the shared list
                    // through ImageFilterTask.
                    AdjustFilterView.this.setFilter();
                }
            });
            this.adjustBarLayout.setBtn_adjust_enter(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Enter makes the current progress the new oldprogress, which cancel will
                    // return to next time.
                    if (!AdjustFilterView.this.isAnimation) {
                        if (i == 8 || i == 9 || i == 10) {
                            AdjustFilterView.this.adjustbar.changecolor();
                        }
                        // Saving oldprogress first means a later cancel restores this committed
                        // value, not the value from before this panel opened.
                        adjustBean.setOldprogress(adjustBean.getProgress());
                        // Returning an item to its initial value clears its flag, and item 4 is
                        // cleared only when none of items 8, 9 and 10 is still flagged; a progress
                        // of -1 leaves the flags alone.
                        if (adjustBean.getProgress() == adjustBean.getChushi()) {
                            adjustBean.setHaschange(false);
                            if (!((AdjustItem) AdjustFilterView.this.list.get(8)).isHaschange() && !((AdjustItem) AdjustFilterView.this.list.get(10)).isHaschange() && !((AdjustItem) AdjustFilterView.this.list.get(9)).isHaschange()) {
                                ((AdjustItem) AdjustFilterView.this.list.get(4)).setHaschange(false);
                            }
                            try {
                                // datachange refreshes the adjust bar so changed items show as
                                // marked; its exceptions are printed and ignored, so the panel
                                // still closes.
                                AdjustFilterView.this.adjustbar.datachange();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (adjustBean.getProgress() != -1) {
                            adjustBean.setHaschange(true);
                            if (i == 8 || i == 9 || i == 10) {
                                ((AdjustItem) AdjustFilterView.this.list.get(4)).setHaschange(true);
                            }
                            try {
                                AdjustFilterView.this.adjustbar.datachange();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                        // Slides the panel away; the image already matches the slider since
                        // onFinished re-rendered it.
                        AdjustFilterView.this.hidefor200();
                    }
                }
            });
            this.adjustBarLayout.setBtn_adjust_cancel(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!AdjustFilterView.this.isAnimation) {
                        if (i == 8 || i == 9 || i == 10) {
                            AdjustFilterView.this.adjustbar.changecolor();
                        }
                        // Cancel sets the change flags from oldprogress, the last committed value,
                        // using the same item 4 rule as enter.
                        if (adjustBean.getOldprogress() == adjustBean.getChushi()) {
                            ((AdjustItem) AdjustFilterView.this.list.get(i)).setHaschange(false);
                            if (!((AdjustItem) AdjustFilterView.this.list.get(8)).isHaschange() && !((AdjustItem) AdjustFilterView.this.list.get(10)).isHaschange() && !((AdjustItem) AdjustFilterView.this.list.get(9)).isHaschange()) {
                                ((AdjustItem) AdjustFilterView.this.list.get(4)).setHaschange(false);
                            }
                            try {
                                AdjustFilterView.this.adjustbar.datachange();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (adjustBean.getOldprogress() != -1) {
                            ((AdjustItem) AdjustFilterView.this.list.get(i)).setHaschange(true);
                            if (i == 8 || i == 9 || i == 10) {
                                ((AdjustItem) AdjustFilterView.this.list.get(4)).setHaschange(true);
                            }
                            try {
                                AdjustFilterView.this.adjustbar.datachange();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                        // The image is re-rendered only when the slider moved away from the
                        // committed value; in both cases the item returns to oldprogress.
                        if (adjustBean.getProgress() != adjustBean.getOldprogress()) {
                            ((AdjustItem) AdjustFilterView.this.list.get(i)).setProgress(adjustBean.getOldprogress());
                            AdjustFilterView.this.setFilter();
                        } else {
                            ((AdjustItem) AdjustFilterView.this.list.get(i)).setProgress(adjustBean.getOldprogress());
                        }
                        // Slides the panel away after the values are restored.
                        AdjustFilterView.this.hidefor200();
                    }
                }
            });
        }
    }

    /**
     * Builds the default items only when the list is null, in this index order: 4 is colour and 8,
     * 9 and 10 are its red, green and blue channels, as wired in the chooser callbacks. With an
     * existing list it instead re-renders and returns it.
     */
    private List<AdjustItem> initadjustlist() {
        if (this.list == null) {
            this.list = new ArrayList<>();
            // Items 0 to 3 and 5 pass 200 in the fourth argument and the others pass 100; every
            // item starts with -1 in the sixth argument.
            this.list.add(new AdjustItem(false, R.drawable.bhsb_cnsj_cnsjd, this.context.getString(R.string.adjust_brightness), 200, 0, -1, R.drawable.cdjsnb_bcshdb_cnjds));
            this.list.add(new AdjustItem(false, R.drawable.cdsb_cnjsn_cnsjd, this.context.getString(R.string.adjust_contrast), 200, 0, -1, R.drawable.bhcsdb_cbshd_c));
            this.list.add(new AdjustItem(false, R.drawable.bcdsb_bhsbc, this.context.getString(R.string.adjust_warmth), 200, 0, -1, R.drawable.bcudsb_bdshbh_cbshdb));
            this.list.add(new AdjustItem(false, R.drawable.bchsdb_ncsjdn_ncjsdn, this.context.getString(R.string.adjust_saturation), 200, 0, -1, R.drawable.cdsb_sdb_bhsdb));
            // Index 4 is the colour entry that the red, green and blue items flag as changed.
            this.list.add(new AdjustItem(false, R.drawable.cdsb_cbsbc_cdsbhb, this.context.getString(R.string.adjust_color), 100, 0, -1, R.drawable.hcdsjnb_cbshdb));
            this.list.add(new AdjustItem(false, R.drawable.cb_csdb_cnbn, this.context.getString(R.string.adjust_highlights), 200, 0, -1, R.drawable.cbdshb_cnsidb_cnjd));
            this.list.add(new AdjustItem(false, R.drawable.cyb_bcshb_cns, this.context.getString(R.string.adjust_sharpen), 100, 0, -1, R.drawable.bchsdb_ndjsn_nsj));
            this.list.add(new AdjustItem(false, R.drawable.bcb_csdjb_bhcs, this.context.getString(R.string.adjust_vignette), 100, 0, -1, R.drawable.cvsgdv_vcsdvjh_chsd));
            // Items 8, 9 and 10 share the colour label with item 4 and are opened only from the
            // chooser callbacks.
            this.list.add(new AdjustItem(false, R.drawable.cdshb_chusdb, this.context.getString(R.string.adjust_color), 100, 0, -1, R.drawable.cbdsh_cnjsd_ncsjd));
            this.list.add(new AdjustItem(false, R.drawable.cds_csud_sudn, this.context.getString(R.string.adjust_color), 100, 0, -1, R.drawable.chsdb_cnsjdn));
            this.list.add(new AdjustItem(false, R.drawable.cdscvfgv_nde, this.context.getString(R.string.adjust_color), 100, 0, -1, R.drawable.sdcsduv_bcdjhb));
        } else {
            setFilter();
        }
        return this.list;
    }

    /**
     * Opens the filter-strength panel for the picked filter, using the same delayed slide-up as
     * AdjustClick, and does nothing if a panel is already open.
     */
    private void addAdjustLayout() {
        if (this.adjustBarLayout == null) {
            this.adjustBarLayout = new AdjustPanelView(this.context);
            this.adjustBarLayout.setVisibility(INVISIBLE);
            this.menuparent.addView(this.adjustBarLayout);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AdjustFilterView.this.adjustBarLayout != null) {
                        AdjustFilterView.this.adjustBarLayout.setVisibility(VISIBLE);
                        AdjustFilterView.this.adjustBarLayout.clearAnimation();
                        Animation translateAnimation = new TranslateAnimation(0.0f, 0.0f, (float) AdjustFilterView.this.adjustBarLayout.getHeight(), 0.0f);
                        translateAnimation.setDuration(300);
                        AdjustFilterView.this.adjustBarLayout.startAnimation(translateAnimation);
                    }
                }
            }, 10);
            // The slider starts at the current strength, which is 100 right after a new filter is
            // picked.
            this.adjustBarLayout.initTextProgress(this.filterProgress);
            this.adjustBarLayout.setProgress(this.filterProgress);
            this.adjustBarLayout.setCentertv(getResources().getString(R.string.bottom_8filter));
            this.adjustBarLayout.setAdjust_seek_bar(new AdjustSeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgress(int i) {
                    AdjustFilterView.this.filterProgress = i;
                    AdjustFilterView.this.adjustBarLayout.initTextProgress(i);
                }

                @Override
                public void onFinished(int i) {
                    // The filter is re-rendered only when the drag ends, using the last value
                    // stored by onProgress.
                    AdjustFilterView.this.adjustAllFilter(AdjustFilterView.this.filterProgress);
                }
            });
            // Cancel and enter both just close the panel; the strength already applied stays,
            // since cancel keeps no earlier value to restore.
            this.adjustBarLayout.setBtn_adjust_cancel(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdjustFilterView.this.hidefor200();
                }
            });
            this.adjustBarLayout.setBtn_adjust_enter(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdjustFilterView.this.hidefor200();
                }
            });
        }
    }

    /**
     * Re-runs the picked filter at the given strength on the cached original. It requires
     * gpuFilterRes to be set and its type to build a FilterGroup, since the result is cast.
     */
    private void adjustAllFilter(final int progress) {
        this.dialog.show();
        FilterGroup filterGroup = new FilterGroup();
        // Each sub-filter of a fresh group for the picked type is copied into a new group, with
        // its mix set on the way.
        for (Filter subFilter : ((FilterGroup) FilterFactory.createFilterForType(this.context, this.gpuFilterRes.getFilterType())).getFilters()) {
            // The mix comes from AdjustFilterActivity.range applied to the slider progress with
            // bounds 0 and 1.
            subFilter.setMix(AdjustFilterActivity.range(progress, 0.0f, 1.0f));
            filterGroup.addFilter(subFilter);
        }
        // Filtering starts from the cached original, not srcBitmap, so repeated strength changes
        // do not compound.
        FilterProcessor.asyncFilterForFilter(BitmapCache.getBitmapFromRGB(this.cachename), filterGroup, new FilterCallback() {
            @Override
            public void postFiltered(Bitmap bitmap) {
                // A null dialog means destory has run, so the late result is dropped.
                if (AdjustFilterView.this.dialog == null) {
                    return;
                }
                // The dialog gets the new bitmap along with the filter type, the strength and the
                // current adjust list.
                AdjustFilterView.this.dialog.changebit(bitmap, AdjustFilterView.this.gpuFilterRes.getFilterType(), progress, AdjustFilterView.this.list);
                AdjustFilterView.this.srcBitmap = bitmap;
                AdjustFilterView.this.restltbit = bitmap;
                AdjustFilterView.this.dialog.hide();
            }
        });
    }

    /**
     * Slides the open panel down by its own height over 300 ms, then removes it from menuparent
     * and nulls it, allowing a new panel to open.
     */
    public void hidefor200() {
        if (this.adjustBarLayout != null) {
            try {
                // The slide distance is read when hiding starts; the panel stays in place and
                // accepts no second panel until the animation ends.
                TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, (float) this.adjustBarLayout.getHeight());
                translateAnimation.setDuration(300);
                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                        // isAnimation blocks the panel's enter and cancel handlers during the
                        // slide.
                        AdjustFilterView.this.isAnimation = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        AdjustFilterView.this.isAnimation = false;
                        // Removal happens only here, so a panel opened by AdjustClick or
                        // addAdjustLayout cannot be replaced mid-slide.
                        AdjustFilterView.this.adjustBarLayout.setVisibility(GONE);
                        AdjustFilterView.this.menuparent.removeView(AdjustFilterView.this.adjustBarLayout);
                        AdjustFilterView.this.adjustBarLayout = null;
                    }
                });
                this.adjustBarLayout.startAnimation(translateAnimation);
            } catch (Exception e) {
                e.printStackTrace();
                this.isAnimation = false;
                if (this.adjustBarLayout != null) {
                    this.adjustBarLayout.setVisibility(GONE);
                    this.menuparent.removeView(this.adjustBarLayout);
                    this.adjustBarLayout = null;
                }
            }
        }
    }

    /**
     * Re-renders all adjust values over srcBitmap in an ImageFilterTask while the dialog shows
     * progress; nothing happens when the list is null.
     */
    private void setFilter() {
        if (this.list != null) {
            this.dialog.show();
            // The task gets the filter type, the shared list, the current base bitmap and the
            // filter strength; the list is passed by reference, so later slider moves change the
            // same items.
            new ImageFilterTask(this.ftype, this.list, this.context, this.handler, this.srcBitmap, this.dialog, this.filterProgress).execute(new Void[0]);
        }
    }

    /**
     * Routes taps on adjust bar items to AdjustClick with the item's index.
     */
    private class MyAdapterClick implements AdjustItemAdapter.MyOnClickListener {
        @Override
        public void onClick(int i, AdjustItem adjust) {
            AdjustFilterView.this.AdjustClick(i, adjust);
        }
    }

    /**
     * Receives filter bar picks: a new filter, or position 0 at any time, resets all adjustments
     * and re-runs; a repeat tap on the same filter opens the strength panel instead.
     */
    protected class OnFilterListener implements FilterBarView.OnFilterBarViewListener {
        @Override
        public void resourceFilterChanged(ResItem resItem, String str, int i, int position) {
            FilterRes filterRes = (FilterRes) resItem;
            AdjustFilterView.this.gpuFilterRes = filterRes;
            // The old position is saved before the update so the comparison below can see whether
            // the pick changed.
            int previousPos = AdjustFilterView.this.filterPos;
            AdjustFilterView.this.filterPos = position;
            // Example: picking position 3 after position 1 applies filter 3; tapping position 3
            // again opens the strength panel; position 0 always re-applies.
            if (position == 0 || AdjustFilterView.this.filterPos != previousPos) {
                // Nulling the list first makes initadjustlist build fresh defaults, so earlier
                // adjust values are discarded and the adjust bar is given the new list.
                AdjustFilterView.this.list = null;
                AdjustFilterView.this.initadjustlist();
                AdjustFilterView.this.adjustbar.setList(AdjustFilterView.this.list);
                // Strength resets to full for each new filter, matching the 100 passed to
                // changebit below.
                AdjustFilterView.this.filterProgress = 100;
                AdjustFilterView.this.ftype = filterRes.getFilterType();
                AdjustFilterView.this.dialog.show();
                AdjustFilterView.this.dialog.setGputype(filterRes.getFilterType());
                // The new filter runs on the cached original, not on srcBitmap, so a pick replaces
                // the old filter and does not stack on it.
                FilterProcessor.asyncFilterForType(AdjustFilterView.this.context, BitmapCache.getBitmapFromRGB(AdjustFilterView.this.cachename), filterRes.getFilterType(), new FilterCallback() {
                    @Override
                    public void postFiltered(Bitmap bitmap) {
                        if (AdjustFilterView.this.dialog == null) {
                            return;
                        }
                        AdjustFilterView.this.dialog.changebit(bitmap, AdjustFilterView.this.gpuFilterRes.getFilterType(), 100, AdjustFilterView.this.list);
                        AdjustFilterView.this.srcBitmap = bitmap;
                        AdjustFilterView.this.dialog.hide();
                        AdjustFilterView.this.restltbit = bitmap;
                    }
                });
            } else if (!resItem.getName().contains("S")) {
                // A repeat tap opens the strength panel only when the resource name contains no
                // "S".
                AdjustFilterView.this.addAdjustLayout();
            }
        }

        @Override
        public void onFilterBarDisappear() {
        }
    }

    /**
     * Drops the dialog and handler references and disposes the filter bar; the filter callbacks
     * check the dialog and return early afterwards.
     */
    public void destory() {
        // Clearing the dialog is what makes pending postFiltered callbacks ignore their results.
        this.dialog = null;
        this.handler = null;
        if (this.filterView != null) {
            this.filterView.dispose();
        }
        this.filterView = null;
    }
}
