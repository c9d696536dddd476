/*
 * Hosts a photo collage editor as one FrameLayout that stacks a background image, a grid of photo
 * cells, a shadow layer and a sticker surface inflated from one layout. Photos arrive as a URI
 * list and are decoded one at a time by chained BitmapCropTask callbacks. In grid mode they fill
 * the cells of the current PuzzleLayout; in diy mode they become free-floating DiySticker items
 * placed from preset CollagePoint sets. The uriList, bitmaps and bgBitmap fields are shared by
 * loading, background, deletion and export, and getResultBitmap draws all layers into one bitmap.
 * setPuzzle must run before setImages, because setImages reads puzzle and puzzleExtras.
 */
package app.photo.collage.maker.pic.editor.callback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.photo.collage.maker.pic.editor.APPCDHB.BeseApplication;
import app.photo.collage.maker.pic.editor.Activity.ImageSizeConfig;
import app.photo.collage.maker.pic.editor.adapter.utils.UtilsShared;
import app.photo.collage.maker.pic.editor.temp.PhotoTemp;
import app.photo.collage.maker.pic.editor.common.model.DisplayUtils;
import app.photo.collage.maker.pic.editor.common.crop.BitmapCropTask;
import app.photo.collage.maker.pic.editor.common.crop.ImageRecycler;
import app.photo.collage.maker.pic.editor.common.crop.BitmapCropUtil;
import app.photo.collage.maker.pic.editor.common.crop.OnBitmapCropListener;
import app.photo.collage.maker.pic.editor.core.resource.ColorItem;
import app.photo.collage.maker.pic.editor.core.resource.ImageResItem;
import app.photo.collage.maker.pic.editor.core.resource.ResItem;
import app.photo.collage.maker.pic.editor.resource.manager.TextSticker;
import app.photo.collage.maker.pic.editor.common.point.CollagePoint;
import app.photo.collage.maker.pic.editor.common.cache.BitmapCache;
import app.photo.collage.maker.pic.editor.sticker.canvas.ImageTransformView;
import app.photo.collage.maker.pic.editor.sticker.callback.StickerActionListener;
import app.photo.collage.maker.pic.editor.sticker.callback.StickerActionListener2;
import app.photo.collage.maker.pic.editor.sticker.callback.ImageTransformPanel;
import app.photo.collage.maker.pic.editor.sticker.core.DiyStickerItem;
import app.photo.collage.maker.pic.editor.sticker.core.StickerItem;
import app.photo.collage.maker.pic.editor.puzzle.view.LayoutConverter;
import app.photo.collage.maker.pic.editor.puzzle.layout.builder.PuzzleLayout;
import app.photo.collage.maker.pic.editor.puzzle.view.ImageStyleConfig;
import app.photo.collage.maker.pic.editor.collage.template.layout.ImageLayout;
import app.photo.collage.maker.pic.editor.collage.template.layout.BitmapItem;
import app.photo.collage.maker.pic.editor.collage.template.layout.ShapeLayout;
import app.photo.collage.maker.pic.editor.puzzle.view.LayoutAttributes;
import app.photo.collage.maker.pic.editor.puzzle.view.CollageView;
import app.photo.collage.maker.pic.editor.puzzle.view.CropFrameView;
import app.photo.collage.maker.pic.editor.effect.blur.util.BitmapBlur;
import app.photo.collage.maker.pic.editor.square.background.BitmapRes;
import app.photo.collage.maker.pic.editor.square.background.ImageBgItem;
import app.photo.collage.maker.pic.editor.square.background.BgResManager;
import app.photo.collage.maker.pic.editor.square.background.BlurBgItem;
import app.photo.collage.maker.pic.editor.ui.adapter.BrushColorAdapter;
import app.photo.collage.maker.pic.editor.widget2.SelectableItem;
import app.photo.collage.maker.pic.editor.material.frame.FrameManager;
import app.photo.collage.maker.pic.editor.material.frame.FrameItem;
import app.photo.collage.maker.pic.editor.background.bglist.BackgroundImageManager;
import app.photo.collage.maker.pic.editor.R;

import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class CollageEditView extends FrameLayout implements StickerActionListener2, StickerActionListener {
    private String CLICK_OPTIONS = "Click Options";
    private CollageView collageView;
    private ImageView loadImg;
    private LinearLayout loadImg_ll;
    private RelativeLayout selectLayoutCan;
    private BackgroundImageView bgImageView;
    private ShadowView shadowView;
    private StickerSurfaceView surfaceView;
    private ImageTransformPanel panel;
    private PuzzleLayout puzzle;
    private CollageLoadingListener collageLoadingListener;
    private CollageImageLoadingListener collageImageLoadingListener;
    private int maxHeight;
    private int maxWidth;
    private ArrayList<BitmapItem> bitmaps;
    /**
     * Static multiplier applied to every diy sticker scale in the positional adddiysticker, so
     * changing it affects stickers added afterwards from any instance.
     */
    public static float changesize = 1.0f;
    private ArrayList<Uri> uriList;
    String ass = "file:///android_asset/";

    /**
     * Index of the URI whose blurred copy is in bgBitmap, or -1 when the background came from
     * elsewhere. setBlurBackground(int) only decodes while this is -1, and recycleBackground keeps
     * bgBitmap when it is not -1.
     */
    private int bgPostion = -1;
    /**
     * Last frame index passed to setbiankuang, including 0 when frames were cleared.
     */
    public int biankuangpos = -1;
    private ImageBgItem bgImageRes;
    private ResItem mBackGroundRes;
    /**
     * Background layer stretched over the whole output in getResultBitmap; every background setter
     * replaces this reference.
     */
    private Bitmap bgBitmap;
    private int bgcolor;
    private Uri bguri;
    /**
     * Blurred background kept only in single-picture mode, so ChangeBlurBackground can show it
     * again without decoding.
     */
    private Bitmap blurbitmap;
    /**
     * Target decode size and square crop side used for blurred backgrounds built from a URI.
     */
    int blursize = 200;
    private ImageBgItem curBgImageRes;
    private ImageStyleConfig puzzleExtras;
    private SelectableItem seletedSticker;
    private DiySticker selectdiysticker;
    private TextSticker seltextsticker;
    private TextStickerListener textStickerInterface;
    private TextSticker textSticker;
    /**
     * Created with the view, so posted runnables run after the current callback returns on that
     * looper, not inside it.
     */
    private Handler handler = new Handler();

    /**
     * Lets onSizeChanged force the view to screen size only once, on the first layout.
     */
    private boolean isCreate = true;
    /**
     * Lets recursionLayoutImage apply the stored padding only after the first full grid load.
     */
    private boolean isCreatePadding = true;

    private boolean isShadow = false;
    public boolean isUseCollagePadding = true;
    /**
     * True selects diy mode, where photos are stickers; false selects grid mode, where changesize
     * also resizes the collage view and reapplies padding.
     */
    private boolean isdiyeditor = true;
    private boolean isframer = false;
    private boolean ishighLayoutSize = true;
    private boolean isonpic = false;
    /**
     * Outline setting for diy stickers: 0 hides the frame and draws white, and n > 0 uses
     * BrushColorAdapter.FramerColor[n - 1]. Starts at 1, so new stickers get the first colour.
     */
    private int framercolorpos = 1;
    /**
     * Padding in layout units, shared by setAllpadding, the shadow layer and the export scale in
     * getResultBitmap.
     */
    private float relativelyPadding;
    private float relativelyRound;

    private MaskView maskView;
    int largernum;
    private int margin = 5;
    /**
     * Preset positions, rotations and sizes for diy stickers, picked at random for the current
     * photo count by setUsepoint.
     */
    CollagePoint[] usepoint;
    Random random = new Random();
    private ClickDiyEditor clickDiyEditor;
    /**
     * Centre of the last sticker added by addSticker plus 8, so each copySticker call places its
     * copy a further 8 units down and right.
     */
    float tempX;
    float tempY;
    boolean isNumber;
    ImageView img_bg_filter;
    private ArrayList<FrameItem> Framlist;
    /**
     * Decode size for diy photos: 1200 or 1500 from iniView depending on device memory, raised to
     * 1500 or 2000 by setIsonpic.
     */
    int size = 0;

    /**
     * Both constructors set the default padding to 5 before iniView.
     */
    public CollageEditView(Context context) {
        super(context);
        relativelyPadding = 5;
        iniView();
    }

    public CollageEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        relativelyPadding = 5;
        iniView();
    }

    /**
     * The field must be set before the call, because every branch of setBackground(ResItem)
     * requires mBackGroundRes to be non-null.
     */
    public void setBackGroundRes(ResItem mBackGroundRes) {
        this.mBackGroundRes = mBackGroundRes;
        setBackground(mBackGroundRes);
    }

    public ResItem getBackGroundRes() {
        return mBackGroundRes;
    }

    /**
     * Inflates the layout into this view and wires the children, then starts the sticker surface
     * with this class as its callback. The surface's transform panel starts in picture mode.
     */
    private void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.activity_view_collage_operation, this, true);
        collageView = findViewById(R.id.collage_view);
        loadImg_ll = findViewById(R.id.loadImg_ll);
        loadImg = findViewById(R.id.loadImg);
        maskView = findViewById(R.id.maskview);
        bgImageView = findViewById(R.id.bg_image);
        img_bg_filter = findViewById(R.id.img_bg_filter);
        shadowView = findViewById(R.id.shadow_view);
        selectLayoutCan = findViewById(R.id.select_layout_can);
        surfaceView = findViewById(R.id.surface_view);
        // The surface renders from here on; stickers added later only need invalidate.
        surfaceView.startRender();
        surfaceView.setVisibility(VISIBLE);
        surfaceView.setStickerCallBack(this);
        panel = surfaceView.getImageTransformPanel();
        panel.setPicture(true);
        surfaceView.setdrawframer();
        // Shows the mask for one second. The visibility check means repeat requests while it is
        // showing schedule no extra hide.
        surfaceView.setShowMask(new ImageTransformView.ShowMask() {
            @Override
            public void showmask() {
                if (maskView != null && maskView.getVisibility() != VISIBLE) {
                    maskView.setVisibility(VISIBLE);
                    postDelayed(new Runnable() {
                        public void run() {
                            if (maskView != null)
                                maskView.setVisibility(GONE);
                        }
                    }, 1000);
                }
            }
        });
        // Default background resource is entry 0 of the background image manager;
        // setBlurBackground(Uri, int) clears it.
        bgImageRes = (ImageBgItem) BackgroundImageManager.getInstance(getContext()).getRes(0);
        // The cell grid reports drags and swaps here. Moves repaint the shadow so it follows the
        // cells.
        collageView.setOnMoveListener(new CollageView.OnMoveListener() {
            @Override
            public void onMove() {
                shadowView.invalidate();
            }

            // Returns the bitmap of the loaded BitmapItem with the given order, or null if no item
            // has it.
            @Override
            public Bitmap onswap(int order) {
                KLog.e(order);
                for (BitmapItem item : bitmaps) {
                    if (item.getOrder() == order) {
                        return item.getBitmap();
                    }
                }

                return null;
            }

            // Keeps uriList in step with a cell swap by exchanging the two URIs when both are
            // present and distinct. The editor is told about the list even when nothing was
            // swapped.
            @Override
            public void moveuri(Uri uri1, Uri uri2) {
                int i = uriList.indexOf(uri1);
                int j = uriList.indexOf(uri2);
                if (i != j && i >= 0 && j >= 0)
                    Collections.swap(uriList, i, j);
                clickDiyEditor.swapcollage(uriList);


            }
        });
        // Picks the diy decode size from the device memory class; setIsonpic overrides it.
        if (BeseApplication.islargeMemoryDevice)
            size = 1500;
        else size = 1200;
        bgImageView.setBackgroundColor(Color.parseColor("#ff1d1d1d"));
    }

    public ArrayList<BitmapItem> getBitmaps() {
        return bitmaps;
    }

    public int getSize() {
        return size;
    }


    public BackgroundImageView getBgImageView() {
        return bgImageView;
    }

    /**
     * Installs a grid layout and numbers its cells 0..n-1. If PhotoTemp.orderTem holds an entry,
     * it must hold at least two, and the cells at those two indices trade orders: with orderTem =
     * [1, 3], cell 1 gets order 3 and cell 3 gets order 1. The view is then resized, the shadow is
     * rebuilt for the new layout, and any nonzero corner rounding is reapplied.
     */
    public void setPuzzle(PuzzleLayout puzzle) {
        collageView.setVisibility(VISIBLE);
        this.puzzle = puzzle;
        collageView.setLayoutPuzzle(puzzle);
        puzzleExtras = puzzle.getPuzzleExtras();
        int i = 0;
        for (ImageLayout imageLayout : puzzle.getImageLayouts()) {

            imageLayout.setOrder(i);
            i++;
        }
        // Reads indices 0 and 1 as cell positions, so a non-empty orderTem with one entry would
        // throw.
        if (PhotoTemp.orderTem.size() != 0) {
            for (int j = 0; j < puzzle.getImageLayouts().size(); j++) {
                if (j == PhotoTemp.orderTem.get(0)) {
                    puzzle.getImageLayouts().get(j).setOrder(PhotoTemp.orderTem.get(1));
                }
                if (j == PhotoTemp.orderTem.get(1)) {
                    puzzle.getImageLayouts().get(j).setOrder(PhotoTemp.orderTem.get(0));
                }
            }
        }
        changesize();
        shadowView.disableHardwareRendering(shadowView);
        shadowView.setPuzzle(puzzle);


        // A rounding of zero needs no reapplication.
        if (collageView.getLayoutRoundScale() != 0) {
            setLayoutRound(collageView.getLayoutRoundScale());
        }
    }

    /**
     * Sizes this view, the background and the sticker surface to the LayoutConverter screen size.
     * Only grid mode, with neither diy nor single-picture set, also resizes the collage view and
     * reapplies padding, since setAllpadding rescales the cells against that new size.
     */
    public void changesize() {
        // 修改布局大小为屏幕大小
        LayoutConverter converter = LayoutConverter.getSingleton();
        FrameLayout.LayoutParams lParams = (LayoutParams) getLayoutParams();
        lParams.width = (int) converter.getScreenWidth();
        lParams.height = (int) converter.getScreenHeight();
        setLayoutParams(lParams);

        RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) bgImageView.getLayoutParams();
        bgParams.width = (int) converter.getScreenWidth();
        bgParams.height = (int) converter.getScreenHeight();
        bgImageView.setLayoutParams(bgParams);
        RelativeLayout.LayoutParams surfaceParams = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
        surfaceParams.width = (int) converter.getScreenWidth();
        surfaceParams.height = (int) converter.getScreenHeight();
        surfaceView.setLayoutParams(surfaceParams);
        if (!isdiyeditor && !isonpic) {
            RelativeLayout.LayoutParams colParams = (RelativeLayout.LayoutParams) collageView.getLayoutParams();
            colParams.width = (int) converter.getScreenWidth();
            colParams.height = (int) converter.getScreenHeight();
            collageView.setLayoutParams(colParams);
            // 相册拼图修改layout 的大小
        }


        // The layout params above were edited on the live objects, so requestLayout is enough to
        // apply them.
        requestLayout();
        if (!isdiyeditor && !isonpic) {//相册拼图还是单图

            setAllpadding(relativelyPadding);
        }

    }

    /**
     * Rescales the collage content so it fills the screen-sized background. Each axis uses the
     * target size over the current collage size plus padding on both sides.
     */
    public void changeScale45() {
        LayoutConverter converter = LayoutConverter.getSingleton();
        RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) bgImageView.getLayoutParams();
        bgParams.width = (int) converter.getScreenWidth();
        bgParams.height = (int) converter.getScreenHeight();
        // The background params are edited in place and take effect through requestLayout, not
        // setLayoutParams.
        collageView.scalingToY(bgParams.height / (collageView.getHeight() + collageView.getPaddingLayout() * 2));
        collageView.scalingToX(bgParams.width / (collageView.getWidth() + collageView.getPaddingLayout() * 2));

        FrameLayout.LayoutParams lParams = (LayoutParams) getLayoutParams();
        lParams.width = (int) converter.getScreenWidth();
        lParams.height = (int) converter.getScreenHeight();
        requestLayout();
    }

    /**
     * Always reports true, whatever changeScale45 or changeScale11 last did.
     */
    public boolean isScale45() {
        return true;
    }

    /**
     * Makes the background and this view a maxWidth square and rescales the collage to it.
     * maxWidth is 0 until onSizeChanged has run once.
     */
    public void changeScale11() {
        RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) bgImageView.getLayoutParams();
        bgParams.width = maxWidth;
        bgParams.height = bgParams.width;
        collageView.scalingToY(bgParams.height / (collageView.getHeight() + collageView.getPaddingLayout() * 2));
        collageView.scalingToX(bgParams.width / (collageView.getWidth() + collageView.getPaddingLayout() * 2));

        FrameLayout.LayoutParams lParams = (LayoutParams) getLayoutParams();
        lParams.height = lParams.width = maxWidth;
        requestLayout();
    }

    /**
     * Forwards the scale change to the surface, which owns the diy sticker matrices.
     */
    public void resetdiysticker(float distance, float orginaly, float px, float py) {

        surfaceView.setscalechange(distance, orginaly, px, py);
    }

    /**
     * Only rebuilds the surface list while a frame is active.
     */
    public void resetframer() {
        if (isframer) {
            surfaceView.resetlist();
        }
    }

    public void rotationSelectLayout() {
        collageView.rotationLayout();
    }


    public void changeShapeSelectLayout() {
        collageView.changeShapeLayout();
    }

    public void flipHorizontal() {
        collageView.flipHorizontal();
    }

    public void flipVertical() {
        collageView.flipVertical();
    }

    public void imageZoomOut() {
        collageView.imageZoomOut();
    }

    public void imageZoomIn() {
        collageView.imageZoomIn();
    }

    /**
     * A thirdpos of 0 removes the frame and clears isframer. Otherwise secondpos 0 picks from the
     * logo list and any other value from the Gala list, at index thirdpos, and the surface draws
     * that list. isframer decides whether getResultBitmap includes the sticker layer.
     */
    public void setbiankuang(int thirdpos, int secondpos) {
        Framlist = null;
        if (thirdpos == 0) {
            surfaceView.setList(null);
            biankuangpos = thirdpos;
            isframer = false;
        } else {
            isframer = true;
            if (secondpos == 0) {
                Framlist = ((FrameManager) FrameManager.getManager().getlistlogo().get(thirdpos)).getStringinfo();
            } else {
                Framlist = ((FrameManager) FrameManager.getManager().getlistGala().get(thirdpos)).getStringinfo();
            }
            surfaceView.setList(Framlist);
            biankuangpos = thirdpos;
        }
    }


    /**
     * maxHeight is recomputed on every size change as screen height minus a fixed dp band and the
     * ad height; the band is 153dp on small screens and 190dp otherwise. maxWidth and the forced
     * screen size are set only on the first call.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int toolHeight = (int) getResources().getDimension(R.dimen.ad_height);
        if (ImageSizeConfig.isMinScreen())
            maxHeight = DisplayUtils.screenHeight(getContext()) - DisplayUtils.dip2px(getContext(), 153) - toolHeight;
        else
            maxHeight = DisplayUtils.screenHeight(getContext()) - DisplayUtils.dip2px(getContext(), 190) - toolHeight;


        if (isCreate) {
            LayoutConverter converter = LayoutConverter.getSingleton();
            maxWidth = (int) converter.getScreenWidth();
            FrameLayout.LayoutParams lParams = (LayoutParams) getLayoutParams();
            lParams.width = (int) converter.getScreenWidth();
            lParams.height = (int) converter.getScreenHeight();
            setLayoutParams(lParams);

            isCreate = false;
        }

    }

    /**
     * Builds the export bitmap with the background view's aspect ratio: for a 1080x1350 background
     * and width 1024, height = 1350 * 1024 / 1080 = 1280. If allocation runs out of memory it
     * tries half the width in ARGB_8888, then a quarter in ARGB_4444, and returns null if all
     * three fail. Layers are drawn as background, shadow, collage, then stickers.
     */
    public Bitmap getResultBitmap(int width) {
        int height = (int) ((float) (bgImageView.getHeight() * width) / bgImageView.getWidth());
        int outWidth = width;
        Bitmap photoBitmap = null;
        try {
            photoBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            try {
                // outWidth tracks the width actually allocated, so every layer below is drawn at
                // that size.
                outWidth = width / 2;
                photoBitmap = Bitmap.createBitmap(width / 2, (int) ((float) (bgImageView.getHeight() * outWidth) / bgImageView.getWidth()), Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError ee) {
                try {
                    outWidth = width / 4;
                    photoBitmap = Bitmap.createBitmap(width / 4, (int) ((float) (bgImageView.getHeight() * outWidth) / bgImageView.getWidth()), Bitmap.Config.ARGB_4444);
                } catch (OutOfMemoryError eee) {
                    eee.printStackTrace();
                    return null;
                }
            }
        }
        if (photoBitmap == null) {
            return null;
        }
        // height of the drawn result for the width that could actually be allocated
        int outHeight = (int) ((float) (bgImageView.getHeight() * outWidth) / bgImageView.getWidth());
        Canvas canvas = new Canvas(photoBitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // The background is stretched to the full output whatever its own size, so a 200x200
        // colour tile fills it.
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            Rect dst = new Rect(0, 0, photoBitmap.getWidth(), photoBitmap.getHeight());
            canvas.drawBitmap(bgBitmap, null, dst, null);
        }

        // Shrinks the collage by the padding on both sides: with a 1080-wide background and
        // padding 5, scaleX = 1070 / 1080 ≈ 0.9907.
        float scaleX = (bgImageView.getWidth() - 2 * relativelyPadding) / bgImageView.getWidth();
        float scaleY = (bgImageView.getHeight() - 2 * relativelyPadding) / bgImageView.getHeight();

        if (shadowView.getVisibility() == View.VISIBLE) {
            // The shadow is scaled and offset by the same padding so it lines up under the cells.
            this.shadowView.drawInBitmap(canvas, scaleX, scaleY, relativelyPadding, outWidth, outHeight, this.collageView.getWidth(), collageView.getHeight());
        }
        canvas.save();
        // Scaling about the centre leaves an equal padding margin on every edge; save and restore
        // keep the scale off the sticker layer.
        canvas.scale(scaleX, scaleY, photoBitmap.getWidth() / 2f, photoBitmap.getHeight() / 2f);
        if (collageView != null && collageView.getVisibility() == View.VISIBLE) {
            collageView.getResultBitmap(canvas, outWidth, outHeight);
        }
        canvas.restore();
        // The sticker layer is skipped only when there are no stickers, diy mode is off and no
        // frame is set; frames and diy photos live on the surface, so they need it even at a zero
        // count.
        if (getStickerCount() == 0 && !isdiyeditor && !isframer) ;
        else {
            // The surface bitmap is stretched to the output size, so it must share the background
            // view's aspect ratio.
            Bitmap stickerBitmap = surfaceView.getResultBitmap();
            Rect srcRect = new Rect(0, 0, stickerBitmap.getWidth(), stickerBitmap.getHeight());
            Rect destRect = new Rect(0, 0, outWidth, outHeight);
            canvas.drawBitmap(stickerBitmap, srcRect, destRect, null);
        }
        return photoBitmap;
    }

    /**
     * Output width comes from the saved OUTSIZE_INT setting, 1024 when unset.
     */
    public Bitmap getResultBitmap() {
        return getResultBitmap(Integer.valueOf(UtilsShared.getInt(getContext(), UtilsShared.SettingField.OUTSIZE_INT, 1024)));
    }

    /**
     * 设置拼图视图的padding
     *
     * @param padding padding
     */
    public void setAllpadding(float padding) {
        relativelyPadding = padding;
        LayoutConverter converter = LayoutConverter.getSingleton();

        //设置  collageView的layout的padding
        if (isUseCollagePadding) {
            collageView.setAllpadding(2 * padding);
        }

        //设置 collageView的大小
        float widthp = converter.getScreenWidth() - 1 * padding;
        float heightP = converter.getScreenHeight() - 1 * padding;
        float beforeWidth = collageView.getLayoutParams().width > 0 ? collageView.getLayoutParams().width : collageView.getWidth();
        float beforeHeight = collageView.getLayoutParams().height > 0 ? collageView.getLayoutParams().height : collageView.getHeight();
        float scaleX = (float) widthp / beforeWidth;
        float scaleY = heightP / beforeHeight;
        collageView.scalingToX(scaleX);
        collageView.scalingToY(scaleY);
        collageView.getLayoutParams().width = (int) widthp;
        collageView.getLayoutParams().height = (int) heightP;
        //设置 collageView的shadowViewpadding
        float pading = converter.layout2screen(padding);
        int screenPading = (int) pading;
        shadowView.disableHardwareRendering(shadowView);
        shadowView.setPadding(screenPading, screenPading, screenPading, screenPading);
        if (puzzle != null) {
            shadowView.setPathStrokeWidth(padding);
        }
        requestLayout();
    }

    /**
     * Shadow and cells are rounded together so the shadow outline matches the cell corners.
     */
    public void setLayoutRound(float layoutRound) {
        shadowView.disableHardwareRendering(shadowView);
        shadowView.setLayoutRound(layoutRound);
        collageView.setLayoutRound(layoutRound);
        this.relativelyRound = layoutRound;
    }

    public float getLayoutRound() {
        return relativelyRound;
    }

    public float getPaddingLayout() {
        return relativelyPadding;
    }

    public int getBgPostion() {
        return bgPostion;
    }

    public Uri getBguri() {
        return bguri;
    }

    /**
     * 设置模糊背景
     *
     * @param position uri列表的位置
     */
    public void setBlurBackground(final int position) {
        if (uriList != null && uriList.size() > 0) {

            if (bgPostion == -1) {
                // blurred
                BitmapCropTask bitmapCropTask = new BitmapCropTask();
                bitmapCropTask.setData(getContext(), uriList.get(position), blursize);
                bitmapCropTask.setOnBitmapCropListener(new OnBitmapCropListener() {
                    @Override
                    public void onBitmapCropFinish(Bitmap bitmap) {
                        // Runs when decoding finishes; a null or recycled result leaves the
                        // background unchanged and bgPostion at -1.
                        if (null != bitmap && !bitmap.isRecycled()) {
                            bgBitmap = null;
                            blurbitmap = null;

                            try {
                                bgBitmap = BitmapBlur.blur(BitmapCropUtil.cropCenterScaleBitmap(bitmap, blursize, blursize), 13, true);
                                if (isonpic)
                                    blurbitmap = bgBitmap;

                            } catch (OutOfMemoryError error) {
                                error.printStackTrace();
                                bgBitmap = null;
                                System.runFinalization();
                            }

                            if (bgBitmap == null || bgBitmap.isRecycled()) {
                                bgImageView.setBackgroundColor(Color.WHITE);
                            } else {
                                bgImageView.setImageBitmap(bgBitmap);
                            }
                            bgPostion = position;

                        }
                    }
                });
                bitmapCropTask.execute();
            } else {
                bgImageView.setImageBitmap(bgBitmap);
            }
            if (bguri == null) {
                bguri = uriList.get(position);
            }

        }
    }

    /**
     * Starts an async blur of uri with alpha as the blur value and clears the index and resource
     * backgrounds first. bguri is set at once, before decoding ends, so ChangeBlurBackground can
     * re-blur the same image. A null uri only clears the two fields.
     */
    public void setBlurBackground(final Uri uri, final int alpha) {
        bgPostion = -1;
        bgImageRes = null;
        if (uri != null) {
            BitmapCropTask bitmapCropTask = new BitmapCropTask();
            bitmapCropTask.setData(getContext(), uri, blursize);
            bitmapCropTask.setOnBitmapCropListener(new OnBitmapCropListener() {
                @Override
                public void onBitmapCropFinish(Bitmap bitmap) {
                    if (null != bitmap && !bitmap.isRecycled()) {
                        bgBitmap = null;

                        try {
                            bgBitmap = BitmapBlur.blur(BitmapCropUtil.cropCenterScaleBitmap(bitmap, blursize, blursize), alpha, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                            bgBitmap = null;
                        }

                        bgImageView.setImageBitmap(bgBitmap);
                    }
                }
            });
            bitmapCropTask.execute();
            bguri = uri;
        }


    }

    /**
     * Re-blurs bguri with a new value. When is is true and a single-picture blur is cached, that
     * cached bitmap is shown without decoding. bguri must have been set earlier by one of the blur
     * setters.
     */
    public void ChangeBlurBackground(final int alpha, boolean is) {
        bgPostion = -1;
        if (blurbitmap != null && is) {
            bgImageView.setImageBitmap(blurbitmap);
            return;
        }
// blurred
        BitmapCropTask bitmapCropTask = new BitmapCropTask();
        bitmapCropTask.setData(getContext(), bguri, blursize);
        bitmapCropTask.setOnBitmapCropListener(new OnBitmapCropListener() {
            @Override
            public void onBitmapCropFinish(Bitmap bitmap) {
                if (null != bitmap && !bitmap.isRecycled()) {
                    bgBitmap = null;
                    blurbitmap = null;

                    try {
                        bgBitmap = BitmapBlur.blur(BitmapCropUtil.cropCenterScaleBitmap(bitmap, blursize, blursize), alpha, true);
                        if (isonpic)
                            blurbitmap = bgBitmap;

                    } catch (Exception e) {
                        e.printStackTrace();
                        bgBitmap = null;
                    }

                    bgImageView.setImageBitmap(bgBitmap);

                }
            }
        });
        bitmapCropTask.execute();


    }

    /**
     * Synchronous form: blurs the given bitmap with 13 on the calling thread.
     */
    public void setBlurBackground(Bitmap bitmap) {
        Bitmap newbit = BitmapBlur.blur(bitmap, 13, true);
        bgBitmap = null;
        bgBitmap = newbit;
        if (isonpic) {
            blurbitmap = null;
            blurbitmap = bgBitmap;
        }

        bgImageView.setImageBitmap(bgBitmap);

    }

    /**
     * Clears the background view to grey. bgBitmap is dropped only when bgPostion is -1, so a blur
     * built from a photo index survives for setBlurBackground(int) to reuse.
     */
    private void recycleBackground() {
        ImageRecycler.RecycleImageView(bgImageView);
        bgImageView.setImageBitmap(null);
        bgImageView.setImageResource(0);
        bgImageView.setBackgroundColor(getContext().getResources().getColor(R.color.grey));
        if (bgPostion == -1) {
            bgBitmap = null;
        }
    }

    /**
     * Stores a solid colour as a 200x200 bitmap, falling back to RGB_565 on out-of-memory, because
     * export draws bgBitmap and stretches it over the output. Clears bguri.
     */
    public void setbgcolor(int clor) {
        bgcolor = clor;
        bgImageView.setImageBitmap(null);
        bgImageView.setImageResource(0);
        bgImageView.setBackgroundColor(clor);
        try {
            bgBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bgBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.RGB_565);

        }

        bgBitmap.eraseColor(bgcolor);
        bguri = null;
    }

    public int getBgcolor() {
        return bgcolor;
    }

    /**
     * Resets the background, then applies a default. A null item, or one named "bg_blur", blurs
     * the first photo; any other item clears the index and shows the main background colour.
     */
    public void initBackground(ImageBgItem imageBgItem) {
        recycleBackground();

        if (imageBgItem == null) {
            try {
                setBlurBackground(0);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                System.gc();
                System.runFinalization();
                bgImageView.setBackgroundColor(Color.WHITE);
            }
        } else {
            if (imageBgItem.getName() != null && "bg_blur".equals(imageBgItem.getName())) {
                setBlurBackground(0);

            } else {
                bgPostion = -1;
                bgImageView.setBackgroundColor(getResources().getColor(R.color.main_zj_bg));
            }
        }
    }


    /**
     * Applies a background resource by its type: colour, image, a pre-blurred bitmap with an
     * optional tint, or a plain bitmap. The tint overlay is hidden first so a non-blur choice
     * never keeps an old tint. Exceptions are printed and leave whatever was already applied.
     */
    public void setBackground(ResItem resItem) {
        try {
            if (img_bg_filter != null)
                img_bg_filter.setVisibility(GONE);

            if (mBackGroundRes != null && resItem instanceof ColorItem) {
                ColorItem colorItem = (ColorItem) resItem;
                setBackgroundColor(colorItem);
            } else if (mBackGroundRes != null && resItem instanceof ImageResItem) {
                ImageResItem imageResItem = (ImageResItem) resItem;
                setBackground(imageResItem, true);
            } else if (mBackGroundRes != null && resItem instanceof BlurBgItem) {
                BlurBgItem blurBgItem = (BlurBgItem) resItem;
                bgBitmap = blurBgItem.getBlurBitmap();
                if (bgBitmap != null && !bgBitmap.isRecycled()) {
                    bgImageView.setBackgroundColor(Color.TRANSPARENT);
                    bgImageView.setImageBitmap(bgBitmap);
                }

                if (blurBgItem.getFilterColorRes() != null) {
                    int colorValue = blurBgItem.getFilterColorRes().getColorValue();
                    // Masking with 0x55ffffff caps the tint alpha at 0x55 and keeps the RGB:
                    // 0xFF3366CC becomes 0x553366CC, so the blur stays visible through the
                    // overlay.
                    int realColor = 0x55ffffff;
                    realColor = realColor & colorValue;
                    img_bg_filter.setBackgroundColor(realColor);
                    img_bg_filter.setVisibility(VISIBLE);
                }

            } else if (mBackGroundRes != null && resItem instanceof BitmapRes) {
                BitmapRes picBgItem = (BitmapRes) resItem;
                bgBitmap = picBgItem.getImageBitmap();
                if (bgBitmap != null && !bgBitmap.isRecycled()) {
                    bgImageView.setBackgroundColor(Color.TRANSPARENT);
                    bgImageView.setImageBitmap(bgBitmap);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Builds a 200x200 tile filled with the item's colour and shows it. bgBitmap already holds the
     * new tile when setBackground(Bitmap, boolean) runs, so its identity check is false and
     * recycleBackground is not called.
     */
    public void setBackgroundColor(ColorItem colorItem) {
        try {
            bgBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bgBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.RGB_565);
        }
        if (bgBitmap != null) {
            bgcolor = colorItem.getColorValue();
        }
        bgBitmap.eraseColor(bgcolor);
        setBackground(bgBitmap, true);
    }

    /**
     * Tiles bitmap over a bitmap the size of this view, so the view must already be laid out.
     * Copies per axis use ceiling division: a 1080-wide view and 256-wide tile give (1080 + 255) /
     * 256 = 5 columns, covering 1280 pixels. The outer loop draws row 0 of each column and the
     * inner loop starts at 1 to fill the rows below.
     */
    private Bitmap createTileFgImage(Bitmap bitmap) {
        int fetchWidth = bitmap.getWidth();
        int fetchHeight = bitmap.getHeight();
        int copyTimesX = (getWidth() + (fetchWidth - 1)) / fetchWidth;
        int copyTimesY = (getHeight() + (fetchHeight - 1)) / fetchHeight;
        Bitmap resultBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        for (int i = 0; i < copyTimesX; i++) {
            canvas.drawBitmap(bitmap, i * fetchWidth, 0, null);
            for (int j = 1; j < copyTimesY; j++) {
                canvas.drawBitmap(bitmap, i * fetchWidth, j * fetchHeight, null);
            }
        }
        return resultBitmap;
    }

    /**
     * TITLE fit tiles the item's bitmap over the view; any other fit shows it as it is. A null or
     * recycled bitmap leaves the old background in place, although in the non-tiled branch
     * bgBitmap still takes the new value.
     */
    public void setBackground(ImageResItem imageResItem, boolean tiled) {//背景图片设置
        Bitmap bitmap = imageResItem.getLocalImageBitmap();
        if (imageResItem.getFitType() == ImageResItem.FitType.TITLE) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bgBitmap = createTileFgImage(bitmap);
                bgImageView.setImageBitmap(bgBitmap);
            }
        } else {
            bgBitmap = bitmap;
            if (bgBitmap != null && !bgBitmap.isRecycled()) {
                bgImageView.setBackgroundColor(Color.TRANSPARENT);
                bgImageView.setImageBitmap(bgBitmap);
            }
        }
    }

    public void setBackground(Bitmap bitmap) {
        setBackground(bitmap, true);
    }

    /**
     * Shows bitmap as the background. The old one is recycled only when it is a different bitmap
     * and releaseBitmap is true. The view's background drawable is cleared so the grey from
     * recycleBackground does not stay behind the image.
     */
    public void setBackground(Bitmap bitmap, boolean releaseBitmap) {
        bgPostion = -1;
        if (this.bgBitmap != bitmap) {
            if (releaseBitmap) {
                recycleBackground();
            }
            this.bgBitmap = bitmap;
        }
        bgImageView.setBackground(null);
        bgImageView.setImageResource(0);
        bgImageView.setImageBitmap(bgBitmap);
    }


    public void setBackground(int mdrawableres) {
        setBackground(mdrawableres, true);
    }

    /**
     * Loads background resource number mdrawableres from BgResManager and records it as both the
     * current and last-used background resource.
     */
    public void setBackground(int mdrawableres, boolean releaseBitmap) {
        bgPostion = -1;
        if (releaseBitmap) {
            recycleBackground();
        }

        bgImageRes = (ImageBgItem) BgResManager.getInstance(getContext()).getRes(mdrawableres);
        bgBitmap = bgImageRes.getLocalImageBitmap();
        this.curBgImageRes = bgImageRes;
        bgImageView.setImageBitmap(bgBitmap);

    }

    public ImageBgItem getBackgroundRes() {
        return bgImageRes;
    }

    public ImageBgItem getcurBackgroundRes() {
        return curBgImageRes;
    }

    public Bitmap getBackgroundBitmap() {
        return bgBitmap;
    }

    /**
     * Starts filling the grid with uris; setPuzzle must have run first. The list is copied into
     * uriList as a shallow clone. If the layout asks for a blurred background, photo number
     * getBlurImageNumber() (1-based) is blurred with 16 at a 300 square. Each cell is then given a
     * URI and a decode size, and decoding starts.
     */
    public void setImages(ArrayList<Uri> uris) {
        this.uriList = (ArrayList<Uri>) uris.clone();
        if (collageImageLoadingListener != null) {
            collageImageLoadingListener.startCollageImageLoad();
        }


        if (puzzleExtras != null && puzzleExtras.isBlurBackground()) {
            // The extras number photos from 1; an out-of-range value skips the blur.
            int blurImageNumber = puzzleExtras.getBlurImageNumber() - 1;
            if (blurImageNumber >= 0 && blurImageNumber < uris.size()) {
                BitmapCropTask bitmapCropTask = new BitmapCropTask();
                bitmapCropTask.setData(getContext(), uris.get(blurImageNumber), 300);
                bitmapCropTask.setOnBitmapCropListener(new OnBitmapCropListener() {
                    @Override
                    public void onBitmapCropFinish(Bitmap bitmap) {
                        if (null != bitmap && !bitmap.isRecycled()) {
                            bgBitmap = null;
                            bgBitmap = BitmapBlur.blur(BitmapCropUtil.cropCenterScaleBitmap(bitmap, 300, 300), 16, true);
                            if (isonpic)
                                blurbitmap = bgBitmap;

                            bgImageView.setImageBitmap(bgBitmap);
                        }

                    }
                });
                bitmapCropTask.execute();
            }
        }
        final RectF r = new RectF();
        for (ImageLayout layout : puzzle.getImageLayouts()) {
            layout.getLocationRect(r);
        }

        int md;

        if (ishighLayoutSize) {
            if (puzzle.getImageLayouts().size() <= 3) {
                md = Math.round(ImageSizeConfig.getImageQuality() * 0.7f);
            } else {
                if (puzzle.getImageLayouts().size() == 4) {
                    md = Math.round(ImageSizeConfig.getImageQuality() * 0.85f);
                } else
                    md = ImageSizeConfig.getImageQuality();
            }

        } else {
            if (puzzle.getImageLayouts().size() <= 3) {
                md = Math.round(ImageSizeConfig.getImageQuality() * 0.45f);
            } else {
                if (puzzle.getImageLayouts().size() == 4) {
                    md = Math.round(ImageSizeConfig.getImageQuality() * .55f);
                } else
                    md = Math.round(ImageSizeConfig.getImageQuality() * .65f);
            }
        }


        ArrayList<Uri> clones = new ArrayList<>();
        int i = 0;
        // Cells with a positive image order take URI order - 1; the rest take the next URI from a
        // counter that only advances for them. Orders [0, 2, 0] give URIs 0, 1, 1. A URI index
        // past the list adds nothing, so clones can be shorter than the cell count.
        for (ImageLayout layout : puzzle.getImageLayouts()) {
            int r1 = layout.getImageExtras().getImageOrder() - 1;
            int r1c = i;
            if (r1 < 0) {
                r1c = i;
                i++;
            } else r1c = r1;
            if (r1c < uris.size()) {
                clones.add(uris.get(r1c));
            }

            layout.getLocationRect(r);
            // Decode size comes from the cell's longer side squared, times 4, divided by 1024,
            // times 1.2: a 500x300 cell gives 500 * 500 * 4 / 1024 * 1.2 ≈ 1171. Results below
            // ImageSizeConfig.MINIMGSIZE are raised to it.
            int max = (int) (Math.max(r.width(), r.height()) * Math.max(r.width(), r.height()) * 4 / 1024 * 1.2f);
            layout.setImageSize(max);

            if (max < ImageSizeConfig.MINIMGSIZE) {
                layout.setImageSize(ImageSizeConfig.MINIMGSIZE);
            }
        }

        collageView.setVisibility(VISIBLE);
        // The first load has no bitmaps yet, so it shows the loading animation and decodes cell by
        // cell. Later calls, such as a layout change, rebind the already decoded bitmaps with
        // setbitmaps.
        if (bitmaps == null) {
            bitmaps = new ArrayList<>();
            if (collageLoadingListener != null) {
                collageLoadingListener.startLoading();
            }
            loadImg_ll.setVisibility(View.VISIBLE);

            AnimationDrawable animationDrawable = (AnimationDrawable) loadImg.getDrawable();
            animationDrawable.start();  //开始动画
            animationDrawable.setOneShot(false);// 是否只动画一次
            recursionLayoutImage(0, 0, puzzle.getImageLayouts(), clones);
        } else {
            setbitmaps(puzzle.getImageLayouts(), clones);
        }

    }

    /**
     * Shows the selection overlay and hands it to the collage view for the selected cell.
     */
    public void useSelectLayoutCan() {
        if (selectLayoutCan.getVisibility() != View.VISIBLE) {
            selectLayoutCan.setVisibility(View.VISIBLE);
        }

        collageView.setSelectedLayoutCan(selectLayoutCan);
    }

    /**
     * Moves the selected diy sticker's current bitmap into every BitmapItem for the same URI and
     * frees the item's old bitmap. URIs are compared with ==, so only the same Uri instance
     * matches.
     */
    public void changediybitmaps() {

        if (selectdiysticker != null) {
            Uri uri = selectdiysticker.getUri();
            for (BitmapItem item : bitmaps) {
                if (item.getUri() == uri) {
                    item.distorybitmap();
                    item.setBitmap(selectdiysticker.getBitmap());
                }
            }
        }
    }

    /**
     * Rebinds decoded bitmaps to the cells of a new layout without decoding again. A cell with no
     * URI takes uris[i], or uris[i % size] when there are more cells than URIs: 5 cells and 3 URIs
     * give cells 3 and 4 URIs 0 and 1. The cell then takes the bitmap of the BitmapItem with the
     * same Uri instance.
     */
    private void setbitmaps(final List<ImageLayout> imageLayouts, ArrayList<Uri> uris) {

        for (int i = 0; i < imageLayouts.size(); i++) {

            final ImageLayout ima = imageLayouts.get(i);

            final ImageLayout imageLayout = ima;
            if (imageLayout.getOriImageUri() == null) {
                if (i < uris.size()) {
                    imageLayout.setOriImageUri(uris.get(i));
                } else {
                    imageLayout.setOriImageUri(uris.get(i % uris.size()));
                }
                imageLayout.setOrder(i);
                for (BitmapItem item : bitmaps) {
                    if (item.getUri() == imageLayout.getOriImageUri()) {
                        imageLayout.setBitwithuri(item);
                        imageLayout.setImageBitmap(item.getBitmap());
                        break;
                    }

                }

            }


            for (BitmapItem item : bitmaps) {
                if (item.getUri() == imageLayout.getOriImageUri()) {
                    imageLayout.setImageBitmap(item.getBitmap());
                    imageLayout.setBitwithuri(item);
                    break;
                }
            }

            final LayoutAttributes imageExtras = imageLayout.getImageExtras();
            // The layout's flip flags are applied on a later pass of the handler, with a recentre,
            // and the view is redrawn.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (imageExtras.isFlipHorizontal()) {
                        if (imageLayout != null) {
                            imageLayout.centerDisplay(false);
                            imageLayout.flipHorizontal2();
                        }
                    }
                    if (imageExtras.isFlipVertical()) {
                        if (imageLayout != null) {
                            imageLayout.flipVertical2();
                            imageLayout.centerDisplay(true);
                        }
                    }
                    invalidate();
                }
            });


            imageLayout.setVisibility(View.VISIBLE);
            imageLayout.clearAnimation();
            // After 10 ms the mirror flags saved on the bound BitmapItem are replayed, so a photo
            // mirrored in an earlier layout stays mirrored.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (imageLayout.getBitwithuri() != null) {
                        if (imageLayout.getBitwithuri().isIsmirror_w()) {
                            KLog.e();
                            imageLayout.flipHorizontal2();
                        }
                        if (imageLayout.getBitwithuri().isIsmirror_h()) {
                            KLog.e();
                            imageLayout.flipVertical2();

                        }
                    }

                }
            }, 10);
        }
    }

    /**
     * Loads photos as diy stickers. A list the same size as the last one is treated as a reorder:
     * the diy layer is shown again and nothing is decoded. Otherwise all diy stickers are removed,
     * bitmaps is emptied and decoding restarts from index 0. A null or empty list is ignored.
     */
    public void setdiyimgs(ArrayList<Uri> uris) {
        if (uris == null || uris.size() == 0) return;
        if (uriList != null && uriList.size() != 0) {//上一次的列表不为空
            if (uriList.size() == uris.size()) {//列表只变位置的情况
                showdiy(true);
                return;
            }
        }
        //删掉之前全部的diy
        cleardiyview();
        this.uriList = ((ArrayList<Uri>) uris.clone());

        if (this.bitmaps == null)
            this.bitmaps = new ArrayList<>();
        else this.bitmaps.clear();

        getdiyImages(0);
    }

    /**
     * Stores a new list after one photo is added. In diy mode a new point set is picked for the
     * new count and only the last URI is decoded, so the new photo must be at the end.
     */
    public void setUriList(ArrayList<Uri> uris) {
        if (uris == null || uris.size() == 0) return;
        uriList = (ArrayList<Uri>) uris.clone();
        if (!isdiyeditor)
            return;
        setUsepoint();
        getdiyImages(uris.size() - 1);
    }

    private void showdiy(boolean is) {
        surfaceView.setIsdiy(is);
        surfaceView.invalidate();
    }

    /**
     * Collects the diy stickers first and removes them afterwards, so the surface's list is not
     * changed while it is being iterated. Non-diy stickers stay.
     */
    private void cleardiyview() {
        LinkedList<DiyStickerItem> remove = new LinkedList<>();
        for (DiyStickerItem item : surfaceView.getDiyStickers()) {
            if (item.getSticker() instanceof DiySticker) {
                ((DiySticker) item.getSticker()).getBitmap();
                remove.add(item);
            }
        }
        if (remove.size() > 0) {//释放diy的图片
            for (DiyStickerItem item : remove) {
                surfaceView.getStickersRenderer().removeSpritediy(item);
            }
        }
    }


    /**
     * Places a decoded photo at preset point pos. Preset coordinates are on a 360-unit square
     * scaled to the shorter screen side (cal), and the square is centred on the longer axis: on a
     * 1080x1440 screen paddingheight = (1440 - 1080) / 2 = 180. Sticker size shrinks by cal / (360
     * * dpsize) only below 360dp: cal 1000 with dpsize 3 gives about 0.926. A null or recycled
     * bitmap, or an empty uriList, places nothing.
     */
    public void setdiypos(final Bitmap bitmap, final Uri uri, final int pos, BitmapItem item) {
        if (bitmap == null || bitmap.isRecycled() || uriList == null || uriList.size() <= 0)
            return;
        LayoutConverter converter = LayoutConverter.getSingleton();
        float cal = Math.min(converter.getScreenWidth(), converter.getScreenHeight());
        float scales = cal / (360 * BeseApplication.dpsize);
        if (cal < 360 * BeseApplication.dpsize) {
            scales = cal / (360 * BeseApplication.dpsize);
        } else
            scales = 1;
        final float height = converter.getScreenHeight();
        final float width = converter.getScreenWidth();
        final float mHeight = converter.getScreenHeight();
        float paddingheight = 0;
        float paddingwidth = 0;
        if (width > mHeight) {
            paddingwidth = (converter.getScreenWidth() - height) / 2;
            paddingheight = 0;
        } else {
            paddingheight = (height - converter.getScreenWidth()) / 2;
        }
        //一定要先设置坐标
        if (pos == 0) {
            setUsepoint();
        } else {
            if (usepoint != null) {
                if (usepoint.length <= 0) {
                    setUsepoint();
                }
            } else setUsepoint();
        }

        adddiysticker(bitmap, paddingwidth + usepoint[pos].getPoint().x * (cal / 360), paddingheight + usepoint[pos].getPoint().y * (cal / 360), usepoint[pos].getRotate(), uri, usepoint[pos].getSize() * scales, item);

    }

    /**
     * Picks the point set for uriList.size() - 1 with a random variant below CollagePoint.getsize
     * of the same key; uriList must not be empty.
     */
    public void setUsepoint() {
        usepoint = CollagePoint.getCollagePoint(uriList.size() - 1, random.nextInt(CollagePoint.getsize(uriList.size() - 1)));
    }

    /**
     * Adds a photo as a DiySticker centred on x, y with the given rotation, after deselecting
     * every sticker. The outline follows framercolorpos, and the new sticker becomes the selected
     * diy sticker. In single-picture mode the bitmap is also cached under two BitmapCache keys.
     * Exceptions are printed and nothing is added.
     */
    public void adddiysticker(Bitmap bitmap, float x, float y, float rotate, Uri uri, float size, BitmapItem item) {

        try {
            noselectsticker();
            final DiySticker drawable = new DiySticker(getWidth());
            drawable.setIsonepic(isonpic);
            drawable.setOutlinewidth(BeseApplication.borderwidth * 1.5f);
            if (framercolorpos == 0) {
                drawable.setIsshowframer(false);
                drawable.setIscolorful(false);
            } else {
                drawable.setIsshowframer(true);
                drawable.setIscolorful(false);
            }
            if (framercolorpos > 0)
                drawable.setOutlinecolor(BrushColorAdapter.FramerColor[framercolorpos - 1]);
            else drawable.setOutlinecolor(Color.WHITE);
            drawable.setUri(uri);
            drawable.setBitwithuri(item);
            drawable.setNumber(false);
            drawable.setIsshadow(true, Color.BLUE);
            int imageWidth = Math.max(bitmap.getHeight(), bitmap.getWidth());
            Matrix matrix = new Matrix();
            Matrix matrix1 = new Matrix();
            Matrix matrix2 = new Matrix();
            float scale = 1;
            // Single-picture mode fits the longer side to LayoutConverter.MaxShowWidth. Otherwise
            // the scale gives the sticker the area of a size x size square: a 1000x500 bitmap with
            // size 300 first scales by 0.3 to 300x150, then by sqrt(90000 / 45000) ≈ 1.414 to
            // about 424x212, roughly 300 squared. changesize multiplies the result.
            if (isonpic) {
                scale = LayoutConverter.MaxShowWidth / (float) Math.max(bitmap.getWidth(), bitmap.getHeight());
                matrix2.postScale(scale, scale);
            } else {
                scale = size / (float) imageWidth;
                float finalScale = (float) Math.sqrt(size * size / (scale * bitmap.getHeight() * scale * bitmap.getWidth()));
                scale = scale * finalScale;
                scale = scale * changesize;
                matrix2.postScale(scale, scale);
            }
            drawable.setBitmap(bitmap);
            drawable.name = "fordiy";

            // The translation puts the bitmap centre at x, y; the three matrices are passed to the
            // surface in the order rotation, translation, scale.
            matrix1.postTranslate(x - bitmap.getWidth() / 2, y - bitmap.getHeight() / 2);
            this.selectdiysticker = drawable;
            matrix.postRotate(rotate);
            this.surfaceView.addSticker(drawable, matrix, matrix1, matrix2);
            if (this.surfaceView.getVisibility() != View.VISIBLE) {
                this.surfaceView.setVisibility(View.VISIBLE);
            }
            this.surfaceView.onShow();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    surfaceView.invalidate();
                }
            });
            if (isonpic) {
                BitmapCache.putRGB("onpic_cacheone", drawable.getBitmap());
                BitmapCache.putRGB("onpic_cacheone2", drawable.getBitmap());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Applies a new outline setting to every diy sticker, then redraws. It does nothing when the
     * value is unchanged. Each diy entry is cast to DiySticker.
     */
    public void changframercolor(int frcol) {
        if (framercolorpos != frcol) {

            framercolorpos = frcol;
            for (DiyStickerItem item : surfaceView.getDiyStickers()) {
                DiySticker drawable = (DiySticker) item.getSticker();

                if (framercolorpos == 0) {
                    drawable.setIsshowframer(false);
                    drawable.setIscolorful(false);
                } else {
                    drawable.setIsshowframer(true);
                    drawable.setIscolorful(false);
                }
                if (framercolorpos > 0)
                    drawable.setOutlinecolor(BrushColorAdapter.FramerColor[framercolorpos - 1]);
                else drawable.setOutlinecolor(Color.WHITE);

            }
            surfaceView.invalidate();
        }

    }

    /**
     * Sets one custom outline colour on every diy sticker with the frame shown, without changing
     * framercolorpos.
     */
    public void changframercolor_choose(int color) {

        for (DiyStickerItem item : surfaceView.getDiyStickers()) {
            DiySticker drawable = (DiySticker) item.getSticker();
            drawable.setIsshowframer(true);
            drawable.setIscolorful(false);
            drawable.setOutlinecolor(color);


        }
        surfaceView.invalidate();
    }

    /**
     * Adds a diy sticker with three ready-made matrices and a white outline, as when a sticker is
     * rebuilt from saved transforms. Exceptions are printed and nothing is added.
     */
    public void adddiysticker(Uri uri, Bitmap bitmap, Matrix m1, Matrix m2, Matrix m3) {
        try {
            noselectsticker();
            final DiySticker drawable = new DiySticker(getWidth());
            drawable.setOutlinewidth(BeseApplication.borderwidth * 1.5f);
            drawable.setOutlinecolor(Color.WHITE);

            drawable.setUri(uri);
            drawable.setNumber(false);
            drawable.setIsshadow(true, Color.BLUE);
            drawable.setBitmap(bitmap);
            drawable.name = "fordiy";
            this.selectdiysticker = drawable;
            this.surfaceView.addSticker(drawable, m1, m2, m3);
            if (this.surfaceView.getVisibility() != View.VISIBLE)
                this.surfaceView.setVisibility(View.VISIBLE);
            this.surfaceView.onShow();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    surfaceView.invalidate();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns a new ARGB_8888 copy scaled by drawing into a smaller canvas: 800x600 at 0.5 gives
     * 400x300.
     */
    public Bitmap getsizebitmap(Bitmap sourceBit, float scale) {
        Bitmap bitmap = Bitmap.createBitmap((int) (sourceBit.getWidth() * scale), (int) (sourceBit.getHeight() * scale), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(sourceBit, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
        return bitmap;
    }

    /**
     * Returns a copy scaled through a matrix with filtering.
     */
    public Bitmap getoutdoorbit(Bitmap sourceBit, int uripost, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap bitmap = Bitmap.createBitmap(sourceBit, 0, 0, sourceBit.getWidth(), sourceBit.getHeight(), matrix, true);
        return bitmap;
    }


    /**
     * Switches the transform panel's delete mode, and its diy edit mode in diy mode only.
     */
    private void ischoosemodel(boolean is) {
        ImageTransformPanel panel = surfaceView.getImageTransformPanel();
        panel.setIsdelete(is);
        if (isdiyeditor) {
            panel.setDiy_editor(is);
        } else panel.setDiy_editor(false);
        surfaceView.invalidate();
    }

    /**
     * Decodes uriList[i], adds it to bitmaps, places it as a diy sticker and calls itself with i +
     * 1 from the decode callback, so photos load one after another. The decode size drops by 60
     * for each photo past six: size 1200 with 9 photos gives 1020. When i reaches the list size
     * the panel leaves picture and edit mode, the editor and listener are told loading ended, and
     * the animation stops. clickDiyEditor must be set before loading ends.
     */
    public void getdiyImages(final int i) {
        requestLayout();
        if (i >= uriList.size()) {
            panel = surfaceView.getImageTransformPanel();
            panel.setPicture(false);
            panel.setDiy_editor(false);
            surfaceView.invalidate();
            clickDiyEditor.endloaddiy();
            if (collageLoadingListener != null) {
                collageLoadingListener.endLoading();
            }
            loadImg_ll.setVisibility(View.GONE);
            AnimationDrawable animationDrawable = (AnimationDrawable) loadImg.getDrawable();
            animationDrawable.stop();

            return;
        }
        // Loading UI starts only at index 0, so the one-photo load from setUriList shows no
        // animation but still runs the end branch.
        if (i == 0) {
            if (collageLoadingListener != null) {
                collageLoadingListener.startLoading();
            }
            loadImg_ll.setVisibility(View.VISIBLE);
            AnimationDrawable animationDrawable = (AnimationDrawable) loadImg.getDrawable();
            animationDrawable.start();  //开始动画
            animationDrawable.setOneShot(false);// 是否只动画一次
        }

        try {
            BitmapCropTask task = new BitmapCropTask();

            task.setData(getContext(), uriList.get(i), (int) (size - Math.max((uriList.size() - 6), 0) * 60));
            task.setOnBitmapCropListener(new OnBitmapCropListener() {
                @Override
                public void onBitmapCropFinish(Bitmap bitmap) {
                    final BitmapItem item = new BitmapItem(uriList.get(i), bitmap, i);
                    bitmaps.add(item);
                    setdiypos(bitmap, uriList.get(i), i, item);
                    if (bitmaps == null)
                        bitmaps = new ArrayList<>();
                    getdiyImages(i + 1);
                }
            });
            task.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Decodes one cell at a time: uriPosition walks the cells and position walks the URIs,
     * wrapping to 0 after the last. 4 cells and 3 URIs give URIs 0, 1, 2, 0. Each cell stays
     * invisible until its photo is decoded. A failed decode leaves the cell hidden but still moves
     * on. After the last cell the loading UI stops, listeners are told, and padding is applied
     * once if there is more than one URI.
     */
    public void recursionLayoutImage(final int uriPosition, final int position, final List<ImageLayout> imageLayouts, final ArrayList<Uri> uris) {


        if (uriPosition < imageLayouts.size()) {
            BitmapCropTask bitmapCropTask = new BitmapCropTask();
            final ImageLayout imageLayout = imageLayouts.get(uriPosition);
            imageLayout.setVisibility(INVISIBLE);
            bitmapCropTask.setData(getContext(), uris.get(position), imageLayout.getImageSize());
            bitmapCropTask.setOnBitmapCropListener(new OnBitmapCropListener() {
                @Override
                public void onBitmapCropFinish(Bitmap bitmap) {
                    final LayoutAttributes imageExtras = imageLayout.getImageExtras();
                    if (null != bitmap && imageExtras != null && !bitmap.isRecycled()) {
                        imageLayout.setOriImageUri(uris.get(position));
                        imageLayout.setImageBitmap(bitmap);
                        BitmapItem item = new BitmapItem(uris.get(position), bitmap, position);
                        item.setBitsize(imageLayout.getImageSize());
                        imageLayout.setBitwithuri(item);
                        bitmaps.add(item);

                        // Flip flags from the layout are applied on a later handler pass, with a
                        // recentre, after the bitmap is set.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (imageExtras.isFlipHorizontal()) {
                                    if (imageLayout != null) {
                                        imageLayout.centerDisplay(false);
                                        imageLayout.flipHorizontal();
                                    }


                                }
                                if (imageExtras.isFlipVertical()) {
                                    if (imageLayout != null) {
                                        imageLayout.flipVertical();
                                        imageLayout.centerDisplay(true);
                                    }

                                }
                            }
                        });


                        // Shape cells are shown after 100 ms and all others on the next pass.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                imageLayout.setVisibility(View.VISIBLE);
                                imageLayout.clearAnimation();

                            }
                        }, imageLayout instanceof ShapeLayout ? 100 : 0);

                    }
                    // Wrapping instead of stopping reuses photos when there are fewer photos than
                    // cells.
                    int tempPostion = position;
                    if (position < uris.size() - 1) {
                        tempPostion++;
                    } else {
                        tempPostion = 0;
                    }
                    recursionLayoutImage(uriPosition + 1, tempPostion, imageLayouts, uris);
                }
            });
            bitmapCropTask.execute();
        } else {
            if (collageLoadingListener != null) {
                collageLoadingListener.endLoading();
            }
            loadImg_ll.setVisibility(View.GONE);
            AnimationDrawable animationDrawable = (AnimationDrawable) loadImg.getDrawable();
            animationDrawable.stop();
            if (isShadow)
                shadowView.disableHardwareRendering(shadowView);

            if (collageImageLoadingListener != null) {
                collageImageLoadingListener.stopCollageImageLoad();
            }
            if (isCreatePadding) {
                if (uris.size() > 1) {
                    setAllpadding(relativelyPadding);
                }
                isCreatePadding = false;
            }
        }
    }

    /**
     * Puts the panel in text-sticker mode: neither picture nor diy edit.
     */
    public void setstickerfortext() {
        panel = surfaceView.getImageTransformPanel();
        panel.setPicture(false);
        panel.setDiy_editor(false);
    }

    /**
     * Switches diy mode on the surface and clears every selection.
     */
    public void setIsdiyeditor(boolean isdiyeditors) {
        isdiyeditor = isdiyeditors;
        showdiy(isdiyeditors);
        noStickerSelected();
    }

    /**
     * Single-picture mode decodes larger images (2000 or 1500) and tells the surface.
     */
    public void setIsonpic(boolean isonpics) {
        isonpic = isonpics;
        if (BeseApplication.islargeMemoryDevice)
            size = 2000;
        else
            size = 1500;
        surfaceView.setIsonepic(isonpics);
    }

    /**
     * Resets the size of the surface entry that holds the selected diy sticker, stopping at the
     * first match.
     */
    public void resetwhshow() {
        for (DiyStickerItem item : surfaceView.getDiyStickers()) {
            if (item.getSticker() == selectdiysticker) {
                item.resetwh();
                break;
            }
        }
    }

    /**
     * Hides the grid and shadow with the hide animation; INVISIBLE keeps their layout space.
     */
    public void hidecollage() {
        if (collageView.getVisibility() == View.VISIBLE)
            hideview(collageView);
        if (shadowView.getVisibility() == View.VISIBLE)
            hideview(shadowView);
    }

    /**
     * Shows or hides the shadow layer, which also decides whether getResultBitmap draws it.
     */
    public void setShadow(boolean isShadows) {
        if (isShadows) {
            shadowView.disableHardwareRendering(shadowView);
            shadowView.setVisibility(VISIBLE);
        } else {
            shadowView.setVisibility(GONE);
        }
        this.isShadow = isShadows;
        invalidate();
    }

    public boolean isShadow() {
        return isShadow;
    }

    public boolean isCreatePadding() {
        return isCreatePadding;
    }

    public void setIsCreatePadding(boolean isCreatePaddings) {
        this.isCreatePadding = isCreatePaddings;
    }

    /**
     * Puts a new bitmap and URI into the selected cell. The BitmapItem whose order matches the
     * cell's bound item gets the new URI and its saved rect cleared. The lookup runs in a try
     * block, so a failure there leaves the cell change in place.
     */
    public void setSelectedLayoutImage(Bitmap bitmap, Uri uri) {
        CropFrameView selectedLayout = collageView.getSelectedLayout();
        if (selectedLayout != null) {
            ImageLayout imageLayout = selectedLayout.getSelectedImageLayout();
            if (imageLayout != null) {
                imageLayout.setImageBitmapfilter(bitmap, null);
                imageLayout.setOriImageUri(uri);

            }
            if (bitmaps != null) {
                try {
                    for (BitmapItem item : bitmaps) {
                        if (item != null) {
                            if (item.getOrder() == imageLayout.getBitwithuri().getOrder()) {
                                item.setUri(uri);
                                item.setRectF(null);
                                break;
                            }
                        }

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }


    }


    public void setSelectedEditListener(CollageView.SelectedEditListener selectedEditListener) {
        collageView.setSelectedEditListener(selectedEditListener);
    }

    /**
     * Detaches every cell bitmap, removes diy stickers and drops the background references and
     * drawing caches when the editor closes.
     */
    public void onDestroy() {
        if (puzzle != null) {
            for (ImageLayout imageLayout : puzzle.getImageLayouts()) {
                imageLayout.getmBitmap();
                imageLayout.setImageBitmap(null);
            }
        }
        cleardiyview();
        bgImageView.setImageBitmap(null);
        bgBitmap = null;
        blurbitmap=null;
        bgImageView.destroyDrawingCache();
        surfaceView.destroyDrawingCache();
        curBgImageRes = null;
        destroyDrawingCache();
    }

    /**
     * Adds a picture sticker centred on x, y with a 5-unit transparent border, and remembers its
     * arguments for copySticker. Each axis that does not fit the screen with its border is shrunk
     * to 0.8, then 0.6, and the two factors multiply. A 1200x800 bitmap on a 1080-wide screen
     * gives w = 0.8 because 1210 > 1080 and 968 ≤ 1080, so scale = 0.8. The panel returns to
     * picture mode in finally, even on failure.
     */
    public void addSticker(Bitmap bit, float x, float y, final boolean isnumber, final int largernum) {
        tempX = x + 8;
        tempY = y + 8;
        isNumber = isnumber;
        this.largernum = largernum;
        try {
            noselectsticker();
            final SelectableItem drawable = new SelectableItem(getWidth());
            drawable.setNumber(isnumber);
            drawable.setIsSelect(true);
            double w = 1;
            double h = 1;
            if ((bit.getWidth() + margin * 2) * w > drawable.getScreenWidth()) {
                w = 0.8;
                if ((bit.getWidth() + margin * 2) * w > drawable.getScreenWidth()) {
                    w = 0.6;
                }
            }
            if ((bit.getHeight() + margin * 2) * h > drawable.getScreenHeight()) {
                h = 0.8;
                if ((bit.getHeight() + margin * 2) * h > drawable.getScreenHeight()) {
                    h = 0.6;
                }
            }
            // Converts the double product to float through its string form.
            float scale = Float.valueOf(w * h + "");
            if (scale < 1) {
                bit = ImageRecycler.scaleBitmap(bit, scale);
            }
            Bitmap bitmap = Bitmap.createBitmap(bit.getWidth() + margin * 2, bit.getHeight() + margin * 2, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.drawBitmap(bit, margin, margin, null);
            drawable.setBitmap(bitmap);
            float scaleWH = 1;
            // Unless largernum is 1, the longer side is scaled to half the matching screen
            // dimension. A padded bitmap narrower than 300 always uses 1.4 instead.
            if (largernum != 1) {
                if (bit.getWidth() > bit.getHeight()) {
                    scaleWH = drawable.getScreenWidth() / 2f / bit.getWidth();
                } else {
                    scaleWH = drawable.getScreenHeight() / 2f / bit.getHeight();
                }
            }
            if (bitmap.getWidth() < 300)
                scaleWH = 1.4f;
            Matrix matrix = new Matrix();
            Matrix matrix1 = new Matrix();
            Matrix matrix2 = new Matrix();

            matrix2.postScale(scaleWH, scaleWH);
            matrix1.postTranslate(x - bit.getWidth() / 2, y - bit.getHeight() / 2);
            this.seletedSticker = drawable;
            this.surfaceView.addSticker(drawable, matrix, matrix1, matrix2);
            if (this.surfaceView.getVisibility() != View.VISIBLE) {
                this.surfaceView.setVisibility(View.VISIBLE);
            }
            this.surfaceView.onShow();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    surfaceView.invalidate();
                    surfaceView.findFocus();
                    surfaceView.setSelected(true);
                    surfaceView.setTouchResult(true);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            panel = surfaceView.getImageTransformPanel();
            panel.setPicture(true);
            panel.setDiy_editor(false);
        }
    }

    /**
     * Redraws the current text sticker after its text changes and resizes the selected surface
     * item to the new bitmap.
     */
    public void updateWatermarkSticker() {
        try {
            if (textSticker != null) {
                textSticker.updateBitmap();
                this.surfaceView.replaceCurrentStickerSize(textSticker.getWidth(), textSticker.getHeight());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setCollageLoadingListener(CollageLoadingListener collageLoadingListener) {
        this.collageLoadingListener = collageLoadingListener;
    }

    public void setCollageImageLoadingListener(CollageImageLoadingListener collageImageLoadingListener) {
        this.collageImageLoadingListener = collageImageLoadingListener;
    }

    public void setSeletLayoutColor(int color) {
        collageView.setSeletLayoutColor(color);
    }

    public void cancelSelectLayout() {
        collageView.cancelSelectLayout();
    }

    public CropFrameView getSelectedLayout() {

        return collageView.getSelectedLayout();
    }


    /**
     * Counts surface stickers, or 0 before the surface exists.
     */
    public int getStickerCount() {
        return surfaceView != null ? surfaceView.getStickersCount() : 0;
    }

    public void setTextStickerInterface(TextStickerListener textStickerInterface) {
        this.textStickerInterface = textStickerInterface;
    }

    /**
     * Deletes a sticker through its button, or the surface's pending removal when item is null.
     * For a diy sticker, URIs with no remaining sticker are found: uriList [a, b, c] with stickers
     * a and c left gives removed [b], whose bitmap is freed. The editor then gets the remaining
     * URIs [a, c], or null once none remain. Text stickers free their image. All selection ends
     * afterwards.
     */
    @Override
    public void editButtonClicked(StickerItem stickerItem) {

        if (stickerItem == null)
            stickerItem = surfaceView.getCurRemoveSticker();

        if (stickerItem instanceof DiySticker) {
            this.selectdiysticker = (DiySticker) stickerItem;
            selectdiysticker.getBitmap();
            selectdiysticker = null;
            surfaceView.removeCurSelectedSticker();
            if (surfaceView.getDiyStickers() == null || surfaceView.getDiyStickers().size() == 0) {

                clickDiyEditor.delimg(null);
                bitmaps.clear();
                return;
            }
            ArrayList<Uri> change = new ArrayList<>();
            ArrayList<Uri> newuri = (ArrayList<Uri>) uriList.clone();
            for (DiyStickerItem item : surfaceView.getDiyStickers()) {
                DiySticker diySticker = ((DiySticker) item.getSticker());
                change.add(diySticker.getUri());
                if (newuri.contains(diySticker.getUri())) {
                    newuri.remove(diySticker.getUri());
                }
            }
            // The removals go to a clone, so bitmaps is not changed while it is being iterated.
            ArrayList<BitmapItem> newlist = (ArrayList<BitmapItem>) bitmaps.clone();

            for (BitmapItem item : bitmaps) {
                if (newuri.contains(item.getUri())) {
                    item.distorybitmap();
                    newlist.remove(item);
                }
            }
            bitmaps.clear();

            bitmaps = newlist;
            clickDiyEditor.delimg(change);
        } else {
            if (stickerItem instanceof SelectableItem) {
                seletedSticker = (SelectableItem) stickerItem;
                seletedSticker.getBitmap();
                seletedSticker = null;
            } else if (stickerItem instanceof TextSticker) {
                ((TextSticker) stickerItem).releaseImage();
                textSticker = null;
                seltextsticker = null;
            }
            surfaceView.removeCurSelectedSticker();
        }


        surfaceView.setTouchResult(false);
        this.noselectsticker();


    }

    @Override
    public void mirror(StickerItem item) {
    }

    @Override
    public void onlongtouch(StickerItem stickerItem) {
    }

    //当选中任意贴图图片的时候触发的回调。
    @Override
    public void stickerSelected(StickerItem item) {
        if (item instanceof SelectableItem) {

            seletedSticker = (SelectableItem) item;
            boolean isselect = seletedSticker.isSelect();
            for (DiyStickerItem diyStickerItem : surfaceView.getStickers()) {
                StickerItem stickerItem = diyStickerItem.getSticker();
                if (stickerItem instanceof SelectableItem) {
                    ((SelectableItem) (stickerItem)).setIsSelect(false);
                }

            }
            if (isselect) {
                surfaceView.cancelSelected();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        surfaceView.setTouchResult(false);
                    }
                });
                return;
            } else {
                seletedSticker.setIsSelect(true);
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    surfaceView.setTouchResult(true);
                }
            });
        } else if (item instanceof TextSticker) {
            textSticker = (TextSticker) item;

            handler.post(new Runnable() {
                @Override
                public void run() {
                    surfaceView.setTouchResult(true);
                }
            });

        } else if (item instanceof DiySticker) {
            //diy 编辑
            handler.post(new Runnable() {
                @Override
                public void run() {
                    surfaceView.setTouchResult(true);
                }
            });
            if (item instanceof DiySticker) {
                this.selectdiysticker = (DiySticker) item;
            }
        }
    }


    //无任何选中贴图时触发的回调
    @Override
    public void noStickerSelected() {
        surfaceView.cancelSelected();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                surfaceView.setTouchResult(false);
            }
        }, 200);
        seletedSticker = null;
        seltextsticker = null;
        if (!isonpic)
            selectdiysticker = null;
        if (clickDiyEditor != null)
            clickDiyEditor.hidesingle();
        this.noselectsticker();
    }

    @Override
    public void onImageDown(StickerItem item) {
        panel = surfaceView.getImageTransformPanel();
        if (item instanceof DiySticker) {
            panel.setPicture(false);
            panel.setDiy_editor(true);// 控制可编辑图片的icon是否显示
            selectdiysticker = (DiySticker) item;
        } else {
            panel.setDiy_editor(false);
            if (item instanceof SelectableItem) {
                panel.setPicture(true);
                seletedSticker = (SelectableItem) item;
            } else if (item instanceof TextSticker) {
                panel.setPicture(false);
                seltextsticker = (TextSticker) item;
            }
        }
        if (clickDiyEditor != null)
            clickDiyEditor.hidesingle();


    }

    /**
     * A double tap on a text sticker opens its text for editing through the listener, when one is
     * set.
     */
    @Override
    public void onDoubleClicked(StickerItem item) {
        if (item instanceof TextSticker) {
            if (textStickerInterface != null) {
                textSticker = (TextSticker) item;

                textStickerInterface.editTextSticker(textSticker.getTextDrawer());
            }
        }
    }

    public DiySticker getSelectdiysticker() {
        return selectdiysticker;
    }

    /**
     * Selects the first diy sticker; an empty list throws and the exception is printed.
     */
    public void setdiysticker(){
        try {
             selectdiysticker =(DiySticker)  surfaceView.getDiyStickers().get(0).getSticker();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public PuzzleLayout getPuzzle() {
        return puzzle;
    }

    public ImageTransformView getSurfaceView() {
        return surfaceView;
    }

    public TextSticker getselectsticker() {
        return seltextsticker;
    }

    @Override
    public void onMoveSticker() {//刚开始的移动
        handler.post(new Runnable() {
            @Override
            public void run() {
                surfaceView.setTouchResult(true);
            }
        });


    }

    @Override
    public void onStickerUpTouch(StickerItem item) {
    }


    /**
     * Clears the select flag on every picture sticker and diy sticker, so only the next added or
     * tapped one is marked.
     */
    private void noselectsticker() {
        for (DiyStickerItem item : surfaceView.getStickers()) {
            StickerItem sik = item.getSticker();
            if (sik instanceof SelectableItem) {
                ((SelectableItem) sik).setIsSelect(false);
            }
        }
        for (DiyStickerItem item : surfaceView.getDiyStickers()) {
            StickerItem sik = item.getSticker();
            if (sik instanceof DiySticker) {
                ((DiySticker) sik).setIsSelect(false);
            }
        }
    }

    /**
     * Adds a brush drawing as a sticker. When disx is not -1, scale fits this view into a disx x
     * disy drawing area. Bitmaps over 1,000,000 pixels, or wider and taller than 240dp, are stored
     * at scale / 2 and enlarged 2x by matrix, offset by half their stored size. A 1200x1000 stroke
     * therefore takes half the memory. Smaller ones are copied at source size and only their
     * position is multiplied by scale.
     */
    public void addbrushsticker(Bitmap bit, float x, float y, final float disx, float disy) {
        tempX = x + 8;
        tempY = y + 8;
        try {
            noselectsticker();

            final SelectableItem drawable = new SelectableItem(getWidth());
            drawable.setNumber(false);
            drawable.setIsSelect(true);
            float scale = 1;
            if (disx != -1)
                scale = Math.min(getWidth() / disx, getHeight() / disy);

            float multiplier = scale;
            if (!(bit.getWidth() * bit.getHeight() <= 1000000) || (bit.getWidth() > 240 * BeseApplication.dpsize && bit.getHeight() > 240 * BeseApplication.dpsize)) {
                multiplier = scale / 2;
            }

            Bitmap bitmap;
            if (multiplier == scale) {
                bitmap = bit.copy(bit.getConfig(), true);
            } else {
                bitmap = Bitmap.createBitmap((int) (bit.getWidth() * multiplier), (int) (bit.getHeight() * multiplier), Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(bitmap);
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                Matrix matrix = new Matrix();
                matrix.postScale(multiplier, multiplier);
                canvas.drawBitmap(bit, matrix, null);

            }

            if (bitmap != null) {
                drawable.setBitmap(bitmap);
                drawable.name = "brush";
                Matrix matrix = new Matrix();
                Matrix matrix1 = new Matrix();
                Matrix matrix2 = new Matrix();
                if (multiplier == scale / 2) {
                    matrix2.postScale(2, 2);
                    x = x + bitmap.getWidth() / 2;
                    y = y + bitmap.getHeight() / 2;
                } else {
                    x = x * scale;
                    y = y * scale;
                }
                matrix1.postTranslate(x, y);
                this.seletedSticker = drawable;
                this.surfaceView.addSticker(drawable, matrix, matrix1, matrix2);
                if (this.surfaceView.getVisibility() != View.VISIBLE) {
                    this.surfaceView.setVisibility(View.VISIBLE);
                }
                this.surfaceView.onShow();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        surfaceView.invalidate();
                        surfaceView.findFocus();
                        surfaceView.setSelected(true);
                        surfaceView.setTouchResult(true);
                    }
                });

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void copySticker() {

        if (seletedSticker != null) {
            addSticker(seletedSticker.getBitmap(), tempX, tempY, isNumber, largernum);
        }
    }

    public void setIsHighLayoutSize(boolean b) {
        this.ishighLayoutSize = b;
    }

    /**
     * Does nothing when there are no stickers.
     */
    public void hideStickerView() {
        if (getStickerCount() > 0)// 无贴纸时不隐藏
            hideview(surfaceView);
    }

    public void showStickerView() {
        if (surfaceView != null && surfaceView.getVisibility() != VISIBLE)
            showview(surfaceView);
    }

    /**
     * Plays the hide animation and sets INVISIBLE, so the view keeps its place in the layout.
     */
    public void hideview(View view) {
        if (view != null) {
            Animation outanim = AnimationUtils.loadAnimation(getContext(), R.anim.gxyusdvg_bcsdbsj);
            view.clearAnimation();
            view.setAnimation(outanim);
            view.setVisibility(INVISIBLE);
        }
    }

    public void showview(View view) {
        if (view != null) {
            Animation outanim = AnimationUtils.loadAnimation(getContext(), R.anim.vbfdkbj_bfdbj);
            view.clearAnimation();
            view.setAnimation(outanim);
            view.setVisibility(VISIBLE);
        }
    }

    /**
     * Called when a chained photo load, grid or diy, starts and when its last photo is handled.
     */
    public interface CollageLoadingListener {
        void startLoading();

        void endLoading();
    }

    public void nonuseCollagePadding() {
        isUseCollagePadding = false;
    }

    public void useCollagePadding() {
        isUseCollagePadding = true;
    }

    public boolean isUseCollagePadding() {
        return isUseCollagePadding;
    }

    public void setImageMove(CollageView.ImageMoveGravity gravity) {
        collageView.imageScrollBy(gravity);
    }

    @Override
    public void onChoosesel(final StickerItem stickerItem) {
        if (clickDiyEditor != null) {
            if (stickerItem == null) {
                clickDiyEditor.ClickEditor(null);
            } else {
                if (stickerItem instanceof DiySticker) {
                    clickDiyEditor.ClickEditor((DiySticker) stickerItem);
                }
            }
        }
    }

    /**
     * Passes the inverse of is as the panel's delete and edit mode.
     */
    public void unclick(boolean is) {
        ischoosemodel(!is);

    }

    public void setClickDiyEditor(ClickDiyEditor clickDiyEditor) {
        this.clickDiyEditor = clickDiyEditor;
    }

    public void sethidesingle(CollageView.Hidesingmenu hidesingle) {
        collageView.setHidesingmenu(hidesingle);

    }

    /**
     * Takes the item out of the renderer with the diy or regular removal to match its type, then
     * adds it back through the renderer.
     */
    @Override
    public void bringToFront(DiyStickerItem item) {
        if (item != null) {
            if (item.getSticker() instanceof DiySticker) {
                this.surfaceView.getStickersRenderer().removeSpritediy(item);
            } else this.surfaceView.getStickersRenderer().removeSprite(item);
            this.surfaceView.getStickersRenderer().addSticker(item);
        }
    }


    /**
     * Host callbacks for diy editing: hidesingle on selection changes, ClickEditor when a diy
     * sticker is chosen, delimg after a deletion with the remaining URIs or null, swapcollage
     * after a cell swap with the reordered list, and endloaddiy when diy loading ends.
     */
    public interface ClickDiyEditor {
        void hidesingle();

        void ClickEditor(DiySticker stickerItem);

        void delimg(ArrayList<Uri> change);

        void swapcollage(ArrayList<Uri> uriList);

        void endloaddiy();

        void onlogtouch();
    }

    public CollageView getCollageView() {
        return collageView;
    }
}
