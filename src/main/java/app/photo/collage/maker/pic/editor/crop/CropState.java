/*
 * Keeps the crop frame as a RectF in bitmap pixels and maps it to the screen through drawMatrix,
 * which updateMatrix rebuilds from the view size before each draw and each touch so both use the
 * same scale. Setters for mode, ratio and frame scale recompute the frame through resetFrame,
 * which needs a bitmap, so calls made before setImageBitmap only store their values until a bitmap
 * arrives. A touch picks a handle on down, then moves or resizes the frame by the finger's travel
 * divided by scale. getCroppedBitmap cuts the frame out and stores it in the static cropRect,
 * which the next setImageBitmap reuses when it fits.
 */
package app.photo.collage.maker.pic.editor.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import app.photo.collage.maker.pic.editor.puzzle.view.SvgPathParser;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Crop view: shows a copy of the bitmap fitted in the view with a crop frame over it. The frame
 * is kept in bitmap pixels; dragging inside moves it, dragging near a corner resizes it (keeping
 * the ratio in every mode but FREE). CIRCLE and DIY cut the frame to a circle or to the shape
 * path set through setpathname, leaving the outside transparent.
 */
public class CropState extends ImageView {

    public enum CropMode {
        FREE, CUSTOM, CIRCLE, DIY
    }

    public enum ShowMode {
        SHOW_ON_TOUCH
    }

    /**
     * The frame of the last crop, in bitmap pixels. A new bitmap of a size that holds it starts
     * with this frame; the picker and share screens clear it for a new session.
     */
    public static Rect cropRect;

    /**
     * Smallest frame side on screen; resizeFrame divides it by scale to get bitmap pixels, e.g. 30
     * dp at density 2 and scale 0.5 is 120 bitmap pixels.
     */
    private static final float MIN_FRAME_DP = 30f;

    private Bitmap bitmap;
    private RectF frame = new RectF();
    private CropMode cropMode = CropMode.FREE;
    /**
     * ratioX:ratioY is the ratio in force now, while customX:customY remembers the custom ratio so
     * a later switch to CUSTOM restores it.
     */
    private float ratioX = 1;
    private float ratioY = 1;
    private float customX = 1;
    private float customY = 1;
    /**
     * Fraction of the bitmap the reset frame spans, clamped by its setter to 0.1..1.
     */
    private float initialFrameScale = 1f;
    /**
     * Extra reach in screen pixels around the frame and its corners, used by hitHandle.
     */
    private float touchPadding;
    private ShowMode guideShowMode;
    private Path shapePath;
    /**
     * True only while a drag that started on a handle is in progress; the thirds grid is drawn
     * only then.
     */
    private boolean touching;

    private final Matrix drawMatrix = new Matrix();
    /**
     * Screen pixels per bitmap pixel, set by updateMatrix.
     */
    private float scale = 1f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Handle caught on ACTION_DOWN as hitHandle returns it; -1 when the gesture grabbed nothing.
     */
    private int handle = -1;
    /**
     * Last touch point in screen pixels; each move uses only the travel since it.
     */
    private float lastX, lastY;

    public CropState(Context context) {
        super(context);
    }

    public CropState(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CropState(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The view keeps its own copy, so recycling the view's image leaves the caller's bitmap alone.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        // A null or recycled input leaves no bitmap, and drawing and touch handling then do
        // nothing.
        bitmap = bm == null || bm.isRecycled() ? null : bm.copy(Bitmap.Config.ARGB_8888, false);
        super.setImageBitmap(bitmap);
        // The stored frame is reused only if it lies wholly inside the new bitmap and has an area;
        // e.g. a frame reaching right 700 from a 1000x800 photo does not fit a 600x600 bitmap, so
        // the frame is reset.
        if (bitmap != null && cropRect != null && cropRect.left >= 0 && cropRect.top >= 0
                && cropRect.right <= bitmap.getWidth() && cropRect.bottom <= bitmap.getHeight()
                && !cropRect.isEmpty()) {
            frame.set(cropRect);
        } else {
            resetFrame();
        }
    }

    public void setTouchPaddingInDp(int dp) {
        // dp are turned into screen pixels with the display density.
        touchPadding = dp * getResources().getDisplayMetrics().density;
    }

    public void setInitialFrameScale(float scale) {
        initialFrameScale = Math.max(0.1f, Math.min(1f, scale));
        resetFrame();
    }

    public void setGuideShowMode(ShowMode mode) {
        guideShowMode = mode;
        invalidate();
    }

    public void setCropMode(CropMode mode) {
        // With a DIY shape loaded its bounds give the ratio, so a shape 200 wide and 100 tall
        // fixes the frame at 2:1.
        if (mode == CropMode.DIY && shapePath != null) {
            RectF b = new RectF();
            shapePath.computeBounds(b, true);
            setCropMode(mode, Math.round(b.width()), Math.round(b.height()));
        } else {
            setCropMode(mode, 0, 0);
        }
    }

    /**
     * x:y fixes the frame ratio for DIY; the other modes take their ratio from themselves (FREE
     * none, CUSTOM the custom ratio, CIRCLE 1:1).
     */
    public void setCropMode(CropMode mode, int x, int y) {
        cropMode = mode;
        if (mode == CropMode.CIRCLE) {
            ratioX = ratioY = 1;
        } else if (mode == CropMode.CUSTOM) {
            ratioX = customX;
            ratioY = customY;
        } else if (mode == CropMode.DIY && x > 0 && y > 0) {
            ratioX = x;
            ratioY = y;
        }
        // FREE keeps the current frame; every other mode re-centres it at its ratio.
        if (mode != CropMode.FREE) {
            resetFrame();
        }
        invalidate();
    }

    public void setCustomRatio(int x, int y) {
        // Non-positive parts are ignored, so the ratio never divides by zero.
        if (x <= 0 || y <= 0) {
            return;
        }
        customX = x;
        customY = y;
        // Outside CUSTOM the ratio is only stored for the next switch to CUSTOM.
        if (cropMode == CropMode.CUSTOM) {
            ratioX = x;
            ratioY = y;
            resetFrame();
            invalidate();
        }
    }

    /**
     * Reads the first path of the SVG asset at pathname as the DIY mask; null or an unreadable
     * file leaves no mask, and DIY then crops the plain frame.
     */
    public void setpathname(String pathname) {
        // Cleared first so any failure below leaves no mask rather than the previous one.
        shapePath = null;
        if (pathname == null || pathname.length() == 0) {
            return;
        }
        InputStream in = null;
        try {
            in = getContext().getAssets().open(pathname);
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            NodeList paths = doc.getDocumentElement().getElementsByTagName("path");
            // Only the d attribute of the first path element is used; a file without one throws
            // and ends in the catch below.
            String d = paths.item(0).getAttributes().getNamedItem("d").getNodeValue();
            shapePath = new SvgPathParser().parsePath(d);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * The part of the bitmap under the frame; for CIRCLE and DIY the outside of the shape is
     * transparent. The frame is remembered in cropRect.
     */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        Rect r = new Rect(Math.round(frame.left), Math.round(frame.top), Math.round(frame.right), Math.round(frame.bottom));
        // A frame wholly outside the bitmap or without area falls back to the whole bitmap.
        if (!r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) || r.isEmpty()) {
            r.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        // A copy is stored, so later changes to r do not reach the shared rect.
        cropRect = new Rect(r);
        // createBitmap can hand back the source itself when r covers all of it, which is why the
        // recycle below checks identity.
        Bitmap plain = Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
        Path mask = shapeIn(new RectF(0, 0, r.width(), r.height()));
        if (mask == null) {
            return plain;
        }
        Bitmap out = Bitmap.createBitmap(r.width(), r.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // The shape is painted first, then SRC_IN keeps the photo only where the shape has alpha,
        // leaving the rest transparent.
        canvas.drawPath(mask, p);
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(plain, 0, 0, p);
        if (plain != bitmap) {
            plain.recycle();
        }
        return out;
    }

    /**
     * The cut shape fitted into dst, or null when the mode cuts a plain rectangle.
     */
    private Path shapeIn(RectF dst) {
        if (cropMode == CropMode.CIRCLE) {
            Path p = new Path();
            p.addOval(dst, Path.Direction.CW);
            return p;
        }
        if (cropMode == CropMode.DIY && shapePath != null) {
            RectF b = new RectF();
            shapePath.computeBounds(b, true);
            if (b.isEmpty()) {
                return null;
            }
            Matrix m = new Matrix();
            // FILL stretches the shape's bounds onto dst on each axis separately, so the shape
            // follows the frame's ratio, not its own.
            m.setRectToRect(b, dst, Matrix.ScaleToFit.FILL);
            Path p = new Path();
            shapePath.transform(m, p);
            return p;
        }
        return null;
    }

    private boolean fixedRatio() {
        // CUSTOM, CIRCLE and DIY frames keep their ratio; FREE never does.
        return cropMode != CropMode.FREE && ratioX > 0 && ratioY > 0;
    }

    /**
     * The largest frame of the current ratio inside the bitmap scaled by the initial frame scale,
     * centred.
     */
    private void resetFrame() {
        if (bitmap == null) {
            return;
        }
        float bw = bitmap.getWidth(), bh = bitmap.getHeight();
        float w = bw * initialFrameScale, h = bh * initialFrameScale;
        if (fixedRatio()) {
            // Trims the wider side: a 1000x800 bitmap at frame scale 1 with ratio 1:1 has w/h 1.25
            // > 1, so w becomes 800 and the frame is 800x800 at left 100, top 0.
            if (w / h > ratioX / ratioY) {
                w = h * ratioX / ratioY;
            } else {
                h = w * ratioY / ratioX;
            }
        }
        frame.set((bw - w) / 2f, (bh - h) / 2f, (bw + w) / 2f, (bh + h) / 2f);
    }

    private void updateMatrix() {
        float vw = getWidth() - getPaddingLeft() - getPaddingRight();
        float vh = getHeight() - getPaddingTop() - getPaddingBottom();
        // Fit-centre: the smaller axis scale keeps the whole bitmap visible, e.g. a 400x300 area
        // and a 1000x500 bitmap give min(0.4, 0.6) = 0.4.
        scale = Math.min(vw / bitmap.getWidth(), vh / bitmap.getHeight());
        // Before layout the view has no size, so scale would be zero or negative and touch deltas
        // would divide by it; 1 is used instead.
        if (scale <= 0) {
            scale = 1f;
        }
        drawMatrix.setScale(scale, scale);
        drawMatrix.postTranslate(getPaddingLeft() + (vw - bitmap.getWidth() * scale) / 2f,
                getPaddingTop() + (vh - bitmap.getHeight() * scale) / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        updateMatrix();
        canvas.drawBitmap(bitmap, drawMatrix, paint);
        RectF vf = new RectF();
        // Frame and bitmap are mapped to screen space; the dim covers the bitmap minus the hole,
        // never the view's padding or the empty bands around the image.
        drawMatrix.mapRect(vf, frame);
        RectF vimg = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawMatrix.mapRect(vimg);
        Path outside = new Path();
        outside.addRect(vimg, Path.Direction.CW);
        Path shape = shapeIn(vf);
        // Without a shape the hole is the frame rectangle; with a circle or DIY shape only the
        // shape stays undimmed, and its outline is drawn inside the frame's rectangle.
        Path hole = shape != null ? shape : new Path();
        if (shape == null) {
            hole.addRect(vf, Path.Direction.CW);
        }
        outside.op(hole, Path.Op.DIFFERENCE);
        Paint dim = new Paint(Paint.ANTI_ALIAS_FLAG);
        dim.setColor(0xAA000000);
        canvas.drawPath(outside, dim);
        Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
        line.setStyle(Paint.Style.STROKE);
        line.setColor(Color.WHITE);
        line.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        canvas.drawRect(vf, line);
        if (shape != null) {
            canvas.drawPath(shape, line);
        }
        // Thirds grid: lines at one and two thirds of the frame's width and height.
        if (touching && guideShowMode == ShowMode.SHOW_ON_TOUCH) {
            line.setStrokeWidth(1);
            for (int i = 1; i < 3; i++) {
                float x = vf.left + vf.width() * i / 3f;
                float y = vf.top + vf.height() * i / 3f;
                canvas.drawLine(x, vf.top, x, vf.bottom, line);
                canvas.drawLine(vf.left, y, vf.right, y, line);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        // Rebuilt here as well because a touch can arrive before the first draw.
        updateMatrix();
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handle = hitHandle(x, y);
                touching = handle >= 0;
                lastX = x;
                lastY = y;
                invalidate();
                // Returning false when no handle is hit means the rest of this gesture is not
                // delivered to this view.
                return touching;
            case MotionEvent.ACTION_MOVE:
                if (handle < 0) {
                    return false;
                }
                // Screen travel over scale gives bitmap pixels: 20 screen pixels at scale 0.4 move
                // the frame 50 bitmap pixels.
                float dx = (x - lastX) / scale, dy = (y - lastY) / scale;
                lastX = x;
                lastY = y;
                if (handle == 4) {
                    moveFrame(dx, dy);
                } else {
                    resizeFrame(handle, dx, dy);
                }
                invalidate();
                return true;
            // UP, CANCEL and any other action end the gesture.
            default:
                handle = -1;
                touching = false;
                invalidate();
                return true;
        }
    }

    /**
     * 0..3 the corners (left-top, right-top, right-bottom, left-bottom), 4 inside, -1 nothing.
     */
    private int hitHandle(float x, float y) {
        RectF vf = new RectF();
        drawMatrix.mapRect(vf, frame);
        // Corners reach touchPadding plus 12 dp and are tested before the inside, so a press near
        // a corner resizes rather than moves.
        float reach = touchPadding + 12 * getResources().getDisplayMetrics().density;
        float[][] corners = {{vf.left, vf.top}, {vf.right, vf.top}, {vf.right, vf.bottom}, {vf.left, vf.bottom}};
        for (int i = 0; i < 4; i++) {
            if (Math.abs(x - corners[i][0]) <= reach && Math.abs(y - corners[i][1]) <= reach) {
                return i;
            }
        }
        RectF grown = new RectF(vf);
        grown.inset(-touchPadding, -touchPadding);
        return grown.contains(x, y) ? 4 : -1;
    }

    private void moveFrame(float dx, float dy) {
        // The step is clamped so the frame slides up to the bitmap edge and stops there.
        dx = Math.max(-frame.left, Math.min(bitmap.getWidth() - frame.right, dx));
        dy = Math.max(-frame.top, Math.min(bitmap.getHeight() - frame.bottom, dy));
        frame.offset(dx, dy);
    }

    private void resizeFrame(int corner, float dx, float dy) {
        float min = MIN_FRAME_DP * getResources().getDisplayMetrics().density / scale;
        RectF f = new RectF(frame);
        boolean left = corner == 0 || corner == 3;
        boolean top = corner == 0 || corner == 1;
        // Only the dragged corner's two edges move; the opposite corner stays put.
        if (left) f.left += dx; else f.right += dx;
        if (top) f.top += dy; else f.bottom += dy;
        if (fixedRatio()) {
            // In fixed-ratio modes the width follows the finger and the height is recomputed from
            // it, e.g. width 300 at 4:3 gives height 225.
            float h = f.width() * ratioY / ratioX;
            if (top) f.top = f.bottom - h; else f.bottom = f.top + h;
        }
        // A step that would shrink the frame below the minimum or push it past the bitmap is
        // dropped whole, so the frame stops instead of being clipped.
        if (f.width() < min || f.height() < min || f.left < 0 || f.top < 0
                || f.right > bitmap.getWidth() || f.bottom > bitmap.getHeight()) {
            return;
        }
        frame.set(f);
    }
}
