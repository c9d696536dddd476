/*
 * Runs the mirror editor for one photo. The photo's Uri comes from the intent, BitmapCropTask
 * loads it at 1200, and a square MirrorLayout shows it. Each bottom-bar label opens a tool: text,
 * stickers, filter, background, brush, 3D shape or mirror template. A tool builds or reuses a
 * panel, hangs it in menu_parent or bottom_parent, hides square_top_bar and animates the panel in;
 * hidelistmenu reverses this. Gallery-picker and brush results return through onActivityResult,
 * and share hands the rendered image over through SwapBitmaps. Online sticker lists load when a
 * ServerMessage arrives on either of two EventBus registrations.
 */
package app.photo.collage.maker.pic.editor.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.photo.collage.maker.pic.editor.APPCDHB.BeseApplication;
import app.photo.collage.maker.pic.editor.common.model.DisplayUtils;
import app.photo.collage.maker.pic.editor.util.ExitDialog;
import app.photo.collage.maker.pic.editor.common.crop.BitmapCropTask;
import app.photo.collage.maker.pic.editor.common.crop.AsyncBitmapCropExecute;
import app.photo.collage.maker.pic.editor.common.crop.ImageRecycler;
import app.photo.collage.maker.pic.editor.common.crop.OnBitmapCropListener;
import app.photo.collage.maker.pic.editor.util.SwapBitmaps;
import app.photo.collage.maker.pic.editor.core.resource.ImageResItem;
import app.photo.collage.maker.pic.editor.core.resource.ResItem;
import app.photo.collage.maker.pic.editor.resource.manager.TextDrawer;
import app.photo.collage.maker.pic.editor.resource.manager.EditableTextView;
import app.photo.collage.maker.pic.editor.resource.manager.TextSticker;
import app.photo.collage.maker.pic.editor.textlib.edit.widget.FontCatalog;
import app.photo.collage.maker.pic.editor.textlib.edit.widget.TextShadowSettingView;
import app.photo.collage.maker.pic.editor.textlib.edit.widget.ActivityLayoutAssistant;
import app.photo.collage.maker.pic.editor.textlib.edit.widget.TextColorPanel;
import app.photo.collage.maker.pic.editor.common.executor.AppExecutors;
import app.photo.collage.maker.pic.editor.util.anim.ViewAnimator;
import app.photo.collage.maker.pic.editor.callback.TextStickerListener;
import app.photo.collage.maker.pic.editor.mirror.TemplateBarView;
import app.photo.collage.maker.pic.editor.mirror.MirrorTemplateBarView;
import app.photo.collage.maker.pic.editor.mirror.MirrorBottomBarView;
import app.photo.collage.maker.pic.editor.mirror.MirrorResItem;
import app.photo.collage.maker.pic.editor.binding.MirrorLayout;
import app.photo.collage.maker.pic.editor.BEAN.ServerMessage;
import app.photo.collage.maker.pic.editor.sticker.DownloadCallback;
import app.photo.collage.maker.pic.editor.sticker.EventBus;
import app.photo.collage.maker.pic.editor.sticker.StickerView;
import app.photo.collage.maker.pic.editor.sticker.adapter.StickerResourceAdapter;
import app.photo.collage.maker.pic.editor.core.sticker.StickerGroupManager;
import app.photo.collage.maker.pic.editor.sticker.core.StickerItem;
import app.photo.collage.maker.pic.editor.core.ui.StickerDetailActivity;
import app.photo.collage.maker.pic.editor.keymap.StickerRes;
import app.photo.collage.maker.pic.editor.lib.filter.support.FilterType;
import app.photo.collage.maker.pic.editor.lib.filter.support.FilterRes;
import app.photo.collage.maker.pic.editor.widget2.AdjustFilterView;
import app.photo.collage.maker.pic.editor.widget2.FilterBarView;
import app.photo.collage.maker.pic.editor.square.background.BackgroundBarView;
import app.photo.collage.maker.pic.editor.background.bglist.AdLoadCallbacks;
import app.photo.collage.maker.pic.editor.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Random;

/**
 * Implements TextStickerListener so that taps on an existing text sticker reach editTextSticker.
 * Implements EventBus.OnMessageEvent so the activity itself can receive ServerMessage events once
 * it is registered on the StickerStoreServer bus.
 */
public class MirrorActivity  extends BaseActivity implements TextStickerListener, EventBus.OnMessageEvent {
    //region 画布
    @BindView(R.id.bottom_parent)
    FrameLayout bottom_parent;
    @BindView(R.id.bottom_menu)
    LinearLayout bottom_menu;
    @BindView(R.id.mirror_operation)
    MirrorLayout mMirrorOperationView;
    @BindView(R.id.mirror_ll)
    FrameLayout mirror_ll;
    @BindView(R.id.root_layout)
    FrameLayout rootLayout;
    @BindView(R.id.bottom_bar)
    MirrorBottomBarView bottom_bar;
    @BindView(R.id.bottom_title)
    TextView bottom_title;
    @BindView(R.id.menu_parent)
    FrameLayout menu_parent;
    @BindView(R.id.square_top_bar)
    FrameLayout square_top_bar;
    //endregion

    private EventBus.OnMessageEvent onMessageEvent;
    /**
     * Holds the loaded photo. It is replaced each time loadImage finishes and is recycled in
     * onDestroy, so it must not be used after the activity is destroyed.
     */
    Bitmap oriBitmap;
    /**
     * Screen width in pixels, set in initView. initLayout reads it, so initView has to run first.
     */
    int containerWidth = 0;
    /**
     * Screen height minus 110dp, kept for the top and bottom bars. It is also set in initView.
     */
    int containerHeight = 0;
    /**
     * Created during construction on the main thread, so every runnable posted here runs on the UI
     * thread. It drives the click guards and the 300 ms panel removals.
     */
    private Handler handler = new Handler();
    /**
     * Upper bound on stickers per canvas, checked before each new sticker is added and shown in
     * the limit toast.
     */
    private static final int STICKER_MAX_COUNT = 20;
    /**
     * Side length of the square mirror area. Both values are always equal and are passed to every
     * setMirrorStyle call.
     */
    int mirrorHeight = 0, mirrorWidth = 0;
    /**
     * Request code for the gallery picker, matched again in onActivityResult. It is public, static
     * and not final, so any code can change it.
     */
    public static int SIZE_PICK_IMAGE = 9;
    /**
     * Guard for isCanclick. It is false for 500 ms after an accepted tap.
     */
    private boolean canclick = true;

    //region   文字
    private FontCatalog instaTextView;
    //endregion
    //屏幕图片
    Uri imageUri;

    //region  贴纸第三方库
    StickerGroupManager stickerGroupManager;
    StickerView collageStickerView;
    //endregion

    //region   滤镜
    private FilterBarView filterView;
    /**
     * Passed to FilterBarView.selectFilter when the filter panel opens. It is private and never
     * reassigned here, so it stays NOFILTER.
     */
    private FilterType allSeletType = FilterType.NOFILTER;

    private Bitmap filteredBitmap;
    private AdjustFilterView adjustFilterLayout;
    /**
     * Last filter position picked. OnFilterAllListener compares it with the new position to tell a
     * repeat tap from a new choice.
     */
    private int filterPos;
    /**
     * Filter strength from 0 to 100. It resets to 100 on a new filter, follows the slider while
     * dragging, and is mapped to 0..1 by range.
     */
    private int filterProgress;
    //endregion
    @OnClick(R.id.btn_back)
    void backBtnClick() {
        // Leaves only through the confirmation dialog. Only its OK button finishes the activity.
        dialogCancel();
    }

    void showBackhome() {
        // Sends the editor back to ImageXZActivity with start_activity_key 12. finish() then takes
        // this screen off the back stack.
        Intent intent = new Intent(MirrorActivity.this, ImageXZActivity.class);
        intent.putExtra("start_activity_key", 12);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)//表示按返回键
        {
            // A visible top bar means no tool panel is open, so back asks to exit. Otherwise back
            // only closes the open panel.
            if (square_top_bar.getVisibility() == View.VISIBLE) {
                dialogCancel();
            } else {
                hidelistmenu();
            }
        }
        // Returns false for every key, back included, after the handling above.
        return false;
    }

    @OnClick(R.id.btn_share)
    void shareBtnClick() {
        Intent intent = new Intent(MirrorActivity.this, ShareEndActivity.class);
        if (SwapBitmaps.swapIn != null && !SwapBitmaps.swapIn.isRecycled()) {
            SwapBitmaps.swapIn = null;
        }
        // Renders the whole canvas with arguments 1200 and 1.0f and leaves the result in the
        // static SwapBitmaps.swapIn for ShareEndActivity to read.
        SwapBitmaps.swapIn = mMirrorOperationView.getOutputImage(1200, 1.0f);
        startActivity(intent);
    }

    @OnClick({R.id.bottom_sure})
    void BtnSure() {
        // Confirming a panel only closes it; settings applied while it was open were already sent
        // to the canvas.
        hidelistmenu();
    }

    @OnClick({R.id.bottom_cancel})
    void BtnCancel() {
        // Calls the same method as the confirm button, so cancel does nothing different here.
        hidelistmenu();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_mirror);
        // Binding must follow setContentView, because ButterKnife looks up the @BindView ids in
        // the view tree that the layout has just inflated.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // Takes the chosen image from the extra select_single_result_key, as a Uri string.
        String uriStr = intent.getStringExtra("select_single_result_key");
        Uri uri = Uri.parse(uriStr);
        if (uri != null) {
            imageUri = uri;
            uriStr = imageUri.toString();
        }
        // The order matters: initView sets containerWidth and containerHeight, initLayout sizes
        // the mirror from them, and initStickerView needs the bound views.
        initView();
        initLayout();
        initStickerView();


        // Passes the activity to ActivityLayoutAssistant once the whole layout is built.
        ActivityLayoutAssistant.assistActivity(this);
    }

    void initLayout() {
        // mirror_ll must sit inside a RelativeLayout, or this cast throws ClassCastException.
        RelativeLayout.LayoutParams marLayoutPara = (RelativeLayout.LayoutParams) mirror_ll.getLayoutParams();
        // The square takes the shorter container side. With containerWidth 1080 and
        // containerHeight 1890, the height is larger, so the mirror is 1080 by 1080.
        if (containerHeight > containerWidth) {
            mirrorWidth = containerWidth;
            mirrorHeight = mirrorWidth;
            marLayoutPara.width = mirrorWidth;
            marLayoutPara.height = mirrorHeight;
        } else {
            mirrorWidth = containerHeight;
            mirrorHeight = mirrorWidth;
            marLayoutPara.width = mirrorWidth;
            marLayoutPara.height = mirrorHeight;
        }
        // Centres the square vertically in the container. With the numbers above, the top margin
        // is (1890 - 1080) / 2 = 405.
        marLayoutPara.topMargin = (containerHeight - marLayoutPara.height) / 2;
        mirror_ll.setLayoutParams(marLayoutPara);

    }

    void initView() {
        containerWidth = DisplayUtils.screenWidth(MirrorActivity.this);
        // The 110dp taken off the screen height leaves room for the bars. The square computed in
        // initLayout is placed inside this height.
        containerHeight = DisplayUtils.screenHeight(MirrorActivity.this) - DisplayUtils.dip2px(MirrorActivity.this, 110);
        // Initialize bottom bar view.
        bottom_bar.setRecyInterface(new AdLoadCallbacks() {
            @Override
            public void onItemClick(View view, int position) {
                // The clicked view must be a ViewGroup. Only its first TextView child is read, and
                // its text goes to doBottomClick; an item with no TextView does nothing.
                if (view != null) {
                    ViewGroup viewGroup = (ViewGroup) view;
                    int nChildCount = viewGroup.getChildCount();
                    for (int i = 0; i < nChildCount; i++) {
                        View v = viewGroup.getChildAt(i);
                        if (v instanceof TextView) {
                            String text = ((TextView) v).getText().toString();
                            doBottomClick(text);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

    }

    private void loadImage() {
        BitmapCropTask bitmapCropTask = new BitmapCropTask();
        // Loads imageUri through a crop task, with 1200 as its size argument. The result arrives
        // in onBitmapCropFinish.
        bitmapCropTask.setData(this, imageUri, 1200);
        bitmapCropTask.setOnBitmapCropListener(new OnBitmapCropListener() {
            @Override
            public void onBitmapCropFinish(Bitmap bitmap) {
                // A null bitmap leaves the canvas unchanged, and the process dialog is not
                // dismissed either.
                if (mMirrorOperationView != null && bitmap != null) {
                    oriBitmap = bitmap;
                    mMirrorOperationView.setPictureImageBitmap(oriBitmap);
                    // Picture and mirror style are set again on each load, with the square sizes
                    // from initLayout.
                    mMirrorOperationView.setMirrorStyle(mirrorWidth, mirrorHeight);
                    mMirrorOperationView.setVisibility(View.VISIBLE);
                    dismissProcessDialog();
                }
            }

        });
        bitmapCropTask.execute();
    }

    void doBottomClick(String id) {
        // Compares against localized strings from resources, so the bar labels must match these
        // strings exactly. A label with no match does nothing.
        if (id.equals(getString(R.string.bottom_6font))) {
            square_top_bar.setVisibility(View.GONE);
            // Tells the mirror view to prepare for text before the text editor overlay opens.
            mMirrorOperationView.setstickerfortext();
            clickText();
        } else if (id.equals(getString(R.string.bottom_5sticker))) {
            square_top_bar.setVisibility(View.GONE);
            // Records this screen as the sticker source, using the value 5.
            StickerDetailActivity.isFromWhichActivty = 5;
            bottom_title.setText(id);
            addStickerLayout();
            showlistmenu(id);
        } else if (id.equals(getString(R.string.bottom_8filter))) {
            square_top_bar.setVisibility(View.GONE);
            bottom_title.setText(id);
            onClickAllFliter();
            showlistmenu(id);
        } else if (id.equals(getString(R.string.bottom_4background))) {
            square_top_bar.setVisibility(View.GONE);
            onBackgroundClick();
            showlistmenu(id);
        } else if (id.equals(getString(R.string.bottom_9brush))) {
            // Brush leaves square_top_bar as it is and opens no panel, because it starts another
            // activity.
            openbrush();
        } else if (id.equals(getString(R.string.bottom_15Shape))) {
            square_top_bar.setVisibility(View.GONE);
            bottom_title.setText(id);
            on3DTemplateClickImpl();
            showlistmenu(id);
        } else if (id.equals(getString(R.string.bottom_14mirror))) {
            square_top_bar.setVisibility(View.GONE);
            bottom_title.setText(id);
            TempateOnClickTmpl();
            showlistmenu(id);
        }
    }

    //region   文字画布
    private boolean isCanclick() {
        // Accepts at most one tap per 500 ms. A second call inside that window returns false and
        // does nothing.
        if (canclick == false) {
            return false;
        }
        canclick = false;
        // The flag is re-enabled on the main thread 500 ms after the accepted tap.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                canclick = true;
            }
        }, 500);
        return true;
    }

    public void clickText() {
        // Guarded, so a double tap opens only one text overlay.
        if (isCanclick()) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // Copies localized labels into static fields of the text widgets. This must
                    // happen before the FontCatalog is created so the widgets can read them.
                    TextShadowSettingView.text_text_shadow = getString(R.string.text_text_shadow);
                    TextShadowSettingView.text_Alignment = getString(R.string.text_Alignment);
                    TextColorPanel.text_text_color = getString(R.string.text_text_color);
                    TextColorPanel.text_backround_color = getString(R.string.text_backround_color);
                    EditableTextView.dpsize = BeseApplication.dpsize * 20;
                    EditableTextView.copy = getString(R.string.text_copy);
                    // 初始化文本导航栏
                    instaTextView = new FontCatalog(getApplicationContext());
                    instaTextView.setFinishEditTextCall(new FontCatalog.FinishEditTextCall() {
                        @Override
                        public void findshEditing() {
                            // Uses the same 500 ms guard, so finishing within half a second of
                            // opening the editor is ignored.
                            if (isCanclick()) {
                                rootLayout.removeView(instaTextView);
                                hidelistmenu();
                                instaTextView = null;
                                // Shows the sticker canvas again, since it was hidden while the
                                // overlay was up, and turns off DIY editing on its transform
                                // panel.
                                mMirrorOperationView.getStickerCanvasView().setVisibility(View.VISIBLE);
                                mMirrorOperationView.getStickerCanvasView().getImageTransformPanel().setDiy_editor(false);
                            }
                        }

                        @Override
                        public void startEditing() {

                        }
                    });
                    rootLayout.addView(instaTextView);
                    // addText starts a new text. The sticker canvas is then handed over so the
                    // finished text can be placed on it.
                    instaTextView.addText();
                    instaTextView.getShowTextView().setStickerCanvasView(mMirrorOperationView.getStickerCanvasView());
                    // The real canvas is hidden while the overlay is in use.
                    mMirrorOperationView.getStickerCanvasView().setVisibility(View.INVISIBLE);
                }
            });
        }
    }
    //endregion

    void initStickerView() {
        // The group manager supplies the sticker list used by createStickerBottomView, so it must
        // exist before that call.
        stickerGroupManager = new StickerGroupManager(this);
        createStickerBottomView();

        // Registers the activity on the StickerStoreServer bus, so its onMessageEvent receives
        // messages there. onDestroy unregisters it.
        EventBus.build("StickerStoreServer").register(this);
        // A second listener, with the same logic as onMessageEvent, is registered on the default
        // bus. That way a ServerMessage posted to either bus starts the online sticker fetch.
        onMessageEvent = new EventBus.OnMessageEvent() {
            @Override
            public void onMessageEvent(Object object) {
                if (object instanceof ServerMessage) {
                    ServerMessage serverMessage = (ServerMessage) object;
                    Log.e("====fireBaseSetvet5555", serverMessage.getServer() + "---");
                    if (serverMessage.isOpen()) {
                        // The online request is started from a background executor thread, not the
                        // UI thread.
                        AppExecutors.getInstance().getExecutorService().execute(new Runnable() {
                            @Override
                            public void run() {
                                stickerGroupManager.requestOnlineRes(new DownloadCallback() {
                                    @Override
                                    public void success() {
                                        // If the sticker view is gone, the download result is
                                        // dropped.
                                        if (collageStickerView == null) return;
                                        collageStickerView.setAdapterData(stickerGroupManager.getResList());
                                        // loadData is posted to the sticker view, so it runs on
                                        // that view's UI thread whatever thread reported success.
                                        collageStickerView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                collageStickerView.loadData();
                                            }
                                        });
                                    }

                                    @Override
                                    public void progress(int i) {

                                    }

                                    @Override
                                    public void error(Error error) {
                                        // A failed download is only logged; the sticker list keeps
                                        // its current data.
                                        Log.e("CollageActivity", "error: ", error);
                                    }
                                });
                            }
                        });
                    }
                }
            }
        };
        // onDestroy removes this listener with the same reference.
        EventBus.getDefault().register(onMessageEvent);
    }

    @Override
    public void onMessageEvent(Object event) {
        // Does the same as the default-bus listener in initStickerView: an open ServerMessage
        // triggers requestOnlineRes off the UI thread.
        if (event instanceof ServerMessage) {
            ServerMessage serverMessage = (ServerMessage) event;
            Log.e("====fireBaseSetvet6666", serverMessage.getServer() + "---");
            if (serverMessage.isOpen()) {
                AppExecutors.getInstance().getExecutorService().execute(new Runnable() {
                    @Override
                    public void run() {
                        stickerGroupManager.requestOnlineRes(new DownloadCallback() {
                            @Override
                            public void success() {
                                if (collageStickerView == null) return;
                                collageStickerView.setAdapterData(stickerGroupManager.getResList());
                                collageStickerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        collageStickerView.loadData();
                                    }
                                });
                            }

                            @Override
                            public void progress(int i) {

                            }

                            @Override
                            public void error(Error error) {
                                Log.e("CollageActivity", "error: ", error);
                            }
                        });
                    }
                });
            }
        }
    }

    private void createStickerBottomView() {
        // The sticker panel is built once here and reused. addStickerLayout moves it into
        // menu_parent on each open.
        collageStickerView = new StickerView(this);
        collageStickerView.setAdapterData(stickerGroupManager.getResList());
        collageStickerView.setOnBarViewItemClickListener(new StickerResourceAdapter.onABarViewItemClickListener() {
            @Override
            public void onClick(app.photo.collage.maker.pic.editor.core.resource.StickerItem resItem) {
                // Despite its name, currentWidth holds the number of stickers already on the
                // canvas.
                final int currentWidth = mMirrorOperationView.getStickerCanvasView().getStickersCount();
                // Below 20, a new sticker is added. At 20 or more, a toast states the limit.
                if (currentWidth < STICKER_MAX_COUNT) {
                    StickerItem sticker = new StickerItem(mMirrorOperationView.getWidth());
                    // Only StickerRes items can be placed. Any other item is ignored after the
                    // count check.
                    if (!(resItem instanceof StickerRes)) return;
                    StickerRes stickerRes = (StickerRes) resItem;
                    // Online stickers are decoded from a file path, and bundled ones come from
                    // assets.
                    if (stickerRes.isOnline()) {
                        sticker.setBitmap(BitmapFactory.decodeFile(resItem.getImageFileName()));
                    } else {
                        sticker.setBitmap(ImageRecycler.getImageFromAssetsFile(getResources(), resItem.getImageFileName()));
                    }
                    Matrix matrix = new Matrix();
                    matrix.postTranslate(mMirrorOperationView.getWidth() / 2.0f - 150, mMirrorOperationView.getHeight() / 2.0f - 150);
                    // The sticker is added on the UI thread at a random spot, then the mirror view
                    // is redrawn.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            addSticker((StickerRes) resItem);
                            mMirrorOperationView.invalidate();
                        }
                    });
                } else {
                    // The limit text is a format string filled with STICKER_MAX_COUNT, so it reads
                    // 20.
                    String maxCntStatementStr = String.format(getResources().getString(R.string.max_selected_sticker_cnt), STICKER_MAX_COUNT);
                    Toast.makeText(MirrorActivity.this, maxCntStatementStr, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Loads the local list at once. Online items are added later by the EventBus handlers.
        collageStickerView.loadData();
    }

    void addStickerLayout() {
        // A view can have only one parent, so the panel is detached from any earlier parent before
        // it goes into menu_parent.
        if (collageStickerView != null) {
            if (collageStickerView.getParent() != null)
                ((ViewGroup) collageStickerView.getParent()).removeView(collageStickerView);
            menu_parent.addView(collageStickerView);
        }
    }

    private void addSticker(StickerRes stickerRes) {
        // Picks a random position inside a band that depends on the screen, so repeated stickers
        // do not stack on the same spot.
        Random random = new Random();

        float widthBound, heightBound, paddingTop = 0;

        // Small screens use a shorter band: 150dp tall, starting 86dp down.
        if (ImageSizeConfig.isMinScreen()) {
            paddingTop = DisplayUtils.dip2px(MirrorActivity.this, 86);
            widthBound = DisplayUtils.screenWidth(MirrorActivity.this) - DisplayUtils.dip2px(MirrorActivity.this, 200);
            heightBound = DisplayUtils.dip2px(MirrorActivity.this, 150);
        } else {
            // Screens wider than 590dp start the band 135dp down, and others 95dp down. Both are
            // 200dp tall.
            if (DisplayUtils.screenWidth(MirrorActivity.this) > DisplayUtils.dip2px(MirrorActivity.this, 590)) {
                paddingTop = DisplayUtils.dip2px(MirrorActivity.this, 135);
                widthBound = DisplayUtils.screenWidth(MirrorActivity.this) - DisplayUtils.dip2px(MirrorActivity.this, 200);
                heightBound = DisplayUtils.dip2px(MirrorActivity.this, 200);
            } else {
                paddingTop = DisplayUtils.dip2px(MirrorActivity.this, 95);
                widthBound = DisplayUtils.screenWidth(MirrorActivity.this) - DisplayUtils.dip2px(MirrorActivity.this, 200);
                heightBound = DisplayUtils.dip2px(MirrorActivity.this, 200);
            }
        }

        // x falls between 80dp and 80dp plus widthBound, less one pixel. With a 1080px screen and
        // dip2px(200) giving 600, x lies in 240..719 when dip2px(80) is 240. nextInt needs a
        // positive bound, so the screen must be wider than the 200dp margin.
        float x = random.nextInt((int) widthBound) + DisplayUtils.dip2px(MirrorActivity.this, 80);
        // y is paddingTop plus a random amount in 0..heightBound-1.
        float y = random.nextInt((int) heightBound) + paddingTop;
        addSticker(stickerRes, x, y);
    }

    private void addSticker(StickerRes stickerRes, float x, float y) {
        // Same source split as the sticker panel: a file for online stickers, the resource's own
        // bitmap for bundled ones.
        if (stickerRes.isOnline()) {
            Bitmap bitmap = BitmapFactory.decodeFile(stickerRes.getImageFileName());
            mMirrorOperationView.addSticker(bitmap, x, y, false, 1);
        } else {
            mMirrorOperationView.addSticker(stickerRes.getLocalImageBitmap(), x, y, false, 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the photo on every resume, including returns from the brush screen, the gallery
        // picker and sharing. Each return calls setPictureImageBitmap and setMirrorStyle again.
        loadImage();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the photo's pixel memory after the base class has torn down.
        if (oriBitmap != null && !oriBitmap.isRecycled()) {
            oriBitmap.recycle();
            oriBitmap = null;
        }
        // Both EventBus registrations made in initStickerView are removed, so no late message
        // reaches a destroyed activity.
        EventBus.build("StickerStoreServer").unregister(this);
        EventBus.getDefault().unregister(onMessageEvent);
    }

    private void showlistmenu(String tag) {
        // Any tool panel hides the top bar; hidelistmenu shows it again.
        square_top_bar.setVisibility(View.GONE);
        // Sticker, filter, mirror and shape panels live in menu_parent, inside bottom_menu, which
        // is animated in.
        if (tag.equals(getString(R.string.bottom_5sticker))) {
            menu_parent.setVisibility(View.VISIBLE);
            bottom_parent.setVisibility(View.GONE);
            ViewAnimator.viewshowanim(bottom_menu, handler);
        } else if (tag.equals(getString(R.string.bottom_8filter))) {
            menu_parent.setVisibility(View.VISIBLE);
            bottom_parent.setVisibility(View.GONE);
            ViewAnimator.viewshowanim(bottom_menu, handler);
        } else if (tag.equals(getString(R.string.bottom_4background))) {
            // The background panel lives in bottom_parent, which is shown and animated instead of
            // bottom_menu.
            menu_parent.setVisibility(View.GONE);
            bottom_parent.setVisibility(View.VISIBLE);
            ViewAnimator.viewshowanim(bottom_parent, handler);
        } else if (tag.equals(getString(R.string.bottom_14mirror))) {
            menu_parent.setVisibility(View.VISIBLE);
            bottom_parent.setVisibility(View.GONE);
            ViewAnimator.viewshowanim(bottom_menu, handler);
        } else if (tag.equals(getString(R.string.bottom_15Shape))) {
            menu_parent.setVisibility(View.VISIBLE);
            bottom_parent.setVisibility(View.GONE);
            ViewAnimator.viewshowanim(bottom_menu, handler);
        }
    }

    private void hidelistmenu() {
        // Shows the top bar at once, and again at the end and in the Throwable handler, so it
        // reappears whatever happens in between.
        square_top_bar.setVisibility(View.VISIBLE);
        try {
            // Clears any selection on the canvas, passing false to unclick.
            if (mMirrorOperationView != null) {//草图取消选中
                mMirrorOperationView.unclick(false);
            }
            // bottom_parent is checked first, so if both containers are visible only bottom_parent
            // is closed on this call.
            if (bottom_parent.getVisibility() == View.VISIBLE) {
                ViewAnimator.viewhideanim(bottom_parent, handler);
                // Children are removed 300 ms after the hide animation starts. adjustFilterLayout
                // is nulled too, so the next addAdjustLayout builds a new slider.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bottom_parent.removeAllViews();
                        adjustFilterLayout = null;
                        bottom_parent.setVisibility(View.GONE);
                    }
                }, 300);
            } else if (bottom_menu.getVisibility() == View.VISIBLE) {
                // Same delayed clean-up for the menu panels. All of menu_parent's children are
                // removed, so cached panels such as filterView and mTemplateBarView become
                // detached and can be added again.
                ViewAnimator.viewhideanim(bottom_menu, handler);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        menu_parent.removeAllViews();
                        bottom_menu.setVisibility(View.GONE);
                    }
                }, 300);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Throwable t) {
            square_top_bar.setVisibility(View.VISIBLE);
        }
        square_top_bar.setVisibility(View.VISIBLE);
    }

    @Override
    public void editTextSticker(TextDrawer textDrawer) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // 初始化文本导航栏
                instaTextView = new FontCatalog(getApplicationContext());
                instaTextView.setFinishEditTextCall(new FontCatalog.FinishEditTextCall() {
                    @Override
                    public void findshEditing() {
                        rootLayout.removeView(instaTextView);
                        square_top_bar.setVisibility(View.VISIBLE);
                        // After editing, updateWatermarkSticker is called on the mirror view
                        // before the canvas is shown again.
                        mMirrorOperationView.updateWatermarkSticker();
                        instaTextView = null;
                        mMirrorOperationView.getStickerCanvasView().setVisibility(View.VISIBLE);
                        // A text sticker left with empty text is removed rather than kept as an
                        // invisible sticker.
                        TextSticker textSticker = mMirrorOperationView.getselectsticker();
                        if (textSticker != null) {
                            if (TextUtils.isEmpty(textSticker.getTextDrawer().getText())) {
                                mMirrorOperationView.getStickerCanvasView().removeCurSelectedSticker();
                            }
                        }
                    }

                    @Override
                    public void startEditing() {

                    }
                });
                // The top bar stays hidden while the overlay is up. findshEditing shows it again.
                square_top_bar.setVisibility(View.GONE);
                rootLayout.addView(instaTextView);
                // editText loads the existing TextDrawer instead of starting a blank text as
                // addText does.
                instaTextView.editText(textDrawer);
                instaTextView.getShowTextView().setStickerCanvasView(mMirrorOperationView.getStickerCanvasView());
                mMirrorOperationView.getStickerCanvasView().setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * 滤镜
     */
    private void onClickAllFliter() {
        // Closes whatever panel is open before the filter bar is added.
        hidelistmenu();
        // The preview bitmap and bar are built once and reused on later opens.
        if (filterView == null) {
            Bitmap bitmap = ImageRecycler.getImageFromAssetsFile(getResources(), "filter/picfilterimage.png");
            filterView = new FilterBarView(MirrorActivity.this, bitmap);
        }
        // The bar is added again on each open; hidelistmenu's removeAllViews detaches it between
        // opens.
        menu_parent.addView(filterView);
        filterView.setmListener(new OnFilterAllListener());
        filterView.setVisibility(View.VISIBLE);
        // Marks allSeletType as the selected entry in the bar.
        filterView.selectFilter(allSeletType);
    }

    private class OnFilterAllListener implements FilterBarView.OnFilterBarViewListener {
        @Override
        public void resourceFilterChanged(ResItem resItem, String type, int textid, int pos) {
            // Keeps the previous position so a repeat tap can be told apart from a new choice.
            int prePos = filterPos;

            filterPos = pos;
            // A repeat tap on the same non-zero entry opens the strength slider instead of
            // reapplying. Position 0 is never treated as a repeat, so it is always reapplied.
            if (filterPos != 0 && (filterPos == prePos)) {
                // Entries whose name contains "S" get no slider.
                if (!resItem.getName().contains("S")) {
                    addAdjustLayout();
                }

            } else {
                // A new filter starts at full strength: range(100, 0, 1) = 1.0.
                filterProgress = 100;
                if (resItem != null) {
                    // The item is cast to FilterRes, so the bar must supply FilterRes items.
                    FilterRes filterRes = (FilterRes) resItem;
                    mMirrorOperationView.setFilter(filterRes, range(filterProgress, 0.0f, 1.0f));
                }
            }
        }

        @Override
        public void onFilterBarDisappear() {

        }
    }

    protected float range(int percentage, float start, float end) {
        // Maps a 0..100 percentage linearly onto start..end. For example, range(40, 0.0f, 1.0f) =
        // 1.0 * 40 / 100 + 0 = 0.4.
        return (end - start) * percentage / 100.0f + start;
    }

    /**
     * Builds the slider only when none exists, so repeat taps do nothing until removeAdjustLayout
     * or hidelistmenu has cleared the field. Dragging only records the progress. The filter is reapplied once,
     * when the finger lifts.
     */
    private void addAdjustLayout() {
        if (adjustFilterLayout == null) {
            adjustFilterLayout = new AdjustFilterView(this, filterProgress);
            adjustFilterLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);

            adjustFilterLayout.setOnProgressChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, final int progress, boolean b) {
                    // Only stores the value. No filter work happens while the thumb moves.
                    filterProgress = progress;
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    showProcessDialog();
                    // Reapplies the canvas's current filter at the new strength. Releasing at 40
                    // applies 0.4.
                    mMirrorOperationView.setFilter(mMirrorOperationView.getCurrentFilterRes(), range(filterProgress, 0.0f, 1.0f));
                    dismissProcessDialog();
                }
            });
            adjustFilterLayout.btnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeAdjustLayout();
                }
            });
            // bottom_parent is made visible, so a later hidelistmenu sees it as open and clears
            // the slider along with it.
            bottom_parent.setVisibility(View.VISIBLE);
            bottom_parent.addView(adjustFilterLayout, params);
            // The slider fills bottom_parent, since the params are MATCH_PARENT both ways, and is
            // animated in.
            ViewAnimator.viewshowanim(adjustFilterLayout, handler);
        }
    }

    private void removeAdjustLayout() {
        // A second call while the removal is pending starts another hide animation and posts a
        // second removal.
        if (adjustFilterLayout != null) {
            ViewAnimator.viewhideanim(adjustFilterLayout, handler);
            // Removal waits 300 ms so the hide animation runs first. Errors during removal are
            // only printed.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (adjustFilterLayout != null) {
                            adjustFilterLayout.setVisibility(View.GONE);
                        }
                        bottom_parent.removeView(adjustFilterLayout);
                        bottom_parent.setVisibility(View.GONE);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Cleared even if removal failed, so addAdjustLayout can build a fresh slider
                    // next time.
                    adjustFilterLayout = null;
                }
            }, 300);
        }
    }

    //region  背景
    private BackgroundBarView collageBackgroundBar;

    /**
     * Built only while the field is null, and added to bottom_parent whenever it is detached. "Photo" opens the system
     * picker with SIZE_PICK_IMAGE, and items go straight to the canvas background.
     */
    private void onBackgroundClick() {
        if (collageBackgroundBar == null) {
            collageBackgroundBar = new BackgroundBarView(this);
            // The bar gets the mirror view and the photo Uri. It applies backgrounds itself and
            // can build a blurred one from the photo.
            collageBackgroundBar.setMirrorView(mMirrorOperationView);
            collageBackgroundBar.setblurUri(imageUri);
            collageBackgroundBar.setCollageBgBarClickListener(new BackgroundBarView.CollageBgBarClickListener() {
                @Override
                public void onPhotoSelectClicked() {
                    try {
                        // Opens the system image picker for the external image store. Any
                        // exception from starting it is only printed.
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(intent, SIZE_PICK_IMAGE);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onBgCancel() {
                    hidelistmenu();
                }

                @Override
                public void onBgOk() {
                    hidelistmenu();
                }

                @Override
                public void onBgItemClicked(ResItem resItem) {
                    if (resItem != null) {
                        // A null item is ignored; any other item is applied to the canvas as its
                        // background.
                        mMirrorOperationView.setBackGroundRes(resItem);
                    }
                }
            });
            // On first creation the bar is added here, so the parent check below is skipped for
            // that call.
            bottom_parent.addView(collageBackgroundBar);
        }
        // On later opens the bar may have been detached by hidelistmenu's removeAllViews, so it is
        // added again only when it has no parent.
        if (collageBackgroundBar.getParent() == null) {
            bottom_parent.addView(collageBackgroundBar);
        }
    }
    //endregion
    private boolean cangobrush = true;
    private void openbrush() {
        Intent intent = new Intent(getApplicationContext(), BrushActivity.class);
        // Lets at most one brush launch through every 2 seconds.
        if (cangobrush) {
            // Drops the earlier static snapshot before a new one is taken.
            if (ImageDrawCollageActivity.brushBitmap != null) {
                ImageDrawCollageActivity.brushBitmap = null;
            }
            // Clears sticker selection before the canvas is captured.
            mMirrorOperationView.noStickerSelected();
            // The canvas is rendered at the view's own width into the static brushBitmap, which
            // BrushActivity reads.
            ImageDrawCollageActivity.brushBitmap = mMirrorOperationView.getOutputImage(mMirrorOperationView.getWidth(), 1.0f);
            // Request code 1111 is matched in onActivityResult to pick up the drawn result.
            startActivityForResult(intent, 1111);
            cangobrush = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cangobrush = true;
                }
            }, 2000);
        }
    }

    //region    镜像
    TemplateBarView mTemplateBarView;
    private int templateSelectItem;

    private void TempateOnClickTmpl() {
        // The template bar is built once. hidelistmenu's removeAllViews detaches it, and it is
        // re-added below on each open.
        if (mTemplateBarView == null) {
            mTemplateBarView = new TemplateBarView(this);
        }
        // Restores the last selected template in the bar.
        mTemplateBarView.setSelectPos(templateSelectItem);
        // The listener is replaced on each open. It maps template names to MirrorLayout layout
        // types.
        mTemplateBarView.mListener = new TemplateBarView.OnTemplateChangedListener() {
            @Override
            public void TemplateChanged(Bitmap bitmap, ResItem resItem) {
                // A null bitmap leaves everything unchanged, including the saved selection.
                if (bitmap != null && mTemplateBarView != null) {
                    // Saves the position so the next open shows it selected. A name with no match
                    // below still updates this position but changes nothing on the canvas.
                    templateSelectItem = mTemplateBarView.getSelectPos();
                    MirrorResItem mirrorResItem = (MirrorResItem) resItem;
                    // The two-panel layouts (g2_*) only change type and style.
                    if (mirrorResItem.getName().equals("g2_1")) {
                        mMirrorOperationView.setLayoutType(MirrorLayout.LayoutType.TOPBOTTOM);
                        mMirrorOperationView.setMirrorStyle(mirrorWidth, mirrorHeight);
                    } else if (mirrorResItem.getName().equals("g2_1_2")) {
                        mMirrorOperationView.setLayoutType(MirrorLayout.LayoutType.BOTTOMTOP);
                        mMirrorOperationView.setMirrorStyle(mirrorWidth, mirrorHeight);
                    } else if (mirrorResItem.getName().equals("g2_2")) {
                        mMirrorOperationView.setLayoutType(MirrorLayout.LayoutType.LEFTRIGHT);
                        mMirrorOperationView.setMirrorStyle(mirrorWidth, mirrorHeight);
                    } else if (mirrorResItem.getName().equals("g2_2_2")) {
                        mMirrorOperationView.setLayoutType(MirrorLayout.LayoutType.RIGHTLEFT);
                        mMirrorOperationView.setMirrorStyle(mirrorWidth, mirrorHeight);
                    } else if (mirrorResItem.getName().equals("g2_3")) {
                        mMirrorOperationView.setLayoutType(MirrorLayout.LayoutType.LEFTBOTTOM);
                        mMirrorOperationView.setMirrorStyle(mirrorWidth, mirrorHeight);
                    } else if (mirrorResItem.getName().equals("g2_3_2")) {
                        mMirrorOperationView.setLayoutType(MirrorLayout.LayoutType.TOPRIGHT);
                        mMirrorOperationView.setMirrorStyle(mirrorWidth, mirrorHeight);
                    } else if (mirrorResItem.getName().equals("g4_1")) {
                        // The four-panel (g4_*) and six-panel (g6_*) layouts also call
                        // setPictureImageBitmap with the layout type after the style is set.
                        mMirrorOperationView.setLayoutType(MirrorLayout.LayoutType.FOURLEFTRIGHT);
                        mMirrorOperationView.setMirrorStyle(mirrorWidth, mirrorHeight);
                        mMirrorOperationView.setPictureImageBitmap(MirrorLayout.LayoutType.FOURLEFTRIGHT);
                    } else if (mirrorResItem.getName().equals("g4_2")) {
                        mMirrorOperationView.setLayoutType(MirrorLayout.LayoutType.FOURRIGHTLEFT);
                        mMirrorOperationView.setMirrorStyle(mirrorWidth, mirrorHeight);
                        mMirrorOperationView.setPictureImageBitmap(MirrorLayout.LayoutType.FOURRIGHTLEFT);
                    } else if (mirrorResItem.getName().equals("g4_3")) {
                        mMirrorOperationView.setLayoutType(MirrorLayout.LayoutType.FOURTOPBOTTOM);
                        mMirrorOperationView.setMirrorStyle(mirrorWidth, mirrorHeight);
                        mMirrorOperationView.setPictureImageBitmap(MirrorLayout.LayoutType.FOURTOPBOTTOM);
                    } else if (mirrorResItem.getName().equals("g4_4")) {
                        mMirrorOperationView.setLayoutType(MirrorLayout.LayoutType.FOURBOTTOMTOP);
                        mMirrorOperationView.setMirrorStyle(mirrorWidth, mirrorHeight);
                        mMirrorOperationView.setPictureImageBitmap(MirrorLayout.LayoutType.FOURBOTTOMTOP);
                    } else if (mirrorResItem.getName().equals("g4_5")) {
                        mMirrorOperationView.setLayoutType(MirrorLayout.LayoutType.FOURTOPTOP);
                        mMirrorOperationView.setMirrorStyle(mirrorWidth, mirrorHeight);
                        mMirrorOperationView.setPictureImageBitmap(MirrorLayout.LayoutType.FOURTOPTOP);
                    } else if (mirrorResItem.getName().equals("g4_6")) {
                        mMirrorOperationView.setLayoutType(MirrorLayout.LayoutType.FOURBOTTOMBOTTOM);
                        mMirrorOperationView.setMirrorStyle(mirrorWidth, mirrorHeight);
                        mMirrorOperationView.setPictureImageBitmap(MirrorLayout.LayoutType.FOURBOTTOMBOTTOM);
                    } else if (mirrorResItem.getName().equals("g6_1_1")) {
                        mMirrorOperationView.setLayoutType(MirrorLayout.LayoutType.SIXLEFTRIGHT);
                        mMirrorOperationView.setMirrorStyle(mirrorWidth, mirrorHeight);
                        mMirrorOperationView.setPictureImageBitmap(MirrorLayout.LayoutType.SIXLEFTRIGHT);
                    } else if (mirrorResItem.getName().equals("g6_1_2")) {
                        mMirrorOperationView.setLayoutType(MirrorLayout.LayoutType.SIXRIGHTLEFT);
                        mMirrorOperationView.setMirrorStyle(mirrorWidth, mirrorHeight);
                        mMirrorOperationView.setPictureImageBitmap(MirrorLayout.LayoutType.SIXRIGHTLEFT);
                    }
                }
            }
        };
        // The bar is added to menu_parent, which showlistmenu then reveals.
        menu_parent.addView(mTemplateBarView);
    }

    MirrorTemplateBarView mTemplate3dBarView;
    /**
     * The last picked 3D template, restored into the bar on each open.
     */
    private int template3dSelectItem;

    private void on3DTemplateClickImpl() {
        // Built once and re-added on each open, like the mirror template bar.
        if (mTemplate3dBarView == null) {
            mTemplate3dBarView = new MirrorTemplateBarView(this);
        }
        mTemplate3dBarView.setSelectPos(template3dSelectItem);
        mTemplate3dBarView.mListener = new MirrorTemplateBarView.OnTemplateChangedListener() {
            @Override
            public void TemplateChanged(Bitmap bitmap, ResItem resItem) {
                // Unlike the mirror bar, there is no null check on the bitmap. The position is
                // always saved.
                template3dSelectItem = mTemplate3dBarView.getSelectPos();
                // The item must be a MirrorResItem. Each 3D name maps to one LayoutType and the
                // same setMirrorStyle call; an unknown name changes nothing.
                MirrorResItem mirrorResItem = (MirrorResItem) resItem;
                if (mirrorResItem.getName().equals("3d_apple")) {
                    mMirrorOperationView.setLayoutType(MirrorLayout.LayoutType.THREE_APPLE);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth, mirrorHeight);
                } else if (mirrorResItem.getName().equals("3d_apple_r")) {
                    mMirrorOperationView.setLayoutType(MirrorLayout.LayoutType.THREE_APPLE_R);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth, mirrorHeight);
                } else if (mirrorResItem.getName().equals("3d_pages")) {
                    mMirrorOperationView.setLayoutType(MirrorLayout.LayoutType.THREE_PAGES);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth, mirrorHeight);
                } else if (mirrorResItem.getName().equals("3d_pages_r")) {
                    mMirrorOperationView.setLayoutType(MirrorLayout.LayoutType.THREE_PAGES_R);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth, mirrorHeight);
                } else if (mirrorResItem.getName().equals("3d_cover")) {
                    mMirrorOperationView.setLayoutType(MirrorLayout.LayoutType.THREE_COVER);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth, mirrorHeight);
                } else if (mirrorResItem.getName().equals("3d_cover_r")) {
                    mMirrorOperationView.setLayoutType(MirrorLayout.LayoutType.THREE_COVER_R);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth, mirrorHeight);
                } else if (mirrorResItem.getName().equals("3d_window")) {
                    mMirrorOperationView.setLayoutType(MirrorLayout.LayoutType.THREE_WINDOW);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth, mirrorHeight);
                } else if (mirrorResItem.getName().equals("3d_window_r")) {
                    mMirrorOperationView.setLayoutType(MirrorLayout.LayoutType.THREE_WINDOW_R);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth, mirrorHeight);
                } else if (mirrorResItem.getName().equals("3d_siye")) {
                    mMirrorOperationView.setLayoutType(MirrorLayout.LayoutType.THREE_SIYE);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth, mirrorHeight);
                } else if (mirrorResItem.getName().equals("3d_clock")) {
                    mMirrorOperationView.setLayoutType(MirrorLayout.LayoutType.THREE_CLOCK);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth, mirrorHeight);
                } else if (mirrorResItem.getName().equals("3d_clock_r")) {
                    mMirrorOperationView.setLayoutType(MirrorLayout.LayoutType.THREE_CLOCK_R);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth, mirrorHeight);
                } else if (mirrorResItem.getName().equals("3d_fly")) {
                    mMirrorOperationView.setLayoutType(MirrorLayout.LayoutType.THREE_FLY);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth, mirrorHeight);
                } else if (mirrorResItem.getName().equals("3d_fly_r")) {
                    mMirrorOperationView.setLayoutType(MirrorLayout.LayoutType.THREE_FLY_R);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth, mirrorHeight);
                } else if (mirrorResItem.getName().equals("3d_book")) {
                    mMirrorOperationView.setLayoutType(MirrorLayout.LayoutType.THREE_BOOK);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth, mirrorHeight);
                } else if (mirrorResItem.getName().equals("3d_book_r")) {
                    mMirrorOperationView.setLayoutType(MirrorLayout.LayoutType.THREE_BOOK_R);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth, mirrorHeight);
                } else if (mirrorResItem.getName().equals("3d_heart")) {
                    mMirrorOperationView.setLayoutType(MirrorLayout.LayoutType.THREE_HEART);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth, mirrorHeight);
                } else if (mirrorResItem.getName().equals("3d_heart_r")) {
                    mMirrorOperationView.setLayoutType(MirrorLayout.LayoutType.THREE_HEART_R);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth, mirrorHeight);
                } else if (mirrorResItem.getName().equals("3d_double_heart")) {
                    mMirrorOperationView.setLayoutType(MirrorLayout.LayoutType.THREE_DOUBLE_HEART);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth, mirrorHeight);
                } else if (mirrorResItem.getName().equals("3d_double_heart_r")) {
                    mMirrorOperationView.setLayoutType(MirrorLayout.LayoutType.THREE_DOUBLE_HEART_R);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth, mirrorHeight);
                } else if (mirrorResItem.getName().equals("3d_heart2")) {
                    mMirrorOperationView.setLayoutType(MirrorLayout.LayoutType.THREE_HEART2);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth, mirrorHeight);
                } else if (mirrorResItem.getName().equals("3d_heart2_r")) {
                    mMirrorOperationView.setLayoutType(MirrorLayout.LayoutType.THREE_HEART2_R);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth, mirrorHeight);
                } else if (mirrorResItem.getName().equals("3d_yezi")) {
                    mMirrorOperationView.setLayoutType(MirrorLayout.LayoutType.THREE_YEZI);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth, mirrorHeight);
                } else if (mirrorResItem.getName().equals("3d_yezi_r")) {
                    mMirrorOperationView.setLayoutType(MirrorLayout.LayoutType.THREE_YEZI_R);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth, mirrorHeight);
                } else if (mirrorResItem.getName().equals("3d_circle")) {
                    mMirrorOperationView.setLayoutType(MirrorLayout.LayoutType.THREE_CIRCLE);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth, mirrorHeight);
                } else if (mirrorResItem.getName().equals("3d_circle_r")) {
                    mMirrorOperationView.setLayoutType(MirrorLayout.LayoutType.THREE_CIRCLE_R);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth, mirrorHeight);
                } else if (mirrorResItem.getName().equals("3d_dobule_circle")) {
                    mMirrorOperationView.setLayoutType(MirrorLayout.LayoutType.THREE_DOUBLE_CIRCLE);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth, mirrorHeight);
                } else if (mirrorResItem.getName().equals("3d_dobule_circle_r")) {
                    mMirrorOperationView.setLayoutType(MirrorLayout.LayoutType.THREE_DOUBLE_CIRCLE_R);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth, mirrorHeight);
                } else if (mirrorResItem.getName().equals("3d_triangle")) {
                    mMirrorOperationView.setLayoutType(MirrorLayout.LayoutType.THREE_TRIANGLE);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth, mirrorHeight);
                } else if (mirrorResItem.getName().equals("3d_triangle_r")) {
                    mMirrorOperationView.setLayoutType(MirrorLayout.LayoutType.THREE_TRIANGLE_R);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth, mirrorHeight);
                } else if (mirrorResItem.getName().equals("3d_screen")) {
                    mMirrorOperationView.setLayoutType(MirrorLayout.LayoutType.THREE_SCREEN);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth, mirrorHeight);
                } else if (mirrorResItem.getName().equals("3d_screen_r")) {
                    mMirrorOperationView.setLayoutType(MirrorLayout.LayoutType.THREE_SCREEN_R);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth, mirrorHeight);
                } else if (mirrorResItem.getName().equals("3d_shield")) {
                    mMirrorOperationView.setLayoutType(MirrorLayout.LayoutType.THREE_SHIELD);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth, mirrorHeight);
                } else if (mirrorResItem.getName().equals("3d_shield_r")) {
                    mMirrorOperationView.setLayoutType(MirrorLayout.LayoutType.THREE_SHIELD_R);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth, mirrorHeight);
                }
            }
        };
        menu_parent.addView(mTemplate3dBarView);
    }


    //endregion

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result from the gallery picker. Any result that carries data is handled, whatever the
        // result code.
        if (requestCode == SIZE_PICK_IMAGE && null != data) {
            Uri originalUri = data.getData();
            if (originalUri != null) {
                showProcessDialog();
                // Crops the picked image off the UI thread at the configured quality. The result
                // becomes the canvas background, with true as the second argument.
                AsyncBitmapCropExecute.asyncBitmapCrop(this, originalUri, ImageSizeConfig.getImageQuality(), new OnBitmapCropListener() {
                    @Override
                    public void onBitmapCropFinish(Bitmap bitmap) {
                        mMirrorOperationView.setBackground(bitmap, true);
                        dismissProcessDialog();
                    }
                });
            } else {
                // No Uri in the returned data leaves the background as it was and shows a long
                // toast.
                Toast.makeText(BeseApplication.context, "The image does not exist!", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 1111 && resultCode == RESULT_OK) {
            // The brush screen returns its bitmap in the static BrushActivity.result. If that is
            // null, nothing is added.
            if (BrushActivity.result != null) {
                // Position extras default to -1 when absent.
                float topx = data.getFloatExtra("topx", -1);
                float topy = data.getFloatExtra("topy", -1);
                float allx = data.getFloatExtra("allx", -1);
                float ally = data.getFloatExtra("ally", -1);
                // A topx of -1 means no position was sent, so the bitmap is added as a plain
                // sticker at 100,100. Otherwise addbrushsticker gets all four values.
                if (topx == -1) {
                    mMirrorOperationView.addSticker(BrushActivity.result, 100, 100, false, 1);
                } else {
                    mMirrorOperationView.addbrushsticker(BrushActivity.result, topx, topy, allx, ally);
                }
                // Clears the static field so the bitmap is not reused, then asks the runtime to
                // collect garbage and run finalizers.
                BrushActivity.result = null;
                System.gc();
                System.runFinalization();
            }
        }
    }

    /**
     * 点击返回按钮，确认后退出
     */
    protected void dialogCancel() {
        // The dialog is shown first, then its title and buttons are set, using the application's
        // TextFont.
        final ExitDialog exitDialog = new ExitDialog(this);
        exitDialog.show();
        exitDialog.setExitTitle(R.string.back_dialog_title, BeseApplication.TextFont);
        exitDialog.setBtnOkListener(R.string.dialog_ok, BeseApplication.TextFont, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK leaves for the home screen; the activity finishes inside showBackhome before
                // the dialog is dismissed.
                showBackhome();
                exitDialog.dismiss();
            }
        });
        exitDialog.setBtnCancelListener(R.string.dialog_cancel, BeseApplication.TextFont, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });
    }

}
