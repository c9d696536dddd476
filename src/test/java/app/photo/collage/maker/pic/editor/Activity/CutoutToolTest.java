/*
 * A single Robolectric test that follows a cut-out from picture to collage across several
 * hand-built activities. CollageMakerFlowTest's helpers open the gallery, pick one picture and
 * build the editor, and stickerPicker opens StickerActivity from the Sticker tool. The DIY page's
 * add item sends ACTION_PICK, which is answered with a PNG written by picture. The forwarded
 * intent builds CutoutActivity, where a diamond is traced with touch events, and the resulting
 * file and ResourceCache entry are checked. The cut-out's result is then relayed back through the
 * picker to the editor, and the DIY page and saved collage are checked last.
 */
package app.photo.collage.maker.pic.editor.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.photo.collage.maker.pic.editor.R;
import app.photo.collage.maker.pic.editor.appinfo.packages.AppPackages;
import app.photo.collage.maker.pic.editor.banner.CutoutActivity;
import app.photo.collage.maker.pic.editor.banner.StickerActivity;
import app.photo.collage.maker.pic.editor.callback.CollageEditView;
import app.photo.collage.maker.pic.editor.keymap.StickerRes;
import app.photo.collage.maker.pic.editor.sticker.helper.ResourceCache;
import app.photo.collage.maker.pic.editor.util.SwapBitmaps;

/**
 * The cut-out tool from the home shell: the collage editor's sticker picker, its DIY page's add
 * item, the system picker answered with a picture, a cut-out traced in CutoutActivity; the
 * cut-out is saved as a DIY sticker file, listed on the DIY page and added to the collage.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutoutToolTest {
    /**
     * Inner and outer colours of the test picture, named for readable assertions.
     */
    private static final int RED = Color.RED, BLUE = Color.BLUE;

    @Before
    public void setUp() throws Exception {
        // Runs CollageMakerFlowTest's per-test setup on a fresh instance, so both classes start
        // from the same settings.
        new CollageMakerFlowTest().setUp();
    }

    @After
    public void tearDown() {
        // swapIn is static, so it is cleared so that no later test sees this test's collage.
        SwapBitmaps.swapIn = null;
    }

    private static void frames(long ms) {
        // Advances the paused main looper by ms, running every task due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Uri picture(String name, int inner, int outer) throws Exception {
        // A 300×300 picture filled with outer, with an inner square from 100 to 200 on each axis.
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(outer);
        Paint paint = new Paint();
        paint.setColor(inner);
        new Canvas(bitmap).drawRect(100, 100, 200, 200, paint);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * Samples every step-th pixel on both axes: step 1 checks all 90000 pixels of a 300×300
     * bitmap, and step 2 checks a quarter.
     */
    private static int count(Bitmap bitmap, int step, java.util.function.IntPredicate colour) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y += step) {
            for (int x = 0; x < bitmap.getWidth(); x += step) {
                n += colour.test(bitmap.getPixel(x, y)) ? 1 : 0;
            }
        }
        return n;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // One event whose down time and event time are both now.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Scrolls each bottom-bar position into view so its holder is bound, then clicks the one whose
     * label matches; it throws if none does.
     */
    private static void tool(ImageDrawCollageActivity editor, int label) {
        RecyclerView bar = ((ViewGroup) editor.findViewById(R.id.bottom_bar_parent)).findViewById(R.id.myrec);
        for (int pos = 0; pos < bar.getAdapter().getItemCount(); pos++) {
            bar.scrollToPosition(pos);
            frames(600);
            RecyclerView.ViewHolder holder = bar.findViewHolderForAdapterPosition(pos);
            if (holder != null && editor.getString(label).contentEquals(((TextView) holder.itemView.findViewById(R.id.bottomtv)).getText())) {
                holder.itemView.performClick();
                frames(600);
                return;
            }
        }
        throw new AssertionError("no tool " + editor.getString(label));
    }

    /** The sticker picker, opened from the Sticker tool's pack bar ("More stickers"). */
    private static StickerActivity stickerPicker(ImageDrawCollageActivity editor) {
        tool(editor, R.string.bottom_5sticker);
        editor.findViewById(R.id.btn_more_stickers).performClick();
        // The editor's start-for-result request must use STICKER_RESULT; the picker is built from
        // its intent.
        ShadowActivity.IntentForResult toPicker = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(StickerActivity.STICKER_RESULT, toPicker.requestCode);
        StickerActivity picker = Robolectric.buildActivity(StickerActivity.class, toPicker.intent).setup().get();
        frames(600);
        return picker;
    }

    /** The picker's first page, the DIY page: its sticker grid. */
    private static RecyclerView diyPage(StickerActivity picker) {
        ((ViewPager) picker.findViewById(R.id.mypager)).setCurrentItem(0, false);
        frames(600);
        // "android:switcher:<pager id>:<position>" is the tag that ViewPager's fragment pager
        // adapters give their page fragments, so this finds page 0's view.
        View page = picker.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mypager + ":0").getView();
        return page.findViewById(R.id.sticker_recycler);
    }

    @Test
    public void cutoutFromTheDiyPageIsListedThereAndAddedToTheCollage() throws Exception {
        // Gallery, pick and editor come from CollageMakerFlowTest's helpers; the editor is built
        // for one picture.
        ImageXZActivity gallery = CollageMakerFlowTest.picker(R.id.collageiv);
        CollageMakerFlowTest.pick(gallery, 1);
        gallery.findViewById(R.id.gallery_next).performClick();
        ActivityController<ImageDrawCollageActivity> editor = CollageMakerFlowTest.editor(CollageMakerFlowTest.next(gallery), false, 1);
        StickerActivity picker = stickerPicker(editor.get());
        // the DIY page, seen again after another page: its only item, add, opens the system picker
        diyPage(picker);
        ((ViewPager) picker.findViewById(R.id.mypager)).setCurrentItem(2, false);
        frames(600);
        RecyclerView diy = diyPage(picker);
        // Before any cut-out exists, the grid holds exactly one item, and its word label reads the
        // add text.
        assertEquals(1, diy.getAdapter().getItemCount());
        View add = diy.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(add.findViewById(R.id.item_word).isShown());
        assertEquals(picker.getString(R.string.aimage_add), ((TextView) add.findViewById(R.id.item_word)).getText().toString());
        assertNotNull(((ImageView) add.findViewById(R.id.item_icon)).getDrawable());
        add.findViewById(R.id.item_icon).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // the picked picture (a red square on blue) goes to the cut-out screen
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture("square", RED, BLUE)));
        // After the picked picture arrives, the picker starts the cut-out screen for a result, and
        // its intent builds CutoutActivity.
        ShadowActivity.IntentForResult toCutout = shadowOf(picker).getNextStartedActivityForResult();
        CutoutActivity cutout = Robolectric.buildActivity(CutoutActivity.class, toCutout.intent).setup().get();
        ImageView image = cutout.findViewById(R.id.img_edit);
        CollageMakerFlowTest.waitFor("picture loaded", () -> image.getDrawable() != null);
        View guide = cutout.findViewById(R.id.cutout_content);
        // When the guide overlay is showing it is clicked away before tracing starts.
        if (guide.getVisibility() == View.VISIBLE) {
            guide.performClick();
        }
        // trace a diamond inside the red square, in the outline view's coordinates
        View outline = cutout.findViewById(R.id.cutout_view);
        int[] imageAt = new int[2], outlineAt = new int[2];
        image.getLocationInWindow(imageAt);
        outline.getLocationInWindow(outlineAt);
        float w = image.getDrawable().getIntrinsicWidth(), h = image.getDrawable().getIntrinsicHeight();
        // Points in drawable pixels: top, right, bottom, left and back to top. For a 300×300
        // drawable that is 114 to 186 on each axis, inside the red square from 100 to 200. The
        // image matrix maps them to image-view coordinates, and the window-position difference
        // moves them into the outline view.
        float[] pts = {0.5f * w, 0.38f * h, 0.62f * w, 0.5f * h, 0.5f * w, 0.62f * h, 0.38f * w, 0.5f * h, 0.5f * w, 0.38f * h};
        image.getImageMatrix().mapPoints(pts);
        for (int i = 0; i < pts.length; i += 2) {
            // The first point is DOWN, the last is UP and the three between are MOVE, making one
            // closed stroke.
            touch(outline, i == 0 ? MotionEvent.ACTION_DOWN : i == pts.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
                    pts[i] + imageAt[0] - outlineAt[0], pts[i + 1] + imageAt[1] - outlineAt[1]);
        }
        frames(100);
        cutout.findViewById(R.id.btn_cutout).performClick();
        CollageMakerFlowTest.waitFor("cut out", cutout::isFinishing);

        // the PNG is where the sticker entry says, under <external>/<app name>/diy
        String name = ResourceCache.stringList.get(0);
        StickerRes res = ResourceCache.resMap.get(name);
        // The cut-out's name must be diy_ followed by digits and .png.
        assertTrue(name, name.matches("diy_\\d+\\.png"));
        File file = new File(res.getImageFileName());
        assertEquals(new File(Environment.getExternalStorageDirectory(),
                AppPackages.getAppName(cutout.getPackageName()) + "/diy/" + name), file);
        Bitmap png = BitmapFactory.decodeFile(file.getPath());
        assertEquals(RED, png.getPixel(png.getWidth() / 2, png.getHeight() / 2));
        // Both corners are outside the diamond and must be fully transparent.
        assertEquals(0, Color.alpha(png.getPixel(1, 1)));
        assertEquals(0, Color.alpha(png.getPixel(png.getWidth() - 2, png.getHeight() - 2)));
        // Every pixel is checked, and no mostly opaque, strongly blue pixel from the background
        // may remain.
        assertEquals("no background in the cut-out", 0, count(png, 1, c -> Color.alpha(c) > 128 && Color.blue(c) > 128));

        // the picker passes the cut-out's result on and closes; back in the editor, the sticker is added
        shadowOf(picker).receiveResult(toCutout.intent, shadowOf(cutout).getResultCode(), shadowOf(cutout).getResultIntent());
        assertTrue(picker.isFinishing());
        // Pausing and resuming the editor is when it must show the new sticker, and exactly one is
        // expected.
        editor.pause().resume();
        frames(600);
        CollageEditView editView = editor.get().findViewById(R.id.collage_edit_view);
        assertEquals(1, editView.getSurfaceView().getStickersCount());

        // the DIY page now lists the cut-out (shown red) before its add item
        diy = diyPage(stickerPicker(editor.get()));
        assertEquals(2, diy.getAdapter().getItemCount());
        assertTrue(diy.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_word).isShown());
        assertFalse(diy.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_word).isShown());
        ImageView icon = diy.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_icon);
        Bitmap thumb = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        assertEquals(RED, thumb.getPixel(thumb.getWidth() / 2, thumb.getHeight() / 2));

        CollageMakerFlowTest.save(editor.get());
        // Strict thresholds on every second pixel: red above 230, green and blue below 25.
        int red = count(SwapBitmaps.swapIn, 2, c -> Color.red(c) > 230 && Color.green(c) < 25 && Color.blue(c) < 25);
        assertTrue("red cut-out in the saved collage: " + red, red > 20);
    }
}
