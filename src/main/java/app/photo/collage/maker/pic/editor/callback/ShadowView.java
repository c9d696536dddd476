/*
 * Draws a drop shadow under each image cell of a puzzle layout, either live in onDraw or scaled
 * onto an export canvas through drawInBitmap. Four renderers are built once and shared. For each
 * cell, the class of its layout drawer picks one of them, and mShadow points at that renderer
 * until the next cell. Each pass sets the renderer's parameters and bounds, gives it a path where
 * the cell has one, then draws. setPuzzle must run before drawInBitmap; onDraw draws nothing until
 * it does.
 */
package app.photo.collage.maker.pic.editor.callback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import app.photo.collage.maker.pic.editor.common.model.DisplayUtils;
import app.photo.collage.maker.pic.editor.puzzle.view.CircleLayoutDraw;
import app.photo.collage.maker.pic.editor.puzzle.view.LayoutConverter;
import app.photo.collage.maker.pic.editor.puzzle.layout.builder.PuzzleLayout;
import app.photo.collage.maker.pic.editor.puzzle.view.PathLayoutDraw;
import app.photo.collage.maker.pic.editor.lib.collage.layout.LinePathLayout;
import app.photo.collage.maker.pic.editor.collage.template.layout.ImageLayout;
import app.photo.collage.maker.pic.editor.collage.template.layout.ShapeLayout;
import app.photo.collage.maker.pic.editor.puzzle.view.PathMaskDrawer2;
import app.photo.collage.maker.pic.editor.shadow.ShadowRenderer;
import app.photo.collage.maker.pic.editor.shadow.ShadowParameter;
import app.photo.collage.maker.pic.editor.shadow.PathShadowRenderer;
import app.photo.collage.maker.pic.editor.shadow.DepthLevel;
import app.photo.collage.maker.pic.editor.shadow.RectShadow;
import app.photo.collage.maker.pic.editor.shadow.OvalShadow;
import app.photo.collage.maker.pic.editor.shadow.BitmapShadowRenderer;

import java.util.List;

public class ShadowView extends View {
    /**
     * Renderer for the current cell; iniView and setShape only ever set it to one of the four
     * instances below.
     */
    private ShadowRenderer mShadow = null;
    /**
     * Depth-3 shadow settings used by onDraw; drawInBitmap builds its own rescaled set instead.
     */
    private ShadowParameter param;
    private OvalShadow shadowOval;
    private RectShadow shadowRect;
    private PathShadowRenderer shadowPath;
    private BitmapShadowRenderer specialShadowPath;
    /**
     * Scratch rectangle reused by onDraw for each cell, so its values only hold for one cell.
     */
    private RectF drawRect;
    private PuzzleLayout puzzle;
    /**
     * Corner factor: the rect shadow's round size is converted from roundSize * roundScale, so
     * with the default 0 that product is 0.
     */
    private float roundScale = 0f;
    /**
     * Base corner size; setPuzzle replaces it with the puzzle's minimum relative size.
     */
    private float roundSize = LayoutConverter.LayoutSize;
    /**
     * Passed on only to the bitmap renderer in onDraw; drawInBitmap does not apply it.
     */
    private float pathStrokeWidth;

    public ShadowView(Context context) {
        super(context);
        iniView();
    }

    public ShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    /**
     * Builds the shared parameter set and all four renderers once; the rect renderer stays the
     * default until a cell picks another.
     */
    private void iniView() {
        param = new ShadowParameter();
        param.initZDepth(getContext(), DepthLevel.Depth3);

        shadowOval = new OvalShadow();
        shadowRect = new RectShadow();
        shadowPath = new PathShadowRenderer();
        specialShadowPath = new BitmapShadowRenderer(getContext());
        mShadow = shadowRect;
        drawRect = new RectF();
    }


    /**
     * Selects the rectangular shadow when true, the oval one otherwise.
     */
    @Deprecated
    public void setShape(boolean rectShadow) {
        if (rectShadow) {
            if (!(mShadow instanceof RectShadow)) {
                mShadow = shadowRect;
            }
        } else {
            if (!(mShadow instanceof OvalShadow)) {
                mShadow = shadowOval;
            }
        }
    }

    public enum ShadowMode {RECT, OVAL, PATH, SPECIAL_PATH}

    /**
     * Points mShadow at the preallocated renderer for the mode; the instanceof checks leave it
     * unchanged when it already has that type.
     */
    public void setShape(ShadowMode value) {
        if (value == ShadowMode.RECT) {
            if (!(mShadow instanceof RectShadow)) {
                mShadow = shadowRect;
            }
        } else if (value == ShadowMode.OVAL) {
            if (!(mShadow instanceof OvalShadow)) {
                mShadow = shadowOval;
            }
        } else if (value == ShadowMode.PATH) {
            if (!(mShadow instanceof PathShadowRenderer)) {
                mShadow = shadowPath;
            }
        } else if (value == ShadowMode.SPECIAL_PATH) {
            if (!(mShadow instanceof BitmapShadowRenderer)) {
                mShadow = specialShadowPath;
            }
        }
    }

    /**
     * Stores the layout to shade and takes its minimum relative size as the base corner size; the
     * argument is dereferenced, so it must not be null.
     */
    public void setPuzzle(PuzzleLayout layoutResId) {
        puzzle = layoutResId;
        roundSize = puzzle.getMinRelativelySize();
    }


    public void setLayoutRound(float round) {
        roundScale = round;
    }

    /**
     * Stored as given and passed to BitmapShadowRenderer.setStrokeWidth, in onDraw only.
     */
    public void setPathStrokeWidth(float pathStrokeWidthRatio) {
        this.pathStrokeWidth = pathStrokeWidthRatio;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a layout there are no cells, so nothing is drawn.
        if (puzzle == null)
            return;

        for (ImageLayout layout : puzzle.getImageLayouts()) {
            // Adding the padding to all four edges moves the cell rectangle into the view's
            // drawing coordinates without changing its size.
            layout.getShowLocationRect(drawRect);
            drawRect.left += getPaddingLeft();
            drawRect.right += getPaddingLeft();
            drawRect.top += getPaddingTop();
            drawRect.bottom += getPaddingTop();

            // Set for each cell even when another renderer will be used, so the rect renderer
            // always carries the current corner size.
            shadowRect.setRoundSize(LayoutConverter.getSingleton().layout2screen(roundSize * roundScale));

            // The drawer class picks the renderer: PathMaskDrawer2 gives the bitmap renderer,
            // CircleLayoutDraw the oval, PathLayoutDraw the path, anything else the rect; checks
            // run in this order, so the first match wins.
            if (layout.getLayoutDraw() instanceof PathMaskDrawer2) {
                setShape(ShadowMode.SPECIAL_PATH);
            } else if (layout.getLayoutDraw() instanceof CircleLayoutDraw) {
                setShape(ShadowMode.OVAL);
            } else if (layout.getLayoutDraw() instanceof PathLayoutDraw) {
                setShape(ShadowMode.PATH);
            } else {
                setShape(ShadowMode.RECT);
            }
            // Must follow setShape, because squareRect only alters the rect when the oval renderer
            // is selected.
            squareRect(drawRect);
            // The bitmap renderer gets the stroke width before its parameters and path are set.
            if (mShadow instanceof BitmapShadowRenderer) {
                ((BitmapShadowRenderer) mShadow).setStrokeWidth(pathStrokeWidth);
            }

            // Bounds are cast to int, which truncates fractional edges toward zero.
            mShadow.setParameter(param, (int) drawRect.left, (int) drawRect.top, (int) drawRect.right, (int) drawRect.bottom);
            // Line-path cells supply their outline and shape cells their draw path.
            if (mShadow instanceof PathShadowRenderer && layout instanceof LinePathLayout) {
                ((PathShadowRenderer) mShadow).setPath(((LinePathLayout) layout).getPath());
            }
            if (mShadow instanceof PathShadowRenderer && layout instanceof ShapeLayout) {
                ((PathShadowRenderer) mShadow).setPath(((ShapeLayout) layout).getDrawPath());
            }

            if (mShadow instanceof BitmapShadowRenderer && layout instanceof ShapeLayout) {
                ((BitmapShadowRenderer) mShadow).setPath(((ShapeLayout) layout).getDrawPath());
            }

            // Cells are drawn in list order, so a later cell's shadow paints over an earlier one
            // where they overlap.
            mShadow.onDraw(canvas);
        }
    }


    /**
     * Switches the given view, not necessarily this one, to a software layer; layer types exist
     * from API 11, hence the version check.
     */
    public void disableHardwareRendering(View view) {
        if (Build.VERSION.SDK_INT >= 11) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }


    /**
     * Renders the same shadows for export: each cell rect is offset by translate/2, scaled by
     * scalex and scaley, then converted from screen to output size with screen2out. Example:
     * translate 20 and scalex 2 move a left edge at 10 to (10 + 10) * 2 = 40 before conversion.
     */
    public void drawInBitmap(Canvas canvas, float scalex, float scaley, float translate, int screenWidth, int screenHeight, int mediaWidth, int mediaHeight) {
        LayoutConverter clayoutConverter = LayoutConverter.getSingleton();
        Matrix imatrix = new Matrix();
        float halfTranslate = translate / 2f;
        imatrix.postTranslate(halfTranslate, halfTranslate);
        // postScale after postTranslate applies the offset first, so the offset is scaled too.
        imatrix.postScale(scalex, scaley);
        RectF rect = new RectF();
        for (ImageLayout layout : puzzle.getImageLayouts()) {

            layout.getShowLocationRect(rect);
            imatrix.mapRect(rect);
            RectF rect2 = new RectF(clayoutConverter.screen2out((float) rect.left, screenWidth, mediaWidth), clayoutConverter.screen2out((float) rect.top, screenHeight, mediaHeight), clayoutConverter.screen2out((float) rect.right, screenWidth, mediaWidth), clayoutConverter.screen2out((float) rect.bottom, screenHeight, mediaHeight));

            // Here the corner size is converted against the larger side of the output canvas.
            shadowRect.setRoundSize(clayoutConverter.layout2screen(roundSize * roundScale, Math.max(canvas.getWidth(), canvas.getHeight())));

            if (layout.getLayoutDraw() instanceof PathMaskDrawer2) {
                setShape(ShadowMode.SPECIAL_PATH);
            } else if (layout.getLayoutDraw() instanceof CircleLayoutDraw) {
                setShape(ShadowMode.OVAL);
            } else if (layout.getLayoutDraw() instanceof PathLayoutDraw) {
                setShape(ShadowMode.PATH);
            } else {
                setShape(ShadowMode.RECT);
            }
            squareRect(rect2);


            // The bitmap renderer is sized to the screen dimensions for every cell, whichever
            // renderer the cell uses.
            specialShadowPath.setSize(screenWidth, screenHeight);

            // A fresh depth-3 set per cell that hides the field, so the rescaling below never
            // changes what onDraw uses.
            ShadowParameter param = new ShadowParameter();
            param.initZDepth(getContext(), DepthLevel.Depth3);

            // Blur radii and vertical offsets go through screen2out with screenHeight and this
            // view's own height.
            param.mBlurTopShadowPx = clayoutConverter.screen2out(param.mBlurTopShadowPx, screenHeight, getHeight());
            param.mBlurBottomShadowPx = clayoutConverter.screen2out(param.mBlurBottomShadowPx, screenHeight, getHeight());
            param.mOffsetYTopShadowPx = clayoutConverter.screen2out(param.mOffsetYTopShadowPx, screenHeight, getHeight());
            param.mOffsetYBottomShadowPx = clayoutConverter.screen2out(param.mOffsetYBottomShadowPx, screenHeight, getHeight());

            // Default bounds; the path branches below reset them to start at 0,0 with the same
            // right and bottom, and their paths carry absolute positions.
            mShadow.setParameter(param, (int) rect2.left, (int) rect2.top, (int) rect2.right, (int) rect2.bottom);

            if (mShadow instanceof PathShadowRenderer && layout instanceof LinePathLayout) {

                mShadow.setParameter(param, 0, 0, (int) rect2.right, (int) rect2.bottom);
                Path pathone = new Path();
                // Non-null only until the first point, which gets moveTo; every point, the first
                // included, is then joined with lineTo.
                Integer isFirst = 1;
                LinePathLayout template = (LinePathLayout) layout;

                // A layout round of exactly 0 uses the straight vertex list; any other value uses
                // the bezier point list.
                if (template.getLayoutRound() == 0f) {
                    for (PointF vertex : template.getVertexPointList()) {
                        float x = vertex.x;
                        float y = vertex.y;
                        // Points are mapped as screen2out(v) * scale + translate (halfTranslate *
                        // 2 equals translate), an order different from the matrix used for the
                        // cell rect.
                        x = clayoutConverter.screen2out(x, screenWidth, mediaWidth) * scalex + halfTranslate * 2;
                        y = clayoutConverter.screen2out(y, screenHeight, mediaHeight) * scaley + halfTranslate * 2;
                        if (isFirst != null) {
                            isFirst = null;
                            pathone.moveTo(x, y);
                        }
                        // Logs each vertex under the tag MyData on every export.
                        Log.i("MyData", "name " + template.getName() + " x " + x + " y " + y);
                        pathone.lineTo(x, y);

                    }
                } else {
                    // points come in triples: line target, quad control point, quad end point
                    List<PointF> pointList = ((LinePathLayout) layout).getBezierPointList();
                    // Steps by three, so the list size must be a multiple of three or get(ij + 1)
                    // and get(ij + 2) go out of range.
                    for (int ij = 0; ij < pointList.size(); ij = ij + 3) {
                        float x = pointList.get(ij).x;
                        float y = pointList.get(ij).y;
                        x = clayoutConverter.screen2out(x, screenWidth, mediaWidth) * scalex + halfTranslate * 2;
                        y = clayoutConverter.screen2out(y, screenHeight, mediaHeight) * scaley + halfTranslate * 2;
                        if (isFirst != null) {
                            isFirst = null;
                            pathone.moveTo(x, y);
                        }
                        pathone.lineTo(x, y);
                        float centralx = pointList.get(ij + 1).x;
                        float centraly = pointList.get(ij + 1).y;
                        float endx = pointList.get(ij + 2).x;
                        float endy = pointList.get(ij + 2).y;
                        centralx = clayoutConverter.screen2out(centralx, screenWidth, mediaWidth) * scalex + halfTranslate * 2;
                        centraly = clayoutConverter.screen2out(centraly, screenHeight, mediaHeight) * scaley + halfTranslate * 2;
                        endx = clayoutConverter.screen2out(endx, screenWidth, mediaWidth) * scalex + halfTranslate * 2;
                        endy = clayoutConverter.screen2out(endy, screenHeight, mediaHeight) * scaley + halfTranslate * 2;
                        pathone.quadTo(centralx, centraly, endx, endy);
                    }

                }
                // Closing joins the last point back to the first moveTo, so the outline is a
                // closed shape.
                pathone.close();

                ((PathShadowRenderer) mShadow).setPath(pathone);

            } else if (mShadow instanceof PathShadowRenderer && layout instanceof ShapeLayout) {
                mShadow.setParameter(param, 0, 0, (int) rect2.right, (int) rect2.bottom);
                ShapeLayout shapeLayout = ((ShapeLayout) layout);
                // The copy constructor lets the transform below leave the layout's own path
                // untouched.
                Path pathone = new Path(((ShapeLayout) layout).getDrawPath());
                RectF shapeRect = new RectF();
                shapeLayout.getShowLocationRect(shapeRect);
                // One uniform factor from the width ratio scales both axes. Example: screenWidth
                // 1080, scalex 1 and mediaWidth 540 give 2.
                float scale = (screenWidth * scalex / mediaWidth);
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                // Scaled first, then moved to the shape's mapped top-left, computed the same way
                // as the vertex points.
                matrix.postTranslate((float) clayoutConverter.screen2out(shapeRect.left, screenWidth, mediaWidth) * scalex + halfTranslate * 2, (float) clayoutConverter.screen2out(shapeRect.top, screenHeight, mediaHeight) * scaley + halfTranslate * 2);
                pathone.transform(matrix);
                pathone.close();

                ((PathShadowRenderer) mShadow).setPath(pathone);

            } else if (mShadow instanceof BitmapShadowRenderer && layout instanceof ShapeLayout) {

                mShadow.setParameter(param, 0, 0, (int) rect2.right, (int) rect2.bottom);

                ShapeLayout shapeLayout = ((ShapeLayout) layout);
                Path pathone = new Path(((ShapeLayout) layout).getDrawPath());
                RectF shapeRect = new RectF();
                shapeLayout.getShowLocationRect(shapeRect);
                float scale = (screenWidth * scalex / mediaWidth);
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                matrix.postTranslate((float) clayoutConverter.screen2out(shapeRect.left, screenWidth, mediaWidth) * scalex + halfTranslate * 2, (float) clayoutConverter.screen2out(shapeRect.top, screenHeight, mediaHeight) * scaley + halfTranslate * 2);

                pathone.transform(matrix);
                pathone.close();

                ((PathShadowRenderer) mShadow).setPath(pathone);

            }
            // The bitmap renderer's output is drawn as a blurred alpha mask instead of through its
            // own onDraw.
            if (mShadow instanceof BitmapShadowRenderer) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // Alpha 80 of 255 and a normal blur of radius 15 soften the extracted mask.
                paint.setAlpha(80);
                paint.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.NORMAL));
                int[] castOffset = new int[2];
                // extractAlpha fills castOffset with the offset the blurred mask needs to line up
                // with the source bitmap.
                Bitmap bitmap_extra = ((BitmapShadowRenderer) mShadow).drawInBitmap(2f).extractAlpha(paint,castOffset);
                // The translation is undone right after drawing, so later cells draw on an
                // unshifted canvas.
                canvas.translate(-DisplayUtils.dip2px(getContext(), castOffset[0]),-DisplayUtils.dip2px(getContext(), castOffset[1]));
                canvas.drawBitmap(bitmap_extra, 0, 0, paint);
                canvas.translate(DisplayUtils.dip2px(getContext(), castOffset[0]),DisplayUtils.dip2px(getContext(), castOffset[1]));
            } else {
                mShadow.onDraw(canvas);
            }

        }
    }

    /**
     * Centers a square inside the rect along its longer side, only for the oval renderer. Example:
     * 100 wide by 60 high gives offset 20, so left and right each move in by 20, leaving 60 by 60.
     */
    private void squareRect(RectF rect) {
        if (mShadow != shadowOval) {
            return;
        }

        if (rect.width() < rect.height()) {
            float offset = (rect.height() - rect.width()) / 2;
            rect.top += offset;
            rect.bottom -= offset;
        } else {
            float offset = (rect.width() - rect.height()) / 2;
            rect.left += offset;
            rect.right -= offset;
        }
    }
}
