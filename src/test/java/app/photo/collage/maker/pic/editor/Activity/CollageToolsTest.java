/*
 * Robolectric tests that drive ImageDrawCollageActivity tool by tool and check real pixels. Each
 * test first calls open, which builds the editor from an intent that lists PNG files written by
 * picture and waits until every picture has loaded. The bottom-bar tools are reached with
 * tool(label), and the cell tools with selectCell. When the editor starts a screen for a result,
 * tool(Class, code) builds that screen and records the request in started, and back then returns
 * RESULT_OK to the editor, so tool(Class, code) must come before back. The main looper is paused,
 * so frames and waitFor advance it by hand, and saved presses save and reads the collage from
 * SwapBitmaps.swapIn.
 */
package app.photo.collage.maker.pic.editor.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import java.util.Collections;
import java.util.concurrent.Callable;

import app.photo.collage.maker.pic.editor.APPCDHB.BeseApplication;
import app.photo.collage.maker.pic.editor.R;
import app.photo.collage.maker.pic.editor.adapter.utils.UtilsShared;
import app.photo.collage.maker.pic.editor.callback.CollageEditView;
import app.photo.collage.maker.pic.editor.common.cache.BitmapCache;
import app.photo.collage.maker.pic.editor.core.resource.ColorItem;
import app.photo.collage.maker.pic.editor.keymap.StickerRes;
import app.photo.collage.maker.pic.editor.keymap.StickerResProvider;
import app.photo.collage.maker.pic.editor.material.frame.FrameManager;
import app.photo.collage.maker.pic.editor.module.type.StickerType2;
import app.photo.collage.maker.pic.editor.sticker.helper.ResourceCache;
import app.photo.collage.maker.pic.editor.ui.background.color.ColorResManager;
import app.photo.collage.maker.pic.editor.util.SwapBitmaps;

/**
 * The collage editor's tools, each opened from the editor as the program opens it, applied to
 * pictures the test wrote, and checked in the collage the editor saves.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageToolsTest {
    /**
     * Stored as the output-size setting before each test; the background test also reads its
     * border pixel at x = OUT / 60 = 10.
     */
    private static final int OUT = 600;
    private ImageDrawCollageActivity activity;
    private CollageEditView editView;
    /**
     * The start request that back answers; it is set by tool(Class, int) and by the brush test,
     * and stays null until one of them runs.
     */
    private ShadowActivity.IntentForResult started;
    /**
     * Set by open; the emoji test cycles it through pause and resume after the picker has filled
     * ResourceCache.
     */
    private org.robolectric.android.controller.ActivityController<ImageDrawCollageActivity> controller;

    @Before
    public void setUp() {
        // The size is written before open builds the editor, and swapIn is cleared so that saved()
        // can only pass on a collage saved in the current test.
        UtilsShared.setInt(RuntimeEnvironment.getApplication(), UtilsShared.SettingField.OUTSIZE_INT, OUT);
        SwapBitmaps.swapIn = null;
    }

    /**
     * Writes a solid width×height PNG to the app cache and returns its file URI string; a second
     * call with the same name overwrites the file.
     */
    private static String picture(String name, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so every pixel of the file keeps the exact colour the tests later
            // compare against.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file).toString();
    }

    /** The extras of the picker's OK for a collage. */
    private void open(String... uris) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageDrawCollageActivity.class);
        ArrayList<String> list = new ArrayList<>();
        Collections.addAll(list, uris);
        intent.putExtra("isMore", "Yes");
        intent.putStringArrayListExtra("uris", list);
        // The count is always the size of the list, so the number of pictures matches the URIs
        // passed in.
        intent.putExtra("image_Number", list.size());
        intent.putExtra(BeseApplication.isdiy, false);
        // setup() takes the editor through create, start and resume with this intent before its
        // views are looked up.
        controller = Robolectric.buildActivity(ImageDrawCollageActivity.class, intent).setup();
        activity = controller.get();
        editView = activity.findViewById(R.id.collage_edit_view);
        // Done only when the editor holds one bitmap per URI and its loading overlay is GONE; a
        // bitmap count alone could pass while the overlay still covers the collage.
        waitFor("pictures loaded", () -> editView.getBitmaps() != null && editView.getBitmaps().size() == uris.length
                && editView.findViewById(R.id.loadImg_ll).getVisibility() == View.GONE);
    }

    /**
     * Polls up to 400 times, each round sleeping 10 ms of real time for background work and then
     * running 20 ms of looper time. The worst case is about 4 s real and 8 s looper time before
     * the assertion fails with the given message. After success it idles once more.
     */
    private static void waitFor(String what, Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(what, done.call());
        frames();
    }

    private static void frames() {
        // Runs every task posted to the paused main looper, including delayed ones due within the
        // next 600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private Bitmap saved() {
        // Idling first lets pending layout and rendering finish, so the saved collage reflects the
        // last change.
        frames();
        activity.findViewById(R.id.btn_save).performClick();
        frames();
        assertNotNull(SwapBitmaps.swapIn);
        return SwapBitmaps.swapIn;
    }

    private void tool(int label) {
        // The bottom bar's item list, found inside bottom_bar_parent.
        RecyclerView bar = ((ViewGroup) activity.findViewById(R.id.bottom_bar_parent)).findViewById(R.id.myrec);
        String name = activity.getString(label);
        for (int pos = 0; pos < bar.getAdapter().getItemCount(); pos++) {
            // findViewHolderForAdapterPosition returns null for an item that is not laid out, so
            // each position is scrolled into view and given time to bind before it is checked.
            bar.scrollToPosition(pos);
            frames();
            RecyclerView.ViewHolder holder = bar.findViewHolderForAdapterPosition(pos);
            if (holder != null && name.contentEquals(((TextView) holder.itemView.findViewById(R.id.bottomtv)).getText())) {
                holder.itemView.performClick();
                frames();
                return;
            }
        }
        // Reached only when no item's label text equals the string resource.
        throw new AssertionError("no tool " + name);
    }

    private static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        // Fails with an assertion instead of a NullPointerException when the id is not in the
        // given screen.
        assertNotNull(view);
        view.performClick();
        frames();
    }

    /** Taps the middle of the first cell until it is selected and the cell tools show. */
    private void selectCell() {
        // At most two taps, and none once the crop button is already showing.
        for (int i = 0; i < 2 && !cellToolsShown(); i++) {
            tapCell();
        }
        assertTrue(cellToolsShown());
    }

    private boolean cellToolsShown() {
        View crop = activity.findViewById(R.id.btn_crop);
        // isShown is true only if the view and all of its ancestors are visible, so a hidden
        // cell-tool bar counts as not shown.
        return crop != null && crop.isShown();
    }

    private void tapCell() {
        android.graphics.RectF rect = new android.graphics.RectF();
        // Centre of the first cell in the collage view's coordinates; DOWN and UP are sent there
        // with the same timestamp, making a tap rather than a drag.
        editView.getPuzzle().getImageLayouts().get(0).getLocationRect(rect);
        long down = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent event = android.view.MotionEvent.obtain(down, down, action, rect.centerX(), rect.centerY(), 0);
            editView.getCollageView().dispatchTouchEvent(event);
            event.recycle();
        }
        frames();
    }

    /** The tool screen the editor started for a result, built from the editor's intent. */
    private <T extends Activity> T tool(Class<T> screen, int requestCode) {
        // Takes the oldest start-for-result request not yet read, checks its target class and
        // request code, and builds that screen from the same intent so it sees the editor's
        // extras.
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(next);
        assertEquals(screen.getName(), next.intent.getComponent().getClassName());
        assertEquals(requestCode, next.requestCode);
        started = next;
        T screenActivity = Robolectric.buildActivity(screen, next.intent).setup().get();
        frames();
        return screenActivity;
    }

    /** The tool finished with RESULT_OK; the editor gets its result. */
    private void back(Activity screen) {
        frames();
        // The tool must already be finishing with RESULT_OK. The editor is then handed RESULT_OK
        // with an empty intent, so whatever the editor does next can rest only on state the tool
        // left elsewhere, such as BitmapCache.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        frames();
    }

    static void clickItem(RecyclerView list, int position) {
        // Scrolled and idled first so the holder is bound; the assertion names the position that
        // had none.
        list.scrollToPosition(position);
        frames();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("item " + position, holder);
        holder.itemView.performClick();
        frames();
    }

    /**
     * Samples every second pixel in both directions, so a 600×600 bitmap gives 300 × 300 = 90000
     * samples. Thresholds such as > 20 count samples, not pixels.
     */
    static int count(Bitmap bitmap, int color, int tolerance) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                n += close(bitmap.getPixel(x, y), color, tolerance) ? 1 : 0;
            }
        }
        return n;
    }

    private static boolean close(int a, int b, int tolerance) {
        // Each of the four channels, alpha included, must be within tolerance inclusive; a
        // tolerance of 0 means an exact match.
        return Math.abs(Color.red(a) - Color.red(b)) <= tolerance && Math.abs(Color.green(a) - Color.green(b)) <= tolerance
                && Math.abs(Color.blue(a) - Color.blue(b)) <= tolerance && Math.abs(Color.alpha(a) - Color.alpha(b)) <= tolerance;
    }

    private static int centre(Bitmap bitmap) {
        // Integer division, so a 300×200 bitmap is read at (150, 100).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void cropToSquareThenToHeart() throws Exception {
        // A landscape picture, so the largest square is limited by its height of 200.
        open(picture("wide", 300, 200, Color.RED));

        // 1:1 from the ratio list gives the largest square of the picture
        selectCell();
        click(activity, R.id.btn_crop);
        CropActivity crop = tool(CropActivity.class, CropActivity.opencrop);
        clickItem(crop.findViewById(R.id.crop_list), 1);
        click(crop, R.id.btn_crop_enter);
        // The crop screen's output is read from BitmapCache under the editor's cache name;
        // min(300, 200) gives 200 × 200.
        Bitmap square = BitmapCache.getBitmapFromRGB(ImageDrawCollageActivity.cachename);
        assertEquals(200, square.getWidth());
        assertEquals(200, square.getHeight());
        back(crop);

        // the heart of the shape list (a 10:9 mask path) leaves the corners transparent
        selectCell();
        click(activity, R.id.btn_crop);
        crop = tool(CropActivity.class, CropActivity.opencrop);
        // Switches the crop screen to its shape list; the loop below takes the recycler of the
        // visible child of recparent, and if several were visible the last one would win.
        click(crop, R.id.shapeiv);
        RecyclerView shapes = null;
        ViewGroup parent = crop.findViewById(R.id.recparent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i).getVisibility() == View.VISIBLE) {
                shapes = parent.getChildAt(i).findViewById(R.id.recycler_view);
            }
        }
        clickItem(shapes, 1);
        click(crop, R.id.btn_crop_enter);
        Bitmap heart = BitmapCache.getBitmapFromRGB(ImageDrawCollageActivity.cachename);
        assertEquals(200, heart.getWidth());
        // The width stays 200 and the height is 200 × 9 / 10 = 180.
        assertEquals(180, heart.getHeight());
        // (2, 2) and (2, 176) lie near the top-left and bottom-left corners, outside the heart, so
        // they must be fully transparent.
        assertEquals(0, Color.alpha(heart.getPixel(2, 2)));
        assertEquals(0, Color.alpha(heart.getPixel(2, 176)));
        assertEquals(Color.RED, centre(heart));
        back(crop);

        Bitmap collage = saved();
        assertEquals(Color.RED, centre(collage));
        // A point one twentieth in from the top-left corner of the collage must not be the
        // picture's red once the heart leaves its corners empty.
        assertNotEquals(Color.RED, collage.getPixel(collage.getWidth() / 20, collage.getHeight() / 20));
    }

    @Test
    public void filterMakesGreyAndBrightnessLifts() throws Exception {
        // That is 48, 128 and 192; the channels differ, so equal channels afterwards show the
        // filter ran.
        int colour = Color.rgb(0x30, 0x80, 0xC0);
        open(picture("blue", 240, 240, colour));
        tool(R.string.bottom_8filter);
        AdjustFilterActivity adjust = tool(AdjustFilterActivity.class, AdjustFilterActivity.opadjust);

        // the second filter of the strip is the black-and-white one
        RecyclerView filters = ((ViewGroup) adjust.findViewById(R.id.recparent)).findViewById(R.id.recycler_view);
        clickItem(filters, 1);
        // The adjust screen's preview bitmap, read from the drawable of its img view.
        int grey = centre(((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) adjust.findViewById(R.id.img)).getDrawable()).getBitmap());
        assertEquals(Color.red(grey), Color.green(grey));
        assertEquals(Color.green(grey), Color.blue(grey));

        // brightness slid to its end adds 40 to every channel
        click(adjust, R.id.adjust);
        clickItem(adjust.findViewById(R.id.myrec), 0);
        SeekBar slider = adjust.findViewById(R.id.myseekbar);
        // setProgress alone is not enough, because the screen renders when a drag ends, which
        // touchEnd supplies.
        slider.setProgress(100);
        touchEnd(slider);
        waitFor("brightness applied", () -> {
            Bitmap shown = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) adjust.findViewById(R.id.img)).getDrawable()).getBitmap();
            // Only red is compared; the later checks on the saved collage cover the other
            // channels.
            return Color.red(centre(shown)) == Color.red(grey) + 40;
        });
        click(adjust, R.id.btn_sure);
        back(adjust);

        int out = centre(saved());
        // A delta of 1 allows for rounding between the preview and the saved collage.
        assertEquals(Color.red(grey) + 40, Color.red(out), 1);
        assertEquals(Color.red(out), Color.blue(out), 1);
    }

    /** The end of a drag on a slider, which is when the adjust screen renders. */
    private static void touchEnd(SeekBar bar) {
        long t = android.os.SystemClock.uptimeMillis();
        // The tap is placed at the right end of the track (width minus right padding), at half
        // height, so it leaves the slider at its maximum.
        float y = bar.getHeight() / 2f;
        float x = bar.getWidth() - bar.getPaddingRight();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t, action, x, y, 0);
            bar.dispatchTouchEvent(e);
            e.recycle();
        }
        frames();
    }

    @Test
    public void brushStickerIsPutOnThePicture() throws Exception {
        open(picture("green", 300, 300, Color.GREEN));
        selectCell();
        click(activity, R.id.btn_image_tx);
        // Read by hand instead of through tool(Class, int), but started is still set so that back
        // can answer this request.
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BrushStickerEditActivity.BrushStickekr, next.requestCode);
        started = next;
        org.robolectric.android.controller.ActivityController<BrushStickerEditActivity> controller = Robolectric.buildActivity(BrushStickerEditActivity.class, next.intent).setup();
        BrushStickerEditActivity brush = controller.get();
        frames();
        // the screen opens the brush-sticker picker; the picker hands its pick over as it does
        Intent picker = shadowOf(brush).getNextStartedActivity();
        assertEquals(app.photo.collage.maker.pic.editor.banner.StickerBrushActivity.class.getName(), picker.getComponent().getClassName());
        // A pick is put together from the first MUSCLE1 resource and placed in ResourceCache, as
        // the picker would leave it. The pause and resume that follow are when the brush screen is
        // expected to take it up.
        StickerRes res = (StickerRes) new StickerResProvider(brush, StickerType2.MUSCLE1).getRes(0);
        ResourceCache.stringList = new ArrayList<>(Collections.singletonList(res.getName()));
        ResourceCache.resMap = new java.util.HashMap<>(Collections.singletonMap(res.getName(), res));
        controller.pause().resume();
        frames();
        // The sticker's own centre colour becomes the target, matched within 8 per channel.
        int stickerColour = centre(res.getLocalImageBitmap());
        click(brush, R.id.btn_addok);
        Bitmap result = BitmapCache.getBitmapFromRGB(ImageDrawCollageActivity.cachename);
        assertTrue(count(result, stickerColour, 8) > 20);
        back(brush);

        Bitmap collage = saved();
        assertTrue(count(collage, stickerColour, 8) > 20);
        // Exact-green samples show that the picture itself is still visible under the sticker.
        assertTrue(count(collage, Color.GREEN, 0) > 100);
    }

    @Test
    public void backgroundColourPackImageAndBlur() throws Exception {
        // A portrait and a landscape picture, so the background shows around cells of different
        // shapes.
        open(picture("red", 200, 300, Color.RED), picture("blue", 300, 200, Color.BLUE));
        // a wide outer border shows the background around the pictures
        tool(R.string.bottom_2border);
        ((SeekBar) activity.findViewById(R.id.adjust_seek_bar_out)).setProgress(100);
        // The border slider at 100 was set just before opening the background tool, so a wide
        // border already surrounds the cells.
        tool(R.string.bottom_4background);

        click(activity, R.id.img_background_color);
        AdapterView<?> colours = activity.findViewById(R.id.hrzBackgroundColor);
        // Position 3 and id 3, the same index read from ColorResManager below, so the expected
        // colour follows any change to the list.
        colours.performItemClick(null, 3, 3);
        frames();
        int pink = ((ColorItem) ColorResManager.getSingletManager(activity).getRes(3)).getColorValue();
        Bitmap coloured = saved();
        // x = 600 / 60 = 10 at half height lies inside the wide outer border.
        assertEquals(pink, coloured.getPixel(OUT / 60, coloured.getHeight() / 2));

        click(activity, R.id.ly_background_back);
        click(activity, R.id.img_background_image1);
        AdapterView<?> images = activity.findViewById(R.id.hrzBackgroundImage);
        images.performItemClick(null, 0, 0);
        frames();
        Bitmap packed = saved();
        // The centre of the first background image's asset; a tolerance of 12 allows for scaling
        // and compression.
        int tile = centre(app.photo.collage.maker.pic.editor.common.crop.ImageRecycler.getImageFromAssetsFile(activity.getResources(), "cdscdss/bg1/bg_icon_1.jpg"));
        assertTrue(close(tile, packed.getPixel(OUT / 60, packed.getHeight() / 2), 12));

        click(activity, R.id.ly_background_back);
        click(activity, R.id.img_background_blur);
        ((SeekBar) activity.findViewById(R.id.seekbar_main)).setProgress(80);
        frames();
        int blurred = saved().getPixel(OUT / 60, packed.getHeight() / 2);
        // At the border point, red must exceed green by more than 40.
        assertTrue(Color.red(blurred) > Color.green(blurred) + 40);

        // cancel closes the blur bar and puts back the background it started from
        click(activity, R.id.bg_cancel);
        // After cancel, the pixel must match the image tile again rather than the blur.
        assertTrue(close(tile, saved().getPixel(OUT / 60, packed.getHeight() / 2), 12));
    }

    @Test
    public void frameOverTheEdgeAndLockedFrameStaysLocked() throws Exception {
        open(picture("blue", 300, 300, Color.BLUE));
        click(activity, R.id.btn_frame);
        RecyclerView frames = null;
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.mypager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The first pager page that holds a recycler_view supplies the frame list.
            frames = pager.getChildAt(i).findViewById(R.id.recycler_view);
            if (frames != null) {
                break;
            }
        }
        // frame 15 puts a piece in each corner
        int free = FrameManager.getManager().getlistlogo().indexOf(find(15));
        clickItem(frames, free);
        Bitmap framed = saved();
        // An exact corner colour shows the frame's piece is drawn over the picture's edge, while
        // the centre stays the picture's blue.
        assertEquals(Color.rgb(255, 90, 95), framed.getPixel(2, 2));
        assertEquals(Color.BLUE, centre(framed));

        // frame 17 is unlocked by a video; no video loads, so it stays locked
        int locked = FrameManager.getManager().getlistlogo().indexOf(find(17));
        clickItem(frames, locked);
        View unlock = activity.findViewById(R.id.bt_free);
        assertEquals(View.VISIBLE, unlock.getVisibility());
        assertEquals(activity.getString(R.string.ad_messenge_top), ((TextView) activity.findViewById(R.id.tv_free)).getText().toString());
        unlock.performClick();
        frames();
        assertEquals(View.VISIBLE, unlock.getVisibility());
        // getBoolean defaults to true, so the check passes whether the frame's key is missing or
        // still set to true.
        assertTrue(activity.getSharedPreferences(FrameManager.Framerspkey, Context.MODE_PRIVATE).getBoolean(find(17).getADKey(), true));
    }

    /**
     * Matches icon + ".png" against each frame's logo name, so 15 finds "15.png"; an
     * AssertionError is thrown when none matches.
     */
    static FrameManager find(int icon) {
        for (FrameManager m : FrameManager.getManager().getlistlogo()) {
            if ((icon + ".png").equals(m.getStringlogo())) {
                return m;
            }
        }
        throw new AssertionError("no frame " + icon);
    }

    @Test
    public void textInAChosenColour() throws Exception {
        open(picture("black", 300, 300, Color.BLACK));
        tool(R.string.bottom_6font);
        EditText input = activity.findViewById(R.id.text_catalog_input);
        input.setText("HHHH");
        click(activity, R.id.text_catalog_tab_color);
        RecyclerView colours = activity.findViewById(R.id.recycler_view_textcolor);
        // Position 4 is scrolled into view and its inner tv_text_item is clicked, not the item
        // view itself.
        colours.scrollToPosition(4);
        frames();
        colours.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.tv_text_item).performClick();
        frames();
        click(activity, R.id.text_catalog_done);
        assertEquals(1, editView.getSurfaceView().getStickersCount());

        Bitmap collage = saved();
        // The same index 4 in ColorPalette gives the expected colour, matched within 6 per
        // channel.
        int red = app.photo.collage.maker.pic.editor.color.ColorPalette.getColor(4);
        assertTrue(count(collage, red, 6) > 30);
    }

    @Test
    public void textShadowAfterAnotherShadowWasTurnedOff() throws Exception {
        open(picture("white", 300, 300, Color.WHITE));
        // The baseline count of near-white samples before any text is added.
        int plain = count(saved(), Color.WHITE, 40);
        tool(R.string.bottom_6font);
        ((EditText) activity.findViewById(R.id.text_catalog_input)).setText("HHHH");
        click(activity, R.id.text_catalog_tab_shadow);
        // right on, right off, then right-bottom: the white text shows only by its shadow
        for (int id : new int[]{R.id.imgr, R.id.imgr, R.id.imgrb}) {
            click(activity, id);
            frames();
        }
        click(activity, R.id.text_catalog_done);
        // The white text and its shadow must remove more than 30 near-white samples from the
        // baseline.
        assertTrue(count(saved(), Color.WHITE, 40) < plain - 30);
    }

    @Test
    public void emojiStickerFromThePicker() throws Exception {
        open(picture("grey", 300, 300, Color.GRAY));
        tool(R.string.bottom_5sticker);
        activity.findViewById(R.id.btn_more_stickers).performClick();
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(app.photo.collage.maker.pic.editor.banner.StickerActivity.STICKER_RESULT, next.requestCode);
        app.photo.collage.maker.pic.editor.banner.StickerActivity picker = Robolectric.buildActivity(
                app.photo.collage.maker.pic.editor.banner.StickerActivity.class, next.intent).setup().get();
        frames();
        // the emoji page follows the DIY page
        ((androidx.viewpager.widget.ViewPager) picker.findViewById(R.id.mypager)).setCurrentItem(1);
        frames();
        RecyclerView stickers = emojiList(picker.getWindow().getDecorView());
        assertNotNull(stickers);
        stickers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_icon).performClick();
        click(picker, R.id.btn_selected);
        assertTrue(picker.isFinishing());
        // The picker leaves its pick in ResourceCache; the first name there is the chosen emoji.
        String name = ResourceCache.stringList.get(0);
        int emoji = centre(ResourceCache.resMap.get(name).getLocalImageBitmap());
        // The editor is paused and resumed after the picker closes, and then must hold exactly one
        // sticker.
        controller.pause().resume();
        frames();
        assertEquals(1, editView.getSurfaceView().getStickersCount());
        assertTrue(count(saved(), emoji, 8) > 20);
    }

    /** The sticker list of the emoji set, which has as many items as the set has pictures. */
    private static RecyclerView emojiList(View view) {
        // Depth-first over the view tree, returning the first sticker_recycler whose adapter count
        // equals the EMOJI set's size; null when none matches.
        if (view.getId() == R.id.sticker_recycler && ((RecyclerView) view).getAdapter() != null
                && ((RecyclerView) view).getAdapter().getItemCount() == app.photo.collage.maker.pic.editor.module.type.StickerType.EMOJI.getStickerNumber()) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = emojiList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
