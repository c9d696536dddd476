/*
 * Opens the collage editor under Robolectric with native graphics, so decoding, drawing and the
 * result bitmap produce real pixels, and checks what it renders. Each test first writes
 * solid-colour PNGs, then open() sends the same extras the picker sends and waitFor() polls until
 * the pictures have loaded on background threads. Tests then drive the bottom tool bar, cell
 * buttons and raw touch events, and sample colours of editView's result bitmap at fractions of its
 * size. setUp fixes the output width at OUT, and saved() checks the bitmap handed to the share
 * screen through the static SwapBitmaps.swapIn, which tearDown clears.
 */
package app.photo.collage.maker.pic.editor.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.photo.collage.maker.pic.editor.APPCDHB.BeseApplication;
import app.photo.collage.maker.pic.editor.R;
import app.photo.collage.maker.pic.editor.adapter.utils.UtilsShared;
import app.photo.collage.maker.pic.editor.callback.CollageEditView;
import app.photo.collage.maker.pic.editor.collage.template.layout.ImageLayout;
import app.photo.collage.maker.pic.editor.common.cache.BitmapCache;
import app.photo.collage.maker.pic.editor.util.SwapBitmaps;

/**
 * The collage editor opened as the picker opens it, with pictures the test wrote: templates,
 * border, ratio, swapping two cells, a cell tool, freestyle, single-photo edit and save.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageDrawCollageActivityTest {
    /**
     * Output width in pixels; setUp stores it as a setting and saved() expects the saved bitmap to
     * be exactly this wide.
     */
    private static final int OUT = 600;
    /**
     * Both fields are assigned by open() and used by every helper that follows it.
     */
    private ImageDrawCollageActivity activity;
    private CollageEditView editView;

    @Before
    public void setUp() {
        UtilsShared.setInt(RuntimeEnvironment.getApplication(), UtilsShared.SettingField.OUTSIZE_INT, OUT);
    }

    @After
    public void tearDown() {
        // swapIn is static, so clearing it keeps one test's saved bitmap from reaching the next
        // test.
        SwapBitmaps.swapIn = null;
    }

    /** A PNG of the given size: top half top, bottom half bottom. */
    private static String picture(String name, int width, int height, int top, int bottom) throws Exception {
        // Fills the whole bitmap with the bottom colour, then clips to the upper half and paints
        // the top colour; for 200×300, rows 0–149 become top and rows 150–299 bottom. PNG is
        // lossless, so the colours survive exactly.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(bottom);
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(0, 0, width, height / 2);
        canvas.drawColor(top);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file).toString();
    }

    /** The extras the picker's OK (intNext) and edit branches send. */
    private void open(boolean diy, String isMore, int backType, String... uris) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageDrawCollageActivity.class);
        ArrayList<String> list = new ArrayList<>();
        for (String uri : uris) {
            list.add(uri);
        }
        intent.putExtra("isMore", isMore);
        intent.putStringArrayListExtra("uris", list);
        intent.putExtra("image_Number", list.size());
        intent.putExtra(BeseApplication.isdiy, diy);
        // backType is added only when it is non-zero, so template and freestyle openings carry no
        // such extra.
        if (backType != 0) {
            intent.putExtra("backType", backType);
        }
        activity = Robolectric.buildActivity(ImageDrawCollageActivity.class, intent).setup().get();
        editView = activity.findViewById(R.id.collage_edit_view);
        final int count = uris.length;
        // Freestyle counts the stickers on the surface; template mode waits for one bitmap per
        // picture and for the loading overlay to be hidden.
        waitFor("pictures loaded", () -> diy
                ? editView.getSurfaceView().getDiyStickers().size() == count
                : editView.getBitmaps() != null && editView.getBitmaps().size() == count
                && editView.findViewById(R.id.loadImg_ll).getVisibility() == View.GONE);
    }

    private static void waitFor(String what, Callable<Boolean> done) throws Exception {
        // Decoding runs on other threads, so each round sleeps for real time and also advances the
        // looper clock; 400 rounds is about 4 s of real time.
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // The final check raises the message if loading never finished, and frames() then lets the
        // first layout draw.
        assertTrue(what, done.call());
        frames();
    }

    private static void frames() {
        // Advances the clock by 500 ms so animations and posted redraws can finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private Bitmap render() {
        frames();
        return editView.getResultBitmap();
    }

    /** Colour at a fraction of the result. */
    private static int at(Bitmap bitmap, float fx, float fy) {
        // Maps a fraction to a pixel index over width-1; for a 600×750 result, (0.5, 0.12) reads
        // pixel (299, 89).
        return bitmap.getPixel((int) (fx * (bitmap.getWidth() - 1)), (int) (fy * (bitmap.getHeight() - 1)));
    }

    private static int count(Bitmap bitmap, int color) {
        int n = 0;
        // Samples every third pixel in each direction, so the count is roughly a ninth of the true
        // area; it is only used for comparisons.
        for (int y = 0; y < bitmap.getHeight(); y += 3) {
            for (int x = 0; x < bitmap.getWidth(); x += 3) {
                n += bitmap.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return n;
    }

    /** Labels of the bottom tool bar, in order. */
    private List<String> tools() {
        RecyclerView bar = ((ViewGroup) activity.findViewById(R.id.bottom_bar_parent)).findViewById(R.id.myrec);
        List<String> labels = new ArrayList<>();
        // Only laid-out children are read, so labels of tools that are scrolled off screen are not
        // returned.
        for (int i = 0; i < bar.getChildCount(); i++) {
            labels.add(((TextView) bar.getChildAt(i).findViewById(R.id.bottomtv)).getText().toString());
        }
        return labels;
    }

    private void tool(int label) {
        RecyclerView bar = ((ViewGroup) activity.findViewById(R.id.bottom_bar_parent)).findViewById(R.id.myrec);
        String name = activity.getString(label);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View item = bar.getChildAt(i);
            if (name.contentEquals(((TextView) item.findViewById(R.id.bottomtv)).getText())) {
                item.performClick();
                frames();
                return;
            }
        }
        // Lists the labels that were visible to explain the failure.
        throw new AssertionError("no tool " + name + " in " + tools());
    }

    private void click(int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        frames();
    }

    private ImageLayout cell(int index) {
        return editView.getPuzzle().getImageLayouts().get(index);
    }

    /** A point of the cell in collage view coordinates, at fractions of the cell's rect. */
    private float[] point(int index, float fx, float fy) {
        RectF rect = new RectF();
        cell(index).getLocationRect(rect);
        // Converts fractions of the cell's rect to view coordinates; a cell with left 0 and width
        // 600 at fx 0.5 gives x 300.
        return new float[]{rect.left + fx * rect.width(), rect.top + fy * rect.height()};
    }

    private void touch(int action, float[] p, long down) {
        // Every event of one gesture shares the same down time; events are recycled after
        // dispatch.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, p[0], p[1], 0);
        editView.getCollageView().dispatchTouchEvent(event);
        event.recycle();
    }

    private void tap(int index) {
        long down = SystemClock.uptimeMillis();
        // A down/up pair at the cell centre selects that cell and brings up its tool buttons.
        touch(MotionEvent.ACTION_DOWN, point(index, 0.5f, 0.5f), down);
        touch(MotionEvent.ACTION_UP, point(index, 0.5f, 0.5f), down);
        frames();
    }

    private Intent saved() {
        click(R.id.btn_save);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ShareEndActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(SwapBitmaps.swapIn);
        assertEquals(OUT, SwapBitmaps.swapIn.getWidth());
        return next;
    }

    @Test
    public void templateCollageOfThreePictures() throws Exception {
        String red = picture("red", 200, 300, Color.RED, Color.MAGENTA);
        String blue = picture("blue", 300, 200, Color.BLUE, Color.BLUE);
        String green = picture("green", 240, 240, Color.GREEN, Color.GREEN);
        open(false, "Yes", 0, red, blue, green);
        // Template mode starts with these four tools in this order.
        assertEquals(java.util.Arrays.asList("Template", "Border", "Ratio", "Background"), tools().subList(0, 4));

        // the first template: one picture over the full width, two below
        Bitmap first = render();
        assertEquals(OUT, first.getWidth());
        // The default ratio is 4:5, so the height is 600 × 5 / 4 = 750, within 1 pixel.
        assertEquals(OUT * 5 / 4, first.getHeight(), 1);
        // y 0.12 and 0.38 fall in the upper and lower halves of the full-width top cell, showing
        // the picture's red top and magenta bottom.
        assertEquals(Color.RED, at(first, 0.5f, 0.12f));
        assertEquals(Color.MAGENTA, at(first, 0.5f, 0.38f));
        assertEquals(Color.BLUE, at(first, 0.25f, 0.75f));
        assertEquals(Color.GREEN, at(first, 0.75f, 0.75f));

        // a cell tool: the selected cell's picture is turned upside down
        tap(0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_flip).getVisibility());
        // Flipping swaps the two halves, so the samples at 0.12 and 0.38 exchange colours.
        click(R.id.btn_flip);
        Bitmap flipped = render();
        assertEquals(Color.MAGENTA, at(flipped, 0.5f, 0.12f));
        assertEquals(Color.RED, at(flipped, 0.5f, 0.38f));
        // the up arrow moves the tall picture up in its cell, 1% of the cell a tap
        assertEquals(Color.MAGENTA, at(flipped, 0.5f, 0.235f));
        for (int i = 0; i < 5; i++) {
            click(R.id.btn_shang);
        }
        // Five taps move the picture about 5% of the cell, which brings red over the sample point
        // at 0.235.
        assertEquals(Color.RED, at(render(), 0.5f, 0.235f));
        click(R.id.btn_hide);

        // the outer border leaves the background around the pictures
        tool(R.string.bottom_2border);
        assertEquals(Color.MAGENTA, at(flipped, 0.075f, 0.25f));
        ((android.widget.SeekBar) activity.findViewById(R.id.adjust_seek_bar_out)).setProgress(100);
        Bitmap bordered = render();
        assertEquals(Color.WHITE, at(bordered, 0.075f, 0.25f));
        // The white area has to grow by more than half compared with the unbordered render.
        assertTrue(count(bordered, Color.WHITE) > count(flipped, Color.WHITE) * 3 / 2);

        // the second template: three slanted columns
        tool(R.string.bottom_1temple);
        RecyclerView templates = activity.findViewById(R.id.template_list);
        assertTrue(templates.getAdapter().getItemCount() >= 2);
        // Position 1 is the second template; its holder exists because the list was just shown.
        templates.findViewHolderForAdapterPosition(1).itemView.performClick();
        frames();
        Bitmap columns = render();
        assertEquals(Color.BLUE, at(columns, 0.5f, 0.5f));
        assertEquals(Color.GREEN, at(columns, 0.9f, 0.5f));
        assertNotEquals(at(bordered, 0.5f, 0.12f), at(columns, 0.5f, 0.12f));

        // dragging the middle picture onto the right one swaps them
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, point(1, 0.5f, 0.5f), down);
        // Holding for longer than the long-press timeout starts a drag; the moves then carry the
        // finger into the right cell, and the up drops it there.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        touch(MotionEvent.ACTION_MOVE, point(1, 0.6f, 0.5f), down);
        touch(MotionEvent.ACTION_MOVE, point(2, 0.7f, 0.5f), down);
        touch(MotionEvent.ACTION_UP, point(2, 0.7f, 0.5f), down);
        Bitmap swapped = render();
        assertEquals(Color.GREEN, at(swapped, 0.5f, 0.5f));
        assertEquals(Color.BLUE, at(swapped, 0.9f, 0.5f));

        // 1:1 and back to 4:5
        tool(R.string.bottom_12scale);
        click(R.id.btn_ratio_11);
        Bitmap square = render();
        assertEquals(square.getWidth(), square.getHeight());
        click(R.id.btn_ratio_45);
        Bitmap tall = render();
        // Returning to 4:5 gives height = width × 5 / 4, within 1 pixel.
        assertEquals(tall.getWidth() * 5 / 4, tall.getHeight(), 1);

        saved();
        // The saved bitmap keeps 4:5 at width OUT, so its height is 750, and the swapped green
        // picture sits in the middle.
        assertEquals(OUT * 5 / 4, SwapBitmaps.swapIn.getHeight(), 1);
        assertEquals(Color.GREEN, at(SwapBitmaps.swapIn, 0.5f, 0.5f));
    }

    @Test
    public void freestyleWithTwoPictures() throws Exception {
        String red = picture("red", 200, 300, Color.RED, Color.RED);
        String blue = picture("blue", 300, 200, Color.BLUE, Color.BLUE);
        open(true, "Yes", 0, red, blue);
        List<String> labels = tools();
        // Freestyle offers adding an image but has no template tool.
        assertTrue(labels.contains(activity.getString(R.string.bottom_11addimg)));
        assertFalse(labels.contains(activity.getString(R.string.bottom_1temple)));

        saved();
        // Both pictures have to appear somewhere in the saved freestyle image.
        assertTrue(count(SwapBitmaps.swapIn, Color.RED) > 0);
        assertTrue(count(SwapBitmaps.swapIn, Color.BLUE) > 0);
    }

    @Test
    public void singlePhotoEditCropsThePicture() throws Exception {
        String red = picture("red", 300, 200, Color.RED, Color.RED);
        // Edit mode with a single picture, isMore "No" and backType EDIT_ACTIVITY; it has no
        // template tool.
        open(false, "No", ImageXZActivity.EDIT_ACTIVITY, red);
        assertFalse(tools().contains(activity.getString(R.string.bottom_1temple)));
        assertEquals(Color.RED, at(render(), 0.5f, 0.5f));

        // crop opens on the cell's picture; its result comes back through the cache
        tap(0);
        click(R.id.btn_crop);
        // Crop starts for result with request code CropActivity.opencrop, and the static
        // cropbitmap holds the selected cell's own bitmap.
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(CropActivity.opencrop, crop.requestCode);
        assertSame(cell(0).getmBitmap(), ImageDrawCollageActivity.cropbitmap);
        Bitmap cropped = Bitmap.createBitmap(120, 150, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.YELLOW);
        // Instead of running the crop screen, the test puts a yellow result into the cache under
        // the editor's cache name, which the editor reads when the OK result arrives.
        BitmapCache.putRGB(ImageDrawCollageActivity.cachename, cropped);
        shadowOf(activity).receiveResult(crop.intent, android.app.Activity.RESULT_OK, new Intent());
        assertEquals(Color.YELLOW, at(render(), 0.5f, 0.5f));

        saved();
        assertEquals(Color.YELLOW, at(SwapBitmaps.swapIn, 0.5f, 0.5f));

        // back returns to the edit picker
        activity.onBackPressed();
        // With backType set to edit, back reopens the picker in edit mode.
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageXZActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(ImageXZActivity.EDIT_ACTIVITY, back.getIntExtra(ImageXZActivity.START_ACTIVITY_KEY, 0));
    }
}
