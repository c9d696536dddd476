/*
 * Shows one photo as a mirror collage and renders the same composition to a bitmap for export. A
 * TouchImageView holds the picture in one tile. Whenever it calls its move listener it hands its
 * rendered bitmap to setMirrorImageBitmap, which shows that bitmap flipped or rotated in the
 * ImageView tiles the current LayoutType uses, and drags on those tiles go back to the main view
 * with signs matching each tile's flip. Around this sit a foreground asset for the THREE layouts,
 * a shape overlay built by createShapeFinal, a background ImageView, a filter applied through a
 * callback, and a StickerSurfaceView whose callbacks manage sticker selection. setLayoutType must
 * come before setMirrorStyle or updateMirrorSize, because layoutCompose, setShapeMask and the
 * touch handler all read mlayouttype.
 */
package app.photo.collage.maker.pic.editor.binding;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.photo.collage.maker.pic.editor.APPCDHB.BeseApplication;
import app.photo.collage.maker.pic.editor.common.crop.ImageRecycler;
import app.photo.collage.maker.pic.editor.core.resource.ColorItem;
import app.photo.collage.maker.pic.editor.core.resource.ImageResItem;
import app.photo.collage.maker.pic.editor.core.resource.ResItem;
import app.photo.collage.maker.pic.editor.resource.manager.TextSticker;
import app.photo.collage.maker.pic.editor.callback.TextStickerListener;
import app.photo.collage.maker.pic.editor.callback.StickerSurfaceView;
import app.photo.collage.maker.pic.editor.mirror.ShapeResItem;
import app.photo.collage.maker.pic.editor.sticker.callback.StickerActionListener;
import app.photo.collage.maker.pic.editor.sticker.callback.StickerActionListener2;
import app.photo.collage.maker.pic.editor.sticker.callback.ImageTransformPanel;
import app.photo.collage.maker.pic.editor.sticker.core.DiyStickerItem;
import app.photo.collage.maker.pic.editor.sticker.core.StickerItem;
import app.photo.collage.maker.pic.editor.lib.filter.FilterProcessor;
import app.photo.collage.maker.pic.editor.lib.filter.support.FilterFactory;
import app.photo.collage.maker.pic.editor.lib.filter.support.FilterGroup;
import app.photo.collage.maker.pic.editor.lib.filter.support.FilterCallback;
import app.photo.collage.maker.pic.editor.lib.filter.support.Filter;
import app.photo.collage.maker.pic.editor.lib.filter.support.FilterRes;
import app.photo.collage.maker.pic.editor.square.background.BitmapRes;
import app.photo.collage.maker.pic.editor.square.background.BlurBgItem;
import app.photo.collage.maker.pic.editor.widget2.SelectableItem;
import app.photo.collage.maker.pic.editor.R;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Receives sticker events from the StickerSurfaceView through both listener interfaces; initView
 * registers this layout as that view's sticker callback.
 */
public class MirrorLayout extends RelativeLayout implements StickerActionListener2, StickerActionListener {

    /**
     * Static, so the alpha set by setShapeAlpha on any MirrorLayout is the one every instance uses
     * when getOutputImage draws the shape overlay. It starts fully opaque at 255.
     */
    private static int viewAlpha = 255;
    @BindView(R.id.img_bg)
    ImageView bgImageView;
    Context mContext;
    FrameLayout imgvwlayout;
    ImageView imgShapeMask;
    /**
     * Asset path of the last foreground loaded by setForwardImage; getOutputImage loads it again
     * to draw the overlay at export size.
     */
    String fgString;
    int mWidth;
    int mHeight;
    int finalRadius;
    ImageView m_iv1, m_iv2, m_iv3, m_iv4, m_iv5;
    private ShapeResItem currentShapeRes;
    TouchImageView mainTouchView;
    private FilterRes currentFilterRes;
    private ResItem mBackGroundRes;
    /**
     * Unfiltered picture; setPictureImageBitmap recycles it when a different one replaces it, and
     * setFilter always filters from this one so effects do not stack.
     */
    Bitmap srcBitmap;
    /**
     * Foreground asset scaled to this view's width and shown in imgShapeMask; recycled each time
     * setForwardImage loads another.
     */
    Bitmap fgBitmap;
    Bitmap changedsrcBitmap;
    /**
     * Last bitmap given to the mirror tiles, held only so the next setMirrorImageBitmap call can
     * recycle it once the tiles no longer show it.
     */
    Bitmap tmpBmpToRecycleSetMirrorImage;
    /**
     * Filtered copy of srcBitmap from the last setFilter result; when non-null it takes the place
     * of srcBitmap wherever the picture is shown again.
     */
    private Bitmap filtredBmp;
    private TextSticker textSticker;
    /**
     * Last image sticker selected, touched or added; copySticker passes its bitmap to addSticker.
     */
    private SelectableItem seletedSticker;
    /**
     * Text sticker last touched, returned by getselectsticker; cleared when the selection is
     * dropped or the sticker is removed.
     */
    private TextSticker seltextsticker;
    private TextStickerListener textStickerInterface;
    public OnfocusChangedListener mFocusListener;
    public AdapterView.OnItemClickListener mItemlistener;

    /**
     * Used by setMirrorStyle and updateMirrorSize after the tiles are resized; passes the same
     * trailing arguments as the other setImageBitmap calls in this layout.
     */
    private void setPictureWithMirrStyleChange(Bitmap source) {
        mainTouchView.setImageBitmap(source,true,null,2.5f);
    }
    /**
     * Refreshes the main view after a filter finishes: the view is cleared through
     * setImageBitmapWithStatKeep, then setPictureImageBitmap picks up filtredBmp, which the
     * callback has already stored, and re-applies the mirror flags for the current layout.
     */
    private void setFilterBitmapNoReset(Bitmap bpm){
        mainTouchView.setImageBitmapWithStatKeep(null);
        setPictureImageBitmap(mlayouttype,true);
        mainTouchView.invalidate();
    }
    /**
     * Releases the source, changedsrcBitmap, mirror-tile, filtered, shape composite and pattern
     * bitmaps. Each is checked for null and for being already recycled before recycle, and each
     * field is nulled afterwards, so a second call finds nothing left to free. The mask view is
     * emptied before mShapeFinal is recycled so it does not keep drawing it.
     */
    public void dispose()
    {
        if(srcBitmap != null && srcBitmap.isRecycled() == false){
            srcBitmap.recycle();
        }
        srcBitmap = null;
        mainTouchView.setImageBitmap(changedsrcBitmap,true,null,2.5f);
        if(changedsrcBitmap != null && changedsrcBitmap .isRecycled() == false){
            changedsrcBitmap.recycle();
        }
        changedsrcBitmap = null;
        if(tmpBmpToRecycleSetMirrorImage != null && tmpBmpToRecycleSetMirrorImage.isRecycled() == false){
            tmpBmpToRecycleSetMirrorImage.recycle();
        }
        tmpBmpToRecycleSetMirrorImage = null;
        if(filtredBmp != null && filtredBmp != srcBitmap && filtredBmp.isRecycled()==false){
            filtredBmp.recycle();
        }
        filtredBmp = null;

        imgShapeMask.setImageBitmap(null);
        if(mShapeFinal != null && mShapeFinal.isRecycled() == false){
            mShapeFinal.recycle();
        }
        mShapeFinal = null;
        if(mShapePattern != null && mShapePattern.isRecycled() == false){
            mShapePattern.recycle();
        }
        mShapePattern = null;
    }

    /**
     * Chooses how the tiles are arranged: the first six use two tiles, the FOUR ones a 2 by 2
     * grid, the SIX ones two columns of three rows, and the THREE ones two side-by-side tiles with
     * a foreground asset on top. A name ending in _R puts the touch tile on the right instead of
     * the left.
     */
    public static enum LayoutType {
        LEFTRIGHT,
        RIGHTLEFT,
        TOPBOTTOM,
        BOTTOMTOP,
        LEFTBOTTOM,
        TOPRIGHT,

        FOURLEFTRIGHT,
        FOURRIGHTLEFT,
        FOURTOPBOTTOM,
        FOURBOTTOMTOP,
        FOURTOPTOP,
        FOURBOTTOMBOTTOM,

        SIXLEFTRIGHT,
        SIXRIGHTLEFT,


        THREE_HEART,
        THREE_HEART_R,
        THREE_CIRCLE,
        THREE_CIRCLE_R,
        THREE_DOUBLE_CIRCLE,
        THREE_DOUBLE_CIRCLE_R,
        THREE_TRIANGLE,
        THREE_TRIANGLE_R,
        THREE_SCREEN,
        THREE_SCREEN_R,
        THREE_SHIELD,
        THREE_SHIELD_R,
        THREE_APPLE,
        THREE_APPLE_R,
        THREE_PAGES,
        THREE_PAGES_R,
        THREE_COVER,
        THREE_COVER_R,
        THREE_WINDOW,
        THREE_WINDOW_R,
        THREE_SIYE,
        THREE_CLOCK,
        THREE_CLOCK_R,
        THREE_FLY,
        THREE_FLY_R,
        THREE_BOOK,
        THREE_BOOK_R,
        THREE_HEART2,
        THREE_HEART2_R,
        THREE_DOUBLE_HEART,
        THREE_DOUBLE_HEART_R,
        THREE_YEZI,
        THREE_YEZI_R

    }
    /**
     * Stored by changeCornerRadius and read back by getRadius; starts at -1 until a value is set.
     */
    private float radius = -1;
    LayoutType mlayouttype = LayoutType.LEFTRIGHT;

    public Boolean imgExchanger = false;
    /**
     * Edge length in pixels of the square shape composite shown on screen; getOutputImage builds
     * one at the output width instead when no composite is cached.
     */
    private int shapeSize = 960;
    private Bitmap mShapePattern;
    /**
     * When true createBgImage tiles the foreground image, otherwise it stretches it to the square.
     */
    private boolean bgIsTile = true;
    /**
     * How createShapeFinal fills the shape layer: 1 fills with layerColor, 2 draws the image from
     * currentForeRes, any other value draws a centred square of mShapePattern.
     */
    private int groundMode = 1;
    /**
     * Fill colour of the shape layer, taken from a ColorItem in setForeground.
     */
    public int layerColor = Color.WHITE;
    /**
     * Cached shape composite; getOutputImage scales it to the output when present instead of
     * building a new one.
     */
    private Bitmap mShapeFinal;
    private StickerSurfaceView stickerCanvasView;

    /**
     * All three constructors keep the context and call initView, so the inflated children exist as
     * soon as the layout is constructed.
     */
    public MirrorLayout(Context context) {
        super(context);
        mContext=context;
        initView();
    }

    public MirrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        initView();
    }

    public MirrorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext=context;
        initView();
    }

    /**
     * Replaces the picture; the layout takes ownership of source. Any filtered copy belongs to the
     * old picture and is dropped, so a filter has to be applied again for the new one.
     */
    public void setPictureImageBitmap(Bitmap source) {
        // The view is cleared before the old picture is recycled so it never draws a recycled
        // bitmap; passing the same bitmap again keeps it alive.
        if(source != srcBitmap && srcBitmap != null && srcBitmap.isRecycled() == false) {
            mainTouchView.setImageBitmap(null);
            srcBitmap.recycle();
            srcBitmap = null;
        }
        if(filtredBmp != null && filtredBmp != srcBitmap && filtredBmp.isRecycled()==false){
            filtredBmp.recycle();
        }
        filtredBmp = null;
        srcBitmap = source;
        mainTouchView.setImageBitmap(srcBitmap,true,null,2.5f);
    }
    /**
     * Shows the picture again for the given layout, setting the mirror flags that layout needs.
     */
    public void setPictureImageBitmap(LayoutType type) {
        setPictureImageBitmap(type,false);
    }
    /**
     * Leaves the main view unchanged when neither the filtered nor the source picture is usable.
     */
    private void setPictureImageBitmap(LayoutType type,boolean iskeepstat) {
        Bitmap source = srcBitmap;
        if(filtredBmp != null){
            source = filtredBmp;
        }
        if (source != null && source.isRecycled() == false) {
            // Both flags are cleared first so flags from a previous layout never carry over;
            // FOURBOTTOMTOP turns both on.
            mainTouchView.setIsHorizontalMirror(false);
            mainTouchView.setIsVerticalMirror(false);
            Matrix m = new Matrix();
            if (type == LayoutType.FOURRIGHTLEFT || mlayouttype == LayoutType.FOURBOTTOMBOTTOM ) {
                mainTouchView.setIsHorizontalMirror(true);
            } else if (type == LayoutType.FOURTOPBOTTOM) {
                mainTouchView.setIsVerticalMirror(true);
            } else if (type == LayoutType.FOURBOTTOMTOP) {
                mainTouchView.setIsHorizontalMirror(true);
                mainTouchView.setIsVerticalMirror(true);
            } else if (type == LayoutType.SIXRIGHTLEFT) {
                mainTouchView.setIsHorizontalMirror(true);
            }
			mainTouchView.setImageBitmap(source,true,null,2.5f);
        } else {

            return;
        }
    }

    /**
     * True for the 17 THREE layouts without the _R suffix; these are arranged, mirrored and
     * exported like LEFTRIGHT with a foreground asset added.
     */
    private boolean isLeftRightWith3D() {
        return  mlayouttype == LayoutType.THREE_HEART || mlayouttype == LayoutType.THREE_CIRCLE||
                mlayouttype == LayoutType.THREE_DOUBLE_CIRCLE || mlayouttype == LayoutType.THREE_TRIANGLE||
                mlayouttype == LayoutType.THREE_SCREEN || mlayouttype == LayoutType.THREE_SHIELD ||
                mlayouttype == LayoutType.THREE_APPLE || mlayouttype == LayoutType.THREE_PAGES ||
                mlayouttype == LayoutType.THREE_COVER || mlayouttype == LayoutType.THREE_WINDOW ||
                mlayouttype == LayoutType.THREE_SIYE || mlayouttype == LayoutType.THREE_CLOCK ||
                mlayouttype == LayoutType.THREE_FLY || mlayouttype == LayoutType.THREE_BOOK ||
                mlayouttype == LayoutType.THREE_HEART2 || mlayouttype == LayoutType.THREE_DOUBLE_HEART ||
                mlayouttype == LayoutType.THREE_YEZI;
    }
    /**
     * True for the 16 THREE layouts ending in _R (there is no THREE_SIYE_R); they follow
     * RIGHTLEFT.
     */
    private boolean isRightLeftWith3D() {
        return mlayouttype == LayoutType.THREE_HEART_R || mlayouttype == LayoutType.THREE_CIRCLE_R ||
                mlayouttype == LayoutType.THREE_DOUBLE_CIRCLE_R || mlayouttype == LayoutType.THREE_TRIANGLE_R ||
                mlayouttype == LayoutType.THREE_SCREEN_R || mlayouttype == LayoutType.THREE_SHIELD_R ||
                mlayouttype == LayoutType.THREE_APPLE_R || mlayouttype == LayoutType.THREE_PAGES_R ||
                mlayouttype == LayoutType.THREE_COVER_R || mlayouttype == LayoutType.THREE_WINDOW_R ||
                mlayouttype == LayoutType.THREE_CLOCK_R || mlayouttype == LayoutType.THREE_FLY_R ||
                mlayouttype == LayoutType.THREE_BOOK_R|| mlayouttype == LayoutType.THREE_HEART2_R ||
                mlayouttype == LayoutType.THREE_DOUBLE_HEART_R || mlayouttype == LayoutType.THREE_YEZI_R;
    }

    /**
     * Called from the main view's move listener with the bitmap it currently shows, and puts that
     * one bitmap into the tiles the layout uses, each through its own matrix. The layout keeps the
     * bitmap and recycles it on the next call, so the tiles must be cleared before that happens.
     */
    public void setMirrorImageBitmap(Bitmap source) {
        // All five tiles drop the old bitmap before it is recycled; the same bitmap passed twice
        // is neither cleared nor recycled.
        if (tmpBmpToRecycleSetMirrorImage != source && tmpBmpToRecycleSetMirrorImage != null && tmpBmpToRecycleSetMirrorImage.isRecycled() == false) {
            m_iv1.setImageBitmap(null);
            m_iv2.setImageBitmap(null);
            m_iv3.setImageBitmap(null);
            m_iv4.setImageBitmap(null);
            m_iv5.setImageBitmap(null);
            tmpBmpToRecycleSetMirrorImage.recycle();
        }
        tmpBmpToRecycleSetMirrorImage = null;
        // A null bitmap just empties the tiles.
        if (source == null )  {
            m_iv1.setImageBitmap(null);
            m_iv2.setImageBitmap(null);
            m_iv3.setImageBitmap(null);
            m_iv4.setImageBitmap(null);
            m_iv5.setImageBitmap(null);
            return;
        }
        tmpBmpToRecycleSetMirrorImage = source;
        int bmpw = source.getWidth();
        int bmph = source.getHeight();

        if (mlayouttype == LayoutType.LEFTRIGHT || isLeftRightWith3D()) {
            Matrix m = new Matrix();
            // Flipping vertically and then rotating 180 degrees about the centre is a horizontal
            // flip: with bmpw 100 the point (10, 20) goes to (10, bmph - 20) and then to (90, 20).
            m.postScale(1, -1, bmpw / 2f, bmph / 2f);
            m.postRotate(180f, bmpw / 2f, bmph / 2f);
            m_iv1.setScaleType(ImageView.ScaleType.MATRIX);
            m_iv1.setImageMatrix(m);
            m_iv1.setImageBitmap(source);
        } else if (mlayouttype == LayoutType.RIGHTLEFT || isRightLeftWith3D()) {
            Matrix m = new Matrix();
            m.postScale(1, -1, bmpw / 2f, bmph / 2f);
            m.postRotate(180f, bmpw / 2f, bmph / 2f);
            m_iv1.setScaleType(ImageView.ScaleType.MATRIX);
            m_iv1.setImageMatrix(m);
            m_iv1.setImageBitmap(source);
        } else if (mlayouttype == LayoutType.TOPBOTTOM) {
            Matrix m = new Matrix();
            m.postScale(1, -1, bmpw / 2f, bmph / 2f);
            m_iv1.setScaleType(ImageView.ScaleType.MATRIX);
            m_iv1.setImageMatrix(m);
            m_iv1.setImageBitmap(source);
        } else if (mlayouttype == LayoutType.BOTTOMTOP) {
            Matrix m = new Matrix();
            m.postScale(1, -1, bmpw / 2f, bmph / 2f);
            m_iv1.setScaleType(ImageView.ScaleType.MATRIX);
            m_iv1.setImageMatrix(m);
            m_iv1.setImageBitmap(source);
        } else if (mlayouttype == LayoutType.LEFTBOTTOM) {
            Matrix m = new Matrix();
            m.postRotate(180f, bmpw / 2f, bmph / 2f);
            m_iv1.setScaleType(ImageView.ScaleType.MATRIX);
            m_iv1.setImageMatrix(m);
            m_iv1.setImageBitmap(source);
        }else if (mlayouttype == LayoutType.TOPRIGHT) {
            Matrix m = new Matrix();
            m.postRotate(180f, bmpw / 2f, bmph / 2f);
            m_iv1.setScaleType(ImageView.ScaleType.MATRIX);
            m_iv1.setImageMatrix(m);
            m_iv1.setImageBitmap(source);
        }
        else if (mlayouttype == LayoutType.FOURLEFTRIGHT ||
                mlayouttype == LayoutType.FOURRIGHTLEFT ||
                mlayouttype == LayoutType.FOURTOPBOTTOM||
                mlayouttype == LayoutType.FOURBOTTOMTOP)

        {
            // In the 2 by 2 layouts m_iv1 (top right) is a horizontal flip, m_iv2 (bottom left) a
            // vertical flip and m_iv3 (bottom right) a 180-degree rotation, so each quarter
            // mirrors its neighbours.
            Matrix m1 = new Matrix();
            m1.postScale(1, -1, bmpw / 2f, bmph / 2f);
            m1.postRotate(180f, bmpw / 2f, bmph / 2f);
            m_iv1.setScaleType(ImageView.ScaleType.MATRIX);
            m_iv1.setImageMatrix(m1);
            m_iv1.setImageBitmap(source);

            Matrix m2 = new Matrix();
            m2.postScale(1, -1, bmpw / 2f, bmph / 2f);
            m_iv2.setScaleType(ImageView.ScaleType.MATRIX);
            m_iv2.setImageMatrix(m2);
            m_iv2.setImageBitmap(source);

            Matrix m3 = new Matrix();
            m3.postRotate(180f, bmpw / 2f, bmph / 2f);
            m_iv3.setScaleType(ImageView.ScaleType.MATRIX);
            m_iv3.setImageMatrix(m3);
            m_iv3.setImageBitmap(source);

        } else if (mlayouttype == LayoutType.FOURTOPTOP ||mlayouttype == LayoutType.FOURBOTTOMBOTTOM ) {
            // m_iv2 reuses the horizontal-flip matrix of m_iv1, and m_iv3 gets an identity matrix,
            // so the bottom right tile repeats the picture unchanged.
            Matrix m1 = new Matrix();
            m1.postScale(1, -1, bmpw / 2f, bmph / 2f);
            m1.postRotate(180f, bmpw / 2f, bmph / 2f);
            m_iv1.setScaleType(ImageView.ScaleType.MATRIX);
            m_iv1.setImageMatrix(m1);
            m_iv1.setImageBitmap(source);

            m_iv2.setScaleType(ImageView.ScaleType.MATRIX);
            m_iv2.setImageMatrix(m1);
            m_iv2.setImageBitmap(source);


            Matrix m3 = new Matrix();
            m_iv3.setScaleType(ImageView.ScaleType.MATRIX);
            m_iv3.setImageMatrix(m3);
            m_iv3.setImageBitmap(source);

        }else if (mlayouttype == LayoutType.SIXLEFTRIGHT ) {
            // Tiles in the right column (m_iv1, m_iv3, m_iv5) are horizontal flips and the
            // left-column tiles below the main view (m_iv2, m_iv4) show the picture unchanged, so
            // every row is the picture beside its mirror.
            Matrix m1 = new Matrix();
            m1.postScale(1, -1, bmpw / 2f, bmph / 2f);
            m1.postRotate(180f, bmpw / 2f, bmph / 2f);
            m_iv1.setScaleType(ImageView.ScaleType.MATRIX);
            m_iv1.setImageMatrix(m1);
            m_iv1.setImageBitmap(source);

            Matrix m2 = new Matrix();
            m_iv2.setScaleType(ImageView.ScaleType.MATRIX);
            m_iv2.setImageMatrix(m2);
            m_iv2.setImageBitmap(source);

            Matrix m3 = new Matrix();
            m3.postScale(1, -1, bmpw / 2f, bmph / 2f);
            m3.postRotate(180f, bmpw / 2f, bmph / 2f);
            m_iv3.setScaleType(ImageView.ScaleType.MATRIX);
            m_iv3.setImageMatrix(m3);
            m_iv3.setImageBitmap(source);

            Matrix m4 = new Matrix();
            m_iv4.setScaleType(ImageView.ScaleType.MATRIX);
            m_iv4.setImageMatrix(m4);
            m_iv4.setImageBitmap(source);

            Matrix m5 = new Matrix();
            m5.postScale(1, -1, bmpw / 2f, bmph / 2f);
            m5.postRotate(180f, bmpw / 2f, bmph / 2f);
            m_iv5.setScaleType(ImageView.ScaleType.MATRIX);
            m_iv5.setImageMatrix(m5);
            m_iv5.setImageBitmap(source);

        }else if (mlayouttype == LayoutType.SIXRIGHTLEFT ){
            // SIXRIGHTLEFT gives the tiles the same matrices as SIXLEFTRIGHT.
            Matrix m1 = new Matrix();
            m1.postScale(1, -1, bmpw / 2f, bmph / 2f);
            m1.postRotate(180f, bmpw / 2f, bmph / 2f);
            m_iv1.setScaleType(ImageView.ScaleType.MATRIX);
            m_iv1.setImageMatrix(m1);
            m_iv1.setImageBitmap(source);

            Matrix m2 = new Matrix();
            m_iv2.setScaleType(ImageView.ScaleType.MATRIX);
            m_iv2.setImageMatrix(m2);
            m_iv2.setImageBitmap(source);

            Matrix m3 = new Matrix();
            m3.postScale(1, -1, bmpw / 2f, bmph / 2f);
            m3.postRotate(180f, bmpw / 2f, bmph / 2f);
            m_iv3.setScaleType(ImageView.ScaleType.MATRIX);
            m_iv3.setImageMatrix(m3);
            m_iv3.setImageBitmap(source);

            Matrix m4 = new Matrix();
            m_iv4.setScaleType(ImageView.ScaleType.MATRIX);
            m_iv4.setImageMatrix(m4);
            m_iv4.setImageBitmap(source);

            Matrix m5 = new Matrix();
            m5.postScale(1, -1, bmpw / 2f, bmph / 2f);
            m5.postRotate(180f, bmpw / 2f, bmph / 2f);
            m_iv5.setScaleType(ImageView.ScaleType.MATRIX);
            m_iv5.setImageMatrix(m5);
            m_iv5.setImageBitmap(source);
        }

    }

    /**
     * Only records the type; nothing is laid out until setMirrorStyle or updateMirrorSize runs.
     */
    public void setLayoutType(LayoutType layouttype) {
        mlayouttype = layouttype;
    }

    public LayoutType getLayoutType() {
        return mlayouttype;
    }


    /**
     * Turns drags on a mirror tile into moves of the main view and two-finger gestures into zooms.
     * Each tile gets its own instance, but all of them share mode, mStart and oldDist in the outer
     * layout.
     */
    private class ImageViewOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Any touch on a tile reports focus to the listener before the gesture is handled.
            if(mFocusListener!=null) {
                mFocusListener.onFocusChange(true);
            }
            try {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    // A first finger starts a drag from its position.
                    case MotionEvent.ACTION_DOWN:
                        mode = DRAG;
                        mStart.set(event.getX(), event.getY());
                        break;


                    case MotionEvent.ACTION_MOVE:

                        if (mode == DRAG) {

                            // A tile shows the picture through a flip, so the drag is negated on
                            // each axis that tile flips: m_iv1 here is a horizontal flip, so
                            // moving the finger 10 px right moves the main image 10 px left and
                            // the mirrored copy follows the finger.
                            if(mlayouttype == LayoutType.LEFTRIGHT){
                                mainTouchView.PostTranslate(mStart.x - event.getX(), event.getY() - mStart.y);
                            }else if(mlayouttype == LayoutType.RIGHTLEFT){
                                mainTouchView.PostTranslate(mStart.x - event.getX(), event.getY() - mStart.y);
                            }else if(mlayouttype == LayoutType.TOPBOTTOM){
                                // The copy is flipped vertically, so only the vertical movement is
                                // negated.
                                mainTouchView.PostTranslate(event.getX() - mStart.x, mStart.y - event.getY());
                            }else if(mlayouttype == LayoutType.BOTTOMTOP){
                                mainTouchView.PostTranslate(event.getX() - mStart.x, mStart.y - event.getY());
                            }else if(mlayouttype == LayoutType.LEFTBOTTOM){
                                // The copy is rotated 180 degrees, so both axes are negated.
                                mainTouchView.PostTranslate(mStart.x - event.getX(), mStart.y - event.getY());
                            }else if(mlayouttype == LayoutType.TOPRIGHT){
                                mainTouchView.PostTranslate(mStart.x - event.getX(), mStart.y - event.getY());
                            }else if (mlayouttype == LayoutType.FOURLEFTRIGHT ||
                                    mlayouttype == LayoutType.FOURRIGHTLEFT ||
                                    mlayouttype == LayoutType.FOURTOPBOTTOM||
                                    mlayouttype == LayoutType.FOURBOTTOMTOP )
                            {


                                // Signs match the tile matrices set in setMirrorImageBitmap:
                                // horizontal flip for m_iv1, vertical for m_iv2, 180 degrees for
                                // m_iv3.
                                if(v == m_iv1){
                                    mainTouchView.PostTranslate(mStart.x - event.getX(), event.getY() - mStart.y);
                                }else if(v == m_iv2){
                                    mainTouchView.PostTranslate(event.getX() - mStart.x, mStart.y - event.getY());
                                }else if(v == m_iv3){
                                    mainTouchView.PostTranslate(mStart.x - event.getX(), mStart.y - event.getY());
                                }
                            }else if (mlayouttype == LayoutType.FOURTOPTOP ||
                                    mlayouttype == LayoutType.FOURBOTTOMBOTTOM )
                            {
                                // m_iv1 and m_iv2 share a horizontal flip, and m_iv3 is unflipped
                                // so the drag passes through unchanged.
                                if(v == m_iv1){
                                    mainTouchView.PostTranslate(mStart.x - event.getX(), event.getY() - mStart.y);
                                }else if(v == m_iv2){
                                    mainTouchView.PostTranslate(mStart.x - event.getX(), event.getY() - mStart.y);
                                }else if(v == m_iv3){
                                    mainTouchView.PostTranslate(event.getX() - mStart.x, event.getY() - mStart.y);
                                }
                            }else if (mlayouttype == LayoutType.SIXLEFTRIGHT ||
                                    mlayouttype == LayoutType.SIXRIGHTLEFT )
                            {
                                // Right-column tiles are horizontal flips and left-column tiles
                                // are unflipped, matching the six-tile matrices.
                                if(v == m_iv1){
                                    mainTouchView.PostTranslate(mStart.x - event.getX(), event.getY() - mStart.y);
                                }else if(v == m_iv2){
                                    mainTouchView.PostTranslate(event.getX() - mStart.x, event.getY() - mStart.y);
                                }else if(v == m_iv3){
                                    mainTouchView.PostTranslate(mStart.x - event.getX(), event.getY() - mStart.y);
                                }else if(v == m_iv3){
                                    mainTouchView.PostTranslate(mStart.x - event.getX(), event.getY() - mStart.y);
                                }else if(v == m_iv4){
                                    mainTouchView.PostTranslate(event.getX() - mStart.x, event.getY() - mStart.y);
                                }else if(v == m_iv5){
                                    mainTouchView.PostTranslate(mStart.x - event.getX(), event.getY() - mStart.y);
                                }
                            }

                            // The start point moves with each event, so every PostTranslate call
                            // gets only the step since the last event rather than the total drag.
                            mStart.set(event.getX(), event.getY());
                        }

                        // After one finger of a pinch lifts, the next move re-anchors at the
                        // remaining finger so the image does not jump by the distance between the
                        // two fingers.
                        if (mode == POST_DRAG) {
                            mode = DRAG;
                            mStart.set(event.getX(), event.getY());
                        }

                        if (mode == ZOOM) {
                            float newDist1 = spacing(event);
                            // Scale is relative to the previous event: fingers going from 200 px
                            // to 220 px apart zoom by 1.1, and storing the new distance makes the
                            // zoom build up step by step.
                            float scale1 = newDist1 / oldDist;
                            if (event.getPointerCount() > 1) {
                                mainTouchView.Zoom(scale1);
                            } else {
                                // With only one finger left, a zoom turns back into a drag.
                                mode = DRAG;
                            }
                            oldDist = newDist1;
                            return true;
                        }
                        // falls through to the pointer-down handling
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Records the finger distance, angle and midpoint as the base for the
                        // following zoom moves.
                        oldDist = spacing(event);
                        final float newDegree = rotation(event);
                        oldDegree = newDegree;
                        mode = ZOOM;
                        midPoint(mMid, event);
                        break;

                    // A lifted finger puts the gesture in a waiting state that the next move
                    // resolves.
                    case MotionEvent.ACTION_POINTER_UP:
                        mode = POST_DRAG;
                        break;
                }
            } catch (Exception e) {
                // Any exception while handling the event is printed and the touch is still
                // reported as consumed.
                System.out.println("error:" + e.getMessage());
            }
            return true;
        }
    }
    public float getRadius(){
        return radius;
    }
    /**
     * Only stores the value; nothing in this layout reads it apart from getRadius.
     */
    public void changeCornerRadius(int radius){
        this.radius = radius;
    }
    float oldDegree;
    float degree = 0;

    public boolean bgIsBitmap = false;

    /**
     * Inflates the mirror layout into this view and looks up its children; every child used
     * elsewhere in this class is assigned here or by ButterKnife.bind, so these lookups must
     * succeed before any other method runs.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.activity_layout_view_jingx, this, true);
        ButterKnife.bind(this);
        imgvwlayout = findViewById(R.id.imgvwlayout);
        imgShapeMask = findViewById(R.id.imgShapeMask);
        m_iv1 = findViewById(R.id.img_try_use);
        // Each tile gets its own listener instance; onTouch tells them apart by comparing the
        // touched view.
        m_iv1.setOnTouchListener(new ImageViewOnTouchListener());

        m_iv2 = findViewById(R.id.imageView2);
        m_iv2.setOnTouchListener(new ImageViewOnTouchListener());

        m_iv3 = findViewById(R.id.imageView3);
        m_iv3.setOnTouchListener(new ImageViewOnTouchListener());

        m_iv4 = findViewById(R.id.imageView4);
        m_iv4.setOnTouchListener(new ImageViewOnTouchListener());

        m_iv5 = findViewById(R.id.imageView5);
        m_iv5.setOnTouchListener(new ImageViewOnTouchListener());

        mainTouchView = findViewById(R.id.mainTouchView);
		// A tap on the main view only reports focus; the click count is not used.
		mainTouchView.mClickListener = new TouchImageView.OnCustomeClickListener(){

			@Override
			public void CustomeClick(int clickCount) {
					if(mFocusListener!=null) {
						mFocusListener.onFocusChange(true);
					}
			}
        };

        // Whenever the main view calls this listener it hands over its rendered bitmap, which
        // keeps the mirror tiles in step with it.
        mainTouchView.mMoveListener = new TouchImageView.OnMoveListener(){

            @Override
            public void onMove(Bitmap bmp) {
                setMirrorImageBitmap(bmp);
            }};

        mainTouchView.setDoubleTapToZoomEnabled(false);

        // The sticker layer starts rendering at once and sends its sticker events to this layout.
        stickerCanvasView = findViewById(R.id.sticker_canvas_view);
        stickerCanvasView.startRender();
        stickerCanvasView.setVisibility(VISIBLE);
        stickerCanvasView.setStickerCallBack(this);
    }
    // we can be in one of these states
    static final int NONE = 0;
    /**
     * Touch states for ImageViewOnTouchListener: DRAG moves the picture, POST_DRAG waits for the
     * next move after a finger lifts, ZOOM scales by finger distance.
     */
    static final int DRAG = 1;
    static final int POST_DRAG = 2;
    static final int ZOOM = 3;
    int mode = NONE;
    final float DEGREES = 0f;
    // remember some things for zooming
    PointF mStart = new PointF();
    /**
     * Midpoint of the two fingers, recorded at pointer down.
     */
    PointF mMid = new PointF();
    /**
     * Finger distance at the last zoom event, the divisor for the next scale step.
     */
    float oldDist = 1f;

    /**
     * Lays the tiles out for a new size and style: the main view is reset, tiles are sized by
     * layoutCompose for mlayouttype, the picture (filtered if a filtered copy exists) is set
     * again, and the foreground asset for a THREE layout is loaded. The mask view is hidden here,
     * and setShapeMask shows it again only when it loads an asset.
     */
    public void setMirrorStyle(int newWidth, int newHeight) {
        degree = 0;
        mainTouchView.ResetImageView();
        mHeight = newHeight;
        mWidth = newWidth;
        layoutCompose(mWidth, mHeight);
        requestLayout();

        // layoutCompose already reset the display matrix and fit-to-screen; both are applied once
        // more after requestLayout.
        mainTouchView.resetDisplayMatrix();
        mainTouchView.setFitToScreen(true);

        mainTouchView.setVisibility(VISIBLE);

        imgShapeMask.setVisibility(INVISIBLE);



        invalidate();
        Bitmap source = srcBitmap;
        if(filtredBmp != null){
            source = filtredBmp;
        }
        setPictureWithMirrStyleChange(source);
        // Runs last, after the layout, so the asset is scaled with the view's current width.
        setShapeMask();
    }
    int largernum;
    /**
     * Picks the foreground asset for the THREE layouts; each _R variant uses the same asset as its
     * plain form. For any other layout nothing is loaded and the mask view stays as setMirrorStyle
     * left it.
     */
    public void setShapeMask() {
        if (mlayouttype == LayoutType.THREE_HEART || mlayouttype == LayoutType.THREE_HEART_R) {
            setForwardImage("mirror/s/img_3d_heart.png");
        } else if (mlayouttype == LayoutType.THREE_APPLE) {
            setForwardImage("mirror/s/img_3d_apple.png");
        } else if (mlayouttype == LayoutType.THREE_APPLE_R) {
            setForwardImage("mirror/s/img_3d_apple.png");
        } else if (mlayouttype == LayoutType.THREE_PAGES ) {
            setForwardImage("mirror/s/img_3d_pages.png");
        } else if (mlayouttype == LayoutType.THREE_PAGES_R ) {
            setForwardImage("mirror/s/img_3d_pages.png");
        }else if (mlayouttype == LayoutType.THREE_COVER ) {
            setForwardImage("mirror/s/img_3d_cover.png");
        } else if (mlayouttype == LayoutType.THREE_COVER_R ) {
            setForwardImage("mirror/s/img_3d_cover.png");
        }else if (mlayouttype == LayoutType.THREE_WINDOW ) {
            setForwardImage("mirror/s/img_3d_window.png");
        } else if (mlayouttype == LayoutType.THREE_WINDOW_R ) {
            setForwardImage("mirror/s/img_3d_window.png");
        } else if (mlayouttype == LayoutType.THREE_SIYE ) {
            setForwardImage("mirror/s/img_3d_siye.png");
        }else if (mlayouttype == LayoutType.THREE_CLOCK ) {
            setForwardImage("mirror/s/img_3d_clock.png");
        } else if (mlayouttype == LayoutType.THREE_CLOCK_R ) {
            setForwardImage("mirror/s/img_3d_clock.png");
        } else if (mlayouttype == LayoutType.THREE_FLY ) {
            setForwardImage("mirror/s/img_3d_fly.png");
        } else if (mlayouttype == LayoutType.THREE_FLY_R ) {
            setForwardImage("mirror/s/img_3d_fly.png");
        }else if (mlayouttype == LayoutType.THREE_BOOK ) {
            setForwardImage("mirror/s/img_3d_book.png");
        } else if (mlayouttype == LayoutType.THREE_BOOK_R ) {
            setForwardImage("mirror/s/img_3d_book.png");
        }else if (mlayouttype == LayoutType.THREE_HEART2 ) {
            setForwardImage("mirror/s/img_3d_heart2.png");
        } else if (mlayouttype == LayoutType.THREE_HEART2_R ) {
            setForwardImage("mirror/s/img_3d_heart2.png");
        }else if (mlayouttype == LayoutType.THREE_DOUBLE_HEART ||
                  mlayouttype == LayoutType.THREE_DOUBLE_HEART_R) {
                   setForwardImage("mirror/s/img_3d_double_heart.png");
        }else if (mlayouttype == LayoutType.THREE_YEZI ||
                mlayouttype == LayoutType.THREE_YEZI_R) {
            setForwardImage("mirror/s/img_3d_yezi.png");
        }else if (mlayouttype == LayoutType.THREE_CIRCLE ||
                mlayouttype == LayoutType.THREE_CIRCLE_R) {
            setForwardImage("mirror/s/img_3d_circle.png");
        }else if (mlayouttype == LayoutType.THREE_DOUBLE_CIRCLE ||
                mlayouttype == LayoutType.THREE_DOUBLE_CIRCLE_R) {
            setForwardImage("mirror/s/img_3d_double_circle.png");
        }else if (mlayouttype == LayoutType.THREE_TRIANGLE ||
                mlayouttype == LayoutType.THREE_TRIANGLE_R) {
            setForwardImage("mirror/s/img_3d_triangle.png");
        }else if (mlayouttype == LayoutType.THREE_SCREEN ||
                mlayouttype == LayoutType.THREE_SCREEN_R) {
            setForwardImage("mirror/s/img_3d_screen.png");
        }else if (mlayouttype == LayoutType.THREE_SHIELD ||
                mlayouttype == LayoutType.THREE_SHIELD_R) {
            setForwardImage("mirror/s/img_3d_shield.png");
        }
    }
    /**
     * Loads a foreground asset into fgBitmap and shows it in the mask view; the path is kept in
     * fgString for the export. The old foreground is cleared from the view before it is recycled.
     */
    private void setForwardImage(String path){
        fgString = path;
        imgShapeMask.setImageBitmap(null);
        if(fgBitmap != null && fgBitmap.isRecycled() == false){
            fgBitmap.recycle();
            fgBitmap = null;
        }
        Bitmap orignalBitmap = ImageRecycler.getImageFromAssetsFile(getResources(), path);
        // copy makes a mutable ARGB_8888 version; the decoded original is freed once a distinct
        // copy exists.
        Bitmap newBitmp = orignalBitmap.copy(Bitmap.Config.ARGB_8888,true);
        if(newBitmp != orignalBitmap){
            orignalBitmap.recycle();
        }

        // sampeMinZoomFromBitmap is given the current width of this view; the intermediate copy is
        // recycled unless that call returned it unchanged.
        fgBitmap = ImageRecycler.sampeMinZoomFromBitmap(newBitmp,getWidth());
        if(newBitmp != fgBitmap && newBitmp != null && newBitmp.isRecycled() == false){
            newBitmp.recycle();
        }
        imgShapeMask.setImageBitmap(fgBitmap);
        imgShapeMask.setVisibility(VISIBLE);
    }

    /**
     * Builds a width by height image of an asset rotated by angle and shrunk slightly, with a
     * light grey border where the rotation leaves the frame. The asset is stretched to exactly
     * width by height, rotated and scaled by sita, laid over a grey fill with a transparent hole
     * cut along the rotated outline, and finally cropped to width by height around the centre.
     * Each intermediate bitmap is recycled.
     */
    public Bitmap getForwardImage(int width,int height,float angle,String path){

        Bitmap orignalBitmap = ImageRecycler.getImageFromAssetsFile(getResources(), path);
        Bitmap  bitmap = ImageRecycler.sampeMinZoomFromBitmap(orignalBitmap,width);
        if(bitmap != orignalBitmap  && orignalBitmap != null && orignalBitmap.isRecycled() == false){
            orignalBitmap.recycle();
        }
        // zoomImg stretches to the exact size, so the asset's aspect ratio is not kept.
        Bitmap  newbitmap = zoomImg(bitmap, width, height);

        if(bitmap != newbitmap){
            bitmap.recycle();
        }
        double a = Math.toRadians(-angle);
        double cosa = Math.cos(a);
        double sita = 0;

        // The shrink factor depends on how far the panel's aspect ratio is from square: 1080 by
        // 1000 gives 1.08, 0.08 off square, so sita is 0.999; 1.25 gives 0.94 and 1.5 gives 0.92.
        // If mHeight is zero the float division gives infinity (or NaN when mWidth is also zero),
        // every test fails and sita is 0.92.
        float diff = (float)mWidth/mHeight;
        float diffone = diff - 1 ;
        if (Math.abs(diffone) < 0.1) {
            sita = 0.999f;
        } else if (Math.abs(diffone) < 0.2) {
            sita = 0.96f;
        } else if (Math.abs(diffone) < 0.3) {
            sita = 0.94f;
        } else {
            sita = 0.92f;
        }

        // Rotation is applied first and the scale after it; createBitmap then sizes the result to
        // the bounding box of the transformed picture.
        Matrix matrix = new Matrix();
        matrix.setRotate(angle);

        matrix.postScale((float)sita, (float)sita);

        Bitmap rotatedBitmap = Bitmap.createBitmap(newbitmap, 0, 0, newbitmap.getWidth(), newbitmap.getHeight(), matrix, true);

        // Corner positions are taken from the unrotated, scaled size, moved 2 px inward, and then
        // rotated about the centre by getPoint.
        float fakeBmpW = newbitmap.getWidth() * (float)sita;
        float fakeBmpH = newbitmap.getHeight() * (float)sita;

        final float peak = 2f;
        PointF leftTop = new PointF(peak,peak);
        PointF leftBottom = new PointF(peak,fakeBmpH-peak);
        PointF rightBottom = new PointF(fakeBmpW-peak,fakeBmpH-peak);
        PointF rightTop = new PointF(fakeBmpW - peak,peak);

        PointF centerPoint = new PointF(fakeBmpW/2f -1, fakeBmpH/2f -1);

        Point touchPoint1 = getPoint(leftTop, centerPoint, angle);
        Point touchPoint2 = getPoint(leftBottom, centerPoint, angle);
        Point touchPoint3 = getPoint(rightBottom, centerPoint, angle);
        Point touchPoint4 = getPoint(rightTop, centerPoint, angle);

        // The path is shifted by these offsets and each corner pulled in by curveRadius (5 px)
        // before the four corners are joined into a closed outline.
        PointF basePoint = new PointF(touchPoint1.x,touchPoint4.y);

        //裁剪幕布
        Path maskPath = new Path();
        float curveRadius = 5;
        maskPath.moveTo(curveRadius, (touchPoint1.y - basePoint.y+curveRadius));
        maskPath.lineTo( (touchPoint2.x - basePoint.x+curveRadius),(touchPoint2.y - basePoint.y-curveRadius));
        maskPath.lineTo((touchPoint3.x - basePoint.x-curveRadius ), (touchPoint3.y - basePoint.y-curveRadius));
        maskPath.lineTo( (touchPoint4.x - basePoint.x-curveRadius),(touchPoint4.y - basePoint.y+curveRadius));
        maskPath.close();
        if(newbitmap != rotatedBitmap){
            newbitmap.recycle();
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setStyle(Paint.Style.FILL);
        // CLEAR makes the path area fully transparent in the grey fill; the rotated bitmap is then
        // drawn over everything with SRC_OVER, so grey stays only where the rotated bitmap is
        // transparent outside the hole.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        Bitmap mirrorbmp = Bitmap.createBitmap(rotatedBitmap.getWidth(), rotatedBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cannvas = new Canvas(mirrorbmp);
        cannvas.drawColor(Color.rgb(0xEA, 0xE9, 0xE9));
        cannvas.drawPath(maskPath, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        cannvas.drawBitmap(rotatedBitmap,0,0,paint);

        if(rotatedBitmap != mirrorbmp){
            rotatedBitmap.recycle();
            rotatedBitmap = null;
        }

        Bitmap newmirrorbmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newmirrorbmp);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        // Drawing at minus half the size difference centres the crop: a 1100 px wide rotated
        // bitmap cropped to 1000 is drawn at x = -50.
        canvas.drawBitmap(mirrorbmp,-((mirrorbmp.getWidth() - width) / 2f), -((mirrorbmp.getHeight() - height) / 2f), paint);

        if(newmirrorbmp != mirrorbmp){
            mirrorbmp.recycle();
            mirrorbmp = null;
        }
        return newmirrorbmp;
    }
    /**
     * Scales each axis separately to hit the exact size, e.g. 480 by 640 to 960 by 960 uses
     * factors 2 and 1.5.
     */
    public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        //获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        //计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        //取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        //得到新的图片
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }
    /**
     * Rotates p about center by degrees with the standard rotation formula and truncates to whole
     * pixels: (10, 0) about (0, 0) by 90 gives (0, 10).
     */
    private Point getPoint(PointF p, PointF center, double degrees){
        double a = Math.toRadians(degrees);
        float newx = (float) Math.cos(a) * (p.x - center.x) - (float) Math.sin(a) * (p.y - center.y) + center.x;
        float newy = (p.x - center.x) * (float) Math.sin(a) + (p.y - center.y) * (float) Math.cos(a) + center.y;
        return new Point((int) newx, (int) newy);
    }

    /**
     * Resizes the tiles for a new panel size without touching the mirror style, shape mask or
     * foreground asset, then sets the current picture again.
     */
    public void updateMirrorSize(int newWidth, int newHeight) {
        mainTouchView.ResetImageView();
        mHeight = newHeight;
        mWidth = newWidth;
        layoutCompose(mWidth, mHeight);
        Bitmap source = srcBitmap;
        if(filtredBmp != null){
            source = filtredBmp;
        }
        setPictureWithMirrStyleChange(source);
    }

    /**
     * Filters srcBitmap with the filters of the chosen type at the given strength; the result
     * arrives through the callback, which replaces filtredBmp and refreshes the main view. A null
     * resource is only recorded, and the current filtered copy stays in place.
     */
    public void setFilter(FilterRes filterRes,float alpha) {
        currentFilterRes = filterRes;
        if(currentFilterRes != null){

            FilterGroup filterGroup = new FilterGroup();

            FilterGroup typeGroup = (FilterGroup)FilterFactory.createFilterForType(getContext(),currentFilterRes.getFilterType());
            // Each filter from the type group gets the mix value and is moved into a new group, so
            // the strength applies to every filter of the type.
            for(Filter f:typeGroup.getFilters()){
                f.setMix(alpha);
                filterGroup.addFilter(f);
            }
            // Filtering always starts from srcBitmap, so picking a new filter replaces the
            // previous effect rather than adding to it.
            FilterProcessor.asyncFilterForFilter(srcBitmap, filterGroup, new FilterCallback() {
                @Override
                public void postFiltered(Bitmap filtered) {
                    // The previous filtered copy is freed unless it is the source itself, before
                    // the new one is stored and shown.
                    if (MirrorLayout.this.filtredBmp != null && MirrorLayout.this.filtredBmp != MirrorLayout.this.srcBitmap && MirrorLayout.this.filtredBmp.isRecycled() == false) {
                        MirrorLayout.this.filtredBmp.recycle();
                    }
                    MirrorLayout.this.filtredBmp = null;
                    MirrorLayout.this.filtredBmp = filtered;
                    MirrorLayout.this.setFilterBitmapNoReset(MirrorLayout.this.filtredBmp);
                }
            });
        }
    }
    public FilterRes getCurrentFilterRes() {
        return currentFilterRes;
    }

    /**
     * Renders the mirror collage at out_width by out_width times ratio. The main view supplies its
     * current image at tile size and the layout's mirrored copies are drawn beside it, then come
     * the THREE foreground, the shape overlay at the shared viewAlpha, and finally the sticker
     * layer stretched over the whole output.
     */
    public Bitmap getOutputImage(final int out_width, final float ratio) {
        int mirror_width;
        int mirror_height;
        mirror_width = out_width;
        // Height is rounded to nearest: out_width 1080 with ratio 1.5 gives 1620.5, truncated to
        // 1620.
        mirror_height = (int) (out_width * ratio + 0.5);
        final Paint paint = new Paint();
        final Bitmap finalbmp = Bitmap.createBitmap(mirror_width, mirror_height, Bitmap.Config.ARGB_8888);
        final Canvas c = new Canvas(finalbmp);

        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);

        if (mlayouttype == LayoutType.LEFTRIGHT || isLeftRightWith3D() ) {
            // Half of an odd width rounds up: 1081 gives 541, so when the main view returns a
            // bitmap of that size the two halves cover 1082 px and the last column falls outside
            // the canvas.
            int half_width = (int) (mirror_width / 2f + 0.5f);
            // The main view renders what it shows at tile size; a null result leaves this part of
            // the canvas empty.
            Bitmap dispalyBitmap = mainTouchView.getDispalyImage(half_width, mirror_height);
            if(dispalyBitmap != null){
                c.drawBitmap(dispalyBitmap, 0, 0, paint);
                Matrix m1 = new Matrix();
                // Same horizontal flip as the on-screen tile; createBitmap moves the flipped
                // result back to the origin, so it can be drawn at x = width.
                m1.postScale(1, -1);
                m1.postRotate(180f);

                int width = dispalyBitmap.getWidth();
                int height = dispalyBitmap.getHeight();
                Bitmap source1;
                try {
                    // If creating the flipped copy throws, it is retried from the top-left half
                    // and then quarter of the picture; only when all attempts fail is the mirror
                    // left out.
                    source1 = Bitmap.createBitmap(dispalyBitmap, 0, 0, width, height, m1, true);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        source1 = Bitmap.createBitmap(dispalyBitmap, 0, 0, width / 2, height / 2, m1, true);
                    } catch (Exception e2) {
                        try {
                            source1 = Bitmap.createBitmap(dispalyBitmap, 0, 0, width / 4, height / 4, m1, true);
                        } catch (Exception e3) {
                            e3.printStackTrace();
                            source1 = null;
                        }
                    }
                }
                if (source1 != null) {
                    c.drawBitmap(source1, width, 0, paint);
                    dispalyBitmap.recycle();
                    source1.recycle();
                }
            }
            // setForwardImage reloads the stored asset, which also refreshes the on-screen mask,
            // and the result is stretched over the whole output.
            if(isLeftRightWith3D()){
                setForwardImage(fgString);
                Bitmap newfgbmp = ImageRecycler.zoomImg(fgBitmap,mirror_width,mirror_height,false,0);
                c.drawBitmap(newfgbmp, 0, 0, paint);
                if(fgBitmap != newfgbmp && newfgbmp != null && newfgbmp.isRecycled() == false){
                    newfgbmp.recycle();
                }
            }
        } else if (mlayouttype == LayoutType.RIGHTLEFT || isRightLeftWith3D()) {
            // Mirror image of the LEFTRIGHT branch: the picture goes in the right half and its
            // flip in the left half. A fourth fallback tries a fixed 100 by 100 region.
            int half_width = (int) (mirror_width / 2f + 0.5f);
            Bitmap dispalyBitmap = mainTouchView.getDispalyImage(half_width, mirror_height);
            if(dispalyBitmap != null){
                c.drawBitmap(dispalyBitmap, half_width, 0, paint);
                Matrix m1 = new Matrix();
                m1.postScale(1, -1);
                m1.postRotate(180f);

                int width = dispalyBitmap.getWidth();
                int height = dispalyBitmap.getHeight();
                Bitmap source1;
                try {
                    source1 = Bitmap.createBitmap(dispalyBitmap, 0, 0, width, height, m1, true);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        source1 = Bitmap.createBitmap(dispalyBitmap, 0, 0, width / 2, height / 2, m1, true);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        try {
                            source1 = Bitmap.createBitmap(dispalyBitmap, 0, 0, width / 4, height / 4, m1, true);
                        } catch (Exception e3) {
                            e3.printStackTrace();
                            try {
                                source1 = Bitmap.createBitmap(dispalyBitmap, 0, 0, 100, 100, m1, true);
                            } catch (Exception e4) {
                                e4.printStackTrace();
                                source1 = null;
                            }
                        }
                    }
                }
                if (source1 != null) {
                    c.drawBitmap(source1, 0, 0, paint);
                }
                dispalyBitmap.recycle();
                if (source1 != null) {
                    source1.recycle();
                }
            }
            if(isRightLeftWith3D()){
                setForwardImage(fgString);
                Bitmap newfgbmp = ImageRecycler.zoomImg(fgBitmap,mirror_width,mirror_height,false,0);
                c.drawBitmap(newfgbmp, 0, 0, paint);
                if(fgBitmap != newfgbmp && newfgbmp != null && newfgbmp.isRecycled() == false){
                    newfgbmp.recycle();
                }
            }
        } else if (mlayouttype == LayoutType.TOPBOTTOM) {
            // Only the top half comes from the main view; the vertical flip is drawn directly
            // below it.
            Bitmap dispalyBitmap = mainTouchView.getDispalyImage(mirror_width,((int) (mirror_height / 2f + 0.5f)));
            if(dispalyBitmap != null){
                c.drawBitmap(dispalyBitmap, 0, 0, paint);
                Matrix m1 = new Matrix();
                m1.postScale(1, -1);

                int width = dispalyBitmap.getWidth();
                int height = dispalyBitmap.getHeight();
                Bitmap source1 = Bitmap.createBitmap(dispalyBitmap, 0, 0, width, height, m1,
                        true);
                // Placed at the displayed height, so with mirror_height 1621 each half is 811 px
                // and the flip ends at 1622, one row past the canvas.
                c.drawBitmap(source1, 0, height, paint);
                dispalyBitmap.recycle();
                source1.recycle();
            }
        } else if (mlayouttype == LayoutType.BOTTOMTOP) {
            // The picture sits in the bottom half and its vertical flip above it.
            int half_height = (int) (mirror_height / 2f + 0.5f);
            Bitmap dispalyBitmap = mainTouchView.getDispalyImage(mirror_width,half_height);
            if(dispalyBitmap != null){
                c.drawBitmap(dispalyBitmap, 0, half_height, paint);
                Matrix m1 = new Matrix();
                m1.postScale(1, -1);

                Bitmap source1 = Bitmap.createBitmap(dispalyBitmap, 0, 0, dispalyBitmap.getWidth(), dispalyBitmap.getHeight(), m1,
                        true);
                c.drawBitmap(source1, 0, 0, paint);
                dispalyBitmap.recycle();
                source1.recycle();
            }
        } else if (mlayouttype == LayoutType.LEFTBOTTOM) {
            // The right half is the picture rotated 180 degrees.
            int half_width = (int) (mirror_width / 2f + 0.5f);
            Bitmap dispalyBitmap = mainTouchView.getDispalyImage(half_width, mirror_height);
            if(dispalyBitmap != null){
                c.drawBitmap(dispalyBitmap, 0, 0, paint);
                Matrix m1 = new Matrix();
                m1.postRotate(180f);

                int width = dispalyBitmap.getWidth();
                Bitmap source1 = Bitmap.createBitmap(dispalyBitmap, 0, 0, width, dispalyBitmap.getHeight(), m1,
                        true);
                c.drawBitmap(source1, width, 0, paint);
                dispalyBitmap.recycle();
                source1.recycle();
            }
        }else if (mlayouttype == LayoutType.TOPRIGHT) {
            // The bottom half is the picture rotated 180 degrees.
            Bitmap dispalyBitmap = mainTouchView.getDispalyImage(mirror_width,((int) (mirror_height / 2f + 0.5f)));
            if(dispalyBitmap != null){
                c.drawBitmap(dispalyBitmap, 0, 0, paint);
                Matrix m1 = new Matrix();
                m1.postRotate(180f);

                int width = dispalyBitmap.getWidth();
                 int height = dispalyBitmap.getHeight();
                Bitmap source1 = Bitmap.createBitmap(dispalyBitmap, 0, 0, width, height, m1,
                        true);
                c.drawBitmap(source1, 0, height, paint);
                dispalyBitmap.recycle();
                source1.recycle();
            }
        } else if (mlayouttype == LayoutType.FOURLEFTRIGHT ||
                   mlayouttype == LayoutType.FOURRIGHTLEFT ||
                   mlayouttype == LayoutType.FOURTOPBOTTOM||
                   mlayouttype == LayoutType.FOURBOTTOMTOP  ) {
            // Quarters are filled to match the screen: picture top left, horizontal flip top
            // right, vertical flip bottom left, 180-degree rotation bottom right.
            final int half_width = (int) (mirror_width / 2f + 0.5f);
            final int half_height = (int) (mirror_height / 2f + 0.5f);

            Bitmap dispalyBitmap = mainTouchView.getDispalyImage(half_width, half_height);
            if(dispalyBitmap != null){
                c.drawBitmap(dispalyBitmap, 0, 0, paint);
                Matrix m1_1 = new Matrix();
                m1_1.postScale(1, -1);
                m1_1.postRotate(180f);
                int width = dispalyBitmap.getWidth();
                int height = dispalyBitmap.getHeight();
                Bitmap source1_1 = Bitmap
                        .createBitmap(dispalyBitmap, 0, 0, width, height,
                                m1_1, true);
                c.drawBitmap(source1_1, width, 0, paint);
                source1_1.recycle();


                Matrix m1_2 = new Matrix();
                m1_2.postScale(1, -1);

                Bitmap source1_2 = Bitmap
                        .createBitmap(dispalyBitmap, 0, 0, width, height,
                                m1_2, true);
                c.drawBitmap(source1_2, 0, height, paint);
                source1_2.recycle();

                Matrix m1_final = new Matrix();
                m1_final.postRotate(180f);
                Bitmap sourceFinal = Bitmap.createBitmap(dispalyBitmap, 0, 0, width, height, m1_final,
                        true);
                c.drawBitmap(sourceFinal, width, height, paint);
                sourceFinal.recycle();

                dispalyBitmap.recycle();
            }
        }else if (mlayouttype == LayoutType.FOURTOPTOP ||
                  mlayouttype == LayoutType.FOURBOTTOMBOTTOM) {
            // The horizontal flip fills both the top right and bottom left quarters, and the
            // unchanged picture is repeated bottom right, matching the tiles on screen.
            int half_width = (int) (mirror_width / 2f + 0.5f);
            int half_height = (int) (mirror_height / 2f + 0.5f);

            Bitmap dispalyBitmap = mainTouchView.getDispalyImage(half_width, half_height);
            if(dispalyBitmap != null){
                c.drawBitmap(dispalyBitmap, 0, 0, paint);
                Matrix m1 = new Matrix();
                m1.postScale(1, -1);
                m1.postRotate(180f);
                int width = dispalyBitmap.getWidth();
                int height = dispalyBitmap.getHeight();
                Bitmap source1 = Bitmap
                        .createBitmap(dispalyBitmap, 0, 0, width, height,
                                m1, true);
                c.drawBitmap(source1, width, 0, paint);
                c.drawBitmap(source1, 0, height, paint);
                source1.recycle();

                c.drawBitmap(dispalyBitmap, width, height, paint);
                dispalyBitmap.recycle();
            }
        } else if (mlayouttype == LayoutType.SIXLEFTRIGHT ||
                   mlayouttype == LayoutType.SIXRIGHTLEFT  ) {
            // Every one of the three rows holds the picture and its horizontal flip; postScale(-1,
            // 1) gives the same mirror as the flip-then-rotate pair used elsewhere. For a height
            // of 1620, third_height is 540.
            final int half_width = (int) (mirror_width / 2f + 0.5f);
            final int third_height = (int) (mirror_height / 3f + 0.5f);

            Bitmap mBitmap = mainTouchView.getDispalyImage(half_width, third_height);
            if(mBitmap != null){
                c.drawBitmap(mBitmap, 0, 0, paint);
                Matrix mMatrix = new Matrix();
                mMatrix.postScale(-1, 1);
                int width = mBitmap.getWidth();
                Bitmap mMirror = Bitmap.createBitmap(mBitmap, 0, 0, width, mBitmap.getHeight(), mMatrix, true);

                c.drawBitmap(mMirror, width, 0, paint);
                c.drawBitmap(mBitmap, 0, third_height, paint);
                c.drawBitmap(mMirror, width, third_height, paint);
                c.drawBitmap(mBitmap, 0, third_height * 2, paint);
                c.drawBitmap(mMirror, width, third_height * 2, paint);
                mMirror.recycle();
                mBitmap.recycle();
            }
        }

        // The shape overlay is drawn only when a shape has been chosen, at the alpha shared
        // through viewAlpha.
        if(currentShapeRes != null){
            paint.setAlpha(viewAlpha);
            // The cached on-screen composite is scaled to the full output.
            if(mShapeFinal != null && mShapeFinal.isRecycled() == false){
                c.drawBitmap(mShapeFinal,null,new Rect(0, 0, mirror_width, mirror_height), paint);
            }else{
                final int shape_width = mirror_width;
                final int shape_height = mirror_height;
                // With no cached composite a new one is built at the output width and drawn from
                // the listener, which also recycles it; a null result from a failed load draws
                // nothing.
                createShapeFinal(mirror_width, new OnShapeFinishedListener(){

                    @Override
                    public void onXorImage(Bitmap bmp) {
                        if(bmp == null){
                            return;
                        }
                        c.drawBitmap(bmp,null,new Rect(0, 0, shape_width, shape_height), paint);
                        if(bmp.isRecycled() == false){
                            bmp.recycle();
                        }
                    }});
            }
        }
        // Stickers are drawn last, stretched from the sticker view's own size to the output, so
        // they sit above every other layer.
        Bitmap sticker = stickerCanvasView.getResultBitmap();
        Rect sr = new Rect(0,0,sticker.getWidth(),sticker.getHeight());
        Rect dr = new Rect(0,0,mirror_width,mirror_height);
        c.drawBitmap(sticker,sr,dr, null);
        return finalbmp;
    }
    /**
     * Lays the view out at w by h and draws it into a new bitmap of that size; the view must have
     * layout params since they are logged first.
     */
    public static Bitmap loadBitmapFromView(View v,int w, int h) {
        Log.v("lb", "LayoutParams width = " + v.getLayoutParams().width + " height = " + v.getLayoutParams().height);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.layout(0, 0, w, h);
        v.draw(c);
        return b;
    }
    private void layoutCompose(int panel_width, int panel_height) {
        FrameLayout.LayoutParams lp;
        // The extra tiles are hidden here, and only the four- and six-tile branches show them
        // again. m_iv4 and m_iv5 are shown again only by the six-tile branch.
        m_iv2.setVisibility(INVISIBLE);
        m_iv3.setVisibility(INVISIBLE);
        m_iv4.setVisibility(INVISIBLE);
        m_iv5.setVisibility(INVISIBLE);
        // Two-tile layouts split the panel at its rounded middle: for a 1080 wide panel the main
        // view and m_iv1 are each 540 wide, at x = 0 and x = 540, swapped for RIGHTLEFT.
        if (mlayouttype == LayoutType.LEFTRIGHT || isLeftRightWith3D() ) {
            int half_width = (int) (panel_width / 2f + 0.5f);
            lp = new FrameLayout.LayoutParams(half_width, panel_height);
            lp.setMargins(0, 0, 0, 0);
            lp.gravity = Gravity.LEFT;
            mainTouchView.setLayoutParams(lp);
            mainTouchView.resetDisplayMatrix();
            mainTouchView.setFitToScreen(true);
            
            lp = new FrameLayout.LayoutParams(half_width, panel_height);
            lp.setMargins(half_width, 0, 0, 0);
            lp.gravity = Gravity.LEFT;
            m_iv1.setLayoutParams(lp);
            

        } else if (mlayouttype == LayoutType.RIGHTLEFT || isRightLeftWith3D()) {
            int half_width = (int) (panel_width / 2f + 0.5f);
            lp = new FrameLayout.LayoutParams(half_width, panel_height);
            lp.setMargins(half_width, 0, 0, 0);
            lp.gravity = Gravity.LEFT;
            mainTouchView.setLayoutParams(lp);
            mainTouchView.resetDisplayMatrix();
            mainTouchView.setFitToScreen(true);
            
            lp = new FrameLayout.LayoutParams(half_width, panel_height);
            lp.setMargins(0, 0, 0, 0);
            lp.gravity = Gravity.LEFT;
            m_iv1.setLayoutParams(lp);
            

        } else if (mlayouttype == LayoutType.TOPBOTTOM) {
            // TOPBOTTOM stacks them instead: main view on top, m_iv1 starting at half_height.
            int half_height = (int) (panel_height / 2f + 0.5f);
            lp = new FrameLayout.LayoutParams(panel_width, half_height);
            lp.setMargins(0, 0, 0, 0);
            lp.gravity = Gravity.LEFT;
            mainTouchView.setLayoutParams(lp);
            mainTouchView.resetDisplayMatrix();
            mainTouchView.setFitToScreen(true);
            
            lp = new FrameLayout.LayoutParams(panel_width, half_height);
            lp.setMargins(0, half_height, 0, 0);
            lp.gravity = Gravity.LEFT;
            m_iv1.setLayoutParams(lp);
            

        } else if (mlayouttype == LayoutType.BOTTOMTOP) {
            // BOTTOMTOP puts the main view below and the mirror tile above.
            int half_height = (int) (panel_height / 2f + 0.5f);
            lp = new FrameLayout.LayoutParams(panel_width, half_height);
            lp.setMargins(0, half_height, 0, 0);
            lp.gravity = Gravity.LEFT;
            mainTouchView.setLayoutParams(lp);
            mainTouchView.resetDisplayMatrix();
            mainTouchView.setFitToScreen(true);
            
            lp = new FrameLayout.LayoutParams(panel_width, half_height);
            lp.setMargins(0, 0, 0, 0);
            lp.gravity = Gravity.LEFT;

            m_iv1.setLayoutParams(lp);

        } else if (mlayouttype == LayoutType.LEFTBOTTOM) {
            int half_width = (int) (panel_width / 2f + 0.5f);
            lp = new FrameLayout.LayoutParams(half_width, panel_height);
            lp.setMargins(0, 0, 0, 0);
            lp.gravity = Gravity.LEFT;
            mainTouchView.setLayoutParams(lp);
            mainTouchView.resetDisplayMatrix();
            mainTouchView.setFitToScreen(true);
            
            lp = new FrameLayout.LayoutParams(half_width, panel_height);
            lp.setMargins(half_width, 0, 0, 0);
            lp.gravity = Gravity.LEFT;
            m_iv1.setLayoutParams(lp);
            

        }else if (mlayouttype == LayoutType.TOPRIGHT) {
            int half_height = (int) (panel_height / 2f + 0.5f);
            lp = new FrameLayout.LayoutParams(panel_width, half_height);
            lp.setMargins(0, 0, 0, 0);
            lp.gravity = Gravity.LEFT;
            mainTouchView.setLayoutParams(lp);
            mainTouchView.resetDisplayMatrix();
            mainTouchView.setFitToScreen(true);
            
            lp = new FrameLayout.LayoutParams(panel_width, half_height);
            lp.setMargins(0, half_height, 0, 0);
            lp.gravity = Gravity.LEFT;
            m_iv1.setLayoutParams(lp);
            

        } 
        else if (mlayouttype == LayoutType.FOURLEFTRIGHT||
                mlayouttype == LayoutType.FOURRIGHTLEFT ||
                mlayouttype == LayoutType.FOURTOPBOTTOM ||
                mlayouttype == LayoutType.FOURBOTTOMTOP ||
                mlayouttype == LayoutType.FOURTOPTOP ||
                mlayouttype == LayoutType.FOURBOTTOMBOTTOM ) {
            // Grid layouts place the main view top left and m_iv1, m_iv2, m_iv3 in the other
            // quarters, each half the width and half the height.
            m_iv2.setVisibility(VISIBLE);
            m_iv3.setVisibility(VISIBLE);
            int half_width = (int) (panel_width / 2f + 0.5f);
            int half_height = (int) (panel_height / 2f + 0.5f);
            lp = new FrameLayout.LayoutParams(half_width, half_height);
            lp.setMargins(0, 0, 0, 0);
            lp.gravity = Gravity.LEFT;
            mainTouchView.setLayoutParams(lp);
            mainTouchView.resetDisplayMatrix();
            mainTouchView.setFitToScreen(true);
            
            lp = new FrameLayout.LayoutParams(half_width, half_height);
            lp.setMargins(half_width, 0, 0, 0);
            lp.gravity = Gravity.LEFT;
            m_iv1.setLayoutParams(lp);
            

            lp = new FrameLayout.LayoutParams(half_width, half_height);
            lp.setMargins(0, half_height, 0, 0);
            lp.gravity = Gravity.LEFT;
            m_iv2.setLayoutParams(lp);
            

            lp = new FrameLayout.LayoutParams(half_width, half_height);
            lp.setMargins(half_width, half_height, 0, 0);
            lp.gravity = Gravity.LEFT;
            m_iv3.setLayoutParams(lp);
            

        }  else if (mlayouttype == LayoutType.SIXLEFTRIGHT ||
                mlayouttype == LayoutType.SIXRIGHTLEFT ) {
            // Six tiles form two columns of three rows, each third_height tall: a 1620 panel gives
            // rows at 0, 540 and 1080, with the main view top left.
            m_iv2.setVisibility(VISIBLE);
            m_iv3.setVisibility(VISIBLE);
            m_iv4.setVisibility(VISIBLE);
            m_iv5.setVisibility(VISIBLE);
            int half_width = (int) (panel_width / 2f + 0.5f);
            int third_height = (int) (panel_height / 3f + 0.5f);

            lp = new FrameLayout.LayoutParams(half_width, third_height);
            lp.setMargins(0, 0, 0, 0);
            lp.gravity = Gravity.LEFT;
            mainTouchView.setLayoutParams(lp);
            mainTouchView.resetDisplayMatrix();
            mainTouchView.setFitToScreen(true);
            
            lp = new FrameLayout.LayoutParams(half_width, third_height);
            lp.setMargins(half_width, 0, 0, 0);
            lp.gravity = Gravity.LEFT;
            m_iv1.setLayoutParams(lp);
            

            lp = new FrameLayout.LayoutParams(half_width, third_height);
            lp.setMargins(0, third_height, 0, 0);
            lp.gravity = Gravity.LEFT;
            m_iv2.setLayoutParams(lp);
            

            lp = new FrameLayout.LayoutParams(half_width, third_height);
            lp.setMargins(half_width, third_height, 0, 0);
            lp.gravity = Gravity.LEFT;
            m_iv3.setLayoutParams(lp);
            

            lp = new FrameLayout.LayoutParams(half_width, third_height);
            lp.setMargins(0, third_height * 2, 0, 0);
            lp.gravity = Gravity.LEFT;
            m_iv4.setLayoutParams(lp);
            

            lp = new FrameLayout.LayoutParams(half_width, third_height);
            lp.setMargins(half_width, third_height * 2, 0, 0);
            lp.gravity = Gravity.LEFT;
            m_iv5.setLayoutParams(lp);
            

        } 

    }

    /**
     * Draws shapeMask and then orginImg with XOR into a new bitmap the size of orginImg, so pixels
     * stay only where exactly one of the two is opaque. The paint's alpha of 240 applies to both
     * draws.
     */
    public Bitmap createXORImage(Bitmap orginImg, Bitmap shapeMask) {
        Bitmap showBitmap = Bitmap.createBitmap(orginImg.getWidth(), orginImg.getHeight(), Bitmap.Config.ARGB_8888);
        Paint bmpPaint = new Paint();
        bmpPaint.setColor(Color.argb(240, 255, 255, 255));
        bmpPaint.setDither(false);
        Canvas myCanvas = new Canvas(showBitmap);
        bmpPaint.setAntiAlias(true);
        myCanvas.drawBitmap(shapeMask, 0, 0, bmpPaint);
        bmpPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
        myCanvas.drawBitmap(orginImg, 0, 0, bmpPaint);

        return showBitmap;
    }

    /**
     * Moves the main picture by mX, mY without any touch input.
     */
    public void ImageMove(float mX,float mY) {
        mainTouchView.PostTranslate(mX, mY);
    }

    /**
     * Passes a zoom factor straight to the main view.
     */
    public void Zoom(float scale) {
        mainTouchView.Zoom(scale);
    }


    /**
     * Determine the space between the first two fingers
     */
    private float spacing(MotionEvent event) {
        // Fingers at (0, 0) and (30, 40) are 50 px apart; the event must hold at least two
        // pointers.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float)Math.sqrt(x * x + y * y);
    }

    /**
     * Calculate the mid point of the first two fingers
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        // Fingers at (0, 0) and (30, 40) give the midpoint (15, 20).
        point.set(x / 2, y / 2);
    }
    /**
     * Calculate the degree to be rotated by.
     *
     * @param event
     * @return Degrees
     */
    private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        // Angle of the vector between the fingers: the first finger 10 px below the second (delta
        // 0, 10) gives 90 degrees; the result is only recorded in oldDegree.
        double radians = Math.atan2(delta_y, delta_x);
        return (float)Math.toDegrees(radians);
    }

    public interface OnXorImageListener{
        public void onXorImage(Bitmap bmp);
    }
    public interface OnfocusChangedListener{
        public void onFocusChange(boolean hasFocus);
    }
    /**
     * Receives the finished shape composite from createShapeFinal, or null when the shape image
     * fails to load.
     */
    public interface OnShapeFinishedListener{
        public void onXorImage(Bitmap bmp);
    }
    /**
     * Lets the owner learn the layout's new size; onSizeChanged forwards each change to it.
     */
    public interface OnSizeChanged {
        public void onSizeChanged(int w, int h, int oldw, int oldh);
    }
    /**
     * Selects a shape; res must be a ShapeResItem or the cast throws. The old composite is cleared
     * from the mask view and recycled, and a new one is built at shapeSize (960 px) and shown. A
     * null res changes nothing.
     */
    public void setShape(ResItem res,String type) {
        if(res != null)
        {
            currentShapeRes = (ShapeResItem)res;
            imgShapeMask.setImageBitmap(null);
            if(mShapeFinal != null && mShapeFinal.isRecycled() == false){
                mShapeFinal.recycle();
                mShapeFinal = null;
            }
            createShapeFinal(shapeSize, new OnShapeFinishedListener(){
                @Override
                public void onXorImage(Bitmap bmp) {
                    mShapeFinal =  bmp;
                    imgShapeMask.setImageBitmap(mShapeFinal);
                }});
        }
    }

    private OnSizeChanged sizeChanged;

    public OnSizeChanged getSizeChanged() {
        return sizeChanged;
    }

    public void setSizeChanged(OnSizeChanged sizeChanged) {
        this.sizeChanged = sizeChanged;
    }

    /**
     * Only forwards the change to sizeChanged when one is set.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (sizeChanged != null) {
            sizeChanged.onSizeChanged(w, h, oldw, oldh);
        }
    }
    private ResItem currentForeRes;
    /**
     * Changes what fills the shape layer: type "ColorRes" picks a colour fill from a ColorItem and
     * "ImageRes" an image fill, while any other string leaves the fill mode as it was. The pattern
     * bitmap is freed and, if a shape is chosen, its composite is rebuilt with the new fill.
     */
    public void setForeground(ResItem res,String type) {
        if(res != null)
        {
            currentForeRes = res;
            if("ColorRes".equals(type)){
                groundMode = 1;
                layerColor = ((ColorItem)currentForeRes).getColorValue();
            }else if("ImageRes".equals(type)){
                groundMode = 2;
            }
            if(mShapePattern != null && mShapePattern.isRecycled() == false){
                mShapePattern.recycle();
                mShapePattern = null;
            }
            if(currentShapeRes != null){
                imgShapeMask.setImageBitmap(null);
                if(mShapeFinal != null && mShapeFinal.isRecycled() == false){
                    mShapeFinal.recycle();
                    mShapeFinal = null;
                }
                createShapeFinal(shapeSize, new OnShapeFinishedListener(){
                    @Override
                    public void onXorImage(Bitmap bmp) {
                        mShapeFinal =  bmp;
                        imgShapeMask.setImageBitmap(mShapeFinal);
                    }});
            }


        }
    }

    /**
     * Makes a square image of finalPatternWidth: tiled when bgIsTile, otherwise stretched, which
     * distorts a non-square image.
     */
    public Bitmap createBgImage(Bitmap orignalPatternBitmap, int finalPatternWidth) {
        Bitmap bgImage = null;
        if(bgIsTile == true){
            return createTileFgImage(orignalPatternBitmap, finalPatternWidth);
        }else{
            bgImage = Bitmap.createScaledBitmap(orignalPatternBitmap, finalPatternWidth, finalPatternWidth, false);
            return bgImage;
        }

    }
    /**
     * Tiles fgImage into a square of finalPatternWidth; the counts round up so the last row and
     * column are partly cut: 960 with a 300 px tile gives (960 + 299) / 300 = 4 tiles per side.
     */
    private Bitmap createTileFgImage(Bitmap fgImage, int finalPatternWidth) {
        int fgWidth = fgImage.getWidth();
        int fgHeight = fgImage.getHeight();
        int widthCount = (finalPatternWidth + fgWidth - 1) / fgWidth;
        int heightCount = (finalPatternWidth + fgHeight - 1) / fgHeight;
        Bitmap bgBitmap = Bitmap.createBitmap(finalPatternWidth, finalPatternWidth, Bitmap.Config.ARGB_8888);
        Canvas targetCancas = new Canvas(bgBitmap);
        // Row 0 is drawn outside the inner loop and rows 1 onward inside it, so each column gets
        // heightCount tiles.
        for (int j = 0; j < widthCount; j++) {
            targetCancas.drawBitmap(fgImage, fgWidth * j, 0, null);
            for (int i = 1; i < heightCount; i++) {
                targetCancas.drawBitmap(fgImage, fgWidth * j, fgHeight * i, null);
            }
        }

        return bgBitmap;
    }
    private Bitmap bgBitmap;
    /**
     * Sets the mask view's alpha and the static alpha used in exports; as viewAlpha is static,
     * every instance exports with the last value set.
     */
    public void setShapeAlpha(int alpha) {
        viewAlpha = alpha;
        imgShapeMask.setAlpha(viewAlpha);
    }
    /**
     * Builds a square finalShapeW composite of the current shape and delivers it to listener: the
     * fill chosen by groundMode is drawn first and the shape outline is then blended over it.
     * currentShapeRes must be set. The listener owns the bitmap it gets; on a load failure it gets
     * null, and with a null outline image it gets the transparent square.
     */
    public void createShapeFinal(final int finalShapeW, final OnShapeFinishedListener listener){
        currentShapeRes.getImageBitmap(getContext(),new ImageResItem.OnResImageLoadListener() {
            @Override
            public void onImageLoadFinish(Bitmap shapeOutlineImg) {
                Bitmap xorbitmap = Bitmap.createBitmap(finalShapeW, finalShapeW, Bitmap.Config.ARGB_8888);

                if(shapeOutlineImg == null){
                    if(listener!=null){
                        listener.onXorImage(xorbitmap);
                    }
                    return;
                }

                Paint bmpPaint = new Paint();
                bmpPaint.setDither(false);
                bmpPaint.setAntiAlias(true);
                Canvas myCanvas = new Canvas(xorbitmap);
                myCanvas.drawColor(layerColor);
                if(groundMode == 1){
                    myCanvas.drawColor(layerColor);
                }else if(groundMode == 2){
                    if(currentForeRes != null){
                        Bitmap bitmap = ((ImageResItem) currentForeRes).getLocalImageBitmap();
                        Bitmap newbmp = createBgImage(bitmap,finalShapeW);
                        bitmap.recycle();
                        myCanvas.drawBitmap(newbmp, 0, 0, bmpPaint);
                        newbmp.recycle();
                    }
                }else{
                    // Crops the centred square of the pattern: 1200 by 800 gives left 200, right
                    // 1000, top 0, bottom 800, an 800 px square drawn into the shapeSize square.
                    int wh = mShapePattern.getWidth();
                    int ht = mShapePattern.getHeight();
                    int pl=0,pt=0,pr=0,pb=0;
                    if(wh>=ht){
                        pl = (wh - ht)/2;
                        pr = pl+ ht;
                        pt = 0;
                        pb = pr-pl;
                    }else{
                        pl = 0;
                        pr = pl + wh;
                        pt = (ht - wh)/2;
                        pb = pt + wh;
                    }
                    Rect src = new Rect(pl,pt,pr,pb);
                    Rect dst = new Rect(0,0,shapeSize,shapeSize);
                    myCanvas.drawBitmap(mShapePattern,src,dst,bmpPaint);
                }

                if (currentShapeRes != null && shapeOutlineImg != null) {
                    // The outline is stretched to the square; the original is freed once a scaled
                    // copy exists.
                    Bitmap bitmap = Bitmap.createScaledBitmap(shapeOutlineImg, finalShapeW, finalShapeW, false);
                    if(bitmap != shapeOutlineImg){
                        shapeOutlineImg.recycle();
                    }
                    // OPAQUE shapes use XOR, which clears the fill wherever the outline is opaque;
                    // other shapes use DST_IN, which keeps the fill only where the outline is
                    // opaque.
                    if(currentShapeRes.getShapeMode() == ShapeResItem.ShapeMode.OPAQUE){
                        bmpPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
                    }else{
                        bmpPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                    }
                    myCanvas.drawBitmap(bitmap,0,0,bmpPaint);
                    bitmap.recycle();
                }
                if(listener!=null){
                    listener.onXorImage(xorbitmap);
                }
            }

            @Override
            public void onImageLoadFaile() {
                if(listener!=null){
                    listener.onXorImage(null);
                }
            }
        });

    }

    /**
     * View-sized version of the tiler: fills getWidth() by getHeight(), rounding tile counts up in
     * the same way.
     */
    private Bitmap createTileFgImage(Bitmap fgImage){
        int fgWidth = fgImage.getWidth();
        int fgHeight = fgImage.getHeight();
        int widthCount = (getWidth() + fgWidth - 1) / fgWidth;
        int heightCount = (getHeight() + fgHeight - 1) / fgHeight;
        Bitmap bgBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas targetCancas = new Canvas(bgBitmap);
        for (int j = 0; j < widthCount; j++) {
            targetCancas.drawBitmap(fgImage, fgWidth * j, 0, null);
            for (int i = 1; i < heightCount; i++) {
                targetCancas.drawBitmap(fgImage, fgWidth * j, fgHeight * i, null);
            }
        }
        return bgBitmap;
    }

    /**
     * Shows an image resource as the background, tiled over the view for fit type TITLE and shown
     * as it is otherwise; a null or recycled bitmap leaves the view as it was.
     */
    public void setBackground(ImageResItem bgResItem,boolean isSaveMode){
        Bitmap orignalBgBmp = bgResItem.getLocalImageBitmap();
        if(bgResItem.getFitType() == ImageResItem.FitType.TITLE){
            if(orignalBgBmp != null && orignalBgBmp.isRecycled() == false){
                bgBitmap = createTileFgImage(orignalBgBmp);
                bgImageView.setImageBitmap(bgBitmap);
            }
        }else{
            bgBitmap = orignalBgBmp;
            if(bgBitmap != null && bgBitmap.isRecycled() == false){
                bgImageView.setBackgroundColor(Color.TRANSPARENT);
                bgImageView.setImageBitmap(bgBitmap);
            }
        }
    }


    /**
     * Shows a ready bitmap as the background. When it differs from the current one and isSaveMode
     * is true, the old one is recycled first; the same bitmap passed again is only shown again.
     */
    public void setBackground(Bitmap bgBmp,boolean isSaveMode) {
        bgPostion = -1;
        if(bgBitmap != bgBmp){
            if(isSaveMode){
                recycleBackground();
            }
            bgBitmap = bgBmp;
        }
        // The background drawable and resource image are cleared so only this bitmap shows.
        bgImageView.setBackground(null);
        bgImageView.setImageResource(0);
        bgImageView.setImageBitmap(bgBitmap);
    }

    /**
     * Recycles what the background view shows, puts the colour resource R.color.grey behind it,
     * and forgets bgBitmap; bgPostion is -1 on the path through setBackground(Bitmap, boolean),
     * which sets it just before.
     */
    private void recycleBackground(){
        ImageRecycler.RecycleImageView(bgImageView);
        bgImageView.setImageBitmap(null);
        bgImageView.setImageResource(0);
        int color = getContext().getResources().getColor(R.color.grey);
        bgImageView.setBackgroundColor(color);
        if(bgPostion == -1 ){
            bgBitmap = null;
        }
    }


    /**
     * Set to -1 by setBackground(Bitmap, boolean); recycleBackground drops bgBitmap only while it
     * is -1.
     */
    private int bgPostion = -1;



    /**
     * Stores the resource before applying it; setBackground(ResItem) applies nothing beyond hiding
     * the tint unless this stored resource is non-null.
     */
    public void setBackGroundRes (ResItem res) {
        mBackGroundRes = res;
        setBackground(mBackGroundRes);
    }
    public ResItem getBackGroundRes(){
        return mBackGroundRes;
    }
	
	@BindView(R.id.img_bg_filter)
	ImageView img_bg_filter;
	
    /**
     * Chooses by the resource's runtime type: colour, image, blurred image or plain bitmap. The
     * tint view is hidden first and only a blurred background with a filter colour shows it again.
     */
    public void setBackground(ResItem bgRes){
		if(img_bg_filter != null){
			img_bg_filter.setVisibility(View.GONE);
		}
        if(mBackGroundRes != null && bgRes instanceof ColorItem){
            this.setBackgroundColor((ColorItem)bgRes);
        }else if(mBackGroundRes != null && bgRes instanceof ImageResItem){
            this.setBackground((ImageResItem)bgRes,true);
        }else if(mBackGroundRes != null && bgRes instanceof BlurBgItem){
            BlurBgItem bitmapItem = (BlurBgItem)bgRes;
            bgBitmap = bitmapItem.getBlurBitmap();
            if(bgBitmap != null && bgBitmap.isRecycled() == false){
                bgImageView.setBackgroundColor(Color.TRANSPARENT);
                bgImageView.setImageBitmap(bgBitmap);
            }
			if(bitmapItem.getFilterColorRes() != null){
				// AND with 0x55ffffff keeps the RGB and masks the alpha bits: an opaque colour
				// 0xFF3366CC becomes 0x553366CC, while an alpha of 0x80 becomes 0x00, fully
				// transparent.
				int color = bitmapItem.getFilterColorRes().getColorValue() & 0x55ffffff;
				img_bg_filter.setBackgroundColor(color);
				img_bg_filter.setVisibility(View.VISIBLE);
			}
        }else if(mBackGroundRes != null && bgRes instanceof BitmapRes){
            BitmapRes bitmapItem = (BitmapRes)bgRes;
            bgBitmap = bitmapItem.getImageBitmap();
            if(bgBitmap != null && bgBitmap.isRecycled() == false){
                bgImageView.setBackgroundColor(Color.TRANSPARENT);
                bgImageView.setImageBitmap(bgBitmap);
            }
        }
    }



    private int bgcolor;
    /**
     * Paints a 200 by 200 bitmap in the colour and sets it as background, recycling the previous
     * one. If the ARGB_8888 allocation runs out of memory it falls back to RGB_565, which has no
     * alpha channel.
     */
    public void setBackgroundColor(ColorItem  bgColorItem) {
        Bitmap colorBmp;
        try{
            colorBmp = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        }catch (OutOfMemoryError e){
            colorBmp = Bitmap.createBitmap(200, 200, Bitmap.Config.RGB_565);
        }

        if (colorBmp != null) {
                bgcolor = bgColorItem.getColorValue();
        }
        colorBmp.eraseColor(bgcolor);
        setBackground(colorBmp,true);
    }
    
    public StickerSurfaceView getStickerCanvasView()
    {
    	return stickerCanvasView;
    }

	public void setStickerCanvasView(StickerSurfaceView stickerCanvasView) {
		this.stickerCanvasView = stickerCanvasView;
	}
    private ImageTransformPanel panel;
    /**
     * Turns the transform panel's delete flag on or off and switches off its diy editor mode.
     */
    private void ischoosemodel(boolean useable){
        ImageTransformPanel panel = stickerCanvasView.getImageTransformPanel();
        panel.setIsdelete(useable);
        panel.setDiy_editor(false);
        stickerCanvasView.invalidate();
    }

    /**
     * Tied to the thread that constructed this layout; the sticker callbacks post their
     * touch-result updates through it.
     */
    private Handler handler = new Handler();

    /**
     * Passes the inverse of useable to the panel's delete flag.
     */
    public void unclick(boolean useable){
        ischoosemodel(!useable);
    }
    public TextSticker getselectsticker(){
        return seltextsticker;
    }
    /**
     * Sets the transform panel up for a text sticker.
     */
    public void setstickerfortext(){
        panel = stickerCanvasView.getImageTransformPanel();
        panel.setPicture(false);
        panel.setDiy_editor(false);
    }
    /**
     * Marks the sticker view's touch as handled later on the handler's thread rather than inside
     * the current call.
     */
    @Override
    public void onMoveSticker() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                stickerCanvasView.setTouchResult(true);
            }
        });
    }

    float tempX;
    float tempY;
    boolean isNumber;
    /**
     * Adds another image sticker from the selected one's bitmap at the stored point; since
     * addSticker adds 8 again, copies cascade, e.g. a sticker added at (100, 100) is copied to
     * (108, 108) and the next copy to (116, 116).
     */
    @Override
    public void copySticker() {
        if(seletedSticker!=null){
            addSticker(seletedSticker.getBitmap(),tempX,tempY,isNumber,largernum);
        }
    }

    /**
     * Removes the sticker from the renderer and adds it back, so it ends up as the last one added.
     */
    @Override
    public void bringToFront(DiyStickerItem sticker) {
       if(sticker != null){
            stickerCanvasView.getStickersRenderer().removeSprite(sticker);
            stickerCanvasView.getStickersRenderer().addSticker(sticker);
        }
    }

    /**
     * Removes the current sticker from the canvas; with a null argument the sticker view's removal
     * candidate is used. For an image sticker seletedSticker ends up null; for a text sticker its
     * image is released and textSticker and seltextsticker are cleared. Every image sticker is
     * then deselected.
     */
    @Override
    public void editButtonClicked(StickerItem sticker) {
        if(sticker == null){
            sticker = stickerCanvasView.getCurRemoveSticker();
        }
        if(sticker instanceof SelectableItem){
            seletedSticker = (SelectableItem)sticker;
            seletedSticker.getBitmap();
            seletedSticker = null;
        }else if (sticker instanceof TextSticker) {
            ((TextSticker) sticker).releaseImage();
            textSticker = null;
            seltextsticker = null;
        }
        stickerCanvasView.removeCurSelectedSticker();
        stickerCanvasView.setTouchResult(false);
        noselectsticker();
    }

    /**
     * Clears the selection at once but reports the touch as unhandled only 200 ms later.
     */
    @Override
    public void noStickerSelected() {
        stickerCanvasView.cancelSelected();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stickerCanvasView.setTouchResult(false);
            }
        },200);
        seletedSticker = null;
        seltextsticker = null;
        noselectsticker();
    }

    @Override
    public void onlongtouch(StickerItem sticker) {

    }

    @Override
    public void mirror(StickerItem sticker) {

    }

    @Override
    public void onChoosesel(StickerItem sticker) {

    }

    /**
     * A double tap on a text sticker opens it for editing through textStickerInterface; nothing
     * happens while that interface is unset.
     */
    @Override
    public void onDoubleClicked(StickerItem sticker) {
        if (sticker instanceof TextSticker) {
            if (textStickerInterface != null) {
                textSticker = (TextSticker)sticker;
                textStickerInterface.editTextSticker(textSticker.getTextDrawer());
            }
        }
    }

    @Override
    public void onStickerUpTouch(StickerItem sticker) {

    }

    /**
     * Re-renders the text sticker after editing and resizes the current sticker to the new text
     * size; errors are printed and ignored.
     */
    public void updateWatermarkSticker(){
        try {
            if(textSticker != null){
                textSticker.updateBitmap();

                stickerCanvasView.replaceCurrentStickerSize(textSticker.getWidth(), textSticker.getHeight());
            }
        }catch (Exception e ){
            e.printStackTrace();
        }

    }

    /**
     * Records the touched sticker by type and sets picture mode on the panel: on for image
     * stickers, off for text.
     */
    @Override
    public void onImageDown(StickerItem sticker) {
        panel = stickerCanvasView.getImageTransformPanel();
        panel.setDiy_editor(false);
        if(sticker instanceof SelectableItem){
            panel.setPicture(true);
            seletedSticker = (SelectableItem)sticker;
        }else if ( sticker instanceof TextSticker){
            panel.setPicture(false);
            seltextsticker = (TextSticker)sticker;
        }
    }

    /**
     * Toggles selection of an image sticker: every image sticker is deselected first, then the
     * touched one stays deselected if it was selected and becomes selected otherwise. The touch
     * result sent to the sticker view follows the new state.
     */
    @Override
    public void stickerSelected(StickerItem sticker) {
        if(sticker instanceof SelectableItem){
            seletedSticker = (SelectableItem)sticker;
            // Read before the loop, because the loop clears the flag of every image sticker on the
            // canvas.
            boolean isSelect = seletedSticker.isSelect();
            for(DiyStickerItem si:stickerCanvasView.getStickers()){
                StickerItem ste = si.getSticker();
                if(ste instanceof SelectableItem){
                    ((SelectableItem) ste).setIsSelect(false);
                }
            }
            if(isSelect){
                stickerCanvasView.cancelSelected();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        stickerCanvasView.setTouchResult(false);
                    }
                });

            }else{
                seletedSticker.setIsSelect(true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        stickerCanvasView.setTouchResult(true);
                    }
                });
            }
        }else if ( sticker instanceof TextSticker){
            textSticker = (TextSticker)sticker;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stickerCanvasView.setTouchResult(true);
                }
            });
        }
    }

    /**
     * Adds an image sticker centred on the touch point: the bitmap is shrunk if it is too large
     * for the screen, wrapped in a transparent margin, and handed to the sticker view with a
     * display scale. The point plus 8 is kept for copySticker. The transform panel is set to
     * picture mode even when adding fails.
     */
    public void addSticker(Bitmap bitmap,float touchX,float touchY,boolean isNumber ,int lar) {
        tempX = touchX+ 8;
        tempY = touchY+ 8;
        this.isNumber = isNumber;
        largernum = lar;
        SelectableItem ste =null;
        try{
            noselectsticker();
            ste = new SelectableItem(getWidth());
            ste.setNumber(isNumber);
            ste.setIsSelect(true);
            double scalex = 1;
            double scaley = 1;
            // Each axis shrinks in steps: if the size plus the 10 px of margin does not fit, 0.8,
            // then 0.6. The two factors are multiplied, so 0.8 and 0.6 give 0.48 for the whole
            // bitmap.
            if((bitmap.getWidth()+margin*2)*scalex >ste.getScreenWidth()){
                scalex = 0.8;
                if((bitmap.getWidth()+margin*2)*scalex >ste.getScreenWidth()){
                    scalex = 0.6;
                }
            }
            if((bitmap.getHeight()+margin*2)*scaley >ste.getScreenHeight()){
                scaley = 0.8;
                if((bitmap.getHeight()+margin*2)*scaley >ste.getScreenHeight()){
                    scaley = 0.6;
                }
            }
            float scale=1;
            // Going through a string turns the double product into a float; only a product under 1
            // triggers scaling.
            float s = Float.valueOf(""+scalex*scaley);
            if(s<1){
                bitmap = ImageRecycler.scaleBitmap(bitmap,Float.valueOf("" + scalex * scaley));
            }
            // margin is 5, so a 200 by 100 bitmap becomes 210 by 110 with the picture at (5, 5).
            Bitmap finalBitmap = Bitmap.createBitmap(bitmap.getWidth() + margin * 2, bitmap.getHeight() + margin * 2,
                    Bitmap.Config.ARGB_8888);

            Canvas _canvas = new Canvas(finalBitmap);
            int flag = Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG;// 抗锯齿标志
            _canvas.setDrawFilter(new PaintFlagsDrawFilter(0, flag));
            _canvas.drawBitmap(bitmap, margin, margin, null);

            ste.setBitmap(finalBitmap);

            // When lar is not 1 the longer side is scaled to half the screen: a 1000 px wide
            // bitmap on a 1080 screen gets 540 / 1000 = 0.54.
            if(largernum!=1){
                if(bitmap.getWidth()>bitmap.getHeight()){
                    scale =  (ste.getScreenWidth() / 2f)/bitmap.getWidth();
                }else {
                    scale =  (ste.getScreenHeight() / 2f)/bitmap.getHeight();
                }
            }
            // Small stickers override that: anything under 300 px wide including margin is shown
            // at 1.4, e.g. the 210 px example above.
            if(finalBitmap.getWidth()<300){
                scale=1.4f;
            }

            Matrix toScreen = new Matrix();
            Matrix toCenter  = new Matrix();
            Matrix suofang = new Matrix() ;
            suofang.postScale(scale,scale);

            // Offsets the sticker by half the bitmap size so its centre lands on the touch point;
            // integer division drops half a pixel on odd sizes.
            toCenter.postTranslate(touchX - (bitmap.getWidth()) / 2, touchY- (bitmap.getHeight()) / 2);
            seletedSticker = ste;
            stickerCanvasView.addSticker(ste,toScreen,toCenter,suofang);
            if (stickerCanvasView.getVisibility() != VISIBLE) {
                stickerCanvasView.setVisibility(VISIBLE);
            }

            stickerCanvasView.onShow();

            // Focus and touch result are set later on the handler's thread, after the sticker view
            // has the new sticker.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stickerCanvasView.invalidate();
                    stickerCanvasView.findFocus();
                    stickerCanvasView.setSelected(true);
                    stickerCanvasView.setTouchResult(true);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            panel = stickerCanvasView.getImageTransformPanel();
            panel.setPicture(true);
            panel.setDiy_editor(false );
        }
    }

    /**
     * Adds a brush stroke as a sticker; pictureW of -1 means no fitting. Otherwise the stroke is
     * fitted by the smaller of the view-to-picture width and height ratios, and very large strokes
     * are stored at half that scale and enlarged again by the display matrix.
     */
    public void addbrushsticker(Bitmap bitmap,float touchX,float touchY,float pictureW,float pictureH) {

        try{
            tempX = touchX+ 8;
            tempY = touchY+ 8;
            noselectsticker();
            SelectableItem ste = new SelectableItem(getWidth());
            ste.setNumber(false);
            ste.setIsSelect(true);
            float scaleFit;
            if(pictureW != -1){
                float pictureScaleX = getWidth()/pictureW;
                float pictureScaleY = getHeight()/pictureH;
                // A 1080 by 1440 view for a 2160 by 2160 picture gives ratios 0.5 and 0.667, so
                // scaleFit is 0.5.
                scaleFit = Math.min(pictureScaleX, pictureScaleY);
            }else{
                scaleFit = Float.valueOf("1");
            }

            // very large bitmaps are drawn at half the fitted scale
            float scalePackIn = scaleFit;
            // Halved when the stroke has over a million pixels (1200 by 900 is 1,080,000) or both
            // sides exceed 240 times BeseApplication.dpsize.
            if(bitmap.getWidth()*bitmap.getHeight()>1000000
                    || ( bitmap.getWidth()>BeseApplication.dpsize*240&&
                    bitmap.getHeight()>BeseApplication.dpsize*240)){
                scalePackIn = scaleFit / 2 ;
            }
            Bitmap finalBitmap = null;
            // Exact float comparison works because scalePackIn is either scaleFit itself or
            // scaleFit / 2 from the same value; an unhalved stroke is stored as a copy rather than
            // the caller's bitmap.
            if(scalePackIn == scaleFit){
                finalBitmap = bitmap.copy(bitmap.getConfig(),true);
            }else{
                finalBitmap = Bitmap.createBitmap((int)(bitmap.getWidth()*scalePackIn),(int)(bitmap.getHeight()*scalePackIn),
                        Bitmap.Config.ARGB_8888);
                Canvas _canvas = new Canvas(finalBitmap);
                int flag = Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG;// 抗锯齿标志
                _canvas.setDrawFilter(new PaintFlagsDrawFilter(0, flag));
                Matrix matrix = new Matrix();
                matrix.postScale(scalePackIn,scalePackIn);
                _canvas.drawBitmap(bitmap, matrix, null);
            }

            if(finalBitmap != null){
                ste.setBitmap(finalBitmap);
                ste.name = "brush";
                Matrix toScreen = new Matrix();
                Matrix toCenter = new Matrix();
                Matrix suofang = new Matrix();
                // A halved stroke is drawn at 2 times scaleFit; with scaleFit 1 a 2000 px stroke
                // is stored at 1000 px and shown at 2000. The offset adds half the stored size to
                // the touch point.
                if(scalePackIn == scaleFit/2){
                    float scale = 2* scaleFit;
                    suofang.postScale(scale,scale);
                    toCenter.postTranslate(touchX+ finalBitmap.getWidth()/2,touchY+ finalBitmap.getHeight()/2);
                }else{
                    // An unhalved stroke is only moved, to the touch point scaled by scaleFit.
                    toCenter.postTranslate(touchX*scaleFit,touchY*scaleFit);
                }

                seletedSticker = ste;

                stickerCanvasView.addSticker(ste,toScreen,toCenter,suofang);
                if (stickerCanvasView.getVisibility() != VISIBLE) {
                    stickerCanvasView.setVisibility(VISIBLE);
                }
                stickerCanvasView.onShow();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        stickerCanvasView.invalidate();
                        stickerCanvasView.findFocus();
                        stickerCanvasView.setSelected(true);
                        stickerCanvasView.setTouchResult(true);
                    }
                });
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Clears the selected flag of every image sticker on the canvas; text stickers are left as
     * they are.
     */
    private void noselectsticker(){
        for(DiyStickerItem si:stickerCanvasView.getStickers()){
            StickerItem ste = si.getSticker();
            if(ste instanceof SelectableItem){
                ((SelectableItem) ste).setIsSelect(false);
            }
        }
    }



    /**
     * Transparent border in pixels that addSticker puts on each side of an image sticker.
     */
    private int margin=5;
    public String m_vOriginalfilename;
}
