/*
 * Clips a layout's image to a vector shape taken from the d attribute of the first path element in
 * an XML asset. The shape is loaded lazily by drawInView, scaled once so its width equals the
 * layout's width, and cached in maskPath. isContainImage and drawInBitmap both read that cached
 * path and give up while it is null, so drawInView must run first. On screen the image is trimmed
 * with DST_IN inside a layer; for output the path is painted first and the bitmap is composited
 * over it with SRC_IN.
 */
package app.photo.collage.maker.pic.editor.puzzle.view;

import android.content.Context;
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
import android.graphics.Region;

import app.photo.collage.maker.pic.editor.puzzle.drawable.LayoutBitmapDrawable;
import app.photo.collage.maker.pic.editor.collage.template.layout.ImageLayout;

import com.socks.library.KLog;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.text.ParseException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

public class PathMaskDrawer implements MaskDrawer {
    private ImageLayout imageLayout;
    private String maskPathString;
    /**
     * Null until loadMaskPath runs with a non-empty asset path. After that it holds either the
     * scaled shape or an empty Path if reading or parsing failed.
     */
    private Path maskPath;

    private Context context;

    public PathMaskDrawer(ImageLayout imageLayout) {
        this.imageLayout = imageLayout;
        this.context = imageLayout.getContext();
    }

    public PathMaskDrawer(ImageLayout imageLayout, String pathString) {
        this(imageLayout);
        this.maskPathString = pathString;
    }

    private void loadMaskPath() {
        if (maskPathString == null || maskPathString.equals("")) {
            return;
        }

        String d = null;
        // Any failure while opening or reading the asset is caught and leaves d null, which falls
        // through to an empty Path. This includes a document with no path element.
        try {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
            Document doc = docBuilder.parse(context.getAssets().open(maskPathString));

            Element docElement = doc.getDocumentElement();
            NodeList pathList = docElement.getElementsByTagName("path");
            Node pathNode = pathList.item(0);
            NamedNodeMap nodeMap = pathNode.getAttributes();
            Node dNode = nodeMap.getNamedItem("d");
            d = dNode.getNodeValue();

        } catch (Exception e) {
            e.printStackTrace();
        }

        SvgPathParser parser = new SvgPathParser();
        if (d != null && d.length() > 0) {
            try {
                maskPath = parser.parsePath(d);
            } catch (ParseException e) {
                e.printStackTrace();
                maskPath = new Path();
                return;
            }
            RectF pathRectF = new RectF();
            maskPath.computeBounds(pathRectF, false);
            RectF maskRectF = new RectF();
            imageLayout.getLocationRect(maskRectF);
            Matrix matrix = new Matrix();
            // A uniform scale makes the path's bounding width match the layout rect's width, and
            // the height follows the path's own aspect ratio. For example, a 200-wide path in a
            // 500-wide layout gets a scale of 2.5. The path is not translated, so it stays in the
            // layout's local coordinates.
            float scale = maskRectF.width() / pathRectF.width();
            matrix.setScale(scale, scale);
            maskPath.transform(matrix);
        } else {
            maskPath = new Path();
        }
    }

    public String getMaskPathString() {
        return maskPathString;
    }

    /**
     * The new asset only takes effect through loadMaskPath, and drawInView calls that only while
     * maskPath is null.
     */
    public void setMaskPathString(String maskPathString) {
        this.maskPathString = maskPathString;
    }

    /**
     * Expects x and y in the layout's own coordinates, because the location rect is shifted to
     * origin 0,0 before the bounds test. The point is then checked against a region built from the
     * path, clipped to the path's bounds, with both coordinates truncated to int.
     */
    public boolean isContainImage(float x, float y) {
        if (maskPath == null) {
            return false;
        }

        boolean result = false;
        RectF maskRectF = new RectF();
        imageLayout.getLocationRect(maskRectF);
        float dx = maskRectF.left;
        float dy = maskRectF.top;
        maskRectF.left -= dx;
        maskRectF.top -= dy;
        maskRectF.right -= dx;
        maskRectF.bottom -= dy;

        Region targetRegion = new Region();
        if (maskPath != null) {
            RectF rectF = new RectF();
            if (maskRectF.contains(x, y)) {
                maskPath.computeBounds(rectF, true);
                Region rgn = new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
                targetRegion.setPath(maskPath, rgn);
                result = targetRegion.contains((int) x, (int) y);
            }
        }

        return result;
    }

    @Override
    public void drawInView(Canvas canvas) {
        if (maskPath == null) {
            loadMaskPath();
            if (maskPath == null) {
                return;
            }
        }

        // A draw filter with clear mask 0 turns on anti-aliasing and bitmap filtering for every
        // paint drawn through this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        // The offscreen layer limits DST_IN to the image just drawn. The path therefore keeps only
        // the bitmap pixels it covers, and the rest of the view is untouched when the layer is
        // restored.
        int saveLayer = canvas.saveLayer(0, 0, imageLayout.getWidth(),
                imageLayout.getHeight(),
                null, Canvas.ALL_SAVE_FLAG);

        Bitmap bitmap = imageLayout.getmBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, imageLayout.getImageMatrix(), paint);
        }

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawPath(maskPath, paint);

        canvas.restoreToCount(saveLayer);

        if (imageLayout.isAvoid()) {
            Paint p = new Paint();
            p.setStyle(Paint.Style.FILL);
            p.setColor(Color.parseColor("#99000000"));
            canvas.drawPath(maskPath, p);
        }

        // 绘制颜色
        if (imageLayout.isMaskColor()) {
            // drawColor fills the whole canvas, not just the path area.
            canvas.drawColor(imageLayout.getMaskColor());
        }
    }

    /**
     * 生成最后的bmp后，需要将View真实地区域移动到这里来
     * <p>
     * 注意，这里的Canvas.width/height以及View的真实width/height和target.width/height
     * <p>
     * 不一定是相同的
     */
    @Override
    public void drawInBitmap(Canvas canvas, int viewWidth, int viewHeight,
                             int targetWidth, int targetHeight) {
        KLog.e();
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        RectF locationRect = new RectF();
        imageLayout.getShowLocationRect(locationRect);

        // Horizontal edges are converted with the width pair and vertical edges with the height
        // pair.
        LayoutConverter converter = LayoutConverter.getSingleton();
        // 将该View在屏幕中的显示区域变成该View在最后convas中的显示区域
        float left = converter.screen2out(locationRect.left, viewWidth, targetWidth);
        float top = converter.screen2out(locationRect.top, viewHeight, targetHeight);
        float right = converter.screen2out(locationRect.right, viewWidth, targetWidth);
        float bottom = converter.screen2out(locationRect.bottom, viewHeight, targetHeight);

        locationRect = new RectF(left, top, right, bottom);

        LayoutBitmapDrawable drawable = (LayoutBitmapDrawable) imageLayout.getDrawable();
        if (drawable == null)
            return;
        Bitmap bitmap = imageLayout.getmBitmap();
        if (bitmap == null || bitmap.isRecycled())
            return;

        Matrix imageMatrix = imageLayout.getImageViewMatrix();
        Matrix matrix = new Matrix();
        matrix.set(imageMatrix);

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);

        RectF maskRectF = new RectF();
        maskRectF.set(locationRect);

        // drawInBitmap never loads the mask itself, so nothing is drawn unless drawInView has
        // already filled maskPath.
        if (this.maskPath == null)
            return;

        RectF boundsRectF = new RectF();
        this.maskPath.computeBounds(boundsRectF, false);

        // Rescales the cached path, already fitted to the screen width, to the output rect's width
        // and moves it to that rect's top-left corner. A copy is transformed so the cached path
        // keeps its screen size.
        float scale = maskRectF.width() / boundsRectF.width();

        Path path = new Path(this.maskPath);

        Matrix pathMatrix = new Matrix();
        pathMatrix.setScale(scale, scale);
        pathMatrix.postTranslate(locationRect.left, locationRect.top);
        path.transform(pathMatrix);

        // The bitmap matrix is the image view matrix, moved by the output rect's offset and then
        // scaled by viewWidth over targetWidth. For a 1000-wide view and a 2000-wide target, that
        // factor is 0.5.
        float scale2 = (float) viewWidth / (float) targetWidth;

        matrix.postTranslate(locationRect.left, locationRect.top);
        matrix.postScale(scale2, scale2);

        // Maps the bitmap's corners, inset by one pixel, through that matrix to get the bounds of
        // the saved layer.
        float[] pts = {1, 1, bitmap.getWidth() - 1,
                bitmap.getHeight() - 1};
        matrix.mapPoints(pts);

        int saveLayer = canvas.saveLayer(pts[0], pts[1],
                pts[2], pts[3], null, Canvas.ALL_SAVE_FLAG);

        // 先在canvas中画一个mask写path
        canvas.drawPath(path, paint);

        // SRC_IN keeps the bitmap only where the path was just painted, which produces the clipped
        // image.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // 这里画的bitmap应该是原始图像，不需要长度缩放到定屏幕缩放
        // imageview只是起了一个matrix的作用而已
        canvas.drawBitmap(bitmap, matrix, paint); // 画bitmap

        paint.setXfermode(null);

        canvas.restoreToCount(saveLayer);
    }
}
