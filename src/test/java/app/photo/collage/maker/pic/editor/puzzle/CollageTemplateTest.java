/*
 * Checks collage templates under Robolectric with native graphics. Each test loads a template JSON
 * by name through CollageTemplateLoader into a CollageView, fills its cells with small solid
 * bitmaps in a fixed colour order, and lays the view out at the LayoutConverter screen size. setUp
 * must create that singleton first, since the view size and the padding conversion read it. The
 * tests check canvas coverage, grid tiling and insets, divider drags, the long-press swap, the
 * rendered result, parser tolerance for incomplete JSON, and SVG path data.
 */
package app.photo.collage.maker.pic.editor.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.text.ParseException;
import java.time.Duration;
import java.util.List;

import app.photo.collage.maker.pic.editor.collage.template.CollageTemplateLoader;
import app.photo.collage.maker.pic.editor.collage.template.layout.ImageLayout;
import app.photo.collage.maker.pic.editor.collage.template.layout.RectLayout;
import app.photo.collage.maker.pic.editor.collage.template.layout.ShapeLayout;
import app.photo.collage.maker.pic.editor.lib.collage.layout.LinePathLayout;
import app.photo.collage.maker.pic.editor.puzzle.layout.builder.LayoutJsonParser;
import app.photo.collage.maker.pic.editor.puzzle.layout.builder.PuzzleLayout;
import app.photo.collage.maker.pic.editor.puzzle.layout.builder.PuzzleLayoutBuilder2;
import app.photo.collage.maker.pic.editor.puzzle.view.CollageView;
import app.photo.collage.maker.pic.editor.puzzle.view.LayoutConverter;
import app.photo.collage.maker.pic.editor.puzzle.view.SvgPathParser;
import app.photo.collage.maker.pic.editor.temp.PhotoTemp;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageTemplateTest {
    /**
     * Cell i gets COLORS[i % 4]. The result test relies on this, since probe i must read COLORS[i]
     * from cell i.
     */
    private static final int[] COLORS = {Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW};
    private Context context;
    /**
     * Truncated from the converter's float screen size. Every view is measured exactly to width
     * and height.
     */
    private int width;
    private int height;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The singleton must exist before getSingleton is called here or in any view code that
        // converts layout units.
        LayoutConverter.CreateSingleton(context);
        width = (int) LayoutConverter.getSingleton().getScreenWidth();
        height = (int) LayoutConverter.getSingleton().getScreenHeight();
    }

    private CollageView show(String template) throws Exception {
        // Template names are bare, like "4_1", and the folder prefix and .json suffix are added
        // here.
        PuzzleLayout puzzle = CollageTemplateLoader.loadTemplate(context, "collage/template/" + template + ".json");
        CollageView view = new CollageView(context, null);
        view.setLayoutPuzzle(puzzle);
        int i = 0;
        for (ImageLayout layout : puzzle.getImageLayouts()) {
            // A five-cell template, for example, gets red, blue, green, yellow, and then red
            // again.
            layout.setImageBitmap(solid(COLORS[i++ % COLORS.length]));
        }
        // Lays the view out once so setLayoutPuzzle's delayed update has a size to work with, then
        // idles 2 s to run it and lays out again so the cells take the updated positions.
        relayout(view);
        // runs the delayed line update of setLayoutPuzzle
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        relayout(view);
        return view;
    }

    private void relayout(View view) {
        // EXACTLY specs force the view to the screen size, whatever it asks for.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static RectF rect(ImageLayout layout) {
        RectF rect = new RectF();
        layout.getLocationRect(rect);
        return rect;
    }

    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * The whole displacement arrives in a single move event. The relayout afterwards lets the
     * child views' bounds follow the changed rects.
     */
    private void drag(View view, float x0, float y0, float x1, float y1) {
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        touch(view, MotionEvent.ACTION_MOVE, x1, y1);
        touch(view, MotionEvent.ACTION_UP, x1, y1);
        relayout(view);
    }

    @Test
    public void everyPictureCountHasTemplatesWhoseCellsCoverTheCanvas() throws Exception {
        // Covers every picture count from 1 to 20, and each count must have at least one template
        // that loads.
        for (int count = 1; count <= 20; count++) {
            List<String> paths = CollageTemplateLoader.getTemplatePaths(context, count);
            assertFalse("no template for " + count, paths.isEmpty());
            assertEquals(paths.size(), CollageTemplateLoader.loadTemplates(context, count).size());
            for (String path : paths) {
                // Strips the folder and the five characters of ".json", so
                // "collage/template/4_1.json" becomes "4_1", which show prefixes again.
                String name = path.substring(path.lastIndexOf('/') + 1, path.length() - 5);
                CollageView view = show(name);
                List<ImageLayout> cells = view.getLayoutPuzzle().getImageLayouts();
                assertEquals(name, count, cells.size());
                // Steps run 0.05, 0.15, up to about 0.95, which gives ten per axis and 100 probe
                // points per template.
                for (float fx = 0.05f; fx < 1; fx += 0.1f) {
                    for (float fy = 0.05f; fy < 1; fy += 0.1f) {
                        boolean covered = false;
                        for (ImageLayout cell : cells) {
                            // A point counts as covered if any cell's rect contains it. Shaped
                            // cells are only checked against their rects.
                            covered |= rect(cell).contains(fx * width, fy * height);
                        }
                        assertTrue(name + " leaves " + fx + "," + fy + " empty", covered);
                    }
                }
                // each cell view sits on its rect
                for (ImageLayout cell : cells) {
                    RectF r = rect(cell);
                    // A child's left and bottom equal its rect's values rounded to whole pixels.
                    assertEquals(name, Math.round(r.left), cell.getLeft());
                    assertEquals(name, Math.round(r.bottom), cell.getBottom());
                }
            }
        }
    }

    @Test
    public void gridCellsTileTheCanvasAndBordersInsetThem() throws Exception {
        CollageView view = show("4_1");
        List<ImageLayout> cells = view.getLayoutPuzzle().getImageLayouts();
        float area = 0;
        for (ImageLayout cell : cells) {
            area += rect(cell).width() * rect(cell).height();
        }
        // The summed cell area must equal the screen area within width plus height, so the cells
        // neither overlap nor leave gaps beyond rounding along shared edges.
        assertEquals((float) width * height, area, width + height);

        // The return value is the padding after conversion to screen units. The shown rects and
        // child bounds below are then inset by 10 on each side.
        float screenPadding = view.setAllpadding(10);
        assertEquals(LayoutConverter.getSingleton().layout2screen(10), screenPadding, 0.001f);
        relayout(view);
        for (ImageLayout cell : cells) {
            RectF r = rect(cell);
            RectF shown = new RectF();
            cell.getShowLocationRect(shown);
            assertEquals(r.left + 10, shown.left, 0.001f);
            assertEquals(r.bottom - 10, shown.bottom, 0.001f);
            assertEquals(Math.round(r.left + 10), cell.getLeft());
            assertEquals(Math.round(r.right - 10), cell.getRight());
        }
    }

    @Test
    public void draggingDividersMovesTheNeighbouringCells() throws Exception {
        CollageView columns = show("2_1");
        List<ImageLayout> cells = columns.getLayoutPuzzle().getImageLayouts();
        // In 2_1 the left cell's right edge is the divider between the two columns.
        float middle = rect(cells.get(0)).right;
        drag(columns, middle, height / 2f, middle + 50, height / 2f);
        assertEquals(middle + 50, rect(cells.get(0)).right, 0.5f);
        assertEquals(middle + 50, rect(cells.get(1)).left, 0.5f);
        assertEquals(Math.round(middle + 50), cells.get(1).getLeft());
        // a drag that would leave the right cell under the smallest size is refused
        drag(columns, middle + 50, height / 2f, width - 20, height / 2f);
        assertEquals(middle + 50, rect(cells.get(1)).left, 0.5f);

        // 5_1: two cells over three; the bar also stretches the vertical bars it joins
        CollageView rows = show("5_1");
        cells = rows.getLayoutPuzzle().getImageLayouts();
        float bar = rect(cells.get(0)).bottom;
        // The lower of the vertical controls in 5_1. Its top sits on the horizontal bar, so it is
        // expected to follow the bar's drag.
        RectLayout lower = rows.getLayoutPuzzle().getVerControls().get(1);
        RectF lowerBar = new RectF();
        lower.getLocationRect(lowerBar);
        // The drag starts on the bar a quarter of the way across and lifts it by 40. Cell 1's
        // bottom, the tops of cells 2 to 4 and the vertical bar's top all move by that amount.
        drag(rows, width / 4f, bar, width / 4f, bar - 40);
        assertEquals(bar - 40, rect(cells.get(1)).bottom, 0.5f);
        for (int i = 2; i < 5; i++) {
            assertEquals(bar - 40, rect(cells.get(i)).top, 0.5f);
        }
        RectF moved = new RectF();
        lower.getLocationRect(moved);
        assertEquals(lowerBar.top - 40, moved.top, 0.5f);

        // 2_3: the slanted line follows the finger, up to its border
        CollageView slant = show("2_3");
        LinePathLayout left = (LinePathLayout) slant.getLayoutPuzzle().getImageLayouts().get(0);
        LinePathLayout right = (LinePathLayout) slant.getLayoutPuzzle().getImageLayouts().get(1);
        // In 2_3 the slanted line spans from 0.4 to 0.6 of the width, so the left cell ends at 0.6
        // and the right cell starts at 0.4. A 30 px drag shifts both edges by 30.
        assertEquals(0.6f * width, rect(left).right, 1);
        drag(slant, width / 2f, height / 2f, width / 2f + 30, height / 2f);
        assertEquals(0.6f * width + 30, rect(left).right, 1);
        assertEquals(0.4f * width + 30, rect(right).left, 1);
        // a point just right of the old line now belongs to the left cell
        assertTrue(left.contains(0.6f * width + 15, 0.02f * height));
        assertFalse(right.contains(0.6f * width + 15, 0.02f * height));
        drag(slant, width / 2f + 30, height / 2f, width - 15, height / 2f);
        // Averaging the line's two extreme points gives its middle x, which the check below
        // compares against its limit.
        PointF start = slant.getLayoutPuzzle().getTiltControls().get(0).getLine().getsExtremePoint();
        PointF end = slant.getLayoutPuzzle().getTiltControls().get(0).getLine().geteExtremePoint();
        // border_max 640 is read against the height: the middle stops at 0.8 of the width
        assertEquals(0.8f * width, (start.x + end.x) / 2, 1);
    }

    @Test
    public void twoFingersBeforeALayoutIsSetPassToTheChildren() {
        // Two pointers, with ids 0 and 1, both at the origin.
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        long now = SystemClock.uptimeMillis();
        // A second finger going down, with pointer index 1 packed into the action's index bits.
        MotionEvent pinch = MotionEvent.obtain(now, now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0);
        // A fresh view with no puzzle set does not consume the event.
        assertFalse(new CollageView(context, null).dispatchTouchEvent(pinch));
    }

    @Test
    public void longPressLiftsAPictureAndDropSwapsIt() throws Exception {
        CollageView view = show("2_1");
        List<ImageLayout> cells = view.getLayoutPuzzle().getImageLayouts();
        // Kept for identity checks, since a swap must move the same Bitmap objects and not copies.
        Bitmap first = cells.get(0).getmBitmap();
        Bitmap second = cells.get(1).getmBitmap();
        for (ImageLayout cell : cells) {
            cell.setImageSize(1000);
        }
        // The press lands on the centre of the left cell. Idling past the long-press timeout lets
        // the long press fire, and the view then has more than four children.
        touch(view, MotionEvent.ACTION_DOWN, width / 4f, height / 2f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        assertTrue(view.getChildCount() > 4);
        // The finger moves through the middle to the right cell's centre, and lifting it there
        // swaps the two bitmaps. PhotoTemp's static orderTem then holds two entries.
        touch(view, MotionEvent.ACTION_MOVE, width / 2f, height / 2f);
        touch(view, MotionEvent.ACTION_MOVE, width * 3 / 4f, height / 2f);
        touch(view, MotionEvent.ACTION_UP, width * 3 / 4f, height / 2f);
        assertSame(second, cells.get(0).getmBitmap());
        assertSame(first, cells.get(1).getmBitmap());
        assertEquals(2, PhotoTemp.orderTem.size());
    }

    @Test
    public void resultBitmapShowsEachPictureInItsCell() throws Exception {
        // The result is drawn at twice the view size, so the probes are taken as fractions of the
        // output.
        int outWidth = width * 2;
        int outHeight = height * 2;
        // grid, slanted polygons, a round cell over two halves and a star over a full cell
        String[] templates = {"4_1", "2_3", "3_3", "2_4"};
        // Each row lists fractions for one template, and probe i must land in cell i. For 4_1, the
        // four quadrant centres are cells 0 to 3.
        float[][][] probes = {
                {{0.25f, 0.25f}, {0.75f, 0.25f}, {0.25f, 0.75f}, {0.75f, 0.75f}},
                {{0.1f, 0.5f}, {0.9f, 0.5f}},
                {{0.5f, 0.1f}, {0.5f, 0.9f}, {0.5f, 0.5f}},
                {{0.05f, 0.05f}, {0.5f, 0.5f}}};
        for (int t = 0; t < templates.length; t++) {
            CollageView view = show(templates[t]);
            Bitmap result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
            view.getResultBitmap(new Canvas(result), outWidth, outHeight);
            for (int i = 0; i < probes[t].length; i++) {
                // In 4_1, for example, probe (0.25, 0.25) reads pixel (0.5 width, 0.5 height) of
                // the doubled output, which must be RED.
                int pixel = result.getPixel((int) (probes[t][i][0] * outWidth), (int) (probes[t][i][1] * outHeight));
                assertEquals(templates[t] + " cell " + i, COLORS[i], pixel);
            }
        }
        // the round cell leaves the corners of its rect to the halves below it
        CollageView round = show("3_3");
        // Cell 2 of 3_3 is the round one.
        RectF circleRect = rect(round.getLayoutPuzzle().getImageLayouts().get(2));
        Bitmap result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        round.getResultBitmap(new Canvas(result), outWidth, outHeight);
        // 3 px inside the top-left corner of the circle's rect, doubled to output scale, lies
        // outside the circle, where cell 0 shows RED.
        assertEquals(COLORS[0], result.getPixel((int) (circleRect.left * 2 + 3), (int) (circleRect.top * 2 + 3)));
    }

    @Test
    public void missingRectAndMissingMaskAssetAreSurvived() throws Exception {
        PuzzleLayoutBuilder2 builder = new PuzzleLayoutBuilder2(context);
        // The JSON has no "rect" array. buildLayouts returns normally, and getResult still gives a
        // layout.
        new LayoutJsonParser().buildLayouts(new JSONObject("{\"data\":{"
                + "\"puzzle_extras\":{\"shadowSelected\":true},"
                + "\"public_lines\":[{\"name\":\"d\",\"position\":[500,0,500,1000]}],"
                + "\"horizontal_control\":[{\"name\":\"h1\",\"position\":[0,500,1000,500]}]}}"), builder);
        PuzzleLayout noRect = builder.getResult();
        // what came before "rect" is kept, the rest is dropped
        assertTrue(noRect.getPuzzleExtras().shadowSelected());
        assertEquals(1, noRect.getLayoutLines().size());
        assertTrue(noRect.getImageLayouts().isEmpty());
        assertTrue(noRect.getHorControls().isEmpty());

        builder = new PuzzleLayoutBuilder2(context);
        // PathMaskData is itself a JSON string inside the JSON, hence the doubled escaping. It
        // holds one entry whose PathMaskPath names collage/mask/none.svg.
        new LayoutJsonParser().buildLayouts(new JSONObject("{\"data\":{\"rect\":[{\"name\":\"1\","
                + "\"position\":[0,0,1000,1000],\"PathMaskFlag\":true,\"PathMaskType\":\"shape\","
                + "\"PathMaskData\":\"[{\\\"PathMaskPath\\\":\\\"collage/mask/none.svg\\\"}]\"}]}}"), builder);
        ShapeLayout shape = (ShapeLayout) builder.getResult().getImageLayouts().get(0);
        // The one mask entry is kept as a holder even though its draw path has empty bounds.
        assertEquals(1, shape.getMaskHolders().size());
        RectF bounds = new RectF();
        shape.getDrawPath().computeBounds(bounds, true);
        assertTrue(bounds.isEmpty());
        // With an empty draw path, the shape claims no point, not even the screen centre.
        assertFalse(shape.contains(width / 2f, height / 2f));
    }

    @Test
    public void svgPathDataParsesAbsoluteRelativeAndSmoothCommands() throws Exception {
        RectF bounds = new RectF();
        // Traced: m10 10 starts at (10,10), then h20, v20 and h-20 reach (30,10), (30,30) and
        // (10,30), and z closes. m40 0 moves to (50,10), l10-5 goes to (60,5) with the minus sign
        // splitting the numbers, and L60,0 ends at (60,0). The bounds are therefore x 10 to 60 and
        // y 0 to 30.
        Path path = new SvgPathParser().parsePath("m10 10 h20 v20 h-20 z m40 0 l10-5L60,0");
        path.computeBounds(bounds, true);
        assertEquals(new RectF(10, 0, 60, 30), bounds);
        // The cubic ends at (10,0). The reflected s control is (10,-10), with its second control
        // at (20,-10) and its end at (20,0). Q ends at (30,0), and t reflects (25,5) to (35,-5)
        // and ends at (40,0). Android's computeBounds ignores its exact flag and includes control
        // points, so the top is -10 and the right is 40.
        path = new SvgPathParser().parsePath("M0 0C0 10 10 10 10 0s10-10 10 0Q25 5 30 0t10 0");
        path.computeBounds(bounds, true);
        assertEquals(40, bounds.right, 0.001f);
        assertEquals(-10, bounds.top, 0.001f);
        try {
            // X is not a path command, so parsing must throw a ParseException that carries a
            // message.
            new SvgPathParser().parsePath("M0 0 X 5");
            throw new AssertionError("unknown command accepted");
        } catch (ParseException expected) {
            assertNotNull(expected.getMessage());
        }
    }
}
