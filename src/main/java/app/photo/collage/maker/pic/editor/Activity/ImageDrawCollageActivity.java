/*
 * Hosts the collage editor: onCreate reads the picker's extras and builds the views, then waits
 * for the collage view's first layout before startCollage does anything. startCollage either loads
 * the templates for the picture count or places the pictures as freestyle stickers. Picture
 * loading runs inside the collage view and reports back through its listeners, which close the
 * progress dialog, fill the template thumbnails and put the border values back. Bottom bar labels
 * pick the tool: small bars appear one at a time in menuParent, and the background, frame and text
 * panels are added to and removed from panelParent. A tool screen opens with toolLayout or
 * toolSticker and the static cropbitmap set, and onActivityResult routes its result, picked
 * pictures and picked backgrounds back to that target.
 */
package app.photo.collage.maker.pic.editor.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.APPCDHB.BeseApplication;
import app.photo.collage.maker.pic.editor.BEAN.ServerMessage;
import app.photo.collage.maker.pic.editor.R;
import app.photo.collage.maker.pic.editor.background.bglist.AdLoadCallbacks;
import app.photo.collage.maker.pic.editor.banner.StickerActivity;
import app.photo.collage.maker.pic.editor.callback.AdjustSeekBar;
import app.photo.collage.maker.pic.editor.callback.CollageEditView;
import app.photo.collage.maker.pic.editor.callback.CollageImageLoadingListener;
import app.photo.collage.maker.pic.editor.callback.DiySticker;
import app.photo.collage.maker.pic.editor.callback.TextStickerListener;
import app.photo.collage.maker.pic.editor.collage.template.CollageTemplateLoader;
import app.photo.collage.maker.pic.editor.collage.template.layout.BitmapItem;
import app.photo.collage.maker.pic.editor.collage.template.layout.ImageLayout;
import app.photo.collage.maker.pic.editor.common.cache.BitmapCache;
import app.photo.collage.maker.pic.editor.common.crop.BitmapCropTask;
import app.photo.collage.maker.pic.editor.common.crop.ImageRecycler;
import app.photo.collage.maker.pic.editor.common.crop.OnBitmapCropListener;
import app.photo.collage.maker.pic.editor.common.model.DisplayUtils;
import app.photo.collage.maker.pic.editor.core.resource.ResItem;
import app.photo.collage.maker.pic.editor.core.resource.StickerItem;
import app.photo.collage.maker.pic.editor.core.sticker.StickerGroupManager;
import app.photo.collage.maker.pic.editor.core.ui.StickerDetailActivity;
import app.photo.collage.maker.pic.editor.keymap.StickerRes;
import app.photo.collage.maker.pic.editor.material.frame.FrameAdapter;
import app.photo.collage.maker.pic.editor.material.frame.FrameLayerView;
import app.photo.collage.maker.pic.editor.material.frame.FrameManager;
import app.photo.collage.maker.pic.editor.puzzle.layout.builder.PuzzleLayout;
import app.photo.collage.maker.pic.editor.puzzle.view.CollageView;
import app.photo.collage.maker.pic.editor.puzzle.view.CropFrameView;
import app.photo.collage.maker.pic.editor.puzzle.view.LayoutConverter;
import app.photo.collage.maker.pic.editor.resource.manager.EditableTextView;
import app.photo.collage.maker.pic.editor.resource.manager.TextDrawer;
import app.photo.collage.maker.pic.editor.resource.manager.TextSticker;
import app.photo.collage.maker.pic.editor.square.background.BackgroundPanelView;
import app.photo.collage.maker.pic.editor.sticker.DownloadCallback;
import app.photo.collage.maker.pic.editor.sticker.EventBus;
import app.photo.collage.maker.pic.editor.sticker.StickerView;
import app.photo.collage.maker.pic.editor.sticker.adapter.StickerResourceAdapter;
import app.photo.collage.maker.pic.editor.sticker.core.DiyStickerItem;
import app.photo.collage.maker.pic.editor.sticker.helper.ResourceCache;
import app.photo.collage.maker.pic.editor.sticker.model.StickerGroup;
import app.photo.collage.maker.pic.editor.textlib.edit.widget.FontCatalog;
import app.photo.collage.maker.pic.editor.textlib.edit.widget.TextColorPanel;
import app.photo.collage.maker.pic.editor.textlib.edit.widget.TextShadowSettingView;
import app.photo.collage.maker.pic.editor.ui.adapter.BrushColorAdapter;
import app.photo.collage.maker.pic.editor.ui.adapter.CollageTemplateAdapter;
import app.photo.collage.maker.pic.editor.ui.adapter.SelectedAdapter;
import app.photo.collage.maker.pic.editor.util.SwapBitmaps;
import app.photo.collage.maker.pic.editor.widget2.AdjustBarLayout;
import app.photo.collage.maker.pic.editor.widget2.BottomBarView;
import app.photo.collage.maker.pic.editor.widget2.SinglePicBarView;
import app.photo.collage.maker.pic.editor.widget2.SinglePicDiyBarView;
import app.photo.collage.maker.pic.editor.widget2.SpacingDecoration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;

/**
 * The collage editor. It opens in one of three modes, chosen by the extras the picker sends:
 * <ul>
 * <li>template collage: the pictures of "uris" fill one of the templates for their count, chosen
 * in the template bar; "isMore" = "No" with one picture (backType 12, the camera) is the
 * single-photo edit, without template and border tools;</li>
 * <li>freestyle ("isdiy?"): the pictures are framed stickers placed from the presets of
 * CollagePoint, on a hidden one-cell template that only carries the ratio;</li>
 * <li>one picture ("isOnepic?", the picture in the intent data): the picture as a sticker on its
 * own blurred copy.</li>
 * </ul>
 * The tool screens (crop, adjust, brush stickers) edit the static cropbitmap and hand their
 * result back through BitmapCache under cachename; the result replaces the picture of the cell
 * or freestyle sticker the tool was opened for. Save renders the collage at the output width of
 * the settings into SwapBitmaps.swapIn for ShareEndActivity.
 */
public class ImageDrawCollageActivity extends BaseActivity implements AdLoadCallbacks, TextStickerListener, EventBus.OnMessageEvent {
    private static final String TAG = "ImageDrawCollage";

    /**
     * The picture a tool screen works on.
     */
    public static Bitmap cropbitmap;
    /**
     * BitmapCache key under which the tool screens return their result.
     */
    public static String cachename = "collage_tool_result";
    /**
     * The picture the brush screen paints over.
     */
    public static Bitmap brushBitmap;
    /**
     * Set when the saved collage should keep transparency, so ShareEndActivity writes a PNG.
     */
    public static boolean ispng;
    /**
     * Set while the picture handed to ShareEndActivity is a long picture.
     */
    public static boolean islongpic;
    /**
     * Labels of the background pack pages.
     */
    public static String BG_FREE;
    /**
     * Both labels are filled from string resources in onCreate, so they hold the current locale's
     * text only once this screen has been created.
     */
    public static String BG_TEXT;

    /**
     * Request codes for the single-picture picker (replacing a cell's picture or adding a
     * freestyle picture) and for the gallery pick of a background. onActivityResult checks the
     * tool screens' own request codes before it looks at these.
     */
    private static final int REQUEST_REPLACE = 0x201;
    private static final int REQUEST_ADD_PICTURE = 0x202;
    private static final int REQUEST_BACKGROUND_PICTURE = 0x203;
    /**
     * Upper bound on stickers in the collage. It is checked against editView.getStickerCount()
     * before each add, and the limit toast shows it.
     */
    private static final int STICKER_MAX_COUNT = 20;

    /**
     * The view the collage is drawn in; it also owns the sticker surface returned by
     * getSurfaceView(), which the sticker, frame and text code draw on.
     */
    private CollageEditView editView;
    /**
     * collageParent bounds the space that fitCollage scales the collage into. menuParent holds the
     * small bars shown one at a time, panelParent holds the full panels, and bottomBarParent holds
     * the tool bar built in initViews.
     */
    private FrameLayout collageParent;
    private FrameLayout menuParent;
    private FrameLayout panelParent;
    private FrameLayout bottomBarParent;
    private RecyclerView templateList;
    private View borderPanel;
    private View ratioPanel;
    private RecyclerView colorList;
    private RecyclerView selectedList;
    private CheckBox shadowCheck;

    /**
     * initViews creates bottomBarView. singlePicBar, singlePicDiyBar, adjustBar, colorAdapter,
     * backgroundPanel, frameLayerView and stickerBar are built on first use and then reused.
     * instaTextView exists only while a text is being edited.
     */
    private BottomBarView bottomBarView;
    private SinglePicBarView singlePicBar;
    private SinglePicDiyBarView singlePicDiyBar;
    private AdjustBarLayout adjustBar;
    private CollageTemplateAdapter templateAdapter;
    private BrushColorAdapter colorAdapter;
    private BackgroundPanelView backgroundPanel;
    private FrameLayerView frameLayerView;
    private FontCatalog instaTextView;
    private ViewGroup stickerPanel;
    private StickerView stickerBar;
    private StickerGroupManager stickerGroupManager;

    /**
     * The current pictures in collage order. Drags (swapcollage) and deletes (delimg) replace the
     * list, replace and add edit it, and goBack hands it back to the picker. applyTemplate passes
     * it to setImages, so its order decides which picture goes into which cell.
     */
    private ArrayList<Uri> uris = new ArrayList<>();
    /**
     * The picture count used to choose templates; the intent may set it, otherwise it is the
     * number of uris read.
     */
    private int imageNumber;
    private String isMore;
    private boolean isdiy;
    private boolean isOnepic;
    private int backType;
    private String stickerGroupName;
    private String isCamera;
    /**
     * The template file paths for the picture count. After initTemplateBar it holds only the
     * readable, non-empty templates, so index i here matches thumbnail i in the template bar.
     * templatePosition is the index applied last.
     */
    private List<String> templatePaths = new ArrayList<>();
    private int templatePosition;

    /**
     * Border values in collage pixels: the outer margin and the spacing between the cells; -1
     * until the collage has its first template.
     */
    private float innerPadding = -1;
    private float outerPadding = -1;
    /**
     * Corner rounding as a fraction from 0 to 1, taken from the round seek bar as percent / 100. 0
     * means unset; applyTemplate reapplies any other value to each new template.
     */
    private float roundScale = 0;

    /**
     * Cell or freestyle sticker whose picture the open tool screen edits.
     */
    private ImageLayout toolLayout;
    /**
     * At most one of toolLayout and toolSticker is set when a tool opens, and applyToolResult
     * checks toolSticker first.
     */
    private DiySticker toolSticker;
    /**
     * Chooses what the shared colour list changes. It is true after the cell bar's colour button
     * (a tint over the selected cell) and false after the border button in freestyle mode (the
     * frame colour).
     */
    private boolean colorForCell;
    /**
     * Set while the sticker screen is open, so that onResume adds its picks once on return.
     */
    private boolean isopensticker;
    /**
     * Keeps startCollage to a single run, on the first layout with a non-zero width.
     */
    private boolean started;
    /**
     * startLoading clears this flag and onPicturesLoaded sets it, so the thumbnails are filled
     * once per load even when more than one end callback arrives.
     */
    private boolean loaded;
    /**
     * Created at field initialisation on the main thread, so posted work runs on that thread's
     * looper; onDestroy drops whatever is still pending.
     */
    private Handler handler = new Handler();

    /**
     * Order matters here. The background labels and the LayoutConverter singleton are set before
     * any screen-width lookup in maxPadding or in the background crop. readIntent fills uris
     * before initViews picks the bottom bar variant, and the empty check ends the screen before
     * any loading is scheduled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage_draw);
        // ShareEndActivity's way home closes the screens registered as "One" (picker) and "Two".
        BeseApplication.addDestoryActivity(this, "Two");
        BG_FREE = getString(R.string.collage_bg_free);
        BG_TEXT = getString(R.string.collage_bg_text);
        LayoutConverter.CreateSingleton(this);
        readIntent(getIntent());
        initViews();
        // With no pictures (no "uris" extra, or no intent data in one-picture mode) the screen
        // shows a toast and closes.
        if (uris.isEmpty()) {
            Toast.makeText(this, R.string.imgnotexist, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The collage view takes its sizes from its first layout, so the pictures are set only
        // once it has been laid out.
        editView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Layout passes can repeat, so started lets the start run only once, and the
                // listener is removed at that same moment. Posting defers startCollage until after
                // the current layout pass.
                if (!started && editView.getWidth() > 0) {
                    started = true;
                    editView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            startCollage();
                        }
                    });
                }
            }
        });
    }

    /**
     * The picker sends "uris" as uri strings; the one-picture mode sends its picture as the
     * intent data instead.
     */
    private void readIntent(Intent intent) {
        isdiy = intent.getBooleanExtra(BeseApplication.isdiy, false);
        isOnepic = intent.getBooleanExtra(BeseApplication.isOnepic, false);
        isMore = intent.getStringExtra("isMore");
        backType = intent.getIntExtra("backType", 0);
        stickerGroupName = intent.getStringExtra("sticker_group_name");
        isCamera = intent.getStringExtra("isCamera");
        // uris is rebuilt from scratch. In one-picture mode a missing data uri leaves it empty,
        // which onCreate treats as having no picture.
        uris = new ArrayList<>();
        if (isOnepic) {
            if (intent.getData() != null) {
                uris.add(intent.getData());
            }
        } else {
            ArrayList<String> list = intent.getStringArrayListExtra("uris");
            if (list != null) {
                for (String uri : list) {
                    uris.add(Uri.parse(uri));
                }
            }
        }
        // uris is read first so that the default is right: three uri strings and no "image_Number"
        // extra give 3.
        imageNumber = intent.getIntExtra("image_Number", uris.size());
    }

    /**
     * Finds the views, wires the buttons and the collage listeners, and then picks the bottom bar
     * variant. It registers this screen on the "StickerStoreServer" bus; onDestroy undoes that
     * registration.
     */
    private void initViews() {
        editView = findViewById(R.id.collage_edit_view);
        collageParent = findViewById(R.id.collage_parent);
        menuParent = findViewById(R.id.menu_parent);
        panelParent = findViewById(R.id.panel_parent);
        bottomBarParent = findViewById(R.id.bottom_bar_parent);
        templateList = findViewById(R.id.template_list);
        borderPanel = findViewById(R.id.border_panel);
        ratioPanel = findViewById(R.id.ratio_panel);
        colorList = findViewById(R.id.color_list);
        selectedList = findViewById(R.id.selected_list);
        shadowCheck = findViewById(R.id.cb_shadow);
        stickerPanel = findViewById(R.id.sticker_panel);
        EventBus.build("StickerStoreServer").register(this);

        findViewById(R.id.btn_more_stickers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStickers();
            }
        });

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        findViewById(R.id.btn_frame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFrames();
            }
        });
        findViewById(R.id.btn_ratio_11).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editView.changeScale11();
            }
        });
        findViewById(R.id.btn_ratio_45).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editView.changeScale45();
            }
        });
        // applyTemplate's setChecked also fires this listener. Comparing with isShadow() keeps the
        // collage from being set again to the value it already has.
        shadowCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (editView.isShadow() != isChecked) {
                    editView.setShadow(isChecked);
                }
            }
        });

        // The collage keeps its own size (the screen width, 4:5); where the space between the
        // bars is smaller it is shown scaled down.
        collageParent.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                fitCollage();
            }
        });
        // A size change of either the parent or the collage can change the scale, so both views
        // run fitCollage again.
        editView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                fitCollage();
            }
        });

        editView.setTextStickerInterface(this);
        // startLoading clears loaded, so that the endLoading of this load fills the thumbnails
        // again.
        editView.setCollageLoadingListener(new CollageEditView.CollageLoadingListener() {
            @Override
            public void startLoading() {
                loaded = false;
            }

            @Override
            public void endLoading() {
                onPicturesLoaded();
            }
        });
        editView.setCollageImageLoadingListener(new CollageImageLoadingListener() {
            @Override
            public void startCollageImageLoad() {
            }

            @Override
            public void stopCollageImageLoad() {
                // Loading ends by setting the default spacing, after this call; the spacing
                // chosen on the border bar is put back after it.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        applyBorder();
                    }
                });
            }
        });
        // A cell selection shows the cell bar, which is built on first use. A deselection only
        // hides the bar, and hideMenu ignores a bar that was never built.
        editView.setSelectedEditListener(new CollageView.SelectedEditListener() {
            @Override
            public void onSelectEdit(boolean visibility) {
                if (visibility) {
                    showMenu(getSinglePicBar());
                } else {
                    hideMenu(singlePicBar);
                }
            }
        });
        // Freestyle callbacks: a touched sticker shows its bar, and a null sticker or hidesingle
        // hides it. delimg replaces uris with a copy of the remaining pictures, or with an empty
        // list when given null.
        editView.setClickDiyEditor(new CollageEditView.ClickDiyEditor() {
            @Override
            public void hidesingle() {
                hideMenu(singlePicDiyBar);
            }

            @Override
            public void ClickEditor(DiySticker stickerItem) {
                if (stickerItem == null) {
                    hideMenu(singlePicDiyBar);
                } else {
                    showMenu(getSinglePicDiyBar());
                }
            }

            @Override
            public void delimg(ArrayList<Uri> change) {
                uris = change == null ? new ArrayList<Uri>() : new ArrayList<>(change);
                hideMenu(singlePicDiyBar);
            }

            @Override
            public void swapcollage(ArrayList<Uri> uriList) {
                // A picture dragged onto another cell: the new order is kept for the next template.
                uris = new ArrayList<>(uriList);
            }

            // endloaddiy ends a freestyle load the same way endLoading ends a template load.
            @Override
            public void endloaddiy() {
                onPicturesLoaded();
            }

            @Override
            public void onlogtouch() {
            }
        });

        // The template and border tools only make sense for a collage of several pictures
        // ("isMore" "Yes"); the single-photo edit and the one-picture mode show ratio, background,
        // filter, sticker and text.
        if (isdiy) {
            bottomBarView = new BottomBarView(this, this, true, false, "Yes");
        } else if (isOnepic) {
            bottomBarView = new BottomBarView(this, this, false, false, "No");
        } else {
            bottomBarView = new BottomBarView(this, this, false, false, isMore);
            // setShadowShow(false) is called only for "Yes". The shadow then follows each template
            // through applyTemplate and the check box.
            if ("Yes".equals(isMore)) {
                bottomBarView.setShadowShow(false);
            }
        }
        bottomBarParent.addView(bottomBarView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The scale is the smaller of the width and height ratios, capped at 1 so the collage is never
     * enlarged. For example, a 1080x1350 collage in a 1080x1200 space gives min(1, 1200/1350) ≈
     * 0.889. A zero size on either view means it is not laid out yet, and the scale is left as it
     * is. The comparison avoids setting the same scale again on every layout change.
     */
    private void fitCollage() {
        int width = editView.getWidth();
        int height = editView.getHeight();
        if (width <= 0 || height <= 0 || collageParent.getWidth() <= 0 || collageParent.getHeight() <= 0) {
            return;
        }
        float scale = Math.min(1f, Math.min(collageParent.getWidth() / (float) width, collageParent.getHeight() / (float) height));
        if (editView.getScaleX() != scale) {
            editView.setScaleX(scale);
            editView.setScaleY(scale);
        }
    }

    /**
     * Runs once the collage view has its size.
     */
    private void startCollage() {
        // The dialog shown here is closed by onPicturesLoaded, or on the no-template error path
        // below.
        showProcessDialog();
        if (isdiy || isOnepic) {
            // The freestyle pictures are stickers. A one-cell template stays hidden under them so
            // that the ratio tools have a layout to resize.
            List<String> single = CollageTemplateLoader.getTemplatePaths(this, 1);
            // If no one-cell template exists or it fails to load, the freestyle stickers are still
            // placed, only without the hidden layout under them.
            PuzzleLayout puzzle = single.isEmpty() ? null : loadTemplate(single.get(0));
            if (puzzle != null) {
                editView.setPuzzle(puzzle);
                editView.hidecollage();
            }
            if (isOnepic) {
                editView.setIsonpic(true);
            }
            editView.setIsdiyeditor(true);
            editView.setbgcolor(Color.WHITE);
            editView.setdiyimgs(uris);
            if (isOnepic) {
                editView.setBlurBackground(0);
            }
        } else {
            editView.setIsdiyeditor(false);
            templatePaths = CollageTemplateLoader.getTemplatePaths(this, imageNumber);
            // With no template for this count the screen ends with an error toast. The dialog is
            // closed first so that it does not outlive the activity.
            if (templatePaths.isEmpty()) {
                dismissProcessDialog();
                Toast.makeText(this, R.string.errortoast, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            editView.setbgcolor(Color.WHITE);
            // The bar is built before the first template is applied, so templateAdapter already
            // exists when applyTemplate marks the selection.
            initTemplateBar();
            applyTemplate(0);
        }
    }

    /**
     * Read and JSON errors are logged and return null; each caller skips a null template.
     */
    private PuzzleLayout loadTemplate(String path) {
        try {
            return CollageTemplateLoader.loadTemplate(this, path);
        } catch (IOException | JSONException e) {
            Log.e(TAG, "cannot read " + path, e);
            return null;
        }
    }

    /**
     * One thumbnail per template for the picture count; the thumbnails get the pictures once
     * they are decoded.
     */
    private void initTemplateBar() {
        List<PuzzleLayout> icons = new ArrayList<>();
        List<String> readable = new ArrayList<>();
        // Templates that fail to load or have no cells are dropped here together with their path.
        for (String path : templatePaths) {
            PuzzleLayout puzzle = loadTemplate(path);
            if (puzzle != null && !puzzle.getImageLayouts().isEmpty()) {
                icons.add(puzzle);
                readable.add(path);
            }
        }
        // Keeping only the readable paths keeps the indices aligned: a click on thumbnail i
        // applies templatePaths.get(i).
        templatePaths = readable;
        templateAdapter = new CollageTemplateAdapter(this, icons, imageNumber);
        templateAdapter.setOnSelectPosition(new CollageTemplateAdapter.OnSelectPosition() {
            @Override
            public void onClickPosition(View view, int position) {
                // A click on the template already shown does nothing, so the pictures are not
                // loaded again.
                if (position != templatePosition) {
                    applyTemplate(position);
                }
            }
        });
        templateList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        int space = DisplayUtils.dip2px(this, 4);
        templateList.addItemDecoration(new SpacingDecoration(space, space, 0, 0));
        templateList.setAdapter(templateAdapter);
    }

    /**
     * Puts the pictures into the template at position. After the first load the decoded pictures
     * are reused, in the order of uris, which follows the swaps made by dragging.
     */
    private void applyTemplate(int position) {
        // A template that fails to load leaves the current template and templatePosition
        // unchanged.
        PuzzleLayout puzzle = loadTemplate(templatePaths.get(position));
        if (puzzle == null) {
            return;
        }
        templatePosition = position;
        // The cell bar refers to a cell of the old layout, so it is hidden before the new puzzle
        // is set.
        hideMenu(singlePicBar);
        editView.setPuzzle(puzzle);
        // The shadow comes from the template's extras; a template without extras gets none.
        boolean shadow = puzzle.getPuzzleExtras() != null && puzzle.getPuzzleExtras().shadowSelected();
        editView.setShadow(shadow);
        // setChecked also triggers the check box listener, which finds the collage already at this
        // value and does nothing.
        shadowCheck.setChecked(shadow);
        editView.setImages(uris);
        applyBorder();
        if (templateAdapter != null) {
            templateAdapter.setSelected(position);
        }
        // roundScale 0 is the unrounded default, so only a rounding the user chose is pushed to
        // the new layout.
        if (roundScale != 0) {
            editView.setLayoutRound(roundScale);
        }
    }

    /**
     * Every end-of-load callback closes the dialog, but the thumbnail and sticker-bar work runs
     * only once per load.
     */
    private void onPicturesLoaded() {
        dismissProcessDialog();
        if (loaded) {
            return;
        }
        loaded = true;
        if (templateAdapter != null && editView.getBitmaps() != null) {
            // The thumbnails take the pictures in picture order.
            List<Bitmap> pictures = new ArrayList<>();
            // For each order from 0 to uris.size()-1, the BitmapItem with that order is searched
            // for. With 3 pictures, for example, the thumbnails get the items of order 0, 1 and 2
            // in that sequence, whatever their positions in getBitmaps().
            for (int i = 0; i < uris.size(); i++) {
                Bitmap bitmap = null;
                for (BitmapItem item : editView.getBitmaps()) {
                    if (item.getOrder() == i) {
                        bitmap = item.getBitmap();
                        break;
                    }
                }
                // If any order has no decoded picture, the thumbnails are left as they were and
                // the method ends here.
                if (bitmap == null) {
                    return;
                }
                pictures.add(bitmap);
            }
            templateAdapter.setImages(pictures);
            templateAdapter.notifyDataSetChanged();
        }
        // A sticker group named by the intent opens once, after the pictures are in, and the name
        // is then cleared.
        if (stickerGroupName != null) {
            showStickerBar(stickerGroupName);
            stickerGroupName = null;
        }
    }

    // region bottom bar

    /**
     * The bottom bar reports the row; its label tells the tool.
     */
    @Override
    public void onItemClick(View view, int position) {
        // Rows are told apart by their label text, so doBottomClick compares it against the same
        // string resources the bar shows; the position is not used.
        TextView label = view.findViewById(R.id.bottomtv);
        if (label == null) {
            return;
        }
        doBottomClick(label.getText().toString());
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    /**
     * Each label maps to one tool, and an unknown label does nothing. Some tools depend on the
     * mode. Border shows the frame colour list in freestyle mode and the padding panel otherwise.
     * Filter works on a sticker in freestyle and one-picture mode, and on the selected cell, or
     * else the first cell, in a template collage.
     */
    void doBottomClick(String name) {
        if (name.equals(getString(R.string.bottom_1temple))) {
            toggleMenu(templateList);
        } else if (name.equals(getString(R.string.bottom_2border))) {
            if (isdiy) {
                colorForCell = false;
                toggleMenu(getColorList());
            } else {
                toggleMenu(getBorderPanel());
            }
        } else if (name.equals(getString(R.string.bottom_12scale))) {
            toggleMenu(ratioPanel);
        } else if (name.equals(getString(R.string.bottom_4background))) {
            showBackgrounds();
        } else if (name.equals(getString(R.string.bottom_8filter))) {
            if (isdiy || isOnepic) {
                // openToolForSticker returns false when no sticker with a picture can be chosen,
                // and that is the only case that shows a toast here.
                if (!openToolForSticker(AdjustFilterActivity.class, AdjustFilterActivity.opadjust)) {
                    Toast.makeText(this, R.string.collage_select_picture, Toast.LENGTH_SHORT).show();
                }
            } else {
                openToolForCell(AdjustFilterActivity.class, AdjustFilterActivity.opadjust, true);
            }
        } else if (name.equals(getString(R.string.bottom_5sticker))) {
            showStickerBar(null);
        } else if (name.equals(getString(R.string.bottom_6font))) {
            // For text, the menus are hidden and setstickerfortext is called before clickText
            // posts the text panel.
            hideAllMenus();
            editView.setstickerfortext();
            clickText();
        } else if (name.equals(getString(R.string.bottom_11addimg))) {
            showSelectedPictures();
        } else if (name.equals(getString(R.string.bottom_10shadow))) {
            // The shadow button flips the current state and then gives the bar's image the new
            // value.
            editView.setShadow(!editView.isShadow());
            bottomBarView.setShadowImage(editView.isShadow());
        }
    }

    /**
     * A menu counts as open only when it is visible and a child of menuParent; in any other case
     * it is shown.
     */
    private void toggleMenu(View menu) {
        if (menu.getVisibility() == View.VISIBLE && menu.getParent() == menuParent) {
            hideMenu(menu);
        } else {
            showMenu(menu);
        }
    }

    /**
     * One menu at a time above the bottom bar.
     */
    private void showMenu(View menu) {
        // A view without a parent is attached to menuParent; a view that already has a parent
        // stays where it is.
        if (menu.getParent() == null) {
            menuParent.addView(menu, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Every child of menuParent except menu is set to GONE, so at most one of them is visible.
        for (int i = 0; i < menuParent.getChildCount(); i++) {
            View child = menuParent.getChildAt(i);
            child.setVisibility(child == menu ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Null is ignored, because the bars are created only on first use.
     */
    private void hideMenu(View menu) {
        if (menu != null) {
            menu.setVisibility(View.GONE);
        }
    }

    /**
     * Hides without detaching, so a later showMenu only has to change visibility.
     */
    private void hideAllMenus() {
        for (int i = 0; i < menuParent.getChildCount(); i++) {
            menuParent.getChildAt(i).setVisibility(View.GONE);
        }
    }

    // endregion

    // region border, colours, pictures

    private float maxPadding() {
        // This is the full range of the seek bars, a fifteenth of the screen width: 72 px on a
        // 1080 px screen, where progress p maps to p * 72 / 100 px.
        return LayoutConverter.getSingleton().getScreenWidth() / 15f;
    }

    /**
     * Builds the adjust bar on the first call. Its seek bars start from the values in force,
     * converted to a percent of maxPadding and capped at 100; for example, 36 px of spacing with a
     * 72 px maximum shows 50. Later calls return the panel without touching the bars.
     */
    private View getBorderPanel() {
        if (adjustBar == null) {
            adjustBar = new AdjustBarLayout(this);
            float inner = innerPadding >= 0 ? innerPadding : editView.getCollageView().getPaddingLayout();
            float outer = outerPadding >= 0 ? outerPadding : editView.getPaddingLayout();
            adjustBar.setSeekBarInProgress(Math.round(Math.min(100, inner * 100 / maxPadding())));
            ((AdjustSeekBar) adjustBar.findViewById(R.id.adjust_seek_bar_out))
                    .setProgress(Math.round(Math.min(100, outer * 100 / maxPadding())));
            // roundScale is a fraction, so 0.25 shows as 25.
            adjustBar.setSeekRoundBarProgress(Math.round(roundScale * 100));
            adjustBar.setAdjustBarProgressListener(new AdjustBarLayout.AdjustBarInProgressListener() {
                @Override
                public void onInProgressChanged(int progress) {
                    // Each move converts back to pixels and applies both paddings again; for
                    // example, progress 50 with a 72 px maximum gives 36 px.
                    innerPadding = progress * maxPadding() / 100f;
                    applyBorder();
                }

                @Override
                public void onOutProgressChanged(int progress) {
                    outerPadding = progress * maxPadding() / 100f;
                    applyBorder();
                }

                @Override
                public void onRoundChanged(int percent) {
                    // The rounding is applied directly and does not go through applyBorder.
                    roundScale = percent / 100f;
                    editView.setLayoutRound(roundScale);
                }
            });
            ((ViewGroup) findViewById(R.id.border_bar_parent)).addView(adjustBar);
        }
        return borderPanel;
    }

    /**
     * Outer margin first, then the spacing between the cells: a new template takes the outer
     * margin for both, so the spacing is put back after it. Until the border bar is used the
     * values the collage started with are kept.
     */
    private void applyBorder() {
        // Freestyle and one-picture collages take no padding, and nothing is done before a
        // template is set.
        if (editView.getPuzzle() == null || isdiy || isOnepic) {
            return;
        }
        // On the first call the fields are still -1, so the collage's own values are copied and
        // later template changes keep them.
        if (outerPadding < 0) {
            outerPadding = editView.getPaddingLayout();
        }
        if (innerPadding < 0) {
            innerPadding = editView.getCollageView().getPaddingLayout();
        }
        editView.nonuseCollagePadding();
        editView.setAllpadding(outerPadding);
        editView.useCollagePadding();
        editView.getCollageView().setAllpadding(innerPadding);
        editView.getCollageView().requestLayout();
        editView.invalidate();
    }

    /**
     * Colours: the frame of the freestyle pictures, or a tint over the selected cell (the first
     * item clears it).
     */
    private View getColorList() {
        // The adapter and layout manager are set once. The list is reused for both targets, and
        // colorForCell picks the target at each tap.
        if (colorAdapter == null) {
            colorAdapter = new BrushColorAdapter(this);
            colorAdapter.setColorChange(new BrushColorAdapter.OnFramerColorChange() {
                @Override
                public void change(int pos) {
                    if (colorForCell) {
                        // pos 0 gives opaque white. Any other pos n takes FramerColor[n-1], keeps
                        // its RGB and sets the alpha to 0x80 (half), so 0xFF00FF00 becomes
                        // 0x8000FF00.
                        editView.setSeletLayoutColor(pos == 0 ? Color.WHITE : (BrushColorAdapter.FramerColor[pos - 1] & 0x00ffffff) | 0x80000000);
                    } else {
                        // changframercolor receives the raw adapter position, not an offset one.
                        editView.changframercolor(pos);
                    }
                }
            });
            colorList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            colorList.setAdapter(colorAdapter);
        }
        return colorList;
    }

    /**
     * The freestyle pictures, each with a delete mark, and an item that adds one more.
     */
    private void showSelectedPictures() {
        // With no decoded pictures an empty list is shown. Otherwise the adapter is given the
        // collage's own BitmapItem list, not a copy.
        final ArrayList<BitmapItem> list = editView.getBitmaps() == null ? new ArrayList<BitmapItem>() : editView.getBitmaps();
        final SelectedAdapter adapter = new SelectedAdapter(list, this);
        adapter.setLongPicinterface(new SelectedAdapter.LongPicinterface() {
            @Override
            public void delete(BitmapItem bitmap) {
                // The position is taken before the removal, because removeFreestylePicture removes
                // the item from the same list the adapter shows.
                int position = list.indexOf(bitmap);
                removeFreestylePicture(bitmap);
                if (position >= 0) {
                    adapter.removeData(position);
                }
            }

            @Override
            public void add() {
                // Adding stops at diynum - 1 pictures, the same cap that goBack gives the picker
                // in freestyle mode.
                if (uris.size() >= BeseApplication.diynum - 1) {
                    return;
                }
                Intent intent = new Intent(ImageDrawCollageActivity.this, ImageXZActivity.class);
                intent.putExtra(ImageXZActivity.START_ACTIVITY_KEY, ImageXZActivity.SELECT_SINGLE);
                intent.putExtra(ImageXZActivity.MAX_SELECT_PIC_KEY, 1);
                startActivityForResult(intent, REQUEST_ADD_PICTURE);
            }
        });
        // The layout manager is set only once, while the adapter is replaced on each open so that
        // it shows the current pictures.
        if (selectedList.getLayoutManager() == null) {
            selectedList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        }
        selectedList.setAdapter(adapter);
        toggleMenu(selectedList);
    }

    /**
     * Loops over a copy so that removing stickers does not disturb the iteration. Each sticker
     * whose uri is the item's uri, compared by reference, is removed. The item and its uri then
     * leave both picture lists and the surface is redrawn.
     */
    private void removeFreestylePicture(BitmapItem item) {
        for (DiyStickerItem sticker : new ArrayList<>(editView.getSurfaceView().getDiyStickers())) {
            if (sticker.getSticker() instanceof DiySticker && ((DiySticker) sticker.getSticker()).getUri() == item.getUri()) {
                editView.getSurfaceView().getStickersRenderer().removeSpritediy(sticker);
            }
        }
        editView.getBitmaps().remove(item);
        uris.remove(item.getUri());
        editView.getSurfaceView().invalidate();
    }

    // endregion

    // region cell tools

    private SinglePicBarView getSinglePicBar() {
        // Built on first use; the bar's listed buttons all go through onCellTool.
        if (singlePicBar == null) {
            singlePicBar = new SinglePicBarView(this);
            singlePicBar.setSinglePicListener(new SinglePicBarView.SinglePicListener() {
                @Override
                public void onClick(SinglePicBarView.SinglePicBtns singlePicBtns) {
                    onCellTool(singlePicBtns);
                }
            });
            // Shape and colour have no value of their own in the bar's button list.
            singlePicBar.findViewById(R.id.btn_shape).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shape button maps to CIRCULAR, which calls changeShapeSelectLayout.
                    onCellTool(SinglePicBarView.SinglePicBtns.CIRCULAR);
                }
            });
            singlePicBar.findViewById(R.id.btn_color).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The colour button sets colorForCell so that the shared colour list tints the
                    // cell instead of the freestyle frames.
                    colorForCell = true;
                    showMenu(getColorList());
                }
            });
        }
        return singlePicBar;
    }

    /**
     * Uses the same listener type as the cell bar, but its buttons go to onStickerTool.
     */
    private SinglePicDiyBarView getSinglePicDiyBar() {
        if (singlePicDiyBar == null) {
            singlePicDiyBar = new SinglePicDiyBarView(this);
            singlePicDiyBar.setSinglePicListener(new SinglePicBarView.SinglePicListener() {
                @Override
                public void onClick(SinglePicBarView.SinglePicBtns singlePicBtns) {
                    onStickerTool(singlePicBtns);
                }
            });
        }
        return singlePicDiyBar;
    }

    /**
     * The crop frame marks the selected cell. A missing or hidden frame means no cell is selected,
     * so the tools get null.
     */
    private ImageLayout selectedCell() {
        CropFrameView frame = editView.getSelectedLayout();
        if (frame == null || frame.getVisibility() != View.VISIBLE) {
            return null;
        }
        return frame.getSelectedImageLayout();
    }

    /**
     * Cell tools act on the collage's current selection. REPLACE and the tool screens record the
     * cell so that the result can find it later. Every button ends in a redraw, BREAK included.
     */
    void onCellTool(SinglePicBarView.SinglePicBtns button) {
        switch (button) {
            case BREAK:
                editView.cancelSelectLayout();
                hideMenu(singlePicBar);
                break;
            case REPLACE:
                // The cell is kept in toolLayout while the picker runs; with no selection nothing
                // opens.
                toolLayout = selectedCell();
                if (toolLayout != null) {
                    Intent intent = new Intent(this, ImageXZActivity.class);
                    intent.putExtra(ImageXZActivity.START_ACTIVITY_KEY, ImageXZActivity.SELECT_SINGLE);
                    intent.putExtra(ImageXZActivity.MAX_SELECT_PIC_KEY, 1);
                    startActivityForResult(intent, REQUEST_REPLACE);
                }
                break;
            case FLIP:
                editView.flipVertical();
                break;
            case MIRROR:
                editView.flipHorizontal();
                break;
            case ROTATE:
                editView.rotationSelectLayout();
                break;
            case CIRCULAR:
                editView.changeShapeSelectLayout();
                break;
            case ZOOM_IN:
                editView.imageZoomIn();
                break;
            case ZOOM_OUT:
                editView.imageZoomOut();
                break;
            case TOP:
                editView.setImageMove(CollageView.ImageMoveGravity.TOP);
                break;
            case BOTTOM:
                editView.setImageMove(CollageView.ImageMoveGravity.BOTTOM);
                break;
            case LEFT:
                editView.setImageMove(CollageView.ImageMoveGravity.LEFT);
                break;
            case RIGHT:
                editView.setImageMove(CollageView.ImageMoveGravity.RIGHT);
                break;
            case FILTER:
                // Filter, crop and brush stickers from the cell bar need a selected cell. Unlike
                // the bottom bar filter, they do not fall back to the first cell.
                openToolForCell(AdjustFilterActivity.class, AdjustFilterActivity.opadjust, false);
                break;
            case CROP:
                openToolForCell(CropActivity.class, CropActivity.opencrop, false);
                break;
            case EFFECT_TX:
                openToolForCell(BrushStickerEditActivity.class, BrushStickerEditActivity.BrushStickekr, false);
                break;
            default:
                break;
        }
        editView.invalidate();
    }

    /**
     * Tools of a freestyle picture, the sticker last touched.
     */
    void onStickerTool(SinglePicBarView.SinglePicBtns button) {
        // The sticker is read before the switch. Flips need one and are skipped without it, while
        // the tool screens check for themselves.
        DiySticker sticker = editView.getSelectdiysticker();
        switch (button) {
            case BREAK:
                hideMenu(singlePicDiyBar);
                editView.noStickerSelected();
                break;
            case FLIP:
                if (sticker != null) {
                    // A flip builds a new bitmap and swaps it in at once, without a tool screen; a
                    // null result leaves the sticker unchanged.
                    replaceStickerPicture(sticker, ImageRecycler.FlipVertical(sticker.getBitmap(), false));
                }
                break;
            case MIRROR:
                if (sticker != null) {
                    replaceStickerPicture(sticker, ImageRecycler.FlipHorizontal(sticker.getBitmap(), false));
                }
                break;
            case FILTER:
                // The boolean result is ignored here, so nothing is shown when no sticker
                // qualifies.
                openToolForSticker(AdjustFilterActivity.class, AdjustFilterActivity.opadjust);
                break;
            case CROP:
                openToolForSticker(CropActivity.class, CropActivity.opencrop);
                break;
            default:
                break;
        }
    }

    /**
     * Opens a tool screen on the picture of the selected cell. With anyCell the first cell is
     * taken when none is selected.
     */
    private void openToolForCell(Class<?> screen, int requestCode, boolean anyCell) {
        // With anyCell, the first cell of the puzzle is used when no cell is selected and the
        // puzzle has cells.
        ImageLayout layout = selectedCell();
        if (layout == null && anyCell && editView.getPuzzle() != null && !editView.getPuzzle().getImageLayouts().isEmpty()) {
            layout = editView.getPuzzle().getImageLayouts().get(0);
        }
        // A cell without a live picture, missing or recycled, cannot be edited, so a toast is
        // shown instead of the tool.
        if (layout == null || layout.getmBitmap() == null || layout.getmBitmap().isRecycled()) {
            Toast.makeText(this, R.string.collage_select_picture, Toast.LENGTH_SHORT).show();
            return;
        }
        // toolSticker is cleared so that applyToolResult takes the cell path, and cropbitmap
        // becomes the static picture the tool screen edits.
        toolLayout = layout;
        toolSticker = null;
        cropbitmap = layout.getmBitmap();
        startActivityForResult(new Intent(this, screen), requestCode);
    }

    private boolean openToolForSticker(Class<?> screen, int requestCode) {
        DiySticker sticker = editView.getSelectdiysticker();
        // In one-picture mode with nothing selected, setdiysticker is called and the selection is
        // read again, so the tool can open without a tap.
        if (sticker == null && isOnepic) {
            editView.setdiysticker();
            sticker = editView.getSelectdiysticker();
        }
        // If there is still no sticker, or it has no picture, nothing opens and false is returned.
        if (sticker == null || sticker.getBitmap() == null) {
            return false;
        }
        toolSticker = sticker;
        toolLayout = null;
        cropbitmap = sticker.getBitmap();
        startActivityForResult(new Intent(this, screen), requestCode);
        return true;
    }

    /**
     * A null picture leaves the sticker as it was. After setBitmap the collage is told through
     * changediybitmaps and resetwhshow, and the surface is redrawn.
     */
    private void replaceStickerPicture(DiySticker sticker, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        sticker.setBitmap(bitmap);
        editView.changediybitmaps();
        editView.resetwhshow();
        editView.getSurfaceView().invalidate();
    }

    /**
     * The result of crop, adjust or brush stickers replaces the picture the tool was opened for.
     * A crop has a new shape, so the cell fits it anew; the other tools keep the cell's zoom.
     */
    private void applyToolResult(int requestCode) {
        // The tool leaves its output in BitmapCache under cachename; when nothing is there,
        // nothing changes.
        Bitmap result = BitmapCache.getBitmapFromRGB(cachename);
        if (result == null) {
            return;
        }
        // A sticker target takes precedence over a cell target.
        if (toolSticker != null) {
            replaceStickerPicture(toolSticker, result);
        } else if (toolLayout != null) {
            if (requestCode == CropActivity.opencrop) {
                toolLayout.setImageBitmap(result);
            } else {
                toolLayout.setImageBitmapfilter(result, null);
            }
            // The object returned by getBitwithuri gets the same result bitmap as the cell.
            if (toolLayout.getBitwithuri() != null) {
                toolLayout.getBitwithuri().setBitmap(result);
            }
            toolLayout.invalidate();
            editView.invalidate();
        }
        // Both targets are cleared so that a later result cannot reach the old cell or sticker.
        toolLayout = null;
        toolSticker = null;
    }

    /**
     * The picture picked for the selected cell takes the place of the old one, also in the
     * picture list used by the other templates.
     */
    private void replaceCellPicture(final Uri uri) {
        // toolLayout is read and cleared at once, so a second result cannot reach the same cell.
        final ImageLayout layout = toolLayout;
        toolLayout = null;
        if (layout == null || uri == null) {
            return;
        }
        // BitmapCropTask loads the picked uri sized by the cell's getImageSize() and reports
        // through its finish callback.
        BitmapCropTask task = new BitmapCropTask();
        task.setData(this, uri, layout.getImageSize());
        task.setOnBitmapCropListener(new OnBitmapCropListener() {
            @Override
            public void onBitmapCropFinish(Bitmap bitmap) {
                if (bitmap == null || bitmap.isRecycled()) {
                    return;
                }
                Uri old = layout.getOriImageUri();
                // If the selection moved to another cell while loading, the picture is dropped
                // rather than put into the wrong cell.
                if (selectedCell() != layout) {
                    return;
                }
                editView.setSelectedLayoutImage(bitmap, uri);
                if (layout.getBitwithuri() != null) {
                    layout.getBitwithuri().setBitmap(bitmap);
                }
                // The old uri's slot gets the new uri, so [a, b, c] with b replaced by d becomes
                // [a, d, c]. If the old uri is not in the list, uris keeps its contents and is
                // still passed to setUriList.
                int index = uris.indexOf(old);
                if (index >= 0) {
                    uris.set(index, uri);
                }
                editView.setUriList(uris);
                editView.invalidate();
            }
        });
        task.execute();
    }

    /**
     * Appends to uris, passes the list to the collage and hides the picture list; a null uri
     * changes nothing.
     */
    private void addFreestylePicture(Uri uri) {
        if (uri == null) {
            return;
        }
        uris.add(uri);
        editView.setUriList(uris);
        hideMenu(selectedList);
    }

    // endregion

    // region backgrounds, frames, stickers, text

    private void showBackgrounds() {
        // Other menus are hidden first. The panel is built once and, when there are pictures, gets
        // the first one for its blur.
        hideAllMenus();
        if (backgroundPanel == null) {
            backgroundPanel = new BackgroundPanelView(this);
            backgroundPanel.setCollageView(editView);
            if (!uris.isEmpty()) {
                backgroundPanel.setblurUri(uris.get(0));
            }
            backgroundPanel.setCollageBgBarClickListener(new BackgroundPanelView.CollageBgBarClickListener() {
                @Override
                public void onBgItemClicked(ResItem rsItem) {
                    if (rsItem != null) {
                        // Null items are ignored; each tap sets the background at once.
                        editView.setBackGroundRes(rsItem);
                    }
                }

                @Override
                public void onPhotoSelectClicked() {
                    // Exceptions from starting the gallery pick, such as no app handling
                    // ACTION_PICK, are printed and the panel stays open.
                    try {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(intent, REQUEST_BACKGROUND_PICTURE);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onBgCancel() {
                    // Cancel and OK both only remove the panel; each item tap has already applied
                    // its background.
                    closePanel(backgroundPanel);
                }

                @Override
                public void onBgOk() {
                    closePanel(backgroundPanel);
                }
            });
        }
        openPanel(backgroundPanel);
    }

    /**
     * Each call toggles the panel, closing it when it is open and opening it when it is closed.
     * Frame taps pass position and type to setbiankuang and redraw the surface.
     */
    private void showFrames() {
        hideAllMenus();
        if (frameLayerView == null) {
            frameLayerView = new FrameLayerView(this);
            frameLayerView.setClickByAd(new FrameAdapter.OnClickpos() {
                @Override
                public void Clickpos(int pos, int type) {
                    editView.setbiankuang(pos, type);
                    editView.getSurfaceView().invalidate();
                }

                @Override
                public void setBuyID(String BuyID) {
                }

                @Override
                public void Update(FrameManager frameManager) {
                }

                @Override
                public void showAD(FrameManager frameManager) {
                }

                @Override
                public void close() {
                    closePanel(frameLayerView);
                }
            });
        }
        if (frameLayerView.getParent() != null) {
            closePanel(frameLayerView);
        } else {
            openPanel(frameLayerView);
        }
    }

    /**
     * On first open a panel is added at the bottom of panelParent. Whether a panel is open is read
     * from its parent, which closePanel clears.
     */
    private void openPanel(View panel) {
        if (panel.getParent() == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = android.view.Gravity.BOTTOM;
            panelParent.addView(panel, params);
        }
        panel.setVisibility(View.VISIBLE);
    }

    /**
     * Closing removes the panel from its parent rather than hiding it, so getParent() != null is
     * the open test that showFrames and onBackPressed use.
     */
    private void closePanel(View panel) {
        if (panel != null && panel.getParent() != null) {
            ((ViewGroup) panel.getParent()).removeView(panel);
        }
    }

    /**
     * The pack bar over the sticker groups, built on first use as the mirror editor builds it and
     * opened at the group with the given file name (the first group when none matches). A tapped
     * sticker goes on the collage; More opens the sticker screen, and the bar's store link
     * returns here.
     */
    private void showStickerBar(String fileName) {
        // The sticker detail screen is told on every call that it was reached from the collage.
        StickerDetailActivity.isFromWhichActivty = StickerDetailActivity.COLLAGEACTIVITY;
        if (stickerBar == null) {
            stickerGroupManager = new StickerGroupManager(this);
            stickerBar = new StickerView(this);
            List<StickerGroup> groups = stickerGroupManager.getResList();
            for (int i = 0; i < groups.size(); i++) {
                // setSelectedPos is set before setAdapterData, so the bar opens at the match; a
                // null fileName matches no group.
                if (groups.get(i).getFileName().equals(fileName)) {
                    stickerBar.setSelectedPos(i);
                    break;
                }
            }
            stickerBar.setAdapterData(groups);
            stickerBar.setOnBarViewItemClickListener(new StickerResourceAdapter.onABarViewItemClickListener() {
                @Override
                public void onClick(StickerItem item) {
                    // Only StickerRes items can be added; other item types are ignored.
                    if (item instanceof StickerRes) {
                        addSticker((StickerRes) item);
                    }
                }
            });
            stickerBar.loadData();
            stickerPanel.addView(stickerBar);
        }
        // The bar is shown through showMenu, so it replaces any other visible menu.
        showMenu(stickerPanel);
    }

    /**
     * The store posts its server when it opens; the bar then lists the packs the server has.
     */
    @Override
    public void onMessageEvent(Object event) {
        // Events are ignored until the sticker bar exists. After that, a successful request
        // reloads the bar with the updated group list, and errors are only logged.
        if (event instanceof ServerMessage && ((ServerMessage) event).isOpen() && stickerBar != null) {
            stickerGroupManager.requestOnlineRes(new DownloadCallback() {
                @Override
                public void success() {
                    stickerBar.setAdapterData(stickerGroupManager.getResList());
                    stickerBar.loadData();
                }

                @Override
                public void progress(int i) {
                }

                @Override
                public void error(Error error) {
                    Log.e(TAG, "error: ", error);
                }
            });
        }
    }

    /**
     * The sticker screen leaves its picks in ResourceCache; they are added on return.
     */
    private void openStickers() {
        hideAllMenus();
        isopensticker = true;
        // STICKER_RESULT is only the request code, and onActivityResult does not read this result;
        // the picks arrive through ResourceCache in onResume.
        startActivityForResult(new Intent(this, StickerActivity.class), StickerActivity.STICKER_RESULT);
    }

    /**
     * Adds the picks in list order and stops at the first refusal, which is when the count limit
     * is reached. Names missing from resMap give null, which addSticker skips while still
     * returning true.
     */
    private void addPickedStickers() {
        isopensticker = false;
        List<String> names = ResourceCache.stringList;
        if (names != null && ResourceCache.resMap != null) {
            for (String name : names) {
                if (!addSticker(ResourceCache.resMap.get(name))) {
                    break;
                }
            }
        }
        // The picks are used once.
        ResourceCache.stringList = null;
        ResourceCache.resMap = null;
    }

    /**
     * Puts the sticker at a random place in the middle of the collage; false once the collage
     * holds the most stickers.
     */
    private boolean addSticker(StickerRes res) {
        // The limit check comes first: at the limit a toast names it, and false stops the caller's
        // loop.
        if (editView.getStickerCount() >= STICKER_MAX_COUNT) {
            String text = String.format(getString(R.string.sticker_dialog_choose), STICKER_MAX_COUNT);
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
            return false;
        }
        // Online stickers are decoded from the file named by getImageFileName(), and local ones
        // come from getLocalImageBitmap(). A failed decode adds nothing but still counts as
        // success.
        Bitmap bitmap = res == null ? null : res.isOnline() ? BitmapFactory.decodeFile(res.getImageFileName()) : res.getLocalImageBitmap();
        if (bitmap != null) {
            Random random = new Random();
            // The position falls in the middle half of the view; width 1080 gives x = 270 +
            // nextInt(540), so 270 to 809. Math.max(1, ...) keeps nextInt's bound positive for a
            // tiny or unmeasured view, because nextInt rejects 0.
            float x = editView.getWidth() / 4f + random.nextInt(Math.max(1, editView.getWidth() / 2));
            float y = editView.getHeight() / 4f + random.nextInt(Math.max(1, editView.getHeight() / 2));
            editView.addSticker(bitmap, x, y, false, 1);
        }
        return true;
    }

    /**
     * A new text: the text panel lies over the screen while the sticker layer waits hidden.
     */
    public void clickText() {
        // The work is posted to the handler, and the instaTextView check keeps a second tap from
        // stacking another panel.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (instaTextView != null) {
                    return;
                }
                // The labels are filled in before the FontCatalog is created.
                setTextLabels();
                instaTextView = new FontCatalog(getApplicationContext());
                instaTextView.setFinishEditTextCall(new FontCatalog.FinishEditTextCall() {
                    @Override
                    public void findshEditing() {
                        closeText();
                    }

                    @Override
                    public void startEditing() {
                    }
                });
                panelParent.addView(instaTextView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                instaTextView.addText();
                // The text panel is linked to the sticker surface, which then stays hidden until
                // closeText shows it again.
                instaTextView.getShowTextView().setStickerCanvasView(editView.getSurfaceView());
                editView.getSurfaceView().setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * A double tap on a text sticker edits it; a text left empty is removed.
     */
    @Override
    public void editTextSticker(final TextDrawer textDrawer) {
        // Works like clickText, but opens the panel on an existing text instead of adding a new
        // one.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (instaTextView != null) {
                    return;
                }
                setTextLabels();
                instaTextView = new FontCatalog(getApplicationContext());
                instaTextView.setFinishEditTextCall(new FontCatalog.FinishEditTextCall() {
                    @Override
                    public void findshEditing() {
                        closeText();
                        // After editing, updateWatermarkSticker runs, and the selected text
                        // sticker is removed if its text ends up empty, null or "".
                        editView.updateWatermarkSticker();
                        TextSticker textSticker = editView.getselectsticker();
                        if (textSticker != null && TextUtils.isEmpty(textSticker.getTextDrawer().getText())) {
                            editView.getSurfaceView().removeCurSelectedSticker();
                        }
                    }

                    @Override
                    public void startEditing() {
                    }
                });
                panelParent.addView(instaTextView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                instaTextView.editText(textDrawer);
                instaTextView.getShowTextView().setStickerCanvasView(editView.getSurfaceView());
                editView.getSurfaceView().setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Refreshes the static labels and size of the text widgets from this screen's resources on
     * every text session; dpsize is BeseApplication.dpsize times 20.
     */
    private void setTextLabels() {
        TextShadowSettingView.text_text_shadow = getString(R.string.text_text_shadow);
        TextShadowSettingView.text_Alignment = getString(R.string.text_Alignment);
        TextColorPanel.text_text_color = getString(R.string.text_text_color);
        TextColorPanel.text_backround_color = getString(R.string.text_backround_color);
        EditableTextView.dpsize = BeseApplication.dpsize * 20;
        EditableTextView.copy = getString(R.string.text_copy);
    }

    /**
     * This also runs when no panel is open; it then only shows the sticker surface again and calls
     * setDiy_editor(false).
     */
    private void closeText() {
        if (instaTextView != null) {
            panelParent.removeView(instaTextView);
            instaTextView = null;
        }
        editView.getSurfaceView().setVisibility(View.VISIBLE);
        editView.getSurfaceView().getImageTransformPanel().setDiy_editor(false);
    }

    // endregion

    // region save and back

    /**
     * Renders the collage at the output width of the settings and hands it to ShareEndActivity.
     */
    private void save() {
        // A template collage with no template yet has nothing to render, while freestyle and
        // one-picture collages save without one.
        if (editView.getPuzzle() == null && !isdiy && !isOnepic) {
            return;
        }
        // The selection and menus are cleared before getResultBitmap renders the collage.
        editView.cancelSelectLayout();
        editView.noStickerSelected();
        hideAllMenus();
        Bitmap result = editView.getResultBitmap();
        if (result == null) {
            Toast.makeText(this, R.string.errortoast, Toast.LENGTH_SHORT).show();
            return;
        }
        // Without a background the border stays transparent, which only PNG keeps.
        ispng = editView.getBackgroundBitmap() == null;
        islongpic = false;
        // The picture is handed over through the static SwapBitmaps.swapIn rather than the intent,
        // and save always sets islongpic to false.
        SwapBitmaps.swapIn = result;
        startActivity(new Intent(this, ShareEndActivity.class));
    }

    /**
     * Back goes to the picker the pictures came from: the edit picker for a single-photo edit,
     * otherwise the collage picker with the current selection. A camera picture has no picker
     * to go back to.
     */
    private void goBack() {
        // Camera and one-picture sessions only close the screen.
        if ("Yes".equals(isCamera) || isOnepic) {
            finish();
            return;
        }
        Intent intent = new Intent(this, ImageXZActivity.class);
        if (backType == ImageXZActivity.EDIT_ACTIVITY) {
            intent.putExtra(ImageXZActivity.START_ACTIVITY_KEY, ImageXZActivity.EDIT_ACTIVITY);
            intent.putExtra("isMore", "No");
        } else {
            // The picker's static selection is replaced by the current pictures, including swaps,
            // deletions and additions, before the picker restarts.
            ImageXZActivity.uriList.clear();
            ImageXZActivity.uriList.addAll(uris);
            intent.putExtra(ImageXZActivity.START_ACTIVITY_KEY, ImageXZActivity.restart);
            intent.putExtra("isMore", isMore);
            intent.putExtra(BeseApplication.isdiy, isdiy);
            // Freestyle keeps the cap of diynum - 1, and template collages get the picker's
            // MAX_IMAGE_SUM.
            intent.putExtra(ImageXZActivity.MAX_SELECT_PIC_KEY, isdiy ? BeseApplication.diynum - 1 : ImageXZActivity.MAX_IMAGE_SUM);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back closes one layer at a time in this order: text panel, background panel, frame
        // panel, then any visible menu. Only when all of them are closed does it leave through
        // goBack.
        if (instaTextView != null) {
            closeText();
            return;
        }
        if (backgroundPanel != null && backgroundPanel.getParent() != null) {
            closePanel(backgroundPanel);
            return;
        }
        if (frameLayerView != null && frameLayerView.getParent() != null) {
            closePanel(frameLayerView);
            return;
        }
        for (int i = 0; i < menuParent.getChildCount(); i++) {
            if (menuParent.getChildAt(i).getVisibility() == View.VISIBLE) {
                hideAllMenus();
                return;
            }
        }
        goBack();
    }

    // endregion

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the sticker screen lands here, where the picks are added and the flag is
        // cleared.
        if (isopensticker) {
            addPickedStickers();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Tool results are handled first, for any result code. The tool target and cropbitmap are
        // cleared even on cancel, so the static field does not keep holding the picture.
        if (requestCode == CropActivity.opencrop || requestCode == AdjustFilterActivity.opadjust
                || requestCode == BrushStickerEditActivity.BrushStickekr) {
            if (resultCode == RESULT_OK) {
                applyToolResult(requestCode);
            }
            toolLayout = null;
            toolSticker = null;
            cropbitmap = null;
        } else if (resultCode == RESULT_OK && data != null) {
            // Picker results carry the chosen uri as a string extra; a missing extra becomes null,
            // which the handlers ignore.
            if (requestCode == REQUEST_REPLACE) {
                String uri = data.getStringExtra(ImageXZActivity.SELECT_SINGLE_RESULT_URI_KEY);
                replaceCellPicture(uri == null ? null : Uri.parse(uri));
            } else if (requestCode == REQUEST_ADD_PICTURE) {
                String uri = data.getStringExtra(ImageXZActivity.SELECT_SINGLE_RESULT_URI_KEY);
                addFreestylePicture(uri == null ? null : Uri.parse(uri));
            } else if (requestCode == REQUEST_BACKGROUND_PICTURE && data.getData() != null) {
                BitmapCropTask task = new BitmapCropTask();
                // A picked background is decoded to the screen width and set only if the bitmap
                // arrives and is not recycled.
                task.setData(this, data.getData(), (int) LayoutConverter.getSingleton().getScreenWidth());
                task.setOnBitmapCropListener(new OnBitmapCropListener() {
                    @Override
                    public void onBitmapCropFinish(Bitmap bitmap) {
                        if (bitmap != null && !bitmap.isRecycled()) {
                            editView.setBackground(bitmap);
                        }
                    }
                });
                task.execute();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending posts (startCollage, applyBorder, the text panels) are dropped so that none of
        // them runs on a destroyed screen, and the bus registration from initViews is undone.
        handler.removeCallbacksAndMessages(null);
        EventBus.build("StickerStoreServer").unregister(this);
        if (templateAdapter != null) {
            templateAdapter.onDestroy();
        }
        if (editView != null) {
            editView.onDestroy();
        }
        if (bottomBarView != null) {
            bottomBarView.distorey();
        }
    }
}
