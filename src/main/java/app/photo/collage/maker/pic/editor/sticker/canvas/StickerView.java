/*
 * A custom View that hosts a sticker editing canvas: the outer view forwards nearly every editing,
 * lifecycle and touch call to an inner CanvasThread, which owns the StickerRenderer, the
 * ImageTransformPanel and the BackgroundConfig. Drawing happens inside onDraw on the UI thread,
 * which hands the view's Canvas to CanvasThread.run and on to the renderer's drawFrame.
 * setRenderer or startRender must run before the delegating methods, because most of them
 * dereference mCanvasThread without checking it; only surfaceCreated, surfaceDestroyed and onDraw
 * tolerate it being null. The outer fields isdiy, isscalechange and the four old/new sizes are
 * shared with the inner class, which reads them directly while handling touches and drawing.
 */
package app.photo.collage.maker.pic.editor.sticker.canvas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import app.photo.collage.maker.pic.editor.sticker.callback.BackgroundConfig;
import app.photo.collage.maker.pic.editor.sticker.callback.BaseStickerListener;
import app.photo.collage.maker.pic.editor.sticker.callback.ImageTransformPanel;
import app.photo.collage.maker.pic.editor.sticker.core.DiyStickerItem;
import app.photo.collage.maker.pic.editor.sticker.core.StickerItem;

import java.util.List;

public class StickerView extends View {
    /**
     * Bound to the thread that constructs the view; changeStickerSize posts its rescaling work
     * here, so that work runs later on that thread's queue rather than inside the caller.
     */
    private Handler handler = new Handler();
    /**
     * Stays true until the first touch event; that event always takes the else branches in
     * onTouchEvent, which clear the flag, so the first event never reaches stickerTouch through
     * the no-selection paths.
     */
    private boolean iniFlag=true;
    /**
     * Read when the CanvasThread is built and passed on every touch to the renderer, so changing
     * it through setIsdiy affects both the renderer and touch handling.
     */
    private boolean isdiy = true;
    private boolean isonepic = false;
    /**
     * Set by setscalechange and consumed by the next run call, which passes the four sizes to
     * drawFrame once and then clears the flag.
     */
    private boolean isscalechange =false;
    private float oldw,oldh,neww,newh;

    /**
     * Forwards only when the value actually changes, so repeated calls with the same value leave
     * the renderer untouched.
     */
    public void setIsdiy(boolean isdiy) {
        if (this.isdiy!=isdiy){
            this.isdiy = isdiy;
            mCanvasThread.mRenderer.setIsdiy(isdiy);
        }

    }
    /**
     * Unlike setIsdiy, this forwards to the renderer on every call, even when the value is
     * unchanged.
     */
    public void setIsonepic(boolean isonepic) {
            this.isonepic = isonepic;
            mCanvasThread.mRenderer.setIsonepic(isonepic);

    }

    private boolean mSizeChanged = true;

    public StickerView(Context context) {
        super(context);
        init();
    }
    /**
     * Returned by onTouchEvent in add-sticker mode when nothing has been removed and no
     * StickerTouch listener is set.
     */
    private boolean mTouchResult = false;
    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Clears the will-not-draw flag so that onDraw runs, since onDraw is the only place frames are
     * rendered.
     */
    private void init() {
        setWillNotDraw(false);

    }

    /**
     * Each call builds a new CanvasThread with a fresh panel and BackgroundConfig, so callbacks
     * and background settings applied to the previous thread must be applied again.
     */
    public void setRenderer(StickerRenderer renderer)
    {
        mCanvasThread = createCanvasThread(renderer);
    }

    /**
     * Uses the current isdiy value, so calling setIsdiy before startRender decides the initial
     * mode without a second renderer update.
     */
    public CanvasThread createCanvasThread(StickerRenderer renderer)
    {
        return new CanvasThread(renderer,this.isdiy);
    }
    public void startRender()
    {
        StickerRenderer renderer = new StickerRenderer();
        setRenderer(renderer);
    }

    /**
     * Resets the background to color 0 with no bitmap at the view's current size before rendering,
     * so any background set earlier is replaced after an export.
     */
    public Bitmap getResultBitmap()
    {
        return mCanvasThread.getResultBitmap();
    }

    public void setBackgroundBitmap(int color,Bitmap bitmap,int width,int height,int bitmapcolor,boolean stretch)
    {
        mCanvasThread.setBackgroundBitmap(color,bitmap,width,height,bitmapcolor,stretch);
    }
    public void setForeGroundBitmap(Bitmap bitmap,int width,int height)
    {
        mCanvasThread.setForeGroundBitmap(bitmap,width,height);
    }
    public void setStickerCallBack(BaseStickerListener back)
    {
        mCanvasThread.setStickerCallBack(back);
    }
    public CanvasThread mCanvasThread;

    /**
     * These surface methods only flip flags or store a size on the CanvasThread; on a plain View
     * they run only when a caller invokes them.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        if(mCanvasThread != null)
            mCanvasThread.surfaceCreated();
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        if(mCanvasThread != null)
           mCanvasThread.surfaceDestroyed();
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
       mCanvasThread.onWindowResize(w,h);
    }

    /**
     * Calling this more than once before the next draw keeps only the last four sizes, because run
     * consumes the values a single time.
     */
    public void setscalechange(float oldw,float oldh,float neww,float newh){
        this.isscalechange=true;
        this.oldw=oldw;
        this.oldh=oldh;
        this.neww=neww;
        this.newh=newh;
    }
    public void onPause() {
       mCanvasThread.onPause();
    }

    public void onResume() {
       mCanvasThread.onResume();
    }
    public void onShow() {
        mCanvasThread.onShow();
    }

    public void onHide() {
        mCanvasThread.onHide();
    }
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
       mCanvasThread.onWindowFocusChanged(hasFocus);
    }
    /**
     * createPanel reads this during CanvasThread construction, so it must be set before
     * setRenderer or startRender to take effect.
     */
    private Class<? extends ImageTransformPanel> imageTransformPanelClass;
    public void setImageTransformPanelClass(Class<? extends ImageTransformPanel> imageTransformPanelClass)
    {
        this.imageTransformPanelClass = imageTransformPanelClass;
    }
    public void setEvent(Runnable event)
    {
        mCanvasThread.setEvent(event);
    }
    public void clearEvent()
    {
        mCanvasThread.clearEvent();
    }
    public void addSticker(StickerItem item,Matrix initRotateMatrix,Matrix initPanMatrix,Matrix initScaleMatrix)
    {
        mCanvasThread.addSticker(item,initRotateMatrix,initPanMatrix,initScaleMatrix);
    }
    public void addSticker(DiyStickerItem s, int index)
    {
        mCanvasThread.addSticker(s,index);
    }
    public void setUse(boolean use) {
        mCanvasThread.setUse(use);
    }
    public  int getStickerIndexOf(DiyStickerItem s){
        return mCanvasThread.getStickerIndexOf(s);
    }
    public void removeSticker(DiyStickerItem s){
         mCanvasThread.removeSticker(s);
    }

    public void setStickerRenderable(DiyStickerItem item) {
        mCanvasThread.setStickerRenderable(item);
    }

    public void setPanelVisible(boolean b) {
        mCanvasThread.setPanelVisible(b);
    }
    public void setMirror(boolean b) {
        mCanvasThread.setMirror(b);
    }
    public void setPicture(boolean b) {
        mCanvasThread.setPicter(b);
    }
    public boolean getPanelVisible() {
        return mCanvasThread.getPanelVisible();
    }

    /**
     * Rejects null or recycled bitmaps here, so the renderer never receives an unusable bitmap
     * through this path.
     */
    public void replaceCurrentStickerWithImage(Bitmap bt)
    {
        if (bt== null || bt.isRecycled()){
            return;
        }

        mCanvasThread.replaceCurrentStickerWithImage((bt));
    }
    public  void  replaceCurrentStickerSize(int currentSticker, int currentStickerType){

        mCanvasThread.replaceCurrentStickerSize(currentSticker,currentStickerType);
    }
    public void replaceCurrentStickerWithImageNoBorder(Bitmap currentBitmap) {
        mCanvasThread.replaceCurrentStickerWithImageNoBorder(currentBitmap);
    }

    public void clearStickers()
    {
        mCanvasThread.clearStickers();
    }
    public  void cleardiy(){
        mCanvasThread.cleardiy();
    }
    public void clearStickersOnlyFreePuzzzle(){
        mCanvasThread.clearStickersOnlyFreePuzzle();
    }
    public List<DiyStickerItem> getStickers()
    {
        return mCanvasThread.getStickers();
    }
    public List<DiyStickerItem> getDiyStickers()
    {
        return mCanvasThread.getStickersdiy();
    }

    public void removeCurSelectedSticker() {
        mCanvasThread.removeCurSelectedSticker();
    }

    public StickerItem getCurRemoveSticker(){
         return mCanvasThread.getCurRemoveSticker();
    }

    public void hideCurSelectedSticker() {
        mCanvasThread.hideCurSelectedSticker();
    }

    public void cancelSelected() {
        mCanvasThread.cancelSelected();
    }
    public void selected() {
        mCanvasThread.selected();
    }

    public void cloneCurSelectedSticker()
    {
        mCanvasThread.cloneCurSelectedSticker();
    }

    public int  getStickersCount(){
        return mCanvasThread.getStickersCount();
    }
    public int getStickersNoFreePuzzleCount(){
        return mCanvasThread.getStickersNoFreePuzzleCount();
    }

    public void setFocusTranslate(PointF offset)
    {
        mCanvasThread.setFocusTranslate(offset);
    }
    public void setFocusRotate(float rDegrees)
    {
       mCanvasThread.setFocusRotate(rDegrees);
    }
    public void setFocusScale(float sFactor)
    {
       mCanvasThread.setFocusScale(sFactor);
    }

    /**
     * requestExitAndWait has an empty body, so detaching performs only the View teardown.
     */
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mCanvasThread.requestExitAndWait();
    }

    protected void stopDrawing() {
        mCanvasThread.requestExitAndWait();
    }
    /**
     * Every event first goes to the renderer and schedules a redraw. In add-sticker mode the
     * listener receives the event when nothing has been removed and this is not the first touch,
     * and it receives it again in brush mode. The method then returns true, or mTouchResult when
     * no listener is set. Otherwise the listener gets the event only when no sticker is current,
     * and false is returned, so Android stops delivering the rest of that gesture to this view.
     */
    public boolean onTouchEvent(MotionEvent e) {
        mCanvasThread.onTouchEvent(e);
        postInvalidate();
        if(mCanvasThread.mPanel.isIsaddsticker()){
            if(getCurRemoveSticker()==null&&!iniFlag){

                if(stickerTouch==null){
                    return mTouchResult;
                }
                stickerTouch.Stickertouch(e);
            }else {
                iniFlag = false;
            }
            if(mCanvasThread.mPanel.isIsbrush() && stickerTouch!=null){
                stickerTouch.Stickertouch(e);
            }

                return true;
        }else {

            if(mCanvasThread.getCuRenderable() == null && !iniFlag)
            {

                if(stickerTouch==null){
                    return false;
                }
                stickerTouch.Stickertouch(e);
                return false;
            }else
            {
                iniFlag = false;
            }

            return  true;
        }
    }
    private StickerTouch stickerTouch;
    public  void  setStickerTouch(StickerTouch start){
        this.stickerTouch=start;
    }
    /**
     * A hook for events that the sticker logic does not consume, such as touches on empty canvas
     * space.
     */
    public interface StickerTouch{
        void Stickertouch(MotionEvent event);
    }
    /**
     * Does nothing until a renderer has been set, so the view stays blank until then.
     */
    protected void onDraw(Canvas canvas) {
        if(mCanvasThread == null) return;
        mCanvasThread.run(canvas);
    }

    public boolean ismTouchResult() {
        return mTouchResult;
    }

    /**
     * Invalidates so that a redraw follows the change, even though the flag only affects later
     * touch return values.
     */
    public void setTouchResult(boolean mTouchResult) {
        this.mTouchResult = mTouchResult;
        invalidate();
    }

    /**
     * Without a configured class, the default panel is built directly. Otherwise the class is
     * instantiated reflectively, which needs an accessible no-argument constructor, and
     * initialised with the context. Instantiation or access failures fall back to the default
     * panel, while other exceptions propagate.
     */
    public ImageTransformPanel createPanel()
    {
        if(this.imageTransformPanelClass == null)
        {
            return new ImageTransformPanel(getContext());
        }
        ImageTransformPanel panel = null;
        try {
            panel = this.imageTransformPanelClass.newInstance();
            panel.iniTransformPanel(getContext());
        } catch (InstantiationException e) {
            panel = new ImageTransformPanel(getContext());
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            panel = new ImageTransformPanel(getContext());
            e.printStackTrace();
        }
        return panel;
    }
    /**
     * Zero means no baseline size is known yet; in that case the first changeStickerSize only
     * records the new size and moves no sticker.
     */
    private float surfaceWidth = 0;
    // Rescales the sticker positions from the previous surface size to the new one.
    public void changeStickerSize(final RectF newSize)
    {
        // Example: baseline 1000x800, new size 500x400, translation (600,200) becomes (300,100).
        // Negative results clamp to 0. With a new width of 700 and a computed x of 750, x becomes
        // 700-100=600, six sevenths of the width.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(mCanvasThread.getStickers() != null)
                {
                    if(surfaceWidth!=0 && surfaceHeight!=0) {
                        for (DiyStickerItem sticker : mCanvasThread.getStickers()) {
                            // The break ends the whole loop at the first free-puzzle sticker while
                            // the old surface is under 400 in both dimensions, so later stickers
                            // keep their positions; the baseline size is still updated.
                            if (sticker.getSticker().getIsFreePuzzleBitmap() == true && surfaceWidth < 400 && surfaceHeight < 400) {
                                break;
                            }
                            float[] value = new float[9];
                            Matrix pan = sticker.lastPanTransform();
                            pan.getValues(value);
                            float x = value[Matrix.MTRANS_X] * newSize.width() / surfaceWidth;
                            float y = value[Matrix.MTRANS_Y] * newSize.height() / surfaceHeight;
                            if (x < 0)
                                x = 0;
                            if (y < 0)
                                y = 0;
                            if (x > newSize.width()) {
                                    x = newSize.width()-newSize.width() / 7;

                            }
                            if (y > newSize.height()) {
                                y = newSize.height()-newSize.height() / 7;
                            }
                            // setTranslate resets the pan matrix returned by the sticker to a pure
                            // translation, replacing any other values it held.
                            sticker.lastPanTransform().setTranslate(x, y);
                        }
                    }
                    // The baseline is updated even when no sticker was moved, so the next call
                    // scales relative to this size.
                    surfaceWidth=newSize.width();
                    surfaceHeight=newSize.height();
                }
            }
        });
    }

    /**
     * Sets the baseline used by changeStickerSize without moving any sticker.
     */
    public void setSurfaceSize(RectF rectF){
        this.surfaceWidth=rectF.width();
        this.surfaceHeight=rectF.height();
    }

    private   float surfaceHeight=0;
    /**
     * A plain inner object despite its name; it does no threading and holds the renderer, panel
     * and background, while reading the outer isdiy and scale-change fields directly.
     */
    public class CanvasThread {
        private BackgroundConfig mBackground;
        private StickerRenderer mRenderer;
        private ImageTransformPanel mPanel;

        /**
         * Lifecycle flags maintained by the methods below. needToWait combines them to report that
         * work should pause while not done and paused, unfocused, without a surface, or after a
         * lost context.
         */
        private boolean mDone = false;
        private boolean mPaused;
        private boolean mHasFocus;
        private boolean mHasSurface;
        private boolean mContextLost;
        private int mHeight = 0;
        private int mWidth = 0;

        private boolean needToWait() {
            return !mDone && (mPaused || !mHasFocus || !mHasSurface || mContextLost);
        }

        public void surfaceCreated() {
            mHasSurface = true;
            mContextLost = false;
        }
        public void surfaceDestroyed() {
            mHasSurface = false;
        }

        public void onPause() {
            mPaused = true;
        }

        public void onResume() {
            mPaused = false;
            mRenderer.onResume();
        }
        public void onShow() {
            mRenderer.onShow();
            mHasFocus = true;
        }

        public void onHide() {
            mRenderer.onHide();
        }

        public void onWindowFocusChanged(boolean hasFocus) {
            mHasFocus = hasFocus;
        }

        public void requestExitAndWait() {
        }

        /**
         * Records the new size and also raises the outer view's mSizeChanged flag.
         */
        public void onWindowResize(int w, int h)
        {
            mWidth = w;
            mHeight = h;
            mSizeChanged = true;
        }
        public void setEvent(Runnable event)
        {
            mEvent = event;
        }
        public void clearEvent()
        {
            mEvent = null;
        }
        private Runnable mEvent;

        /**
         * The renderer gets its mode before the panel is created. The background is then attached,
         * and the panel is hidden before being handed to the renderer, so a new canvas starts with
         * no visible transform panel.
         */
        public CanvasThread(StickerRenderer renderer,boolean isdiy)
        {
            super();
            mRenderer =  renderer;
            renderer.setIsdiy(isdiy);
            mPanel = createPanel();
            mBackground = new BackgroundConfig(null);
            renderer.setBackground(mBackground);
            mPanel.isVisible=false;
            renderer.setTransPanel(mPanel,isdiy);


        }
        /**
         * The listener is installed on both the renderer and the panel so that events from either
         * source reach it.
         */
        public void  setStickerCallBack(BaseStickerListener back){
            mRenderer.setCallback(back);
            if(mPanel!=null){
                mPanel.setmCallback(back);
            }
        }
        /**
         * Always returns true; the outer onTouchEvent ignores this value and decides its own
         * result.
         */
        public boolean onTouchEvent(MotionEvent e)
        {
            mRenderer.onTouchEvent(e,isdiy);
            return true;
        }

        public Bitmap getResultBitmap()
        {
            // Uses the outer view's width and height for the export background.
            setBackgroundBitmap(0, null, getWidth(), getHeight(), 0, false);
            return mRenderer.createFrameBitmap();
        }

        /**
         * The three matrices become the new sticker's starting rotate, pan and scale. The sticker
         * is made the panel's selection, and the panel is shown for every item except one named
         * "fordiy".
         */
        public void addSticker(StickerItem item,Matrix initRotateMatrix,Matrix initPanMatrix,Matrix initScaleMatrix)
        {
            DiyStickerItem s = new DiyStickerItem(item);
            s.setLastRotateTransform(initRotateMatrix);
            s.setLastPanTransform(initPanMatrix);
            s.setLastScaleTransform(initScaleMatrix);
            mRenderer.addSticker(s);
            mPanel.setStickerRenderable(s);
            if(!item.name.equals("fordiy")){
                mPanel.isVisible = true;
            }
        }
        public void addSticker(DiyStickerItem item, int index)
        {
            mRenderer.addSticker(item,index);
        }

        public void setStickerRenderable(DiyStickerItem item) {
            mPanel.setStickerRenderable(item);
        }

        public void setMirror(boolean b) {
            mPanel.setMirror(b);
        }
        public void setPicter(boolean picture) {
            mPanel.setPicture(picture);
        }

        public void setUse(boolean use) {
            mRenderer.setUse(use);
        }
        public  int getStickerIndexOf(DiyStickerItem s){
           return mRenderer.getCurrentSpriteIndexOf(s);
        }
        public  void removeSticker(DiyStickerItem s){
            mRenderer.removeSprite(s);
        }

        public void setPanelVisible(boolean b) {
            mPanel.isVisible = b;
        }
        public boolean getPanelVisible() {
            return mPanel.isVisible;
        }
        public void clearStickers()
        {
            mRenderer.clearStickers();
        }
        public  void cleardiy(){
            mRenderer.cleardiy();
        }
        public void clearStickersOnlyFreePuzzle(){
            mRenderer.clearStickersOnlyFreePuzzle();
        }
        public List<DiyStickerItem> getStickers()
        {
            return mRenderer.getStickerRenderables();
        }
        public List<DiyStickerItem> getStickersdiy()
        {
            return mRenderer.getStickerRenderablesdiy();
        }
        public void setBackgroundBitmap(int color,Bitmap bitmap,int width,int height,int bitmapcolor,boolean stretch)
        {
            mBackground.setWidth(width);
            mBackground.setHeight(height);
            mBackground.setBackgroundColor(color);
            mBackground.bitmap = bitmap;
            mBackground.setIsTile(stretch);
        }
        /**
         * A non-null bitmap is wrapped in a drawable bounded to (0,0)-(width,height); null removes
         * the foreground.
         */
        public void setForeGroundBitmap(Bitmap bitmap,int width,int height)
        {
            if(bitmap != null)
            {
                BitmapDrawable drawable = new BitmapDrawable(bitmap);
                drawable.setBounds(0, 0, width, height);
                mRenderer.setForegroundBitmapDrawable(drawable);
            }else
            {
                mRenderer.setForegroundBitmapDrawable(null);
            }
        }
        public void removeCurSelectedSticker() {
            mRenderer.removeCurSelectedSticker();
        }
        public  StickerItem getCurRemoveSticker(){
            return mRenderer.getCurRemoveSticker();
        }
        public void hideCurSelectedSticker() {
            mRenderer.hideCurSelectedSticker();
        }

        public void cancelSelected() {
            mRenderer.cancelSelected();
        }

        public void selected() {
            mRenderer.selected();
        }

        /**
         * Repeats the outer bitmap check because this method can be called directly. mCanvasThread
         * here is the outer view's field, so the call also needs a thread to have been set.
         */
        public void replaceCurrentStickerWithImage(Bitmap bt)
        {
            if (bt== null || bt.isRecycled()){
                return;
            }
            if(mCanvasThread == null) return;
            mRenderer.replaceCurrentStickerWithImage((bt));
        }
        public void replaceCurrentStickerWithImageNoBorder(Bitmap currentBitmap) {
            mRenderer.replaceCurrentStickerWithImageNoBorder(currentBitmap);
        }
        public void replaceCurrentStickerSize(int mWidth,int mHeight){

            mRenderer.replaceCurrentStickerSize(mWidth,mHeight);
        }

        public void cloneCurSelectedSticker()
        {
            mRenderer.cloneCurSelectedSticker();
        }
        public int  getStickersCount(){
            return mRenderer.getStickersCount();
        }
        public int  getStickersNoFreePuzzleCount(){
            return mRenderer.getStickersNoFreePuzzleCount();
        }
        public DiyStickerItem getCuRenderable(){
            return mRenderer.getCurRenderable();
        }

        public StickerRenderer getmRenderer() {
            return mRenderer;
        }

        /**
         * A pending scale change is drawn with the stored sizes exactly once; every later frame
         * uses the plain drawFrame until setscalechange is called again.
         */
        public void run(Canvas canvas)
        {
            if(mRenderer == null) return;
            if(isscalechange==true){
                mRenderer.drawFrame(canvas,true,oldw,oldh,neww,newh);
                isscalechange=false;
            }else {
                mRenderer.drawFrame(canvas);
            }
        }
        /**
         * Only the panel's focus point is updated; the renderer reads it from the panel when
         * drawing or handling touches.
         */
        public void setFocusTranslate(PointF offset)
    	{
            mPanel.setmFocusX(offset.x);
            mPanel.setmFocusY(offset.y);
        }
        public void setFocusRotate(float rDegrees)
        {
            mPanel.setmRotationDegrees(rDegrees);
        }
        public void setFocusScale(float sFactor)
        {
            mPanel.setmScaleFactor(sFactor);
        }
    }
    /**
     * Exposes the renderer held by the current CanvasThread, so it also requires setRenderer or
     * startRender to have run.
     */
    public StickerRenderer getStickersRenderer()
    {
        return mCanvasThread.getmRenderer();
    }
}
