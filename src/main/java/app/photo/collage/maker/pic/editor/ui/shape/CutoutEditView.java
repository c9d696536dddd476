/*
 * Stacks an ImageView showing the source bitmap under a CutoutView on which the user marks the
 * cutout. Once, 300 ms after inflation, it resizes both children to the on-screen size of the
 * image and passes CutoutView the offset of that image inside this view. getResultBitmap and
 * saveResultToNative both ask CutoutView to render the cutout of the source bitmap using the
 * ImageView's matrix and size. The view owns the source bitmap and recycles it on replacement or
 * dispose. Each saved result increments a counter in preferences and is recorded under the new
 * count.
 */
package app.photo.collage.maker.pic.editor.ui.shape;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.photo.collage.maker.pic.editor.common.model.PrefUtils;
import app.photo.collage.maker.pic.editor.AImage.util.SaveImageUtils;
import app.photo.collage.maker.pic.editor.AImage.util.SaveisSucceess;
import app.photo.collage.maker.pic.editor.AImage.util.SaveImageEnum;
import app.photo.collage.maker.pic.editor.R;

public class CutoutEditView extends FrameLayout {
    /**
     * Preference group whose keys are counter values as strings, each mapping to a saved file
     * path. The DIYCOUNT group holds the counter itself under the key DIYCOUNT.
     */
    public static final String DIYPATH = "diypath";
    public static final String DIYCOUNT = "diycount";

    private ImageView imgEdit;
    private CutoutView cutoutView;

    
    private Path path;

    public Path getPath() {
        return path;
    }

    private ProgressBar progressBar;

    private View bgOfProgressBar;

    private Bitmap srcBitmap;

    /**
     * On-screen image size from setCutoutViewSize; both stay 0 until the delayed sizing runs.
     */
    public int width, height;

    public CutoutEditView(Context context) {
        this(context, null);
    }

    public CutoutEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutoutEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout() {
        final LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.activity_layout_cutout, this, true);

        imgEdit = findViewById(R.id.img_edit);
        cutoutView = findViewById(R.id.cutout_view);
        progressBar = findViewById(R.id.progressBar);
        bgOfProgressBar = findViewById(R.id.bg_progressbar);

        Handler handler = new Handler();
        // Sizing happens only once, 300 ms after inflation. A bitmap set later does not resize the
        // children again.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setCutoutViewSize();
                // If the image fills the full height, it is centred horizontally and the gap goes
                // to x. For example, a 1080x1500 view showing a 900x1500 image gives an x offset
                // of (1080-900)/2 = 90. Otherwise the gap goes to y.
                if (getHeight() == height) {
                    cutoutView.setBitmapWidthAndHeight(true, (getWidth() - width) / 2f, 0);
                } else {
                    cutoutView.setBitmapWidthAndHeight(false, 0, (getHeight() - height) / 2f);
                }
            }
        }, 300);

    }

    public void setLocationParam(Activity cutoutActivity) {
        cutoutView.setLocationParram(cutoutActivity, getLocation());
    }

    public void setEditBitmap(Bitmap model) {
        // The previous bitmap is recycled, so callers must not keep using it after passing a new
        // one.
        if (srcBitmap != null && srcBitmap.isRecycled() == false) {
            srcBitmap.recycle();
            srcBitmap = null;
        }
        this.srcBitmap = model;
        imgEdit.setImageBitmap(srcBitmap);
    }

    public void setMaskBitmap(Bitmap bitmap) {
        cutoutView.setMaskBitmap(bitmap);
    }

    public void setMaskBitmap(Bitmap maskBitmap, int mode) {
        cutoutView.setMaskBitmap(maskBitmap, mode);
    }

    public void setDraw(boolean draw) {
        cutoutView.setDraw(draw);
    }

    public boolean isDraw() {
        return cutoutView.isDraw();
    }

    public Bitmap getResultBitmap() {
        // With no source, a blank 20x20 bitmap is returned and path is left unchanged.
        if (srcBitmap == null) return android.graphics.Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        Bitmap bitmap = cutoutView.drawCutoutCanvas(srcBitmap, imgEdit.getImageMatrix(), imgEdit.getWidth(), imgEdit.getHeight());
        // path is only captured here, so getPath returns null until the first getResultBitmap
        // call.
        path = cutoutView.getPath();
        return bitmap;
    }

    public void saveResultToNative() {
        Bitmap bitmap = null;
        if (srcBitmap != null)
            bitmap = cutoutView.drawCutoutCanvas(srcBitmap, imgEdit.getImageMatrix(), imgEdit.getWidth(), imgEdit.getHeight());
        else bitmap = android.graphics.Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        SaveImageUtils.saveImage(getContext(), bitmap, SaveImageEnum.APPDIR, Bitmap.CompressFormat.PNG, new SaveisSucceess() {
            @Override
            public void onSaveDone(String path, Uri uri) {
                int count = 0;
                try {
                    // If the stored count is missing or cannot be decoded, counting restarts from
                    // 0. A stored "2" becomes 3, and the path is saved under key "3".
                    count = Integer.decode(PrefUtils.get(getContext(), DIYCOUNT, DIYCOUNT));
                } catch (Exception ee) {

                }
                count++;
                PrefUtils.save(getContext(), DIYCOUNT, DIYCOUNT, String.valueOf(count));
                PrefUtils.save(getContext(), DIYPATH, String.valueOf(count), path);
            }

            @Override
            public void onSavingException(Exception e) {
            }
        });
    }

    private void setCutoutViewSize() {
        width = getWidth();
        height = getHeight();

        if (imgEdit != null && imgEdit.getDrawable() != null) {
            // Drawable bounds times the matrix scale give the displayed size; for example,
            // 2000x1500 bounds at scale 0.54 give 1080x810. Without a drawable, the view's own
            // size is used.
            int originalWidth = imgEdit.getDrawable().getBounds().width();
            int originalHeight = imgEdit.getDrawable().getBounds().height();
            final float[] matrixValues = new float[10];
            imgEdit.getImageMatrix().getValues(matrixValues);
            final float scaleX = matrixValues[Matrix.MSCALE_X];
            final float scaleY = matrixValues[Matrix.MSCALE_Y];
            width = (int) (originalWidth * scaleX);
            height = (int) (originalHeight * scaleY);
        }
        // Both children get the same centred size, so strokes on the CutoutView line up with the
        // pixels shown below them.
        LayoutParams layoutParams = new LayoutParams(width, height);
        layoutParams.gravity = Gravity.CENTER;

        cutoutView.setLayoutParams(layoutParams);
        imgEdit.setLayoutParams(layoutParams);
    }

    public int[] getLocation() {
        int[] drawablesLocation = new int[2];
        // Window coordinates of the CutoutView, which setLocationParam passes to CutoutView.
        cutoutView.getLocationInWindow(drawablesLocation);
        return drawablesLocation;
    }

    public void setOnPointerMoveListener(final CutoutView.OnPointerMoveListener onPointerMoveListener) {
        if (cutoutView != null) {
            cutoutView.setOnPointerMoveListener(onPointerMoveListener);
        }
    }

    public boolean isCutout() {
        // Reports true when there is no CutoutView.
        return cutoutView != null ? cutoutView.isCutout() : true;
    }

    /**
     * Frees the mask and the source bitmap. getResultBitmap then falls back to the 20x20 blank
     * bitmap until a new bitmap is set.
     */
    public void dispose() {
        if (cutoutView != null) {
            cutoutView.recycleMask();
        }
        if (null != srcBitmap && srcBitmap.isRecycled() == false) {
            srcBitmap.recycle();
            srcBitmap = null;
        }
    }

    
}
