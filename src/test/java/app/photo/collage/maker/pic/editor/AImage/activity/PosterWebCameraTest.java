/*
 * Drives the poster, web long-screenshot and camera flows under Robolectric with native graphics,
 * so real bitmaps are drawn, saved and decoded. A test builds an activity, clicks a view, takes
 * the Intent the shadow recorded with next or waitForStart, and builds the following activity from
 * that Intent, so the tests walk the same chain of starts the app makes. Picker results are faked
 * by answerPicker with file Uris in ClipData, and camera output through the shadow
 * ContentResolver. Saved files are decoded from the sharePath extra and checked by colour shares
 * or sizes. The PageHeight shadow gives the web capture a page height, and itemDown reads each
 * template's stored download flag.
 */
package app.photo.collage.maker.pic.editor.AImage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;

import app.photo.collage.maker.pic.editor.AImage.data.SwapBitmap;
import app.photo.collage.maker.pic.editor.Activity.ImageXZActivityTest;
import app.photo.collage.maker.pic.editor.AImage.util.SharedPreferencesUtils;
import app.photo.collage.maker.pic.editor.R;

/**
 * Poster templates (from the poster button and from the home tab), the web long screenshot and
 * the camera, each started from the home shell.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PosterWebCameraTest {

    /**
     * Shared by picture for its cache dir, by colour and string lookups, and by itemDown's
     * preferences read.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted on the application shadow before any activity is built, so permission checks
        // made during setup or on clicks already see them granted.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Test
    public void posterButtonTemplateReplacePictureAndSave() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_haibaopin).performClick();
        idle();
        // The picker must be a GET_CONTENT request with request code 18; the two files are
        // portrait (200x300) and landscape (300x200).
        answerPicker(main, 18, picture("red", 200, 300, Color.RED), picture("blue", 300, 200, Color.BLUE));
        Intent toGrid = next(main, PosterLongPicActivity.class);
        // Both picked files arrive in the imagePosterUri list extra.
        assertEquals(2, toGrid.getStringArrayListExtra("imagePosterUri").size());

        PosterLongPicActivity grid = Robolectric.buildActivity(PosterLongPicActivity.class, toGrid).setup().get();
        idle();
        cell(grid, R.id.recyclerview, 1, R.id.tv_xiazaiOrApply).performClick(); // template 2 is unlocked
        Intent toEditor = next(grid, PosterDraw1Activity.class);
        // The clicked row index is passed on as the position extra.
        assertEquals(1, toEditor.getIntExtra("position", -1));

        PosterDraw1Activity editor = Robolectric.buildActivity(PosterDraw1Activity.class, toEditor).setup().get();
        idle();
        // Tapping the first picture cell shows a dialog sheet; its tv_tihuan entry opens a picker,
        // answered below under request code 24 with a green square.
        cell(editor, R.id.recyclerview, 0, R.id.iv_image_pic).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.tv_tihuan).performClick();
        idle();
        answerPicker(editor, 24, picture("green", 240, 240, Color.GREEN));

        editor.findViewById(R.id.rl_Save).performClick();
        // waitForStart is needed because the save finishes off the main thread.
        Intent toShare = waitForStart(editor, ShareEndActivity.class);
        Bitmap poster = BitmapFactory.decodeFile(toShare.getStringExtra("sharePath"));
        assertNotNull(poster);
        int bg = app.getColor(R.color.aimage_poster_bg2);
        // The template background must cover over 10% of the poster, and green and blue over 1%
        // each; red must be fully absent, since red was the first picked file and the tests expect
        // it to be the picture at cell 0 that was replaced.
        assertTrue("template 2 background", share(poster, bg) > 0.1);
        assertTrue("replacing picture", share(poster, Color.GREEN) > 0.01);
        assertTrue("kept picture", share(poster, Color.BLUE) > 0.01);
        assertEquals("replaced picture", 0, share(poster, Color.RED), 0.0);
    }

    @Test
    public void lockedTemplateUnlocksWithoutAdAndIsStored() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_haibaopin).performClick();
        idle();
        answerPicker(main, 18, picture("one", 120, 90, Color.CYAN));
        PosterLongPicActivity grid = Robolectric.buildActivity(PosterLongPicActivity.class,
                next(main, PosterLongPicActivity.class)).setup().get();
        idle();
        // Before any unlock, template index 4 is stored as not downloaded.
        assertEquals(0, itemDown(4));

        cell(grid, R.id.recyclerview, 4, R.id.tv_xiazaiOrApply).performClick();
        idle();
        // A click on a locked template starts nothing and shows an unlock popup instead.
        assertNull("a locked template opens no editor", shadowOf(grid).getNextStartedActivity());
        PopupWindow unlock = shadowOf(app).getLatestPopupWindow();
        assertTrue(unlock.isShowing());
        unlock.getContentView().findViewById(R.id.ll_jiesuo).performClick(); // no reward video loaded
        idle();
        // Index 4 flips to 1 while index 3 stays 0, so only the unlocked entry changed.
        assertEquals(1, itemDown(4));
        assertEquals(0, itemDown(3));
        Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(download.isShowing());
        // Advancing the main looper clock five seconds runs the delayed progress updates until the
        // dialog's bar reaches 100.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(100, ((android.widget.ProgressBar) download.findViewById(R.id.material_progress_dialog)).getProgress());

        TextView button = cell(grid, R.id.recyclerview, 4, R.id.tv_xiazaiOrApply);
        // Once downloaded, the button reads the Applying string, and clicking it opens the editor
        // at position 4.
        assertEquals(app.getString(R.string.Applying), button.getText().toString());
        button.performClick();
        assertEquals(4, next(grid, PosterDraw1Activity.class).getIntExtra("position", -1));
    }

    @Test
    public void homeTabTemplateOpensPosterEditorAtThatTemplate() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        RecyclerView grid = main.findViewById(R.id.rv_home_poster);
        // Row 6 must be scrolled into view and laid out first, since
        // findViewHolderForAdapterPosition returns null for rows without a view.
        grid.scrollToPosition(6);
        idle();
        grid.findViewHolderForAdapterPosition(6).itemView.performClick();
        idle();
        // From the home tab the picker uses request code 32 rather than 18.
        answerPicker(main, 32, picture("p1", 160, 100, Color.MAGENTA), picture("p2", 100, 160, Color.YELLOW));
        Intent toEditor = next(main, PosterDraw1Activity.class);
        assertEquals(6, toEditor.getIntExtra("position", -1));
        assertEquals(2, toEditor.getStringArrayListExtra("imagePosterUri").size());
        PosterDraw1Activity editor = Robolectric.buildActivity(PosterDraw1Activity.class, toEditor).setup().get();
        // The editor list holds one item per picked picture.
        assertEquals(2, ((RecyclerView) editor.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    @Config(shadows = PosterWebCameraTest.PageHeight.class)
    public void webPageCapturedEditedAndSaved() throws Exception {
        // Cleared so a capture left in this static field by an earlier test cannot satisfy the
        // checks below.
        SwapBitmap.bitmapin = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_webview).performClick();
        WebViewLongPicActivity input = Robolectric.buildActivity(WebViewLongPicActivity.class,
                next(main, WebViewLongPicActivity.class)).setup().get();
        ((EditText) input.findViewById(R.id.edit_content)).setText("127.0.0.1:8765/long.html");
        input.findViewById(R.id.tv_open_webview).performClick();
        Intent toPage = next(input, OpenWebViewDrawActivity.class);

        OpenWebViewDrawActivity page = Robolectric.buildActivity(OpenWebViewDrawActivity.class, toPage).setup().get();
        idle();
        android.webkit.WebView web = page.findViewById(R.id.webview_Long);
        assertEquals("http://127.0.0.1:8765/long.html", shadowOf(web).getLastLoadedUrl());
        page.findViewById(R.id.tv_drawLongPic).performClick();
        // 700 ms of looper time lets the delayed capture step run and start the edit screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        Intent toEdit = next(page, WebDrawEditActivity.class);
        assertTrue(page.isFinishing());
        Bitmap capture = SwapBitmap.bitmapin; // the page less its bottom 1000 px
        assertNotNull(capture);
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, capture.getWidth());
        // With the shadow's height of 2600 the capture must be 2600 - 1000 = 1600 px high and
        // exactly as wide as the screen.
        assertEquals(PageHeight.HEIGHT - 1000, capture.getHeight());

        WebDrawEditActivity edit = Robolectric.buildActivity(WebDrawEditActivity.class, toEdit).setup().get();
        ImageView preview = edit.findViewById(R.id.iv_image_yulan);
        // Identity comparison: the editor must show the very Bitmap left in SwapBitmap, not a
        // copy.
        assertTrue(((BitmapDrawable) preview.getDrawable()).getBitmap() == capture);

        // cropped to about 3/4 of the width and 7/10 of the height, taller than the screen
        Robolectric.setupContentProvider(ImageXZActivityTest.MediaProvider.class, "media");
        edit.findViewById(R.id.ll_caijian).performClick();
        // The crop screen is started for a result under request code 50; startedForResult also
        // removes it from the plain start list.
        ShadowActivity.IntentForResult toClip = LongPictureTestSupport.startedForResult(edit, 50);
        ClipImageActivity clip = LongPictureTestSupport.start(ClipImageActivity.class, toClip.intent);
        View view = clip.findViewById(R.id.clip_image_view);
        // The clip view's inner padding, 16 dp turned into pixels.
        float pad = 16 * view.getResources().getDisplayMetrics().density;
        // The capture is fitted inside the padded view and centred; for example a 1016x1536 inner
        // area and a 1080x1600 capture give scale min(0.941, 0.96) = 0.941.
        float scale = Math.min((view.getWidth() - 2 * pad) / capture.getWidth(), (view.getHeight() - 2 * pad) / capture.getHeight());
        float left = (view.getWidth() - capture.getWidth() * scale) / 2f;
        float top = (view.getHeight() - capture.getHeight() * scale) / 2f;
        // Drags the crop corner from the image's bottom-right to 3/4 of its width and 7/10 of its
        // height.
        LongPictureTestSupport.drag(view, left + capture.getWidth() * scale, top + capture.getHeight() * scale,
                left + capture.getWidth() * scale * 3 / 4, top + capture.getHeight() * scale * 7 / 10);
        clip.findViewById(R.id.btn_clip_confirm).performClick();
        Bitmap cropped = BitmapFactory.decodeFile(shadowOf(clip).getResultIntent().getData().getPath());
        // The crop must be narrower than the capture yet still taller than the screen.
        assertTrue(cropped.getWidth() < capture.getWidth() && cropped.getHeight() > app.getResources().getDisplayMetrics().heightPixels);
        // The crop screen's result is handed back to the editor as its activity result.
        shadowOf(edit).receiveResult(toClip.intent, Activity.RESULT_OK, shadowOf(clip).getResultIntent());
        idle();

        edit.findViewById(R.id.iv_baocun_ss).performClick();
        Intent toShare = waitForStart(edit, ShareEndActivity.class);
        Bitmap saved = BitmapFactory.decodeFile(toShare.getStringExtra("sharePath"));
        // The saved picture must keep the crop's exact size.
        assertEquals(cropped.getWidth(), saved.getWidth());
        assertEquals(cropped.getHeight(), saved.getHeight());
    }

    @Test
    public void shortWebPageIsCapturedWhole() throws Exception {
        SwapBitmap.bitmapin = null;
        // Built directly with the openUrl extra, skipping the home and address screens.
        Intent toPage = new Intent(app, OpenWebViewDrawActivity.class).putExtra("openUrl", "127.0.0.1:8765/short.html");
        OpenWebViewDrawActivity page = Robolectric.buildActivity(OpenWebViewDrawActivity.class, toPage).setup().get();
        idle();
        page.findViewById(R.id.tv_drawLongPic).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        next(page, WebDrawEditActivity.class);
        Bitmap capture = SwapBitmap.bitmapin; // no more than 1000 px high, so nothing is cut off
        assertNotNull(capture);
        // This test has no PageHeight shadow; the assertion only bounds the height to 1..1000 px.
        assertTrue(capture.getHeight() > 0 && capture.getHeight() <= 1000);
    }

    @Test
    public void webAddressFieldChipsSearchAndEmpty() throws Exception {
        WebViewLongPicActivity input = Robolectric.buildActivity(WebViewLongPicActivity.class).setup().get();
        EditText field = input.findViewById(R.id.edit_content);
        field.setText("127.0.0.1:8765/a.html");
        input.findViewById(R.id.tv_next4).performClick(); // "https://" goes in front
        assertEquals("https://127.0.0.1:8765/a.html", loadedUrl(input));
        input.findViewById(R.id.tv_qingkong).performClick();
        assertEquals("", field.getText().toString());
        // Text that is not an address becomes a search query, with the space encoded as %20.
        field.setText("long screenshot");
        assertEquals("https://www.google.com/search?q=long%20screenshot", loadedUrl(input));
        // Empty text loads the search site's plain home page.
        field.setText("");
        assertEquals("http://www.google.com", loadedUrl(input));
    }

    @Test
    public void cameraPictureOpensEditor() throws Exception {
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "test.camera";
        camera.activityInfo.name = "test.camera.Capture";
        // Registers a fake activity for ACTION_IMAGE_CAPTURE, so the package manager reports a
        // camera that can handle the intent.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(capture, camera);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_xiangji).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
        // The camera is started for a result under request code 21 and must name an EXTRA_OUTPUT
        // Uri.
        assertEquals(21, asked.requestCode);
        Uri out = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(out);

        // The camera writes its picture to the given Uri.
        ContentResolver resolver = app.getContentResolver();
        ByteArrayOutputStream store = new ByteArrayOutputStream();
        // The registered stream collects what is written to the output Uri, standing in for the
        // camera app writing its picture.
        shadowOf(resolver).registerOutputStream(out, store);
        try (OutputStream os = resolver.openOutputStream(out)) {
            Bitmap shot = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            shot.eraseColor(Color.rgb(200, 40, 90));
            shot.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        // Registered after writing; the supplier copies the bytes on each open, so the app reads
        // the same PNG back.
        shadowOf(resolver).registerInputStreamSupplier(out, () -> new ByteArrayInputStream(store.toByteArray()));
        // The result Intent is empty because the picture is found through the output Uri.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, new Intent());
        idle();

        Intent toEditor = next(main, EditImageActivity.class);
        ArrayList<String> paths = toEditor.getStringArrayListExtra("ImageUris");
        assertEquals(1, paths.size());
        Bitmap got = BitmapFactory.decodeFile(paths.get(0));
        assertEquals(64, got.getWidth());
        assertEquals(48, got.getHeight());
        // PNG is lossless, so the exact pixel colour can be compared here without share's
        // tolerance.
        assertEquals(Color.rgb(200, 40, 90), got.getPixel(10, 10));
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, toEditor).setup().get();
        assertEquals(1, ((RecyclerView) editor.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    // ---- helpers ----

    /** Robolectric's WebView lays out no page; this one reports the height the page would have. */
    @Implements(android.webkit.WebView.class)
    public static class PageHeight extends ShadowWebView {
        /**
         * Page height in page units; the capture test expects 2600 - 1000 = 1600 px from it.
         */
        static final int HEIGHT = 2600;

        @Implementation
        protected int getContentHeight() {
            return HEIGHT;
        }

        /**
         * Fixed at 1, so page units and pixels coincide and the height stays 2600 when scaled.
         */
        @Implementation
        protected float getScale() {
            return 1f;
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private File picture(String name, int w, int h, int color) throws Exception {
        // A plain single-colour PNG, so share counts for its colour depend only on how it was
        // placed.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(app.getCacheDir(), name + ".png");
        try (FileOutputStream os = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return f;
    }

    /** Answers the picker the activity asked for with the given files. */
    private static void answerPicker(Activity activity, int requestCode, File... files) {
        // Needs at least one file: files[0] is read without a check; the result is always
        // RESULT_OK.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no picker asked", asked);
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        assertEquals(requestCode, asked.requestCode);
        shadowOf(activity).getNextStartedActivity(); // the same start, kept in the plain list too
        Intent data = new Intent();
        ClipData clip = ClipData.newRawUri("pictures", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        data.setClipData(clip);
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, data);
        idle();
    }

    private static Intent next(Activity from, Class<?> to) {
        // Takes the start off the shadow's list, so successive calls check successive starts in
        // order.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started, expected " + to.getSimpleName(), i);
        assertEquals(to.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Waits (bounded) for a save on a background thread to open the next screen. */
    private static Intent waitForStart(Activity from, Class<?> to) throws InterruptedException {
        // Up to 100 rounds of 200 ms looper time and a 30 ms real sleep: the sleep lets the
        // background save progress, the idle runs what it posts back.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // Peeking leaves the start on the list, so next can take it and check its class.
            Intent started = shadowOf(from).peekNextStartedActivity();
            if (started != null) {
                return next(from, to);
            }
            Thread.sleep(30);
        }
        throw new AssertionError(to.getSimpleName() + " never opened");
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T cell(Activity a, int listId, int position, int viewId) {
        RecyclerView list = a.findViewById(listId);
        // Scrolling and idling lays out the row, so its view holder exists.
        list.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not laid out", holder);
        return (T) holder.itemView.findViewById(viewId);
    }

    /** Share of the pixels close to the colour (JPEG shifts colours a little). */
    private static double share(Bitmap b, int color) {
        int hits = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                int p = b.getPixel(x, y);
                // A pixel matches when every channel is within 23 of the colour; for example (230,
                // 10, 5) against pure red misses, because the red difference is 25.
                if (Math.abs(Color.red(p) - Color.red(color)) < 24 && Math.abs(Color.green(p) - Color.green(color)) < 24
                        && Math.abs(Color.blue(p) - Color.blue(color)) < 24) {
                    hits++;
                }
            }
        }
        // The fraction of matching pixels; for example 1500 hits in a 100x100 bitmap gives 0.15.
        return hits / (double) (b.getWidth() * b.getHeight());
    }

    private int itemDown(int index) throws Exception {
        // The stored JSON must hold eight template entries; index picks one and returns its
        // isItemDown flag.
        JSONArray data = new JSONObject(SharedPreferencesUtils.getString(app, "Poser_Downing", ""))
                .getJSONArray("data");
        assertEquals(8, data.length());
        return data.getJSONObject(index).getInt("isItemDown");
    }

    /** Opens the capture screen for the address field's text and returns the URL its view loads. */
    private static String loadedUrl(WebViewLongPicActivity input) {
        // Each call takes the start off the list and builds a fresh capture page, so it can be
        // called again after the field changes.
        input.findViewById(R.id.tv_open_webview).performClick();
        Intent toPage = next(input, OpenWebViewDrawActivity.class);
        OpenWebViewDrawActivity page = Robolectric.buildActivity(OpenWebViewDrawActivity.class, toPage).setup().get();
        return shadowOf((android.webkit.WebView) page.findViewById(R.id.webview_Long)).getLastLoadedUrl();
    }
}
