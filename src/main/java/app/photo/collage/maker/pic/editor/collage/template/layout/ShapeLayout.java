/*
 * Builds a collage cell's mask as a Path from one or more MaskHolder shapes. The same Path object
 * is handed to a PathMaskDrawer2 in the constructor, and rebuilds only reset and refill it, so the
 * drawer always sees the current mask. Each geometry change calls selectType: layoutType 0
 * rebuilds with buildPathSmall, any other value with buildPathBig. Shapes are scaled and placed
 * inside showRect, moved so its top-left is the origin, according to each holder's gravity code.
 * contains then hit-tests against the same path.
 */
package app.photo.collage.maker.pic.editor.collage.template.layout;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.RegionIterator;
import android.os.Build;
import android.view.View;

import app.photo.collage.maker.pic.editor.puzzle.view.LayoutConverter;
import app.photo.collage.maker.pic.editor.puzzle.view.PathMaskDrawer2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShapeLayout
        extends ImageLayout {
    /**
     * Shapes making up the mask; with layoutType 0 buildPathSmall reads the first holder, so at
     * least one must be added before anything triggers selectType.
     */
    protected List<MaskHolder> maskHolders = new ArrayList<>();
    private Path drawPath = new Path();
    private int layoutType = 0;
    /**
     * Corner rounding as a fraction of showRect's width, e.g. 0.1 on a 200-wide rect gives radius
     * 20; 0 means square corners.
     */
    private float layoutRound;

    public ShapeLayout(Context context, int layoutType) {
        super(context);
        setLayoutDraw(new PathMaskDrawer2(this, this.drawPath));
        disableHardwareRendering(this);
        this.layoutType = layoutType;
    }

    private void selectType() {
        if (this.layoutType == 0) {
            buildPathSmall();
            return;
        }
        buildPathBig();
    }

    @Override
    public void setLocationRect(RectF rect) {
        super.setLocationRect(rect);
        selectType();
    }

    @Override
    public void changeTopMobile(float offset) {
        super.changeTopMobile(offset);
        selectType();
    }

    @Override
    public void changeLeftMobile(float offset) {
        super.changeLeftMobile(offset);
        selectType();
    }

    @Override
    public void changeRightMobile(float offset) {
        super.changeRightMobile(offset);
        selectType();
    }

    @Override
    public void changeBottomMobile(float offset) {
        super.changeBottomMobile(offset);
        selectType();
    }

    @Override
    public void setPaddingLayout(float padding) {
        // The mask is rebuilt after the parent applies the padding, which the gravity-0 case of
        // buildPathSmall also reads; the layer type is reapplied and a layout pass requested.
        super.setPaddingLayout(padding);
        selectType();
        disableHardwareRendering(this);
        requestLayout();
    }

    /**
     * Switches to a software layer only on API 11 through 20; setLayerType exists from API 11, and
     * other versions keep their layer type.
     */
    public void disableHardwareRendering(View view) {
        if ((Build.VERSION.SDK_INT >= 11) && (Build.VERSION.SDK_INT < 21)) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Returns a closed rectangle of rect's size anchored at the origin, ignoring its position,
     * e.g. (10,20,110,70) gives corners (0,0) and (100,50).
     */
    public Path getPath(RectF rect) {
        Path path = new Path();
        path.moveTo(0.0F, 0.0F);
        path.lineTo(rect.width(), 0.0F);
        path.lineTo(rect.width(), rect.height());
        path.lineTo(0.0F, rect.height());
        path.close();
        return path;
    }

    /**
     * Builder not reached through selectType. Each small path is scaled about the origin to span
     * showRect's shorter side and centred along the longer side, then optionally clipped to a
     * rounded rect. The whole local rect is added unless the only mask has gravity 17.
     */
    public void buildPath() {
        RectF bounds = new RectF();
        bounds.set(this.showRect);
        float left = bounds.left;
        float top = bounds.top;
        bounds.top -= top;
        bounds.bottom -= top;
        bounds.left -= left;
        bounds.right -= left;
        RectF innerRect = new RectF(bounds);
        this.drawPath.reset();
        Iterator iterator = this.maskHolders.iterator();
        while (iterator.hasNext()) {
            MaskHolder maskHolder = (MaskHolder) iterator.next();
            Path path = new Path(maskHolder.getShapePathSmall());
            RectF shapeBounds = new RectF();
            path.computeBounds(shapeBounds, false);
            Matrix matrix = new Matrix();
            float scale;
            // e.g. showRect 200x400 and a 50x50 shape: scale 4 gives 200x200, moved down
            // (400-200)/2 = 100.
            if (this.showRect.width() < this.showRect.height()) {
                scale = this.showRect.width() / shapeBounds.width();
                matrix.setScale(scale, scale);
                matrix.postTranslate(0.0F, (this.showRect.height() - shapeBounds.height() * scale) / 2.0F);
            } else {
                scale = this.showRect.height() / shapeBounds.height();
                matrix.setScale(scale, scale);
                matrix.postTranslate((this.showRect.width() - shapeBounds.width() * scale) / 2.0F, 0.0F);
            }
            path.transform(matrix);
            path.computeBounds(shapeBounds, false);
            Path roundPath = new Path();
            // Path.op needs API 19, so rounding applies only above 19; the rounded rect is
            // showRect moved to the local origin.
            if ((this.layoutRound != 0.0F) && (Build.VERSION.SDK_INT > 19)) {
                float radius = this.showRect.width() * this.layoutRound;
                RectF roundRect = new RectF(this.showRect);
                roundRect.left -= left;
                roundRect.top -= top;
                roundRect.right -= left;
                roundRect.bottom -= top;
                roundPath.addRoundRect(roundRect, radius, radius, Path.Direction.CCW);
                Path clippedPath = new Path();
                clippedPath.op(path, roundPath, Path.Op.INTERSECT);
                this.drawPath.addPath(clippedPath);
            } else {
                this.drawPath.addPath(path);
            }
        }
        if ((this.maskHolders.size() != 1) || (((MaskHolder) this.maskHolders.get(0)).getShapeGravity() != 17)) {
            this.drawPath.addRect(innerRect, Path.Direction.CCW);
        }
        this.drawPath.close();
    }

    /**
     * Places each small path by its gravity code and shrinks innerRect by the strips that edge
     * shapes take. It then usually adds innerRect, so the leftover area joins the mask too.
     */
    public void buildPathSmall() {
        float cornerRadius = 0.0F;
        RectF bounds = new RectF();
        bounds.set(this.showRect);
        // bounds is showRect shifted so its top-left is (0,0); drawPath is built in these local
        // coordinates, and innerRect starts as the whole local cell.
        float left = bounds.left;
        float top = bounds.top;
        bounds.top -= top;
        bounds.bottom -= top;
        bounds.left -= left;
        bounds.right -= left;
        RectF innerRect = new RectF(bounds);
        this.drawPath.reset();
        Iterator iterator = this.maskHolders.iterator();
        while (iterator.hasNext()) {
            MaskHolder maskHolder = (MaskHolder) iterator.next();
            Path path = new Path(maskHolder.getShapePathSmall());
            RectF shapeBounds = new RectF();
            path.computeBounds(shapeBounds, false);
            Matrix scaleMatrix;
            Matrix translateMatrix;
            float scale;
            switch (maskHolder.getShapeGravity()) {
                // Gravity codes not handled below add nothing for that mask.
                default:
                    break;
                case 80:
                    maskHolder.getShapename().equals("test2");
                    // Stretched on each axis to the cell's size; a shape named test2 gets 0.6 of
                    // the width and a y scale of 0. It is then moved down by the height left below
                    // it, and that height comes off innerRect's bottom, so the leftover rectangle
                    // ends where the shape begins.
                    float scaleX = bounds.width() / shapeBounds.width();
                    float scaleY = bounds.height() / shapeBounds.height();
                    scaleMatrix = new Matrix();
                    if (maskHolder.getShapename().equals("test2")) {
                        scaleX *= 0.6F;
                        scaleY *= 0.0F;
                    }
                    scaleMatrix.setScale(scaleX, scaleY);
                    path.transform(scaleMatrix);
                    path.computeBounds(shapeBounds, false);
                    float shiftY = bounds.height() - shapeBounds.height();
                    innerRect.bottom -= shapeBounds.height();
                    translateMatrix = new Matrix();
                    translateMatrix.setTranslate(0.0F, shiftY);
                    path.transform(translateMatrix);
                    this.drawPath.addPath(path);
                    break;
                case 48:
                    // Scaled to the cell's width and kept at the top; e.g. width 300 and a 100x20
                    // shape give scale 3, a 60-high strip and innerRect.top 60.
                    scale = bounds.width() / shapeBounds.width();
                    scaleMatrix = new Matrix();
                    scaleMatrix.setScale(scale, scale);
                    path.transform(scaleMatrix);
                    path.computeBounds(shapeBounds, false);
                    innerRect.top += shapeBounds.height();
                    translateMatrix = new Matrix();
                    translateMatrix.setTranslate(0.0F, 0.0F);
                    path.transform(translateMatrix);
                    this.drawPath.addPath(path);
                    break;
                case 5:
                    // Scaled to the cell's height and pushed to the right edge; e.g. cell 300x200
                    // and a 50x100 shape give scale 2, width 100, shift 200 and innerRect.right
                    // 200.
                    scale = bounds.height() / shapeBounds.height();
                    scaleMatrix = new Matrix();
                    scaleMatrix.setScale(scale, scale);
                    path.transform(scaleMatrix);
                    path.computeBounds(shapeBounds, false);
                    float shiftX = bounds.width() - shapeBounds.width();
                    innerRect.right -= shapeBounds.width();
                    translateMatrix = new Matrix();
                    translateMatrix.setTranslate(shiftX, 0.0F);
                    path.transform(translateMatrix);
                    this.drawPath.addPath(path);
                    break;
                case 3:
                    // Same scaling, left at x 0; innerRect.left moves right by the scaled width.
                    scale = bounds.height() / shapeBounds.height();
                    scaleMatrix = new Matrix();
                    scaleMatrix.setScale(scale, scale);
                    path.transform(scaleMatrix);
                    path.computeBounds(shapeBounds, false);
                    innerRect.left += shapeBounds.width();
                    translateMatrix = new Matrix();
                    translateMatrix.setTranslate(0.0F, 0.0F);
                    path.transform(translateMatrix);
                    this.drawPath.addPath(path);
                    break;
                case 0:
                    // Not scaled, only shifted up-left by the padding. Both shapes are rasterised
                    // into Regions bounded by a square from 0 to LayoutConverter's screen size for
                    // 1000 layout units. Anything outside that square is dropped, and edges snap
                    // to whole pixels.
                    float screenSize = LayoutConverter.getSingleton().layout2screen(1000.0F);
                    getPaddingLayout();
                    scaleMatrix = new Matrix();
                    scaleMatrix.postTranslate(-getPaddingLayout(), -getPaddingLayout());
                    path.transform(scaleMatrix);
                    path.computeBounds(shapeBounds, false);
                    Path clipPath = new Path();
                    // The clip outline uses showRect in its own position, with radius width times
                    // layoutRound when rounding is on.
                    if (this.layoutRound != 0.0F) {
                        cornerRadius = this.showRect.width() * this.layoutRound;
                        clipPath.addRoundRect(this.showRect, cornerRadius, cornerRadius, Path.Direction.CCW);
                    } else {
                        clipPath.addRect(this.showRect, Path.Direction.CCW);
                    }
                    // Intersect the shape with the layout area and rebuild it from the resulting rectangles
                    Rect clipRect = new Rect(0, 0, (int) screenSize, (int) screenSize);
                    Region clipRegion = new Region(clipRect);
                    Region shapeRegion = new Region(clipRect);
                    shapeRegion.setPath(path, new Region(clipRect));
                    clipRegion.setPath(clipPath, new Region(clipRect));
                    clipRegion.op(shapeRegion, Region.Op.INTERSECT);
                    RegionIterator regionIterator = new RegionIterator(clipRegion);
                    Rect rect = new Rect();
                    Path regionPath = new Path();
                    while (regionIterator.next(rect)) {
                        regionPath.addRect(new RectF(rect), Path.Direction.CCW);
                    }
                    // Region rectangles are in showRect's coordinates, so they are moved to the
                    // local origin like the other shapes.
                    Matrix offsetMatrix = new Matrix();
                    offsetMatrix.setTranslate(-left, -top);
                    regionPath.transform(offsetMatrix);
                    this.drawPath.addPath(regionPath);
                    break;
                case 17:
                    scaleMatrix = new Matrix();
                    // Fit to the shorter side and centred on the longer; e.g. showRect 400x200 and
                    // a 50x50 shape give scale 4 and an x offset of (400-200)/2 = 100.
                    if (this.showRect.width() < this.showRect.height()) {
                        scale = this.showRect.width() / shapeBounds.width();
                        scaleMatrix.setScale(scale, scale);
                        scaleMatrix.postTranslate(0.0F, (this.showRect.height() - shapeBounds.height() * scale) / 2.0F);
                    } else {
                        scale = this.showRect.height() / shapeBounds.height();
                        scaleMatrix.setScale(scale, scale);
                        scaleMatrix.postTranslate((this.showRect.width() - shapeBounds.width() * scale) / 2.0F, 0.0F);
                    }
                    path.transform(scaleMatrix);
                    path.computeBounds(shapeBounds, false);
                    this.drawPath.addPath(path);
            }
        }
        // With rounding on and a single mask, the leftover rectangle is never added.
        if ((this.layoutRound != 0.0F) && (this.maskHolders.size() == 1)) {
            return;
        }
        // innerRect is added unless the only mask has gravity 17 or 0, or the first holder is
        // path-only. That flag is read from the first holder even when there are several.
        if (((this.maskHolders.size() != 1) || (
                (((MaskHolder) this.maskHolders.get(0)).getShapeGravity() != 17) && (((MaskHolder) this.maskHolders.get(0))
                        .getShapeGravity() != 0))) && (!((MaskHolder) this.maskHolders.get(0)).getPathOnly())) {
            this.drawPath.addRect(innerRect, Path.Direction.CCW);
        }
    }

    /**
     * Uses each holder's full path plus a second gravity for the other axis. Only the
     * centred-centred case scales the shape; innerRect is adjusted but not added, and the path is
     * closed at the end.
     */
    public void buildPathBig() {
        RectF bounds = new RectF();
        bounds.set(this.showRect);
        float left = bounds.left;
        float top = bounds.top;
        bounds.top -= top;
        bounds.bottom -= top;
        bounds.left -= left;
        bounds.right -= left;
        RectF innerRect = new RectF(bounds);
        this.drawPath.reset();
        Iterator iterator = this.maskHolders.iterator();
        while (iterator.hasNext()) {
            MaskHolder maskHolder = (MaskHolder) iterator.next();
            Path path = new Path(maskHolder.getShapePath());
            RectF shapeBounds = new RectF();
            path.computeBounds(shapeBounds, false);
            // Free space comes from the shape's own size, e.g. cell 300x200 and shape 60x80 give
            // spaceX 240 and spaceY 120.
            float spaceY = bounds.height() - shapeBounds.height();
            float spaceX = bounds.width() - shapeBounds.width();
            Matrix matrix;
            float scale;
            switch (maskHolder.getShapeGravity()) {
                default:
                    break;
                case 5:
                    scale = bounds.height() / shapeBounds.height();
                    matrix = new Matrix();
                    matrix.setScale(scale, scale);
                    path.computeBounds(shapeBounds, false);
                    spaceX = bounds.width() - shapeBounds.width();
                    innerRect.right -= shapeBounds.width();
                    matrix = new Matrix();
                    // Second gravity 48 puts the shape at y 0, 80 at spaceY, and anything else
                    // centres it, so the example shape lands at (240,0), (240,120) or (240,60).
                    if (maskHolder.getShapeGravity2() == 48) {
                        matrix.setTranslate(spaceX, 0.0F);
                    } else if (maskHolder.getShapeGravity2() == 80) {
                        matrix.setTranslate(spaceX, spaceY);
                    } else {
                        matrix.setTranslate(spaceX, spaceY / 2.0F);
                    }
                    path.transform(matrix);
                    this.drawPath.addPath(path);
                    break;
                case 3:
                    scale = bounds.height() / shapeBounds.height();
                    matrix = new Matrix();
                    matrix.setScale(scale, scale);
                    path.computeBounds(shapeBounds, false);
                    // Left-edge counterpart at x 0, with the same vertical rule, widening
                    // innerRect's left by the shape width.
                    innerRect.left += shapeBounds.width();
                    matrix = new Matrix();
                    if (maskHolder.getShapeGravity2() == 48) {
                        matrix.setTranslate(0.0F, 0.0F);
                    } else if (maskHolder.getShapeGravity2() == 80) {
                        matrix.setTranslate(0.0F, spaceY);
                    } else {
                        matrix.setTranslate(0.0F, spaceY / 2.0F);
                    }
                    path.transform(matrix);
                    this.drawPath.addPath(path);
                    break;
                case 17:
                    // Bottom strip: innerRect loses the shape's height at the bottom, and because
                    // the second gravity is 80 in this branch, the translate taken is (spaceX/2,
                    // spaceY).
                    if (maskHolder.getShapeGravity2() == 80) {
                        scale = bounds.width() / shapeBounds.width();
                        matrix = new Matrix();
                        matrix.setScale(scale, scale);
                        path.computeBounds(shapeBounds, false);
                        innerRect.bottom -= shapeBounds.height();
                        matrix = new Matrix();
                        if (maskHolder.getShapeGravity2() == 3) {
                            matrix.setTranslate(0.0F, spaceY);
                        } else if (maskHolder.getShapeGravity2() == 5) {
                            matrix.setTranslate(spaceX, spaceY);
                        } else {
                            matrix.setTranslate(spaceX / 2.0F, spaceY);
                        }
                        path.transform(matrix);
                        this.drawPath.addPath(path);
                    } else if (maskHolder.getShapeGravity2() == 48) {
                        scale = bounds.width() / shapeBounds.width();
                        float otherScale = bounds.width() / shapeBounds.width();
                        matrix = new Matrix();
                        if (otherScale > scale) {
                            matrix.setScale(otherScale, otherScale);
                        } else {
                            matrix.setScale(scale, scale);
                        }
                        path.computeBounds(shapeBounds, false);
                        innerRect.top += shapeBounds.height();
                        matrix = new Matrix();
                        if (maskHolder.getShapeGravity2() == 3) {
                            matrix.setTranslate(0.0F, 0.0F);
                        } else if (maskHolder.getShapeGravity2() == 5) {
                            matrix.setTranslate(spaceX, 0.0F);
                        } else {
                            matrix.setTranslate(spaceX / 2.0F, 0.0F);
                        }
                        path.transform(matrix);
                        this.drawPath.addPath(path);
                    } else if (maskHolder.getShapeGravity2() == 17) {
                        matrix = new Matrix();
                        if (this.showRect.width() < this.showRect.height()) {
                            scale = this.showRect.width() / shapeBounds.width();
                            matrix.setScale(scale, scale);
                            matrix.postTranslate(0.0F, (this.showRect.height() - shapeBounds.height() * scale) / 2.0F);
                        } else {
                            scale = this.showRect.height() / shapeBounds.height();
                            matrix.setScale(scale, scale);
                            matrix.postTranslate((this.showRect.width() - shapeBounds.width() * scale) / 2.0F, 0.0F);
                        }
                        path.transform(matrix);
                        path.computeBounds(shapeBounds, false);
                        this.drawPath.addPath(path);
                    }
                    break;
            }
        }
        this.drawPath.close();
    }

    @Override
    public boolean contains(float x, float y) {
        Region region = new Region();
        if (this.drawPath != null) {
            RectF pathBounds = new RectF();
            if (this.locationRect.contains(x, y)) {
                x = x - this.locationRect.left;
                y -= this.locationRect.top;
                this.drawPath.computeBounds(pathBounds, true);
                region.setPath(this.drawPath, new Region((int) pathBounds.left, (int) pathBounds.top, (int) pathBounds.right, (int) pathBounds.bottom));
                return region.contains((int) x, (int) y);
            }
        }
        return false;
    }

    /**
     * Rebuilds the mask with the new fraction and invalidates so the new corners are drawn.
     */
    public void setLayoutRound(float layoutRound) {
        this.layoutRound = layoutRound;
        selectType();
        invalidate();
        disableHardwareRendering(this);
    }

    /**
     * Appends without rebuilding; the mask reflects it after the next call that runs selectType.
     */
    public void addMaskHolder(MaskHolder maskHolder) {
        this.maskHolders.add(maskHolder);
    }

    /**
     * Returns the live Path that every rebuild refills, the same one the drawer holds.
     */
    public Path getDrawPath() {
        return this.drawPath;
    }

    /**
     * Returns the list itself, so changes through it affect later rebuilds.
     */
    public List<MaskHolder> getMaskHolders() {
        return this.maskHolders;
    }

    /**
     * Replaces the list without rebuilding the mask.
     */
    public void setMaskHolders(List<MaskHolder> maskHolders) {
        this.maskHolders = maskHolders;
    }
}
