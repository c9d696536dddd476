/*
 * Hosts the background picker for a collage shown in a MirrorLayout. A square bar of colours,
 * images, photo pick and blur sits in a content frame, and choosing blur stacks a BgEffectView on
 * top to tune a BlurBgItem. Every choice goes to a CollageBgBarClickListener through
 * onBgItemClicked, so the caller can preview it at once. Opening the blur bar snapshots the
 * current background and its blur settings; cancel restores and resends them, while OK only closes
 * the open layers and reports onBgOk. setMirrorView must be called before blur is chosen, and
 * setblurUri's task should finish before a fresh blur item is built.
 */
package app.photo.collage.maker.pic.editor.square.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import app.photo.collage.maker.pic.editor.core.resource.ColorItem;
import app.photo.collage.maker.pic.editor.core.resource.ResItem;
import app.photo.collage.maker.pic.editor.core.resource.StickerItem;
import app.photo.collage.maker.pic.editor.common.crop.BitmapCropTask;
import app.photo.collage.maker.pic.editor.common.crop.OnBitmapCropListener;
import app.photo.collage.maker.pic.editor.binding.MirrorLayout;
import app.photo.collage.maker.pic.editor.R;

public class BackgroundBarView extends FrameLayout implements BgEffectView.onBgEffectClickListner {


    /**
     * The blur effect bar; it is non-null exactly while it is attached, because addBlurBar sets it
     * and removeBgEffectBar clears it, and both buttons test it to decide which layer to close.
     */
    BgEffectView mBgEffectBar;

    private BackgroundBarView2 bgSquareBar;
    private Context mContext;
    private FrameLayout bground_content;
    private View bg_cancel;
    private View bg_ok;
    /**
     * May be null; every forwarding call checks it first.
     */
    CollageBgBarClickListener listener;
    public static int BGEFFECTBLUR = 1;
    public static int BGEFFECTMOSAIC = 2;
    public static int BGEFFECTTILE = 3;
    public static int BGSQUARE = 4;
    private ResItem startRes;
    /**
     * Background in place when the blur bar opened, whatever its type; cancel sends it back to
     * undo the previews.
     */
    ResItem blurStartRes;
    /**
     * These three values are captured only when the starting background was already a BlurBgItem,
     * so cancel can put back what the slider and colour row changed on that same object.
     */
    private float blurStartRatio;
    private ColorItem blurStartColor;
    private int blurStartColorPos;
    /**
     * True while the effect bar is shown.
     */
    boolean isShowBlurBar;
    /**
     * The blur item being edited: either the current background item itself, so edits change it in
     * place, or a new default item.
     */
    BlurBgItem rsWBBlurRes;
    MirrorLayout mCollageOperationView;
    /**
     * Downscaled source for new blur items, filled asynchronously by setblurUri; null until that
     * task reports back.
     */
    Bitmap blurBitmap;

    public BackgroundBarView(Context context) {
        this(context,null);
    }

    public BackgroundBarView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BackgroundBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context){
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot goes through the two-argument addView, which is not
        // overridden, so the layout itself attaches to this view.
        inflater.inflate(R.layout.cds_bdshound_bar,this,true);
        bg_cancel = findViewById(R.id.bg_cancel);
        // Cancel closes an open sub panel first, then the effect bar, and only then notifies the listener.
        bg_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bgSquareBar!=null&&bgSquareBar.isBgChildAdded()){
                    bgSquareBar.removeBgChild();
                }else if(mBgEffectBar!=null){
                    // Only a background that was already blurred needs its fields rolled back,
                    // because the bar edited that very object.
                    if(blurStartRes instanceof BlurBgItem){
                        BlurBgItem startBlur = (BlurBgItem) blurStartRes;
                        startBlur.setRatio(blurStartRatio);
                        startBlur.setFilterColorRes(blurStartColor);
                        startBlur.setFilterRsPosition(blurStartColorPos);
                    }
                    // Resending the starting item makes the caller redraw the background as it was
                    // before any blur preview.
                    if(blurStartRes!=null&&listener!=null)listener.onBgItemClicked(blurStartRes);
                    removeBgEffectBar();
                } else {
                    if (listener != null)
                    {listener.onBgCancel();}
                }
            }
        });
        bg_ok = findViewById(R.id.bg_ok);
        bg_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // OK keeps whatever was previewed last: it closes the layers without restoring
                // anything, then reports onBgOk.
                if(bgSquareBar!=null&&bgSquareBar.isBgChildAdded()){
                    bgSquareBar.removeBgChild();
                }
                if(mBgEffectBar!=null){
                    removeBgEffectBar();
                }
                if (listener != null)listener.onBgOk();
            }
        });
        // Must be found before the addView below, since the one-argument addView override puts
        // children into this frame.
        bground_content = findViewById(R.id.bground_content);

        bgSquareBar = new BackgroundBarView2(context);
        addView(bgSquareBar);
        // Colour and image picks pass straight to the listener; blur instead opens the local
        // effect bar.
        bgSquareBar.setOnBgBarItemClickListener(new BackgroundBarView2.onBgBarItemClickListener() {
            @Override
            public void onBgColorItemClicked(ColorItem colorItem) {

                if(listener!=null)listener.onBgItemClicked(colorItem);
            }

            @Override
            public void onBgImageItemClicked(StickerItem stickerItem) {

                if(listener!=null)listener.onBgItemClicked(stickerItem);

            }

            @Override
            public void onPhotoSelectClicked() {
                if(listener!=null)listener.onPhotoSelectClicked();
            }

            @Override
            public void onBlurClicked() {
                addBlurBar();
            }
        });
    }

    /**
     * Builds and shows the blur bar for the current background. Example: an existing blur item
     * with ratio 0.35 opens the slider at 35 with its saved colour position selected; any other
     * background gets a new item at 0.6, so the slider opens at 60.
     */
    private void addBlurBar(){

        isShowBlurBar = true;

        rsWBBlurRes = null;

        float ratio;

        // Needs the view given to setMirrorView.
        blurStartRes = mCollageOperationView.getBackGroundRes();
        if(blurStartRes!=null&&blurStartRes instanceof BlurBgItem){
            rsWBBlurRes = (BlurBgItem) blurStartRes;
            ratio = rsWBBlurRes.getRatio();
            blurStartRatio = ratio;
            blurStartColor = rsWBBlurRes.getFilterColorRes();
            blurStartColorPos = rsWBBlurRes.getFilterRsPosition();
        }
        else {
            initDefaultBlurRes();
            ratio = rsWBBlurRes.getRatio();
        }
        mBgEffectBar = new BgEffectView(mContext, BGEFFECTBLUR);
        // The slider works in hundredths of the ratio; the cast truncates, so 0.357 opens at 35.
        mBgEffectBar.setDefalutValue((int)(ratio*100),0);
        mBgEffectBar.setBgEffectClickListner(this);


        // The colour row is preselected only when the item already has a filter colour.
        if(rsWBBlurRes.getFilterColorRes()!=null){
            int filterRsPosition = rsWBBlurRes.getFilterRsPosition();
            mBgEffectBar.selectColorRes(filterRsPosition);
        }

        addView(mBgEffectBar);

    }

    /**
     * Creates a blur item from blurBitmap with ratio 0.6; if the crop task has not delivered yet,
     * the null bitmap is passed as it is.
     */
    public void initDefaultBlurRes(){
        rsWBBlurRes = new BlurBgItem();
        rsWBBlurRes.setUpCropBitmap(blurBitmap);
        rsWBBlurRes.setRatio(0.6f);
    }

    /**
     * Detaches and nulls the bar, so the buttons next fall back to the square bar or the listener.
     */
    private void removeBgEffectBar(){
        removeView(mBgEffectBar);
        isShowBlurBar=false;
        mBgEffectBar=null;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar) {
        if(rsWBBlurRes!=null){
            rsWBBlurRes.setRatio((float)seekBar.getProgress()/100f);
            if(listener!=null)listener.onBgItemClicked(rsWBBlurRes);
        }
    }

    @Override
    public void onProgressStop(SeekBar seek) {

    }

    @Override
    public void onColorClicked(ColorItem colorItem, int index) {
        if(rsWBBlurRes!=null){
            rsWBBlurRes.setFilterRsPosition(index);
            rsWBBlurRes.setFilterColorRes(colorItem);
            if(listener!=null)listener.onBgItemClicked(rsWBBlurRes);
        }
    }

    @Override
    public void onPhotoSelectorClicked() {
        if(listener!=null){
            listener.onPhotoSelectClicked();
        }
    }

    public void setCollageBgBarClickListener(CollageBgBarClickListener listener){
        this.listener = listener;
    }

    // Children go into the content frame instead of this view.
    @Override
    public void addView(View child) {
        bground_content.addView(child);
    }

    @Override
    public void removeView(View view) {
        bground_content.removeView(view);
    }

    public void setMirrorView(MirrorLayout collageOperationView) {
        mCollageOperationView = collageOperationView;
    }

    // Loads a scaled-down bitmap from the uri to be used as the blur background.
    public void setblurUri(Uri mUri){
        BitmapCropTask task = new BitmapCropTask();
        task.setData(getContext(),mUri,300);
        task.setOnBitmapCropListener(new OnBitmapCropListener() {
            @Override
            public void onBitmapCropFinish(Bitmap bitmap) {
                // Runs when the task finishes; only blur items created after this pick up the
                // bitmap.
                blurBitmap = bitmap;
            }
        });
        task.execute();
    }


    /**
     * onBgItemClicked carries every preview and restore, for colour, image and blur items alike;
     * onBgCancel fires only when no inner layer was open, while onBgOk fires on every OK after the
     * layers close.
     */
    public interface CollageBgBarClickListener{
        void onBgItemClicked(ResItem rsItem);
        void onPhotoSelectClicked();
        void onBgCancel();
        void onBgOk();
    }
}
