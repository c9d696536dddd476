/*
 * A RelativeLayout that inflates a layout holding a sticker surface, a mirror view, a background
 * image and a colour overlay, and registers itself as the surface's sticker callback. Touch
 * callbacks from the surface update which sticker is held as selected, and a Handler posts
 * touch-result flags back to the surface. addSticker and addbrushsticker turn a bitmap into a
 * padded or rescaled SelectableItem and hand it to the surface with move and scale matrices.
 * Background resources are drawn into bgBitmap and shown in bgImageView, and getResultBitmap
 * stretches bgBitmap and the surface's rendered stickers into one output bitmap.
 */
package app.photo.collage.maker.pic.editor.mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.photo.collage.maker.pic.editor.APPCDHB.BeseApplication;
import app.photo.collage.maker.pic.editor.adapter.utils.UtilsShared;
import app.photo.collage.maker.pic.editor.common.crop.ImageRecycler;
import app.photo.collage.maker.pic.editor.core.resource.ColorItem;
import app.photo.collage.maker.pic.editor.core.resource.ImageResItem;
import app.photo.collage.maker.pic.editor.core.resource.ResItem;
import app.photo.collage.maker.pic.editor.resource.manager.TextSticker;
import app.photo.collage.maker.pic.editor.callback.TextStickerListener;
import app.photo.collage.maker.pic.editor.callback.BackgroundImageView;
import app.photo.collage.maker.pic.editor.callback.StickerSurfaceView;
import app.photo.collage.maker.pic.editor.binding.MirrorLayout;
import app.photo.collage.maker.pic.editor.sticker.canvas.ImageTransformView;
import app.photo.collage.maker.pic.editor.sticker.callback.StickerActionListener;
import app.photo.collage.maker.pic.editor.sticker.callback.StickerActionListener2;
import app.photo.collage.maker.pic.editor.sticker.callback.ImageTransformPanel;
import app.photo.collage.maker.pic.editor.sticker.core.DiyStickerItem;
import app.photo.collage.maker.pic.editor.sticker.core.StickerItem;
import app.photo.collage.maker.pic.editor.square.background.BitmapRes;
import app.photo.collage.maker.pic.editor.square.background.BlurBgItem;
import app.photo.collage.maker.pic.editor.widget2.SelectableItem;
import app.photo.collage.maker.pic.editor.R;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Both listener interfaces are served by this one instance, which initView hands to the surface
 * through setStickerCallBack.
 */
public class StickerEditorView extends RelativeLayout implements StickerActionListener2, StickerActionListener {


    /**
     * These views are assigned by ButterKnife.bind in initView, so they are null until the layout
     * has been inflated.
     */
    @BindView(R.id.surface_view)
    StickerSurfaceView surfaceView;

    @BindView(R.id.mirror_view)
    MirrorLayout mirror_view;

    @BindView(R.id.bg_image)
    BackgroundImageView bgImageView;

    @BindView(R.id.img_bg_filter)
    ImageView img_bg_filter;

    /**
     * isNumber and largernum keep the options of the last addSticker call so copySticker can
     * repeat them.
     */
    boolean isNumber;
    int largernum;
    /**
     * Cached transform panel; most methods fetch it again from the surface before changing its
     * mode.
     */
    private ImageTransformPanel panel;
    private SelectableItem seletedSticker;
    private TextSticker seltextsticker;
    private TextSticker textSticker;
    private TextStickerListener textStickerInterface;
    /**
     * Transparent padding, in pixels, that addSticker adds on every side of a sticker bitmap.
     */
    private int margin = 5;
    /**
     * Created on the constructing thread; used to apply touch-result changes after the current
     * callback has returned.
     */
    private Handler handler = new Handler();
    /**
     * tempX and tempY hold the last sticker position plus 8 px, where copySticker places a copy.
     */
    float tempX;
    float tempY;
    private Bitmap bgBitmap;
    private int bgcolor;
    /**
     * -1 lets recycleBackground drop bgBitmap; setBackground(Bitmap, boolean) resets it to -1 and
     * this class sets no other value.
     */
    private int bgPostion = -1;

    private ResItem mBackGroundRes;

    public StickerEditorView(Context context) {
        this(context, null);
    }

    public StickerEditorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerEditorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Binding must follow inflation because the bound views live in the inflated layout;
     * afterwards rendering starts, this view becomes the sticker callback and the panel starts in
     * picture mode.
     */
    void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.activity_jingx_operation, this, true);
        ButterKnife.bind(this);
        surfaceView.startRender();
        surfaceView.setVisibility(VISIBLE);
        surfaceView.setStickerCallBack(this);
        panel = surfaceView.getImageTransformPanel();
        panel.setPicture(true);
    }

    /**
     * Passes the photo straight to the mirror view; this class keeps no reference to it.
     */
    public void setPictureImageBitmap(Bitmap bitmap){
        mirror_view.setPictureImageBitmap(bitmap);
    }

    public ImageTransformView getSurfaceView() {
        return surfaceView;
    }


    public TextSticker getselectsticker() {
        return seltextsticker;
    }

    /**
     * Puts the panel into text mode by turning off both picture and diy-editor flags.
     */
    public void setstickerfortext() {
        panel = surfaceView.getImageTransformPanel();
        panel.setPicture(false);
        panel.setDiy_editor(false);
    }

    @Override
    public void onMoveSticker() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                surfaceView.setTouchResult(true);
            }
        });
    }

    /**
     * Re-adds the selected sticker's bitmap at tempX/tempY; addSticker then adds 8 again, so a
     * sticker first placed at (100, 100) is copied to (108, 108) and the next copy goes to (116,
     * 116).
     */
    @Override
    public void copySticker() {
        if (seletedSticker != null) {
            addSticker(seletedSticker.getBitmap(), tempX, tempY, isNumber, largernum);
        }
    }

    @Override
    public void mirror(StickerItem item) {
    }

    /**
     * Removing and adding the same item moves it to the end of the renderer's sticker list.
     */
    @Override
    public void bringToFront(DiyStickerItem item) {
        if (item != null) {
            surfaceView.getStickersRenderer().removeSprite(item);
            surfaceView.getStickersRenderer().addSticker(item);
        }
    }

    /**
     * Removes the sticker rather than editing it: a null argument falls back to the surface's
     * getCurRemoveSticker, the matching selection field is cleared, then the surface drops its
     * selected sticker and every selectable item is deselected.
     */
    @Override
    public void editButtonClicked(StickerItem seletedSticker) {
        if (seletedSticker == null) {
            seletedSticker = surfaceView.getCurRemoveSticker();
        }
        if (seletedSticker instanceof SelectableItem) {
            this.seletedSticker = (SelectableItem) seletedSticker;
            this.seletedSticker.getBitmap();
            this.seletedSticker = null;
        } else if (seletedSticker instanceof TextSticker) {
            ((TextSticker) seletedSticker).releaseImage();
            textSticker = null;
            seltextsticker = null;
        }
        surfaceView.removeCurSelectedSticker();
        surfaceView.setTouchResult(false);

        noselectsticker();
    }

    /**
     * Clears the selection at once but resets the surface's touch result only after 200 ms.
     */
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
        noselectsticker();
    }

    @Override
    public void onlongtouch(StickerItem seletedSticker) {

    }

    /**
     * Only text stickers react, and only when a TextStickerListener is set; it receives the
     * sticker's text drawer.
     */
    @Override
    public void onDoubleClicked(StickerItem seletedSticker) {
        if (seletedSticker instanceof TextSticker) {
            if (textStickerInterface != null) {
                textSticker = (TextSticker) seletedSticker;
                textStickerInterface.editTextSticker(textSticker.getTextDrawer());
            }
        }
    }

    /**
     * Switches the panel between picture and text mode according to the touched sticker's type and
     * records it as the current selection.
     */
    @Override
    public void onImageDown(StickerItem seletedSticker) {
        panel = surfaceView.getImageTransformPanel();
        panel.setDiy_editor(false);
        if (seletedSticker instanceof SelectableItem) {
            panel.setPicture(true);
            this.seletedSticker = (SelectableItem) seletedSticker;
        } else if (seletedSticker instanceof TextSticker) {
            panel.setPicture(false);
            seltextsticker = (TextSticker) seletedSticker;
        }
    }

    /**
     * Works as a toggle for selectable stickers: tapping an already selected one cancels the
     * selection, tapping any other selects only it; text stickers are recorded and enable touch
     * handling.
     */
    @Override
    public void stickerSelected(StickerItem seletedSticker) {
        if (seletedSticker instanceof SelectableItem) {
            this.seletedSticker = (SelectableItem) seletedSticker;
            // Read before the loop, because the loop also clears this sticker's own flag.
            boolean isEdit = this.seletedSticker.isSelect();
            for (DiyStickerItem item : surfaceView.getStickers()) {
                StickerItem sticker = item.getSticker();
                if (sticker instanceof SelectableItem) {
                    ((SelectableItem) sticker).setIsSelect(false);
                }
            }
            if (isEdit) {
                surfaceView.cancelSelected();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        surfaceView.setTouchResult(false);
                    }
                });
            } else {
                this.seletedSticker.setIsSelect(true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        surfaceView.setTouchResult(true);
                    }
                });
            }


        } else if (seletedSticker instanceof TextSticker) {
            textSticker = (TextSticker) seletedSticker;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    surfaceView.setTouchResult(true);
                }
            });
        }
    }

    @Override
    public void onChoosesel(StickerItem stickerItem) {

    }

    @Override
    public void onStickerUpTouch(StickerItem stickerItem) {

    }

    /**
     * Deselects every sticker, then builds a new selected SelectableItem from the bitmap; any
     * exception is printed and the panel is still reset to picture mode in the finally block.
     */
    public void addSticker(Bitmap bitmap, float px, float py, boolean isNumber, int largernum) {
        tempX = px + 8;
        tempY = py + 8;
        this.isNumber = isNumber;
        this.largernum = largernum;
        try {
            noselectsticker();
            SelectableItem stickerItem = new SelectableItem(getWidth());
            stickerItem.setNumber(isNumber);
            stickerItem.setIsSelect(true);
            Double scaleX = 1.0, scaleY = 1.0;
            // Each axis gets 1.0, 0.8 if the padded size exceeds the screen dimension, or 0.6 if
            // it still does; for a 1300 px wide bitmap on a 1080 px screen, 1310 is too wide but
            // 1310 × 0.8 = 1048 fits, so scaleX is 0.8.
            if ((bitmap.getWidth() + margin * 2) * scaleX > stickerItem.getScreenWidth()) {
                scaleX = 0.8;
                if ((bitmap.getWidth() + margin * 2) * scaleX > stickerItem.getScreenWidth()) {
                    scaleX = 0.6;
                }
            }
            if ((bitmap.getHeight() + margin * 2) * scaleY > stickerItem.getScreenHeight()) {
                scaleY = 0.8;
                if ((bitmap.getHeight() + margin * 2) * scaleY > stickerItem.getScreenHeight()) {
                    scaleY = 0.6;
                }
            }
            // The product of both factors goes through its string form to become a Float; only a
            // product below 1, such as 0.8 × 1.0, rescales the bitmap.
            String s = scaleX * scaleY + "";
            Float floatValue = Float.valueOf(s);
            if (floatValue < 1.0) {
                s = scaleX * scaleY + "";
                floatValue = Float.valueOf(s);
                bitmap = ImageRecycler.scaleBitmap(bitmap, floatValue);
            }
            // The padded bitmap is margin × 2 larger on each axis, with the source drawn at
            // (margin, margin).
            Bitmap targetImage = Bitmap.createBitmap(bitmap.getWidth() + margin * 2, bitmap.getHeight() + margin * 2, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(targetImage);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.drawBitmap(bitmap, margin, margin, null);
            stickerItem.setBitmap(targetImage);
            float ratio = 1.0f;
            // Unless largernum is 1, the longer side is scaled to half the screen dimension; an
            // 800 × 400 bitmap on a 1080 px wide screen gives 540 / 800 = 0.675.
            if (largernum != 1) {
                if (bitmap.getWidth() > bitmap.getHeight()) {
                    ratio = stickerItem.getScreenWidth() / 2f / (float) bitmap.getWidth();
                } else {
                    ratio = stickerItem.getScreenHeight() / 2f / (float) bitmap.getHeight();
                }
            }
            // Padded bitmaps narrower than 300 px always get 1.4, overriding the ratio above.
            if (targetImage.getWidth() < 300) {
                ratio = 1.4f;
            }
            Matrix moveMatrix = new Matrix();
            Matrix flipMatrix = new Matrix();
            Matrix scaleMatrix = new Matrix();
            scaleMatrix.postScale(ratio, ratio);
            // The translation starts half the bitmap's width and height before (px, py); integer
            // division drops odd halves.
            moveMatrix.postTranslate(px - bitmap.getWidth() / 2, py - bitmap.getHeight() / 2);
            this.seletedSticker = stickerItem;
            surfaceView.addSticker(stickerItem, flipMatrix, moveMatrix, scaleMatrix);
            if (surfaceView.getVisibility() != VISIBLE) {
                surfaceView.setVisibility(VISIBLE);
            }
            surfaceView.onShow();
            // Posted so invalidation, focus, selection and the touch flag are applied after the
            // add has finished.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    surfaceView.invalidate();
                    surfaceView.findFocus();
                    surfaceView.setSelected(true);
                    surfaceView.setTouchResult(true);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            panel = surfaceView.getImageTransformPanel();
            panel.setPicture(true);
            panel.setDiy_editor(false);
        }
    }

    /**
     * bswidth and bsheight give the size the brush drawing was made at; a bswidth of -1 keeps the
     * fit factor at 1.
     */
    public void addbrushsticker(Bitmap bitmap, float px, float py, float bswidth, float bsheight) {
        tempX = px + 8;
        tempY = py + 8;

        try {
            noselectsticker();
            SelectableItem stickerItem = new SelectableItem(getWidth());
            stickerItem.setNumber(false);
            stickerItem.setIsSelect(true);
            float ratioxy = 1.0f;
            if (bswidth != -1) {
                // The fit factor takes the tighter axis; a 1080 × 1440 view and a 540 × 960 brush
                // area give min(2.0, 1.5) = 1.5.
                ratioxy = Math.min(getWidth() / bswidth, getHeight() / bsheight);
            }
            float ratio = 1.0f;
            // Bitmaps over 1,000,000 pixels, or with both sides over 240 dp, are stored at half
            // the fit factor.
            if (bitmap.getWidth() * bitmap.getHeight() > 1000000
                    || (bitmap.getWidth() > BeseApplication.dpsize * 240
                    && bitmap.getHeight() > BeseApplication.dpsize * 240)) {
                ratio = ratioxy / 2;
            } else {
                ratio = ratioxy;
            }

            Bitmap targetImage = null;
            // The exact comparison holds because ratio was assigned ratioxy directly; in that case
            // a mutable full-size copy is used, otherwise the bitmap is redrawn smaller, so 1200 ×
            // 1000 with ratioxy 1.5 becomes 900 × 750.
            if (ratio == ratioxy) {
                targetImage = bitmap.copy(bitmap.getConfig(), true);
            } else {
                targetImage = Bitmap.createBitmap((int) (bitmap.getWidth() * ratio), (int) (bitmap.getHeight() * ratio), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(targetImage);
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                Matrix mt = new Matrix();
                mt.postScale(ratio, ratio);
                canvas.drawBitmap(bitmap, mt, null);
            }
            if (targetImage != null) {
                stickerItem.setBitmap(targetImage);
                stickerItem.name = "brush";
                Matrix moveMatrix = new Matrix();
                Matrix flipMatrix = new Matrix();
                Matrix scaleMatrix = new Matrix();
                // Halved bitmaps get a scale matrix of twice the fit factor and are shifted by
                // half their stored size; others keep an identity scale and have their position
                // multiplied by the fit factor.
                if (ratio == ratioxy / 2) {
                    scaleMatrix.postScale(ratioxy * 2, ratioxy * 2);
                    px = px + targetImage.getWidth() / 2;
                    py = py + targetImage.getHeight() / 2;
                } else {
                    px = px * ratioxy;
                    py = py * ratioxy;
                }
                moveMatrix.postTranslate(px, py);
                this.seletedSticker = stickerItem;
                surfaceView.addSticker(stickerItem, flipMatrix, moveMatrix, scaleMatrix);
                if (surfaceView.getVisibility() != VISIBLE) {
                    surfaceView.setVisibility(VISIBLE);
                }
                surfaceView.onShow();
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

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the select flag on every SelectableItem on the surface; other sticker types are left
     * as they are.
     */
    private void noselectsticker() {
        for (DiyStickerItem item : surfaceView.getStickers()) {
            StickerItem sticker = item.getSticker();
            if (sticker instanceof SelectableItem) {
                ((SelectableItem) sticker).setIsSelect(false);
            }
        }

    }

    /**
     * Returns 0 when the surface view is not bound.
     */
    public int getStickerCount() {
        if (surfaceView != null) {
            return surfaceView.getStickersCount();
        }
        return 0;
    }

    /**
     * With no stickers on the surface the view is left as it is.
     */
    public void hideStickerView() {
        if (getStickerCount() > 0) {
            hideview(surfaceView);
        }
    }

    public void showStickerView() {
        if (surfaceView != null) {
            if (surfaceView.getVisibility() != VISIBLE) {
                showview(surfaceView);
            }
        }
    }

    public void hideview(View vw) {
        if (vw != null) {
            // The animation is attached before the visibility change so it runs as the view
            // becomes invisible.
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.gxyusdvg_bcsdbsj);
            vw.clearAnimation();
            vw.setAnimation(animation);
            vw.setVisibility(INVISIBLE);
        }

    }

    public void showview(View vw) {
        if (vw != null) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.vbfdkbj_bfdbj);
            vw.clearAnimation();
            vw.setAnimation(animation);
            vw.setVisibility(VISIBLE);
        }
    }

    /**
     * Sets the panel's delete flag, turns off diy-editor mode and redraws the surface so the
     * change shows.
     */
    private void ischoosemodel(boolean isdelete) {
        ImageTransformPanel panel = surfaceView.getImageTransformPanel();
        panel.setIsdelete(isdelete);
        panel.setDiy_editor(false);
        surfaceView.invalidate();
    }

    /**
     * Passes the inverse, so unclick(true) turns the delete flag off.
     */
    public void unclick(boolean isview) {
        ischoosemodel(!isview);
    }


    /**
     * Stores the resource first, because setBackground(ResItem) acts only while mBackGroundRes is
     * non-null.
     */
    public void setBackGroundRes(ResItem mBackGroundRes) {
        this.mBackGroundRes = mBackGroundRes;
        setBackground(this.mBackGroundRes);
    }

    public ResItem getBackGroundRes() {
        return mBackGroundRes;
    }

    /**
     * The colour overlay is hidden for every resource type; only the blur branch shows it again.
     */
    public void setBackground(ResItem resItem) {
        if (img_bg_filter != null) {
            img_bg_filter.setVisibility(GONE);
        }
        if (mBackGroundRes != null && resItem instanceof ColorItem) {
            setBackgroundColor((ColorItem) resItem);
        } else if (mBackGroundRes != null && resItem instanceof ImageResItem) {
            setBackground((ImageResItem) resItem, true);
        } else if (mBackGroundRes != null && resItem instanceof BlurBgItem) {
            BlurBgItem blurBgItem = (BlurBgItem) resItem;
            bgBitmap = (blurBgItem).getBlurBitmap();
            if (bgBitmap != null && !bgBitmap.isRecycled()) {
                bgImageView.setBackgroundColor(Color.TRANSPARENT);
                bgImageView.setImageBitmap(bgBitmap);
            }

            if (blurBgItem.getFilterColorRes() != null) {
                // The mask keeps the RGB part and limits alpha to bits of 0x55, so opaque red
                // 0xFFFF0000 becomes 0x55FF0000.
                int color = blurBgItem.getFilterColorRes().getColorValue() & 0x55ffffff;
                img_bg_filter.setBackgroundColor(color);
                img_bg_filter.setVisibility(VISIBLE);
            }

        } else if (mBackGroundRes != null && resItem instanceof BitmapRes) {
            bgBitmap = ((BitmapRes) resItem).getImageBitmap();
            if (bgBitmap != null && !bgBitmap.isRecycled()) {
                bgImageView.setBackgroundColor(Color.TRANSPARENT);
                bgImageView.setImageBitmap(bgBitmap);
            }
        }
    }

    /**
     * Fills a 200 × 200 bitmap with the colour, retrying in RGB_565 on OutOfMemoryError, and
     * installs it with createNew true so the previous background is recycled.
     */
    public void setBackgroundColor(ColorItem colorItem) {
        try {
            bgBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError error) {
            bgBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.RGB_565);
        }
        if (bgBitmap != null) {
            bgcolor = colorItem.getColorValue();
        }
        bgBitmap.eraseColor(bgcolor);
        setBackground(bgBitmap, true);
    }

    // Repeats the given bitmap across the whole size of this view.
    private Bitmap createTileFgImage(Bitmap fgBitmap) {
        int iconWith = fgBitmap.getWidth();
        int iconHeight = fgBitmap.getHeight();
        // Ceiling division, so a partial tile covers the last strip; a 1080 px view with 256 px
        // tiles needs (1080 + 255) / 256 = 5 columns.
        int col = (getWidth() + iconWith - 1) / iconWith;
        int row = (getHeight() + iconHeight - 1) / iconHeight;
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Each column draws its top tile, then the inner loop fills rows from 1 downwards.
        for (int i = 0; i < col; i++) {
            float left = i * iconWith;
            canvas.drawBitmap(fgBitmap, left, 0, null);
            for (int j = 1; j < row; j++) {
                canvas.drawBitmap(fgBitmap, left, j * iconHeight, null);
            }
        }
        return bitmap;
    }

    /**
     * The TITLE fit type tiles the image over the whole view; any other type shows the bitmap
     * itself.
     */
    public void setBackground(ImageResItem resource, boolean createNew) {
        Bitmap resultBitmap = resource.getLocalImageBitmap();
        if (resource.getFitType() == ImageResItem.FitType.TITLE) {
            if (resultBitmap != null && !resultBitmap.isRecycled()) {
                bgBitmap = createTileFgImage(resultBitmap);
                bgImageView.setImageBitmap(bgBitmap);
            }
        } else {
            bgBitmap = resultBitmap;
            if (bgBitmap != null && !bgBitmap.isRecycled()) {
                bgImageView.setBackgroundColor(Color.TRANSPARENT);
                bgImageView.setImageBitmap(bgBitmap);
            }
        }
    }

    /**
     * Only a different bitmap replaces bgBitmap, and only createNew recycles the old one; clearing
     * background and resource first leaves the new bitmap as the only image.
     */
    public void setBackground(Bitmap resultBitmap, boolean createNew) {
        bgPostion = -1;
        if (bgBitmap != resultBitmap) {
            if (createNew) {
                recycleBackground();
            }
            bgBitmap = resultBitmap;
        }
        bgImageView.setBackground(null);
        bgImageView.setImageResource(0);
        bgImageView.setImageBitmap(bgBitmap);
    }

    /**
     * Recycles the view's image, clears it and shows the grey colour until a new background is
     * set.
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
     * Output height follows the background view's aspect; outsize 1024 and a 1080 × 1440 view give
     * 1024 × 1440 / 1080 = 1365.
     */
    public Bitmap getResultBitmap(int outsize) {
        int resultHeight = (int) ((outsize * (float) (bgImageView.getHeight())) / (float) (bgImageView.getWidth()));
        Bitmap bitmap = null;
        int wi = outsize;
        try {
            bitmap = Bitmap.createBitmap(wi, resultHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            // On memory failure the width drops to half, then to a quarter with ARGB_4444, and
            // null is returned if all three fail.
            try {
                wi = outsize / 2;
                resultHeight = (int) ((wi * (float) (bgImageView.getHeight())) / (float) (bgImageView.getWidth()));
                bitmap = Bitmap.createBitmap(outsize / 2, resultHeight, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e1) {
                try {
                    wi = outsize / 4;
                    resultHeight = (int) ((wi * (float) (bgImageView.getHeight())) / (float) (bgImageView.getWidth()));
                    bitmap = Bitmap.createBitmap(outsize / 4, resultHeight, Bitmap.Config.ARGB_4444);
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                    return null;
                }
            }
        }

        if (bitmap == null) {
            return null;
        }
        Canvas canvas = new Canvas(bitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG));
        // The background is stretched over the whole output, whatever its own size.
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            Rect dst = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            canvas.drawBitmap(bgBitmap, (Rect) null, dst, null);
        }
        float scale = 1;
        canvas.save();
        canvas.scale(scale, scale, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        canvas.restore();
        // With no stickers the output holds only the background.
        int stickerCount = getStickerCount();
        if (stickerCount == 0) {
            return bitmap;
        }
        // The surface's rendered stickers are stretched to the output width and the height derived
        // from it.
        Bitmap resultBitmap = surfaceView.getResultBitmap();
        Rect dst = new Rect(0, 0, wi, (int) ((wi * (float) (bgImageView.getHeight())) / (float) (bgImageView.getWidth())));
        canvas.drawBitmap(resultBitmap, new Rect(0, 0, resultBitmap.getWidth(), resultBitmap.getHeight()), dst, null);
        return bitmap;
    }

    /**
     * Output width comes from the stored OUTSIZE_INT setting, 1024 when none is stored.
     */
    public Bitmap getResultBitmap() {
        int outsize = UtilsShared.getInt(getContext(), UtilsShared.SettingField.OUTSIZE_INT, 1024);
        return getResultBitmap(outsize);
    }
}
