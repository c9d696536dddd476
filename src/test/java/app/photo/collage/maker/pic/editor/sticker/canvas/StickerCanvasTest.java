/*
 * Robolectric tests, drawn with native graphics on a 400-pixel square, that drive the sticker
 * views with synthetic touch events and check the rendered result pixel by pixel. Each test lays
 * the view out and draws a frame so the panel places its buttons. It then feeds gestures built by
 * ev and reads the picture back from getResultBitmap. corner maps points from the selected
 * sticker's own coordinates to view pixels so taps land on its buttons, and opaque reduces a
 * bitmap to the box of its visible pixels.
 */
package app.photo.collage.maker.pic.editor.sticker.canvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.photo.collage.maker.pic.editor.callback.view.StickerCanvasView;
import app.photo.collage.maker.pic.editor.resource.manager.TextDrawer;
import app.photo.collage.maker.pic.editor.resource.manager.TextSticker;
import app.photo.collage.maker.pic.editor.sticker.core.DiyStickerItem;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerCanvasTest {
    private static final int SIZE = 400;
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Shared by every event of one gesture: set on each ACTION_DOWN so the following moves and ups
     * report the same down time.
     */
    private long downTime;

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, SIZE, SIZE);
    }

    /** Draws the view once, which also lays out the panel's buttons. */
    private static void frame(View v) {
        v.draw(new Canvas(Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888)));
    }

    /**
     * Builds an event with one finger per x,y pair, with pointer ids 0, 1, ... in order; the
     * halving drops an odd trailing value.
     */
    private MotionEvent ev(int action, float... xy) {
        if (action == MotionEvent.ACTION_DOWN) downTime = SystemClock.uptimeMillis();
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private void tap(View v, float[] pt) {
        v.onTouchEvent(ev(MotionEvent.ACTION_DOWN, pt[0], pt[1]));
        v.onTouchEvent(ev(MotionEvent.ACTION_UP, pt[0], pt[1]));
    }

    /** A corner of the selected sticker's frame (panel margin 5) in view pixels. */
    private static float[] corner(ImageTransformView v, float lx, float ly) {
        DiyStickerItem s = v.getImageTransformPanel().getSprite();
        // Picks -5 or width + 5 by the sign of each argument, so (1, -1) gives (width + 5, -5),
        // the top-right corner, before the sprite's matrix maps it to the screen.
        float[] p = {lx < 0 ? -5 : s.width + 5, ly < 0 ? -5 : s.height + 5};
        s.makeTransform().mapPoints(p);
        return p;
    }

    /** Bounds of the non-transparent pixels. */
    private static Rect opaque(Bitmap b) {
        // Starts inverted, with left past the right edge and right at -1, so a bitmap with no
        // pixel above alpha 128 returns this rect unchanged; the delete check relies on that.
        Rect r = new Rect(b.getWidth(), b.getHeight(), -1, -1);
        for (int y = 0; y < b.getHeight(); y++)
            for (int x = 0; x < b.getWidth(); x++)
                if (Color.alpha(b.getPixel(x, y)) > 128) r.union(x, y);
        return r;
    }

    @Test
    public void brushCanvasAddsMovesErasesMirrorsAndRemovesASticker() {
        StickerCanvasView canvasView = new StickerCanvasView(ctx);
        // Counts nosel callbacks; it is an array so the anonymous listener can change it.
        final int[] nosel = {0};
        canvasView.setOnstickerchange(new StickerCanvasView.Onstickerchange() {
            public void issel() {
            }

            public void nosel() {
                nosel[0]++;
            }
        });
        layout(canvasView);
        ImageTransformView view = canvasView.getSurfaceView();
        // 100x60: left half red, right half blue; under 300 px wide, so shown at 1.4x.
        Bitmap bt = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        bt.eraseColor(Color.BLUE);
        new Canvas(bt).drawRect(0, 0, 50, 60, paint(Color.RED));
        canvasView.addsticker(bt);

        // Centred: 140x84 around (200, 200).
        Bitmap out = view.getResultBitmap();
        // 140 px wide about x=200 spans 130 to 270, so x=140 lies in the red half, 260 in the blue
        // half and 120 outside.
        assertEquals(Color.RED, out.getPixel(140, 200));
        assertEquals(Color.BLUE, out.getPixel(260, 200));
        assertEquals(0, out.getPixel(120, 200));
        assertEquals(1, view.getStickers().size());

        // Drag it by (100, 40).
        frame(view);
        // The press lands inside the sticker, so the moves drag it; the net offset is (300 - 200,
        // 240 - 200).
        view.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 200, 200));
        view.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 250, 220));
        view.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 300, 240));
        view.onTouchEvent(ev(MotionEvent.ACTION_UP, 300, 240));
        out = view.getResultBitmap();
        // The sticker now spans x 230 to 370 and y 198 to 282.
        assertEquals(Color.RED, out.getPixel(240, 240));
        assertEquals(Color.BLUE, out.getPixel(360, 240));
        assertEquals(0, out.getPixel(140, 200));

        // Brush mode rubs out a stroke across the middle; leaving it keeps the result.
        canvasView.setisbrush(true);
        view.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 235, 240));
        // The stroke runs along y=240 from inside the red half to inside the blue half.
        view.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 365, 240));
        view.onTouchEvent(ev(MotionEvent.ACTION_UP, 365, 240));
        canvasView.setisbrush(false);
        out = view.getResultBitmap();
        assertEquals(0, Color.alpha(out.getPixel(300, 240)));
        // Pixels 35 px above and below the stroke line keep their colours.
        assertEquals(Color.RED, out.getPixel(240, 205));
        assertEquals(Color.BLUE, out.getPixel(360, 275));

        // The mirror button (top right) flips the picture.
        frame(view);
        tap(view, corner(view, 1, -1));
        out = view.getResultBitmap();
        // A horizontal flip about the sticker's centre x=300 swaps 240 and 360, so the colours
        // trade places.
        assertEquals(Color.BLUE, out.getPixel(240, 205));
        assertEquals(Color.RED, out.getPixel(360, 275));

        // The delete button (top left) removes it.
        frame(view);
        tap(view, corner(view, -1, -1));
        assertTrue(view.getStickers().isEmpty());
        // Deleting clears the selection once, and the result has no visible pixel, so opaque
        // returns its starting rect.
        assertEquals(1, nosel[0]);
        assertEquals(new Rect(SIZE, SIZE, -1, -1), opaque(view.getResultBitmap()));
    }

    @Test
    public void textStickerShowsItsTextAndAPinchDoublesIt() {
        ImageTransformView view = new ImageTransformView(ctx);
        view.startRender();
        layout(view);
        TextSticker text = new TextSticker(SIZE, new TextDrawer(ctx, "HELLO"));
        Matrix pan = new Matrix();
        // Shifts the text so its centre lands on (200, 200), the point the pinch below is centred
        // on.
        pan.setTranslate(200 - text.getWidth() / 2f, 200 - text.getHeight() / 2f);
        view.addSticker(text, new Matrix(), pan, new Matrix());

        Rect before = opaque(view.getResultBitmap());
        // The drawn text fills a fair part of its box and stays inside that box centred on (200,
        // 200).
        assertTrue(before.width() > text.getWidth() / 2 && before.height() > text.getHeight() / 3);
        assertTrue(new Rect(200 - text.getWidth() / 2, 200 - text.getHeight() / 2,
                200 + text.getWidth() / 2, 200 + text.getHeight() / 2).contains(before));

        // Two fingers 40 px apart spread to 80 px about the centre.
        frame(view);
        view.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 180, 200));
        // The second finger's pointer index 1 is packed into the action above
        // ACTION_POINTER_INDEX_SHIFT, as the platform encodes it.
        view.onTouchEvent(ev(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 180, 200, 220, 200));
        // The midpoint stays at x=200 while the span goes 40, 60, 80, so the gesture is a 2x scale
        // with no pan.
        view.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 170, 200, 230, 200));
        view.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 160, 200, 240, 200));
        view.onTouchEvent(ev(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 160, 200, 240, 200));
        view.onTouchEvent(ev(MotionEvent.ACTION_UP, 160, 200));

        Rect after = opaque(view.getResultBitmap());
        // Within a few pixels, the visible box doubles in both directions and keeps its centre.
        assertEquals(before.width() * 2, after.width(), 4);
        assertEquals(before.height() * 2, after.height(), 4);
        assertEquals(before.centerX(), after.centerX(), 3);
        assertEquals(before.centerY(), after.centerY(), 3);
        // The sticker is still selected after the gesture.
        assertNotNull(view.getImageTransformPanel().getSprite());
    }

    private static android.graphics.Paint paint(int color) {
        android.graphics.Paint p = new android.graphics.Paint();
        p.setColor(color);
        return p;
    }
}
