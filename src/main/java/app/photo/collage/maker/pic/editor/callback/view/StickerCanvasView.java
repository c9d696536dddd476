/*
 * A RelativeLayout that inflates a background ImageView plus an ImageTransformView sticker
 * surface, turns bitmaps into BrushSticker items on that surface, and pans and pinch-scales itself
 * when a touch misses the selected sprite. The surface reports sticker events back through the
 * StickerActionListener methods, which track the selected sticker and tell the Onstickerchange
 * listener issel or nosel; that listener is called without a null check, so it must be set before
 * stickers are added or removed. Touches reach dotouch through the surface's StickerTouch hook.
 * getreslutbitmap composes the final image from the activity's static cropbitmap and the surface's
 * result bitmap.
 */
package app.photo.collage.maker.pic.editor.callback.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.List;

import app.photo.collage.maker.pic.editor.APPCDHB.BeseApplication;
import app.photo.collage.maker.pic.editor.Activity.ImageDrawCollageActivity;
import app.photo.collage.maker.pic.editor.sticker.callback.ImageTransformPanel;
import app.photo.collage.maker.pic.editor.sticker.canvas.ImageTransformView;
import app.photo.collage.maker.pic.editor.sticker.canvas.StickerView;
import app.photo.collage.maker.pic.editor.sticker.callback.PinchScaleDetector;
import app.photo.collage.maker.pic.editor.sticker.callback.StickerActionListener;
import app.photo.collage.maker.pic.editor.sticker.core.BrushSticker;
import app.photo.collage.maker.pic.editor.sticker.core.DiyStickerItem;
import app.photo.collage.maker.pic.editor.sticker.core.StickerItem;
import app.photo.collage.maker.pic.editor.R;

import com.socks.library.KLog;

public class StickerCanvasView extends RelativeLayout implements StickerActionListener {
    /**
     * Translation the view had when the last pan ended; each new drag offset is added to oldx and
     * oldy.
     */
    private float oldy;

    /**
     * Mapped position where the current pan began; 0,0 means not yet anchored, so the next
     * two-finger move sets the anchor instead of moving the view.
     */
    float downX=0,downY=0;

    private float oldx;

    /**
     * Local copy of the panel's brush mode, so setisbrush only forwards real changes.
     */
    private boolean isbrush=false;

    public StickerCanvasView(Context context) {
        super(context);
        init();
    }

    public StickerCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }


    public StickerCanvasView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private Onstickerchange onstickerchange;

    public void setOnstickerchange(Onstickerchange onstickerchange) {
        this.onstickerchange = onstickerchange;
    }

    private ImageTransformView surfaceView;
    private BrushSticker seletedSticker;
    private ImageView myImageview;

    /**
     * Inflation must come first so findViewById can find both children; panel and mScaleDetector
     * are set here because setsize and onScale use them without null checks.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.activity_sticker_image_view, this, true);

        surfaceView = findViewById(R.id.stickerview);
        myImageview= findViewById(R.id.myImageview);
        surfaceView.startRender();
        surfaceView.setVisibility(VISIBLE);
        surfaceView.getImageTransformPanel().setIsaddsticker(true);
        surfaceView.getImageTransformPanel().setPicture(true);
        surfaceView.setStickerCallBack(this);
        surfaceView.setTouchResult(false);
        surfaceView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        panel = surfaceView.getImageTransformPanel();
        surfaceView.setStickerTouch(new StickerView.StickerTouch() {
            @Override
            public void Stickertouch(MotionEvent event) {
                dotouch(event);
            }
        });
        mScaleDetector = new PinchScaleDetector(getContext(), new ScaleListener());
    }


    /**
     * Forwards the mode and redraws only when it differs from the current one.
     */
    public void setisbrush(boolean brush) {
       if (isbrush!=brush){
           isbrush = brush;
           surfaceView.getImageTransformPanel().setIsbrush(isbrush);
           surfaceView.invalidate();
       }
    }

    private BrushSticker.BtShow btShow;
    public void setBtShow(BrushSticker.BtShow btShow) {
        this.btShow = btShow;
    }

    /**
     * Clearing the panel's renderable leaves no sticker drawn as selected.
     */
    private void noselectsticker() {
        surfaceView.getImageTransformPanel().setStickerRenderable(null);
        surfaceView.invalidate();
    }


    /**
     * Draws bt into a fresh ARGB_8888 bitmap, so the sticker holds its own bitmap, then adds it
     * centred and selects it.
     */
    public void addsticker(Bitmap bt) {
        try {
            noselectsticker();
            BrushSticker sticker = new BrushSticker(getWidth());
            Bitmap bit=Bitmap.createBitmap(bt.getWidth(),bt.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas=new Canvas(bit);
            // Sets Paint flag bits 3 (anti-alias and bitmap filtering) on every draw into this
            // canvas and clears none.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0,0|3));
            canvas.drawBitmap(bt,0,0,null);
            sticker.setBitmap(bit);
            sticker.setClearwidth(50, BeseApplication.dpsize);
            sticker.setBtShow(btShow);
            float size=1.0f;
            // Bitmaps narrower than 300 px start 1.4 times larger, so small stickers stay easy to
            // grab.
            if(bit.getWidth()<300){
                size=1.4f;
            }
            Matrix matrix = new Matrix();
            Matrix matrix0 = new Matrix();
            Matrix matrix1 = new Matrix();
            matrix1.postScale(size,size);
            // Centres with integer division: in a 1000x800 view a 200x100 bitmap is moved by (400,
            // 350), and the 1.4 scale applies because 200 is below 300.
            matrix0.postTranslate(getWidth()/2-bt.getWidth()/2,getHeight()/2-bt.getHeight()/2);
            seletedSticker=sticker;
            surfaceView.addSticker(sticker, matrix, matrix0, matrix1);
            if (surfaceView.getVisibility() != VISIBLE)
                surfaceView.setVisibility(VISIBLE);
            surfaceView.onShow();
            // Selection, focus and the issel callback are posted to run later on the UI thread
            // instead of during this call.
            post(new Runnable() {
                @Override
                public void run() {
                    surfaceView.invalidate();
                    surfaceView.findFocus();
                    surfaceView.setSelected(true);
                    surfaceView.setTouchResult(true);
                    onstickerchange.issel();

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }catch (Throwable e){
            panel=surfaceView.getImageTransformPanel();
            panel.setPicture(true);
            panel.setDiy_editor(false);

        }
        // Runs after success and after either catch, so the panel always ends in picture mode with
        // diy editing off.
        panel=surfaceView.getImageTransformPanel();
        panel.setPicture(true);
        panel.setDiy_editor(false);

    }

    private ImageTransformPanel panel;

    /**
     * Sizes this view to the bitmap's aspect ratio within width by height; the cast needs
     * RelativeLayout.LayoutParams to be already set. A 400x200 bitmap with width 1000 gives
     * 1000x500. A 300x600 bitmap with width 300 and height 800 first gives 400x800, which is wider
     * than 300, so it becomes 300x600. Square bitmaps take the else branch.
     */
    public void setbackImage(Bitmap bt,int width,int height) {
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        float bili=(float)bt.getWidth()/bt.getHeight();
        if(bt.getWidth()>bt.getHeight()){
            layoutParams.width=width;
            layoutParams.height=(int) (width/bili);
        }
        else {
            layoutParams.height=height;
            layoutParams.width=(int) (height*bili);
            if(layoutParams.width>width){
                layoutParams.width=width;
                layoutParams.height=(int) (width/bili);
            }
        }

        setLayoutParams(layoutParams);
        this.requestLayout();
        myImageview.setImageBitmap(bt);
    }

    public void setbackImage(Bitmap bt) {
        myImageview.setImageBitmap(bt);
    }

    public BrushSticker getSeletedSticker() {
        return seletedSticker;
    }

    /**
     * Returns true when the panel has no sprite.
     */
    public boolean isStickersel() {
        return surfaceView.getImageTransformPanel().getSprite()==null;
    }

    public ImageTransformView getSurfaceView() {
        return surfaceView;
    }

    @Override
    public void editButtonClicked(StickerItem diyStickerItem0) {
        BrushSticker diyStickerItem=null;
        if(diyStickerItem0==null){
            diyStickerItem=(BrushSticker) surfaceView.getCurRemoveSticker();
        }
        else diyStickerItem=(BrushSticker) diyStickerItem0;
        if(diyStickerItem!=null){
            diyStickerItem.destory();
        }
        surfaceView.removeCurSelectedSticker();
        noselectsticker();
        surfaceView.invalidate();

        // nosel is sent only once the list is empty or null.
        if (surfaceView.getStickers() == null
                || surfaceView.getStickers().size()==0) {
            onstickerchange.nosel();
        }

    }

    @Override
    public void onImageDown(StickerItem diyStickerItem) {
        // Records the touched sticker so copySticker duplicates it.
        seletedSticker = (BrushSticker) diyStickerItem;
        onstickerchange.issel();

    }

    @Override
    public void mirror(StickerItem diyStickerItem0) {
        BrushSticker diyStickerItem=null;
        if(diyStickerItem0==null){
            diyStickerItem=(BrushSticker) surfaceView.getCurRemoveSticker();
        }
        else diyStickerItem=(BrushSticker) diyStickerItem0;
        if(diyStickerItem!=null){
            Matrix matrix=diyStickerItem.getTransform();
            matrix.setScale(-1f,1f);
            diyStickerItem.mirror(matrix);
        }
    }

   /**
    * Frees each non-null item's sticker but leaves the list itself in place; it throws if
    * getStickers returns null.
    */
   public void destory() {
        List<DiyStickerItem> diyStickerItems = surfaceView.getStickers();
        for (DiyStickerItem diyItem : diyStickerItems) {
            if (diyItem==null) continue;
            BrushSticker sticker = (BrushSticker) diyItem.getSticker();
            sticker.destory();
        }
    }

    @Override
    public void copySticker() {
        if (seletedSticker != null) {
            try {

                addsticker(seletedSticker.getOldbit().copy(Bitmap.Config.ARGB_8888,true));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    float size = 1.0f;

    /**
     * Scales the whole view and passes the same factor to the panel, then redraws.
     */
    public void setsize(float size) {
        this.size = size;
        setScaleX(size);
        setScaleY(size);
        panel.setSize(size);
        surfaceView.invalidate();
    }

    @Override
    public void onStickerUpTouch(StickerItem currentSticker) {

    }

    @Override
    public void noStickerSelected() {
        noselectsticker();
        onstickerchange.nosel();
    }


    @Override
    public void stickerSelected(StickerItem currentSticker) {

    }

    @Override
    public void onlongtouch(StickerItem currentSticker) {

    }

    @Override
    public void onDoubleClicked(StickerItem diyStickerItem) {

    }

    @Override
    public void onChoosesel(StickerItem diyStickerItem) {

    }

    @Override
    public void bringToFront(DiyStickerItem diyStickerItem) {

    }

    /**
     * Acts only when no sprite exists or the touch falls outside it, so touches on a sticker are
     * left to the surface.
     */
    private void dotouch(MotionEvent event) {
        if (surfaceView.getImageTransformPanel().getSprite() == null || !surfaceView.getImageTransformPanel().getSprite().containsPt(event.getX(), event.getY())) {
            if (event.getPointerCount() >= 2) {
                mScaleDetector.onTouchEvent(event);
                // When one of two fingers lifts, the anchor is dropped and the translation saved,
                // so the next move re-anchors instead of jumping.
                if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                    downX = 0;
                    downY = 0;
                    oldx = getTranslationX();
                    oldy = getTranslationY();
                }
            }
            float point[] = new float[]{event.getX(0), event.getY(0)};
            // The first pointer is mapped through the view's own matrix into parent coordinates,
            // so drag deltas do not shift as the view moves or scales.
            getMatrix().mapPoints(point);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = point[0];
                downY = point[1];
                ismove=true;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_UP||event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                ismove=false;
                downX = 0;
                downY = 0;
                oldx = getTranslationX();
                oldy = getTranslationY();
                return;
            }
            // Panning needs two pointers. For example, anchor (100,100), current point (130,90)
            // and oldx 20 give translationX 50 and translationY oldy minus 10.
            if(event.getPointerCount()>=2&&event.getAction()==MotionEvent.ACTION_MOVE&&ismove){
                if (downX == 0 && downY == 0) {
                    downX = point[0];
                    downY = point[1];
                    return;
                }

                float xx = point[0] - downX;
                float yy = point[1] - downY;
                if (xx == 0 && yy == 0) return;
                setTranslationX(xx + oldx);
                setTranslationY(yy + oldy);
            }
        }
    }

    boolean ismove=false;

    /**
     * Logs an action's name only when it differs from the previous mode; unknown codes are logged
     * as the raw integer.
     */
    public static void LogAction(int action, int onoldtouchmode) {
        if (action != onoldtouchmode) {
            if (action == MotionEvent.ACTION_DOWN) {
                KLog.e( "ACTION_DOWN");
            } else if (action == MotionEvent.ACTION_MOVE) {
                KLog.e( "ACTION_MOVE");
            } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
                KLog.e("ACTION_POINTER_DOWN");
            } else if (action == MotionEvent.ACTION_POINTER_UP) {
                KLog.e( "ACTION_POINTER_UP");
            } else if (action == MotionEvent.ACTION_UP) {
                KLog.e("ACTION_UP");
            } else if (action == MotionEvent.ACTION_CANCEL) {
                KLog.e("ACTION_CANCEL");
            }else {
                KLog.e(action);
            }

        }
    }

    private PinchScaleDetector mScaleDetector;//双指缩放
    private float mScaleFactor = 1.f; // 缩放因子
    private class ScaleListener extends PinchScaleDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(PinchScaleDetector detector) {
            return super.onScaleBegin(detector);
        }

        @Override
        public boolean onScale(PinchScaleDetector detector) {
            // The view's current scale is multiplied by this step's factor and held within 0.5 to
            // 2.0, and the panel is given the new X scale.
            mScaleFactor = getScaleX() * detector.getScaleFactor();
            // 设置最大最小缩放范围
            mScaleFactor = Math.max(0.5f, Math.min(mScaleFactor, 2.0f));
            setScaleX(mScaleFactor);
            setScaleY(mScaleFactor);
            // X and Y were just set to the same value, so the panel's single size covers both
            // axes.
            panel.setSize(getScaleX());
            return true;
        }

        @Override
        public void onScaleEnd(PinchScaleDetector detector) {
            super.onScaleEnd(detector);
        }
    }
    /**
     * issel fires when a sticker is added or touched, nosel when the selection is cleared or the
     * last sticker is removed.
     */
    public interface Onstickerchange {
        void issel();

        void nosel();
    }
    /**
     * Turns brush mode off first, then draws the surface result stretched over a copy of
     * cropbitmap, which must be non-null. A 540x720 surface result over a 1080x1440 cropbitmap is
     * scaled by two in each direction.
     */
    public Bitmap getreslutbitmap() {
        setisbrush(false);
        Bitmap bt = ImageDrawCollageActivity.cropbitmap;
        Bitmap btt = Bitmap.createBitmap(bt.getWidth(), bt.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cvs = new Canvas(btt);
        cvs.drawBitmap(bt, 0, 0, null);
        Bitmap btx = surfaceView.getResultBitmap();
        cvs.drawBitmap(btx, new Rect(0, 0, btx.getWidth(), btx.getHeight()), new Rect(0, 0, bt.getWidth(), bt.getHeight()), null);
        return btt;

    }

}
