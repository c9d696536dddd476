/*
 * Robolectric tests that drive MirrorActivity with native graphics on a fixed 411x820 dp, mdpi
 * screen. They give it a picture and then work the bottom bar the way a user would. The helpers
 * move the main looper's clock forward, poll a condition, find bar entries by label, tap templates
 * and press OK. The long test writes a sticker pack where DownloadManager's paths point. It then
 * applies layouts, a filter, a sticker, a text and a brush stroke, and checks the 1200 px share
 * render left in SwapBitmaps.swapIn before ShareEndActivity saves it. tearDown clears that static
 * so no render carries over to the next test.
 */
package app.photo.collage.maker.pic.editor.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import app.photo.collage.maker.pic.editor.R;
import app.photo.collage.maker.pic.editor.binding.MirrorLayout;
import app.photo.collage.maker.pic.editor.brush.BrushView;
import app.photo.collage.maker.pic.editor.resource.download.DownloadManager;
import app.photo.collage.maker.pic.editor.sticker.adapter.StickerResourceAdapter;
import app.photo.collage.maker.pic.editor.util.HorizontalListView;
import app.photo.collage.maker.pic.editor.util.SwapBitmaps;

/**
 * The mirror job as the picker starts it: one picture, two mirror layouts and a 3D one, a filter
 * at reduced strength, a sticker, a text, a brush stroke painted on the brush screen, then share,
 * which renders 1200 px wide and saves it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp-mdpi")
public class MirrorActivityTest {
    /**
     * LEFT is strongly red (red minus green is 180) and RIGHT strongly blue; the checks after
     * share depend on both gaps.
     */
    private static final int LEFT = Color.rgb(220, 40, 40);
    private static final int RIGHT = Color.rgb(40, 80, 220);

    @After
    public void tearDown() {
        // swapIn is static, so a render from one test would still be there in the next.
        SwapBitmaps.swapIn = null;
    }

    private static void idle(long ms) {
        // Moves the main looper's clock forward and runs every task due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void waitFor(String what, Callable<Boolean> done) throws Exception {
        // Up to 300 rounds of 10 ms real sleep and 20 ms of looper time; the condition is checked
        // once more so the assert message shows on timeout.
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(10);
            idle(20);
        }
        assertTrue(what, done.call());
    }

    /** Taps the bottom-bar entry that carries the label. */
    static void tapBar(Activity a, int label) {
        // Only child views that are laid out are searched, so an entry scrolled out of the bar is
        // not found and the test fails.
        RecyclerView bar = a.findViewById(R.id.bottom_key);
        String text = a.getString(label);
        for (int i = 0; i < bar.getChildCount(); i++) {
            TextView tv = bar.getChildAt(i).findViewById(R.id.bottomtv);
            if (text.contentEquals(tv.getText())) {
                bar.getChildAt(i).performClick();
                idle(400);
                return;
            }
        }
        throw new AssertionError("no bar entry " + text);
    }

    private static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down and up at one point 50 ms apart, sent straight to v, so x and y are in v's own
        // coordinates.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(400);
    }

    /** Taps item pos of the template strip now open in the menu. */
    private static void pickTemplate(Activity a, int pos) {
        HorizontalListView strip = a.findViewById(R.id.menu_parent).findViewById(R.id.horizontalListView22);
        // getChildAt counts the strip's child views on screen, so pos is an index among those.
        View item = strip.getChildAt(pos);
        // Aims at the item's centre: its left edge plus half its width, and half its height.
        tap(strip, item.getLeft() + item.getWidth() / 2f, item.getHeight() / 2f);
    }

    private static void sure(Activity a) {
        a.findViewById(R.id.bottom_sure).performClick();
        idle(400);
    }

    /** The first list under root that shows stickers. */
    private static RecyclerView stickerList(View root) {
        // Depth-first, so the first sticker list in child order wins.
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() instanceof StickerResourceAdapter) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = stickerList(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void write(File f, byte[] bytes) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        }
    }

    private static int red(Bitmap b, int x, int y) {
        return Color.red(b.getPixel(x, y));
    }

    @Test
    public void mirrorsFiltersDecoratesAndSharesThePicture() throws Exception {
        // the picked picture: left half one colour, right half another
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(RIGHT);
        Paint left = new Paint();
        left.setColor(LEFT);
        new Canvas(picture).drawRect(0, 0, 150, 200, left);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // a sticker pack downloaded earlier from the store: the list of packs and the pack's files
        File pack = new File(DownloadManager.getStickerJsonSavePath("hearts"));
        // mkdirs returns false if the folder is already there, so this also checks that the pack
        // starts out absent.
        assertTrue(new File(pack, "data").mkdirs());
        Bitmap heart = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        heart.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(new File(pack, "data/1.data"))) {
            heart.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The archive's length goes into the JSON's data_size, so the size recorded for the pack
        // matches the file on disk.
        byte[] zip = {'P', 'K', 5, 6};
        write(new File(pack, "data.zip"), zip);
        File list = new File(DownloadManager.getJson("sticker_groups.json"));
        list.getParentFile().mkdirs();
        // One group whose file_name matches the pack folder and whose count of 1 matches its
        // single data/1.data.
        write(list, ("{\"data\": [{\"name\": \"Hearts\", \"file_name\": \"hearts\", \"count\": 1, "
                + "\"data_zip\": \"data.zip\", \"data_size\": " + zip.length + "}]}").getBytes("UTF-8"));

        Intent open = new Intent(RuntimeEnvironment.getApplication(), MirrorActivity.class)
                .putExtra("select_single_result_key", Uri.fromFile(file).toString());
        final MirrorActivity a = Robolectric.buildActivity(MirrorActivity.class, open).setup().get();
        final MirrorLayout mirror = a.findViewById(R.id.mirror_operation);
        waitFor("the picture never loaded", () -> mirror.getVisibility() == View.VISIBLE);
        idle(100);
        // On this screen the mirror area is square.
        assertEquals(mirror.getWidth(), mirror.getHeight());

        // two mirror layouts and a 3D one
        tapBar(a, R.string.bottom_14mirror);
        // Strip item 3 gives FOURLEFTRIGHT; the shape strip's item 0 gives THREE_HEART2 and shows
        // the heart mask.
        pickTemplate(a, 3);
        assertEquals(MirrorLayout.LayoutType.FOURLEFTRIGHT, mirror.getLayoutType());
        sure(a);
        tapBar(a, R.string.bottom_15Shape);
        pickTemplate(a, 0);
        assertEquals(MirrorLayout.LayoutType.THREE_HEART2, mirror.getLayoutType());
        ImageView frame = mirror.findViewById(R.id.imgShapeMask);
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertNotNull(frame.getDrawable());
        sure(a);
        tapBar(a, R.string.bottom_14mirror);
        pickTemplate(a, 0);
        // Going back to LEFTRIGHT hides the mask; this last layout is what the symmetry check
        // after share depends on.
        assertEquals(MirrorLayout.LayoutType.LEFTRIGHT, mirror.getLayoutType());
        assertEquals(View.INVISIBLE, frame.getVisibility());
        sure(a);

        // Mono, then a second tap on it opens the strength slider, dragged to the middle
        tapBar(a, R.string.bottom_8filter);
        RecyclerView filters = a.findViewById(R.id.menu_parent).findViewById(R.id.recycler_view);
        // The first tap selects Mono; a second tap on the same item opens its strength slider,
        // which starts at 100.
        filters.getChildAt(1).performClick();
        idle(300);
        filters.getChildAt(1).performClick();
        idle(400);
        SeekBar strength = a.findViewById(R.id.bottom_parent).findViewById(R.id.adjust_seek_bar);
        assertEquals(100, strength.getProgress());
        // The track spans the width less both paddings, so its start plus half its length is the
        // middle, about 50 of 100.
        tap(strength, strength.getPaddingLeft() + (strength.getWidth() - strength.getPaddingLeft() - strength.getPaddingRight()) / 2f,
                strength.getHeight() / 2f);
        assertEquals(50, strength.getProgress(), 2);
        // Real sleep gives work off the main thread time to finish before the slider is confirmed.
        Thread.sleep(300);
        idle(100);
        // Confirm closes the slider; sure() then closes the filter list.
        a.findViewById(R.id.bottom_parent).findViewById(R.id.btn_confirm).performClick();
        idle(400);
        sure(a);

        // a sticker from the sticker bar
        tapBar(a, R.string.bottom_5sticker);
        RecyclerView stickers = stickerList(a.findViewById(R.id.menu_parent));
        stickers.getChildAt(0).performClick();
        idle(100);
        assertEquals(1, mirror.getStickerCanvasView().getStickersCount());
        sure(a);

        // a text: the stickers show again once it is done
        tapBar(a, R.string.bottom_6font);
        ((TextView) a.findViewById(R.id.text_catalog_input)).setText("Hi");
        idle(200);
        a.findViewById(R.id.text_catalog_done).performClick();
        idle(400);
        assertTrue(mirror.getStickerCanvasView().isShown());
        assertEquals(2, mirror.getStickerCanvasView().getStickersCount());

        // a brush stroke on the brush screen, brought back as a sticker
        tapBar(a, R.string.bottom_9brush);
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // The brush screen is started for a result; Robolectric does not start it, so it is built
        // by hand from the same intent.
        assertEquals(1111, started.requestCode);
        BrushActivity brush = Robolectric.buildActivity(BrushActivity.class, started.intent).setup().get();
        idle(700);
        BrushView canvas = brush.findViewById(R.id.dissolve_brush);
        // The brush canvas is as wide as the mirror, so stroke coordinates carry over 1:1 before
        // the 1200 px scaling.
        assertEquals(mirror.getWidth(), canvas.getWidth());
        long t = SystemClock.uptimeMillis();
        // A horizontal stroke at y=380 from x=40 to 140 in 20 px steps.
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 380, 0));
        for (int x = 60; x <= 140; x += 20) {
            canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, 380, 0));
        }
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 140, 380, 0));
        brush.findViewById(R.id.btn_sure).performClick();
        assertTrue(brush.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(brush).getResultCode());
        // The brush result goes back under the same request, and the stroke comes in as the third
        // sticker.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(brush).getResultIntent());
        idle(100);
        assertEquals(3, mirror.getStickerCanvasView().getStickersCount());

        // share: the canvas rendered 1200 wide goes to the save screen
        a.findViewById(R.id.btn_share).performClick();
        // Share fills swapIn before the save screen starts, so it can be read right after the
        // click.
        Bitmap out = SwapBitmaps.swapIn;
        assertEquals(1200, out.getWidth());
        assertEquals(1200, out.getHeight());
        Intent end = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareEndActivity.class.getName(), end.getComponent().getClassName());

        // left and right halves mirror each other wherever no sticker lies on either side
        Bitmap layer = Bitmap.createBitmap(1200, 1200, Bitmap.Config.ARGB_8888);
        Bitmap stickerLayer = mirror.getStickerCanvasView().getResultBitmap();
        new Canvas(layer).drawBitmap(stickerLayer, new Rect(0, 0, stickerLayer.getWidth(), stickerLayer.getHeight()),
                new Rect(0, 0, 1200, 1200), null);
        int compared = 0;
        int[] row = new int[1200];
        int[] mask = new int[1200];
        for (int y = 0; y < 1200; y++) {
            out.getPixels(row, 0, 1200, 0, y, 1200, 1);
            layer.getPixels(mask, 0, 1200, 0, y, 1200, 1);
            for (int x = 0; x < 600; x++) {
                // Column x is compared with its mirror 1199-x only where neither has a sticker,
                // since the LEFTRIGHT layout makes the halves mirror images.
                if (Color.alpha(mask[x]) == 0 && Color.alpha(mask[1199 - x]) == 0) {
                    assertEquals("pixel " + x + "," + y, row[x], row[1199 - x]);
                    compared++;
                }
            }
        }
        // More than half of the left half must be free of stickers: 600*1200/2 = 360000 pixels.
        assertTrue("compared " + compared, compared > 600 * 1200 / 2);
        // the filter at half strength: the left colour pulled half way to grey
        int x = 20, y = 1199;
        while (Color.alpha(layer.getPixel(x, y)) != 0 || Color.alpha(layer.getPixel(1199 - x, y)) != 0) {
            y--;
        }
        // LEFT unfiltered gives 220-40 = 180 and full mono about 0, so half strength should land
        // near 90, inside 60..120.
        int warm = Color.red(out.getPixel(x, y)) - Color.green(out.getPixel(x, y));
        assertTrue("red-green " + warm, warm > 60 && warm < 120);
        // The centre column shows the picture's blue side, where blue stays above red after the
        // filter.
        assertTrue(Color.blue(out.getPixel(600, y)) > Color.red(out.getPixel(600, y)));
        // the stroke, painted at (40..140, 380) on a canvas as wide as the mirror, in the brush's pink
        float scale = 1200f / mirror.getWidth();
        // The stroke's midpoint (90, 380) on the mirror-wide canvas, scaled to 1200 px.
        int sx = Math.round(90 * scale), sy = Math.round(380 * scale);
        assertTrue(Color.alpha(layer.getPixel(sx, sy)) > 0);
        // High red and low green give the stroke's pink where the stroke lies over the picture.
        assertTrue(red(out, sx, sy) > 0xf0);
        assertTrue(Color.green(out.getPixel(sx, sy)) < 100);

        // the save screen writes it out at the same size
        ShareEndActivity save = Robolectric.buildActivity(ShareEndActivity.class, end).setup().get();
        waitFor("the save never finished", () -> save.findViewById(R.id.save_rl_2).getVisibility() == View.VISIBLE);
        // The toast reads "<save label>:<path>", so the saved file's path follows the prefix.
        String prefix = save.getString(R.string.save) + ":";
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith(prefix));
        Bitmap saved = BitmapFactory.decodeFile(toast.substring(prefix.length()));
        assertEquals(1200, saved.getWidth());
        assertEquals(1200, saved.getHeight());
        // A tolerance of 8 allows small colour changes from writing and decoding the saved file.
        assertEquals(red(out, x, y), red(saved, x, y), 8);
        // The saved file keeps the mirror symmetry at the checked row.
        assertEquals(red(saved, x, y), red(saved, 1199 - x, y), 8);
    }

    /** The strength slider, closed along with its panel, opens again on the next repeat tap. */
    @Test
    public void strengthSliderOpensAgainAfterItsPanelWasClosed() throws Exception {
        // One colour is enough here: only whether the slider's panel comes back is checked.
        Bitmap picture = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(LEFT);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MirrorActivity.class)
                .putExtra("select_single_result_key", Uri.fromFile(file).toString());
        final MirrorActivity a = Robolectric.buildActivity(MirrorActivity.class, open).setup().get();
        final MirrorLayout mirror = a.findViewById(R.id.mirror_operation);
        waitFor("the picture never loaded", () -> mirror.getVisibility() == View.VISIBLE);

        // The slider is added to and removed from this panel, so its presence is checked through
        // the panel.
        ViewGroup panel = a.findViewById(R.id.bottom_parent);
        tapBar(a, R.string.bottom_8filter);
        RecyclerView filters = a.findViewById(R.id.menu_parent).findViewById(R.id.recycler_view);
        filters.getChildAt(1).performClick();
        idle(300);
        filters.getChildAt(1).performClick();
        idle(400);
        assertNotNull(panel.findViewById(R.id.adjust_seek_bar));
        // OK closes the slider's panel, a second OK the filter list
        sure(a);
        sure(a);
        tapBar(a, R.string.bottom_8filter);
        // Looked up again after the bar tap, since the filter list shown is not assumed to be the
        // same view; Mono is still selected, so this one tap counts as the repeat tap.
        filters = a.findViewById(R.id.menu_parent).findViewById(R.id.recycler_view);
        filters.getChildAt(1).performClick();
        idle(400);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertNotNull("the strength slider never came back", panel.findViewById(R.id.adjust_seek_bar));
    }
}
