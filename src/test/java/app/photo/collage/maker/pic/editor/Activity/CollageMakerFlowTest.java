/*
 * Runs the collage maker's screens under Robolectric as a user would, chaining activities by
 * taking each recorded start intent and building the next activity from it. setUp grants storage
 * and camera permissions, registers a media provider and a file provider, fixes the output width
 * at 600 and inserts three noisy single-colour pictures into the media store. The helpers walk
 * from the home shell to the collage home and picker, tap grid cells, wait for the editor to load
 * and save through the share screen. waitFor alternates short real sleeps with looper advances, so
 * background threads and posted work both progress. SwapBitmaps.swapIn carries the last rendered
 * output for pixel checks.
 */
package app.photo.collage.maker.pic.editor.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.UtilsFileProvider;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.photo.collage.maker.pic.editor.AImage.activity.MainActivity;
import app.photo.collage.maker.pic.editor.R;
import app.photo.collage.maker.pic.editor.adapter.utils.UtilsShared;
import app.photo.collage.maker.pic.editor.banner.StickerActivity;
import app.photo.collage.maker.pic.editor.banner.StickerBrushActivity;
import app.photo.collage.maker.pic.editor.callback.CollageEditView;
import app.photo.collage.maker.pic.editor.util.RateDialog;
import app.photo.collage.maker.pic.editor.core.ui.StickerStoreTest;
import app.photo.collage.maker.pic.editor.keymap.BrushMenuManager;
import app.photo.collage.maker.pic.editor.keymap.MenuManager;
import app.photo.collage.maker.pic.editor.keymap.TypedRes;
import app.photo.collage.maker.pic.editor.material.frame.FrameManager;
import app.photo.collage.maker.pic.editor.module.type.StickerType;
import app.photo.collage.maker.pic.editor.module.type.StickerType2;
import app.photo.collage.maker.pic.editor.resource.download.DownloadManager;
import app.photo.collage.maker.pic.editor.sticker.banner.adapter.BrushPagerAdapter;
import app.photo.collage.maker.pic.editor.sticker.banner.adapter.MenuPagerAdapter;
import app.photo.collage.maker.pic.editor.util.SwapBitmaps;
import packserver.PackServer;

/**
 * The collage maker from the home shell: collage tab, collage home, picker over pictures the
 * test wrote, editor, save on the share screen and share; the rate dialog after saves.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageMakerFlowTest {
    /**
     * Output width stored in setUp; save checks that every saved file is exactly this wide.
     */
    private static final int OUT = 600;

    @Before
    public void setUp() throws Exception {
        // uriList is static, so picks left by an earlier test are cleared first.
        ImageXZActivity.uriList.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Registers ImageXZActivityTest's provider under the media authority, so the MediaStore
        // inserts in store go to it.
        Robolectric.setupContentProvider(ImageXZActivityTest.MediaProvider.class, "media");
        // FileProvider keeps a static per-authority cache of path strategies. Clearing it by
        // reflection drops entries built for an earlier test's file locations before
        // UtilsFileProvider is registered.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        Robolectric.setupContentProvider(UtilsFileProvider.class);
        // A fixed output size makes the width of every saved file predictable.
        UtilsShared.setInt(RuntimeEnvironment.getApplication(), UtilsShared.SettingField.OUTSIZE_INT, OUT);
        // Oldest first: the grid lists the newest first, so position 0 is blue, 1 green, 2 red.
        store("red", 1000, 0xC80000);
        store("green", 2000, 0x00C800);
        store("blue", 3000, 0x0000C8);
    }

    /**
     * swapIn is static, so clearing it keeps one test's output bitmap from being checked by the
     * next.
     */
    @After
    public void tearDown() {
        SwapBitmaps.swapIn = null;
    }

    /** A 300x300 picture around one colour, noisy enough to pass the picker's size filter. */
    static void store(String name, long dateAdded, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // Seeding with dateAdded makes each picture's noise repeat from run to run.
        Random random = new Random(dateAdded);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                // Adds the same offset, from 0 to 39, to all three channels and forces full alpha.
                // With the base channels used here (at most 0xC8, that is 200) the largest sum is
                // 239, so no channel carries into the next.
                bitmap.setPixel(x, y, 0xFF000000 | (color + (random.nextInt(40) * 0x010101)));
            }
        }
        // Pictures are written under the app's external files directory in a DCIM folder, and only
        // their path goes into the media row.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        // SIZE is the real byte length of the compressed file, which the noise keeps large.
        values.put(MediaStore.Images.Media.SIZE, file.length());
        // DATE_ADDED fixes the grid order, newest first, which the pick positions rely on.
        values.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Up to 400 rounds of a 10 ms real sleep and a 20 ms looper advance, about 8 virtual seconds,
     * stopping as soon as done is true. The condition is checked once more for the assertion, then
     * the looper runs another 500 ms so work posted right after it settles.
     */
    static void waitFor(String what, Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(what, done.call());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static Intent next(final Activity activity) throws Exception {
        // peekNextStartedActivity leaves the intent queued, so the wait does not consume it and
        // getNextStartedActivity can then take it.
        waitFor("nothing was started", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Home shell, collage tab and its button: the collage home. */
    static HomeMainActivity home() throws Exception {
        // Builds the home shell directly, without the start screen, and clears the intents it
        // started while setting up, so next sees only the one from the button.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).clearNextStartedActivities();
        // Switches to the collage tab that holds btn_open_collage_home.
        main.findViewById(R.id.ll_home2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.btn_open_collage_home).performClick();
        HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class, next(main)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Clears again so the next intent read from the collage home comes from the entry clicked
        // by the caller.
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    /** The collage home's entry, then the picker's grid. */
    static ImageXZActivity picker(int entry) throws Exception {
        HomeMainActivity home = home();
        // entry is the view id of one of the collage home's modes, and each mode must open
        // ImageXZActivity.
        home.findViewById(entry).performClick();
        Intent open = next(home);
        assertEquals(ImageXZActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(ImageXZActivity.class, open).setup().get();
    }

    /** Taps the first pictures of the grid on screen. */
    static void pick(final FragmentActivity picker, int count) throws Exception {
        // One-element array so the lambda can hand the found grid out.
        final RecyclerView[] grid = new RecyclerView[1];
        waitFor("the grid did not show the pictures", () -> {
            for (Fragment f : picker.getSupportFragmentManager().getFragments()) {
                RecyclerView g = f.getView() == null ? null : (RecyclerView) f.getView().findViewById(R.id.gallery_grid);
                // Only a fragment marked user-visible with a gallery_grid counts. Its adapter must
                // list all three stored pictures and position 2 must be bound, so every position
                // the loop below taps has a view holder.
                if (f.getUserVisibleHint() && g != null && g.getAdapter().getItemCount() == 3
                        && g.findViewHolderForAdapterPosition(2) != null) {
                    grid[0] = g;
                    return true;
                }
            }
            return false;
        });
        // Positions follow the newest-first order from setUp: one pick takes blue, and two take
        // blue then green.
        for (int i = 0; i < count; i++) {
            grid[0].findViewHolderForAdapterPosition(i).itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The editor the picker opened, once its pictures have loaded. */
    static ActivityController<ImageDrawCollageActivity> editor(Intent open, final boolean diy, final int count) throws Exception {
        assertEquals(ImageDrawCollageActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<ImageDrawCollageActivity> editor = Robolectric.buildActivity(ImageDrawCollageActivity.class, open).setup();
        final CollageEditView view = editor.get().findViewById(R.id.collage_edit_view);
        // A diy editor holds its pictures as stickers on the surface view. The others keep a
        // bitmap list and must also have hidden the loadImg_ll overlay.
        waitFor("the pictures never loaded", () -> diy
                ? view.getSurfaceView().getDiyStickers().size() == count
                : view.getBitmaps() != null && view.getBitmaps().size() == count
                && view.findViewById(R.id.loadImg_ll).getVisibility() == View.GONE);
        // The controller is returned so callers can pause and resume the editor.
        return editor;
    }

    /** Saves from the editor and returns the file the share screen wrote, checked for size. */
    static ShareEndActivity save(ImageDrawCollageActivity editor) throws Exception {
        // The save button starts the share screen, and the file is written there.
        editor.findViewById(R.id.btn_save).performClick();
        final ShareEndActivity end = Robolectric.buildActivity(ShareEndActivity.class, next(editor)).setup().get();
        // save_rl_2 turning visible marks the end of the save.
        waitFor("the save never finished", () -> end.findViewById(R.id.save_rl_2).getVisibility() == View.VISIBLE);
        String prefix = end.getString(R.string.save) + ":";
        String toast = ShadowToast.getTextOfLatestToast();
        // The latest toast must read the save label, a colon and then the file path; the part
        // after the prefix is decoded to check the width.
        assertTrue(toast, toast.startsWith(prefix));
        Bitmap saved = BitmapFactory.decodeFile(toast.substring(prefix.length()));
        assertNotNull("the saved file does not decode", saved);
        assertEquals(OUT, saved.getWidth());
        return end;
    }

    /** The host's part for FileDownloader: its download service, created and bound in-process. */
    private static void downloadService() {
        // Creates FileDownloadService's SeparateProcessService in this process and registers its
        // binder. bindService calls for that component are then answered in-process.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileDownloadService.SeparateProcessService.class);
        IBinder binder = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, intent).create().get().onBind(intent);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(intent.getComponent(), binder);
    }

    /**
     * Writes each map entry as a zip entry of that name. Entry order follows the map's iteration
     * order, which HashMap leaves unspecified.
     */
    private static void zip(File file, Map<String, byte[]> entries) throws Exception {
        file.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
                zip.putNextEntry(new ZipEntry(entry.getKey()));
                zip.write(entry.getValue());
            }
        }
    }

    /**
     * From the content server's stand-in: the local frame 52, which had no data, then the online
     * frame 59, downloaded, each in a saved collage; a brush sticker from the online animal page;
     * then the sticker picker's online cartoon page, downloaded, and one of its stickers put on
     * the collage.
     */
    @Test
    public void framesBrushStickersAndAStickerPageFromTheContentServer() throws Exception {
        // Files laid out under this directory are what the PackServer started below serves.
        File root = new File(RuntimeEnvironment.getApplication().getCacheDir(), "content");
        Map<String, byte[]> frame = new HashMap<>();
        // Frame pack 59 is a json list naming one image, 1.png, drawn in magenta, so the saved
        // collage can be checked for that colour.
        frame.put("59.json", "[\"1.png\"]".getBytes("UTF-8"));
        frame.put("1.png", StickerStoreTest.png(Color.MAGENTA));
        zip(new File(root, "newFramer_2/59.zip"), frame);
        Map<String, byte[]> stickers = new HashMap<>();
        // One cyan image for each sticker the cartoon type declares, named from 1.png upward.
        for (int i = 1; i <= StickerType.CARTOON.getStickerNumber(); i++) {
            stickers.put(i + ".png", StickerStoreTest.png(Color.CYAN));
        }
        zip(new File(root, "stickers/cartoon.zip"), stickers);
        File cover = new File(root, "shopping/bg_sticker_2/cartoon.webp");
        cover.getParentFile().mkdirs();
        Files.write(cover.toPath(), StickerStoreTest.png(Color.GRAY));
        Map<String, byte[]> brushStickers = new HashMap<>();
        // The animal brush page uses .webp names but holds PNG bytes, which BitmapFactory still
        // decodes by their content.
        for (int i = 1; i <= StickerType2.ANIMAL.getStickerNumber(); i++) {
            brushStickers.put(i + ".webp", StickerStoreTest.png(Color.YELLOW));
        }
        zip(new File(root, "stickers/" + StickerType2.ANIMAL.getName() + ".zip"), brushStickers);
        Files.write(new File(root, StickerType2.ANIMAL.getOnlinePath()).toPath(), StickerStoreTest.png(Color.GRAY));
        // start(0) lets the server take a free port; its address plus a trailing slash becomes the
        // content server setting.
        PackServer server = new PackServer(root).start(0);
        UtilsShared.setString(RuntimeEnvironment.getApplication(), UtilsShared.SettingField.CONTENT_SERVER, server.getAddress() + "/");
        downloadService();
        // The storage root the app keeps from its first use; the host gives each test a new one.
        DownloadManager.SD = Environment.getExternalStorageDirectory().getPath();
        // The finally block stops the server even when an assertion fails.
        try {
            ImageXZActivity picker = picker(R.id.collageiv);
            pick(picker, 1);
            picker.findViewById(R.id.gallery_next).performClick();
            ActivityController<ImageDrawCollageActivity> controller = editor(next(picker), false, 1);
            ImageDrawCollageActivity editor = controller.get();

            editor.findViewById(R.id.btn_frame).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The frame list is the recycler view inside the pager's first child.
            RecyclerView frames = ((ViewPager) editor.findViewById(R.id.mypager)).getChildAt(0).findViewById(R.id.recycler_view);
            List<FrameManager> list = FrameManager.getManager().getlistlogo();
            // The click index is frame 52's position in FrameManager's list, found with
            // CollageToolsTest's helpers.
            CollageToolsTest.clickItem(frames, list.indexOf(CollageToolsTest.find(52)));
            save(editor);
            // The expected colour is read from frame 52's own first image at size 1080 and
            // compared with a pixel near the corner of the saved output.
            int colour = CollageToolsTest.find(52).getStringinfo().get(0).getBitmap(editor.getResources(), 1080).getPixel(5, 5);
            assertEquals(colour, SwapBitmaps.swapIn.getPixel(2, 2));
            // Frame 59 is only on the server, so clicking it starts a download and shows the
            // dialog checked below.
            CollageToolsTest.clickItem(frames, list.indexOf(CollageToolsTest.find(59)));
            // the download dialog, with its Close, shows while the frame downloads and is gone after
            Dialog loading = ShadowDialog.getLatestDialog();
            assertNotNull("no download dialog", loading);
            assertNotNull(loading.findViewById(R.id.fl_close));
            // isDown turning false marks the download as finished, and the dialog must have closed
            // by then.
            waitFor("the frame never downloaded", () -> !CollageToolsTest.find(59).isDown());
            assertFalse(loading.isShowing());
            save(editor);
            // The corner pixel now comes from the downloaded magenta frame image.
            assertEquals(Color.MAGENTA, SwapBitmaps.swapIn.getPixel(2, 2));

            brushStickerFromTheAnimalPage(editor);
            save(editor);
            // More than 20 yellow pixels show that the brush sticker reached the saved picture.
            assertTrue(CollageToolsTest.count(SwapBitmaps.swapIn, Color.YELLOW, 0) > 20);

            clickTool(editor, ((ViewGroup) editor.findViewById(R.id.bottom_bar_parent)).findViewById(R.id.myrec), R.string.bottom_5sticker);
            editor.findViewById(R.id.btn_more_stickers).performClick();
            // The sticker picker is opened for a result with request code STICKER_RESULT.
            ShadowActivity.IntentForResult open = shadowOf(editor).getNextStartedActivityForResult();
            assertEquals(StickerActivity.STICKER_RESULT, open.requestCode);
            StickerActivity stickerPicker = Robolectric.buildActivity(StickerActivity.class, open.intent).setup().get();
            // Built only to find the page index of the cartoon type, by walking getRes from 0
            // until the type matches.
            MenuManager pages = new MenuManager(stickerPicker, true, true);
            int page = 0;
            while (pages.getRes(page).getTypeEnum() != StickerType.CARTOON) {
                page++;
            }
            ViewPager pager = stickerPicker.findViewById(R.id.mypager);
            pager.setCurrentItem(page);
            shadowOf(Looper.getMainLooper()).idle();
            View cartoon = ((MenuPagerAdapter) pager.getAdapter()).getCurrentFragment().getView();
            // load_layout hides once the page's cover has arrived from the server.
            waitFor("the cover never downloaded", () -> cartoon.findViewById(R.id.load_layout).getVisibility() == View.GONE);
            // sticker_next starts the page download, and the grid shows once its stickers are
            // available.
            cartoon.findViewById(R.id.sticker_next).performClick();
            RecyclerView grid = cartoon.findViewById(R.id.sticker_recycler);
            waitFor("the page never downloaded", () -> grid.getVisibility() == View.VISIBLE && grid.findViewHolderForAdapterPosition(0) != null);
            grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_icon).performClick();
            // btn_selected confirms the chosen sticker, which must finish the picker.
            stickerPicker.findViewById(R.id.btn_selected).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertTrue(stickerPicker.isFinishing());
            // The editor is paused and resumed, as when returning from the picker, before it saves
            // again.
            controller.pause().resume();
            save(editor);
            assertTrue(CollageToolsTest.count(SwapBitmaps.swapIn, Color.CYAN, 0) > 20);
        } finally {
            server.stop();
        }
    }

    /**
     * A cell's brush stickers from the online animal page: downloaded in the brush picker, one
     * placed on the brush screen and confirmed.
     */
    private static void brushStickerFromTheAnimalPage(ImageDrawCollageActivity editor) throws Exception {
        CollageEditView view = editor.findViewById(R.id.collage_edit_view);
        android.graphics.RectF cell = new android.graphics.RectF();
        // Reads the first cell's rectangle so the taps land at its centre.
        view.getPuzzle().getImageLayouts().get(0).getLocationRect(cell);
        // Taps the cell centre with a down/up pair until btn_image_tx shows, at most twice,
        // advancing the looper 600 ms after each pair.
        for (int i = 0; i < 2 && (editor.findViewById(R.id.btn_image_tx) == null || !editor.findViewById(R.id.btn_image_tx).isShown()); i++) {
            for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
                // Down time, event time and meta state are all 0, so this is a bare touch at the
                // given point.
                android.view.MotionEvent event = android.view.MotionEvent.obtain(0, 0, action, cell.centerX(), cell.centerY(), 0);
                view.getCollageView().dispatchTouchEvent(event);
                event.recycle();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
        editor.findViewById(R.id.btn_image_tx).performClick();
        // The brush screen is opened for a result, and its intent is kept so the result can be
        // matched to this request below.
        ShadowActivity.IntentForResult toBrush = shadowOf(editor).getNextStartedActivityForResult();
        ActivityController<BrushStickerEditActivity> brushController = Robolectric.buildActivity(BrushStickerEditActivity.class, toBrush.intent).setup();
        BrushStickerEditActivity brush = brushController.get();
        // next waits for the brush screen to start the brush picker.
        StickerBrushActivity brushPicker = Robolectric.buildActivity(StickerBrushActivity.class, next(brush)).setup().get();
        BrushMenuManager pages = new BrushMenuManager(brushPicker);
        int page = 0;
        // Walks the brush pages from index 0 until one has the ANIMAL type.
        while (((TypedRes) pages.getRes(page)).getTypeEnumBrush() != StickerType2.ANIMAL) {
            page++;
        }
        ViewPager pager = brushPicker.findViewById(R.id.mypager);
        pager.setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
        View animal = ((BrushPagerAdapter) pager.getAdapter()).getCurrentFragment().getView();
        waitFor("the cover never downloaded", () -> animal.findViewById(R.id.load_layout).getVisibility() == View.GONE);
        animal.findViewById(R.id.sticker_next).performClick();
        RecyclerView grid = animal.findViewById(R.id.sticker_recycler);
        waitFor("the page never downloaded", () -> grid.getVisibility() == View.VISIBLE && grid.findViewHolderForAdapterPosition(0) != null);
        // The grid must show exactly as many stickers as the animal type declares, the same count
        // that was zipped earlier.
        assertEquals(StickerType2.ANIMAL.getStickerNumber(), grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping an icon picks it, and that must finish the brush picker.
        assertTrue(brushPicker.isFinishing());
        // Pausing and resuming hands control back to the brush screen before its confirm button is
        // pressed.
        brushController.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        brush.findViewById(R.id.btn_addok).performClick();
        waitFor("the brush screen never confirmed", brush::isFinishing);
        // The brush screen and the editor were built separately, so the brush screen's result code
        // and intent are delivered to the editor by hand against the original request.
        shadowOf(editor).receiveResult(toBrush.intent, shadowOf(brush).getResultCode(), shadowOf(brush).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /**
     * Red above 150 with green and blue below 100 accepts the red picture's pixels, which have red
     * 200 to 239 and green and blue 0 to 39.
     */
    private static boolean reddish(int c) {
        return Color.red(c) > 150 && Color.green(c) < 100 && Color.blue(c) < 100;
    }

    @Test
    public void collageOfThreePicturesSavedAndShared() throws Exception {
        ImageXZActivity picker = picker(R.id.collageiv);
        pick(picker, 3);
        picker.findViewById(R.id.gallery_next).performClick();
        Intent open = next(picker);
        // The picker passes the picked pictures as a string list extra named uris, with one entry
        // per pick.
        assertEquals(3, open.getStringArrayListExtra("uris").size());
        ImageDrawCollageActivity editor = editor(open, false, 3).get();
        CollageEditView view = editor.findViewById(R.id.collage_edit_view);
        Bitmap first = view.getResultBitmap();
        // the first picked picture (blue) fills the top cell of the first template
        assertTrue(Color.blue(first.getPixel(first.getWidth() / 2, first.getHeight() / 8)) > 150);

        // another template, then a border
        RecyclerView bar = ((android.view.ViewGroup) editor.findViewById(R.id.bottom_bar_parent)).findViewById(R.id.myrec);
        // Chooses the second template, then opens the border tool.
        clickTool(editor, bar, R.string.bottom_1temple);
        RecyclerView templates = editor.findViewById(R.id.template_list);
        templates.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        clickTool(editor, bar, R.string.bottom_2border);
        ((SeekBar) editor.findViewById(R.id.adjust_seek_bar_out)).setProgress(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Bitmap changed = view.getResultBitmap();
        // With the border at full strength and OUT 600, x = 15 (1/40 of the width) must be white
        // border, and x = 540 (9/10) must fall in a cell holding the red picture.
        assertEquals(Color.WHITE, changed.getPixel(changed.getWidth() / 40, changed.getHeight() / 2));
        assertTrue(reddish(changed.getPixel(changed.getWidth() * 9 / 10, changed.getHeight() / 2)));

        ShareEndActivity end = save(editor);
        end.findViewById(R.id.share_to_other).performClick();
        // The share button starts a chooser, and the real send intent is carried in the chooser's
        // EXTRA_INTENT.
        Intent send = shadowOf(end).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream URI is read back through the content resolver and must decode at the output
        // width.
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = end.getContentResolver().openInputStream(uri)) {
            assertEquals(OUT, BitmapFactory.decodeStream(in).getWidth());
        }
    }

    /**
     * Scrolls each position into view so its holder is bound, compares the bottomtv text with the
     * label and clicks the first match. If nothing matches, the AssertionError names the label.
     */
    static void clickTool(Activity editor, RecyclerView bar, int label) {
        String name = editor.getString(label);
        for (int i = 0; i < bar.getAdapter().getItemCount(); i++) {
            bar.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View item = bar.findViewHolderForAdapterPosition(i).itemView;
            if (name.contentEquals(((android.widget.TextView) item.findViewById(R.id.bottomtv)).getText())) {
                item.performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                return;
            }
        }
        throw new AssertionError("no tool " + name);
    }

    @Test
    public void freestyleWithTwoPicturesIsSaved() throws Exception {
        // The freestyle entry opens the diy editor, so the wait counts two stickers rather than
        // bitmaps.
        ImageXZActivity picker = picker(R.id.freestyleiv);
        pick(picker, 2);
        picker.findViewById(R.id.gallery_next).performClick();
        save(editor(next(picker), true, 2).get());
    }

    @Test
    public void mirrorOfOnePictureIsSharedAt1200() throws Exception {
        // A single pick in mirror mode opens MirrorActivity directly, with no next button, and
        // passes the picture in select_single_result_key.
        ImageXZActivity picker = picker(R.id.mirroriv);
        pick(picker, 1);
        Intent open = next(picker);
        assertEquals(MirrorActivity.class.getName(), open.getComponent().getClassName());
        assertNotNull(open.getStringExtra("select_single_result_key"));
        final MirrorActivity mirror = Robolectric.buildActivity(MirrorActivity.class, open).setup().get();
        waitFor("the picture never loaded",
                () -> mirror.findViewById(R.id.mirror_operation).getVisibility() == View.VISIBLE);
        // Sharing renders into SwapBitmaps.swapIn, which is expected to be 1200 wide, not the OUT
        // width.
        mirror.findViewById(R.id.btn_share).performClick();
        Bitmap out = SwapBitmaps.swapIn;
        assertEquals(1200, out.getWidth());
        // the default layout mirrors the picture's left half onto the right
        assertEquals(out.getPixel(300, 600), out.getPixel(899, 600));
        assertEquals(ShareEndActivity.class.getName(), next(mirror).getComponent().getClassName());
    }

    /** An edit saved six times: the fifth share screen asks for a rating, and after "not like" none does. */
    @Test
    public void editOfOnePictureIsSavedAndTheFifthShareScreenAsksForARating() throws Exception {
        ImageXZActivity picker = picker(R.id.editiv);
        pick(picker, 1);
        Intent open = next(picker);
        assertEquals(12, open.getIntExtra("backType", 0));
        ImageDrawCollageActivity editor = editor(open, false, 1).get();
        // Six saves from the same editor, and only the fifth share screen may show a RateDialog.
        for (int screen = 1; screen <= 6; screen++) {
            ShareEndActivity end = save(editor);
            // The latest dialog may be left from an earlier round, so it must also be showing to
            // count as asked.
            Dialog dialog = ShadowDialog.getLatestDialog();
            boolean asked = dialog instanceof RateDialog && dialog.isShowing();
            assertEquals("share screen " + screen, screen == 5, asked);
            if (asked) {
                // not like: the dialog turns to asking for feedback, then "no, thanks" closes it
                dialog.findViewById(R.id.leftbutton).performClick();
                // After the first leftbutton click the tips text must be rate_suggest, and the
                // second leftbutton click must close the dialog.
                assertEquals(end.getString(R.string.rate_suggest), ((TextView) dialog.findViewById(R.id.tips)).getText().toString());
                dialog.findViewById(R.id.leftbutton).performClick();
                assertFalse(dialog.isShowing());
            }
            // save_back_ll leaves the share screen, and the same editor then saves again.
            end.findViewById(R.id.save_back_ll).performClick();
        }
    }
}
