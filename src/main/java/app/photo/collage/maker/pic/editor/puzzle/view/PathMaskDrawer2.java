/*
 * Renders a layout's image clipped to a path by compositing in an offscreen layer. A white mask of
 * the path, eroded along its outline by a stroke, is drawn first; the image is then drawn with
 * SRC_IN so it survives only where the mask is opaque. drawInView does this on the view canvas
 * with the layout's bitmap and image matrix, then adds the optional dark tint and mask colour and
 * notifies the listener. drawInBitmap repeats the masking for a ShapeLayout at an output size,
 * scaling the path and the image matrix from view pixels to output pixels. The mPaint field is
 * shared with the helpers, so its transfer mode must be cleared after each use.
 */
package app.photo.collage.maker.pic.editor.puzzle.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import app.photo.collage.maker.pic.editor.puzzle.drawable.LayoutBitmapDrawable;
import app.photo.collage.maker.pic.editor.collage.template.layout.ImageLayout;
import app.photo.collage.maker.pic.editor.collage.template.layout.ShapeLayout;

import com.socks.library.KLog;

public class PathMaskDrawer2 implements MaskDrawer {
    private Paint mPaint;
    private Path mPath;
    /**
     * Full width of the erasing stroke; only its inner half eats into the mask, so the default 6
     * trims 3 pixels inside the outline.
     */
    private float strokeWidth = 12/2f;
    private ImageLayout imageLayout;
    private DrawCompleteListener drawCompleteListener;

    public PathMaskDrawer2(ImageLayout imageLayout){
        this.imageLayout = imageLayout;
        initPaint();
    }

    public PathMaskDrawer2(ImageLayout imageLayout, Path path) {
        this.mPath = path;
        this.imageLayout = imageLayout;
        initPaint();
    }

    public void initPaint() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG);
        mPaint.setColor(Color.WHITE);
    }

    public void setPath(Path path) {
        this.mPath = path;
    }

    /**
     * Stores twice the value: setStrokeWidth(3) gives a 6-pixel stroke that trims 3 pixels inside
     * the outline.
     */
    public void setStrokeWidth(float width){
        strokeWidth = width*2;
    }

    /**
     * Fills the path with the shared white mPaint, then strokes the same path with DST_OUT, which
     * erases a band strokeWidth wide centred on the outline. Only the inner half of that band
     * changes the mask. This relies on mPaint having no transfer mode. A null path yields a fully
     * transparent bitmap.
     */
    Bitmap drawPathBitmap(int width, int height, Path path) {
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);

        if (path != null) {
            canvas.drawPath(path, mPaint);
        }
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        if (path != null) {
            canvas.drawPath(path, paint);
        }
        return bitmap;
    }

    /**
     * Draws the bitmap through the matrix onto a transparent bitmap of the given size; a null
     * bitmap leaves it empty.
     */
    Bitmap drawBitmap(int width, int height, Bitmap bitmap, Matrix matrix) {
        Bitmap bm = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, paint);
        }
        return bm;
    }

    /**
     * A fully transparent bitmap; drawn with SRC_IN it clears the mask, so a missing or recycled
     * image shows nothing in the cell.
     */
    Bitmap drawNullBitmap(int width, int height) {
        Bitmap bm = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        return bm;
    }

    Bitmap makeImage(int width, int height) {
        Bitmap dest = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dest);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Bitmap bitmap = imageLayout.getmBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(imageLayout.getmBitmap(), imageLayout.getImageMatrix(), paint);
        }
        return dest;
    }

    @Override
    public void drawInView(Canvas canvas) {
        // Clears no flags and sets anti-aliasing and bitmap filtering for every draw on this
        // canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        // An offscreen layer, so that SRC_IN below combines the image with the mask only and not
        // with what is already on the canvas.
        int layerID = canvas.saveLayer(0, 0, canvas.getWidth(),
                canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        if(drawCompleteListener !=null)
            drawCompleteListener.drawStart();


        canvas.drawBitmap(drawPathBitmap(canvas.getWidth(), canvas.getHeight(), mPath), 0, 0, mPaint);


        // SRC_IN keeps image pixels only where the mask has alpha, scaled by that alpha, so the
        // eroded edges stay soft.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        mPaint.setStyle(Paint.Style.FILL);
        Bitmap bitmap = imageLayout.getmBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(drawBitmap(canvas.getWidth(), canvas.getHeight(), bitmap, imageLayout.getImageMatrix()), 0, 0, mPaint);
        } else {
            canvas.drawBitmap(drawNullBitmap(canvas.getWidth(), canvas.getHeight()), 0, 0, mPaint);
        }

        // Cleared before the next frame: drawPathBitmap fills with this paint, and with SRC_IN
        // still set it would draw into an empty bitmap and produce no mask.
        mPaint.setXfermode(null);
        // Composites the masked image back onto the view canvas.
        canvas.restoreToCount(layerID);

        // Drawn after the layer is restored, so this 0x99-alpha (about 60%) black tint is not
        // clipped by the mask. Only a ShapeLayout with a path limits it to that path.
        if (imageLayout.isAvoid()) {
            if((imageLayout instanceof ShapeLayout)&&mPath!=null) {
                Paint p = new Paint();
                p.setStyle(Paint.Style.FILL);
                p.setColor(Color.parseColor("#99000000"));
                canvas.drawPath(mPath, p);
            }else {
                canvas.drawColor(Color.parseColor("#99000000"));
            }
        }
        // drawColor uses SRC_OVER by default across the whole canvas, so this colour is not
        // limited to the path.
        if(imageLayout.isMaskColor()){
            canvas.drawColor(imageLayout.getMaskColor());
        }
        if (drawCompleteListener !=null){
            drawCompleteListener.drawComplete();
        }
    }

    @Override
    public void drawInBitmap(Canvas canvas, int width, int height, int viewW, int viewH) {
        // Only a ShapeLayout whose drawable holds a live, unrecycled bitmap draws anything; other
        // layouts leave the canvas untouched.
        KLog.e();
        if (imageLayout instanceof ShapeLayout) {
            ShapeLayout imaU = (ShapeLayout) imageLayout;
            RectF rectF = new RectF();
            imaU.getShowLocationRect(rectF);
            LayoutConverter converter=LayoutConverter.getSingleton();
            LayoutBitmapDrawable drawable = (LayoutBitmapDrawable) imaU.getDrawable();
                if (drawable != null) {
                Bitmap bitmap = drawable.getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    Matrix matrix = imaU.getImageViewMatrix();
                    Matrix imageViewMatrix = new Matrix();
                    // A copy, so the translate and scale below leave the layout's own matrix
                    // unchanged.
                    imageViewMatrix.set(matrix);
                    Paint mPaint = new Paint();
                    mPaint.setColor(Color.BLUE);

                    int layerID = canvas.saveLayer(0, 0, canvas.getWidth(),
                            canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
                    //draw Path On canvas
                    Path drawPath = new Path(imaU.getDrawPath());
                    // One factor taken from the width ratio serves both axes: a 540-wide view
                    // exported at 1080 gives 2.
                    float scale = width*1f/viewW;
                    Matrix imageMatrix = new Matrix();
                    imageMatrix.setScale(scale,scale );
                    RectF showLocationRect=new RectF();
                    imaU.getShowLocationRect(showLocationRect);
                    float location[] = {
                            converter.screen2out(showLocationRect.left,width,viewW), converter.screen2out(showLocationRect.top,height,viewH)
                    };
                    // The path is scaled first and then moved to the cell's output position as
                    // converted by screen2out.
                    imageMatrix.postTranslate(location[0],location[1] );
                    drawPath.transform(imageMatrix);
                    drawPath.close();
                    mPaint.setStyle(Paint.Style.FILL);
                    // For drawBitmap only the paint's alpha counts, so the blue colour does not
                    // tint the mask.
                    canvas.drawBitmap(drawPathBitmap(canvas.getWidth(), canvas.getHeight(), drawPath), 0, 0, mPaint);
                    mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    //draw bitmap On Canvas
                    imageViewMatrix.postTranslate(rectF.left,rectF.top );
                    imageViewMatrix.postScale(scale,scale );
                    canvas.drawBitmap(drawBitmap(canvas.getWidth(), canvas.getHeight(), bitmap, imageViewMatrix), 0, 0, mPaint);


                    mPaint.setStrokeWidth(strokeWidth*2);
                    // Composites the masked cell into the output canvas.
                    canvas.restoreToCount(layerID);
                }
            }
        }


    }


    /**
     * drawInView calls drawStart once the layer is open and drawComplete at its end; drawInBitmap
     * never calls this listener.
     */
    public void setDrawCompleteListener(DrawCompleteListener drawCompleteListener) {
        this.drawCompleteListener = drawCompleteListener;
    }
}
