/*
 * Runs the sticker store end to end under Robolectric against a local PackServer. Before each
 * test, two packs are written into a temporary folder, the server is started over them, and its
 * address is stored in the STORE_SERVER setting, which the store's requests then use. Clicks in
 * the app queue intents, which the tests read and build into the next activity. A polling loop
 * runs the main looper and sleeps for real so that download and unzip threads can finish. The
 * order test clears StickerOrderManager's static cached order at its end.
 */
package app.photo.collage.maker.pic.editor.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.photo.collage.maker.pic.editor.Activity.HomeMainActivity;
import app.photo.collage.maker.pic.editor.Activity.ImageXZActivity;
import app.photo.collage.maker.pic.editor.R;
import app.photo.collage.maker.pic.editor.adapter.utils.UtilsShared;
import app.photo.collage.maker.pic.editor.banner.StickerActivity;
import app.photo.collage.maker.pic.editor.core.resource.StickerItem;
import app.photo.collage.maker.pic.editor.core.sticker.StickerGroupManager;
import app.photo.collage.maker.pic.editor.keymap.StickerRes;
import app.photo.collage.maker.pic.editor.module.group.OrderSortActivity;
import app.photo.collage.maker.pic.editor.module.group.StickerOrderManager;
import app.photo.collage.maker.pic.editor.resource.download.DownloadManager;
import app.photo.collage.maker.pic.editor.sticker.StickerView;
import app.photo.collage.maker.pic.editor.sticker.adapter.StickerResourceAdapter;
import packserver.PackServer;

/**
 * The sticker store against the stand-in content server: the store opened from the
 * collage home lists a free and a paid pack; the free one downloads through the detail screen's
 * unlock popup (no ad loads, so the download dialog opens), unpacks where DownloadManager says,
 * appears in the editors' sticker bar and applies; the paid one stays locked; a download from a
 * stopped server ends in "Try Again". The order screen, opened from the sticker picker's Order
 * button, reorders the picker's pages.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@SuppressWarnings("unchecked")
public class StickerStoreTest {

    /**
     * Gives each test a fresh folder that is deleted afterward, so packs from one test never reach
     * the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The application context, used for the server setting and for StickerOrderManager's default
     * group list.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Built in startServer and stopped in stopServer. The first test also stops it partway through
     * so that a later download fails.
     */
    private PackServer server;

    /**
     * Sets one sticker per colour for the free pack, so the thumbnail and sticker counts are both
     * three. Index 1, GREEN, is the colour expected after picking the second sticker.
     */
    private static final int[] FREE_COLORS = {Color.RED, Color.GREEN, Color.BLUE};

    @Before
    public void startServer() throws Exception {
        // Grants storage and camera permissions on the application shadow, so any code that checks
        // them sees them as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        File root = tmp.newFolder("packs");
        // The is_paid flag is written as the JSON strings "0" and "1", not as numbers or booleans.
        pack(root, "freepack", "Free pack", "0", FREE_COLORS);
        pack(root, "paidpack", "Paid pack", "1", new int[]{Color.YELLOW, Color.CYAN});
        // Serves the two pack folders under root. Its address is read back in the next line.
        server = new PackServer(root).start(0);
        // Points the app's store at this server through the shared setting. The store reads it
        // when it loads the list.
        UtilsShared.setString(app, UtilsShared.SettingField.STORE_SERVER, server.getAddress());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A pack folder as the stand-in serves it: meta, pictures, thumbnails, data.zip of n.data. */
    public static void pack(File root, String dir, String name, String paid, int[] colors) throws Exception {
        // Entry i of colors becomes thumbs/(i+1).png and zip entry (i+1).data, with the same PNG
        // bytes. FREE_COLORS therefore gives 1.png to 3.png and 1.data to 3.data.
        File pack = new File(root, dir);
        new File(pack, "thumbs").mkdirs();
        write(new File(pack, "pack.json"), ("{\"name\": \"" + name + "\", \"is_paid\": \"" + paid + "\"}").getBytes("UTF-8"));
        // The icon, banner and image pictures are plain grey, since no test checks their content.
        for (String pic : new String[]{"icon.png", "banner.png", "image.png"}) {
            write(new File(pack, pic), png(Color.GRAY));
        }
        // Try-with-resources closes the zip, which writes its central directory, before the server
        // is started over the folder.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(pack, "data.zip")))) {
            for (int i = 0; i < colors.length; i++) {
                write(new File(pack, "thumbs/" + (i + 1) + ".png"), png(colors[i]));
                zip.putNextEntry(new ZipEntry((i + 1) + ".data"));
                zip.write(png(colors[i]));
                zip.closeEntry();
            }
        }
    }

    /**
     * Gives a 40 by 30 PNG of a single colour. PNG is lossless and ignores the quality argument,
     * so a decoded pixel equals the colour exactly, as the getPixel checks rely on.
     */
    public static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static void write(File file, byte[] bytes) throws Exception {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    /** Runs the main looper (frames included) until done, while network and unzip threads work. */
    private static void waitFor(String what, Callable<Boolean> done) throws Exception {
        // Runs 500 rounds of 20 ms looper time plus a 10 ms real sleep. That is up to 10 s of
        // looper clock before the AssertionError carrying the given message.
        for (int i = 0; i < 500; i++) {
            // Advances the paused main looper's clock so that posted and delayed messages, frame
            // callbacks included, get to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.call()) {
                return;
            }
            // Background threads do not follow the looper's fake clock, so real time is given for
            // them to work.
            Thread.sleep(10);
        }
        throw new AssertionError(what);
    }

    /**
     * Only rows that are bound and laid out have a holder. A position not yet laid out fails here,
     * not later with a null.
     */
    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Takes the next intent started by from, checks its target class, then creates and resumes
     * that activity with the intent. getNextStartedActivity consumes the intent, so each intent
     * can be taken only once.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Detail screen's Download: the unlock popup, then (no reward ad) the download dialog. */
    public static void unlockAndDownload(StickerDetailActivity detail) throws Exception {
        detail.findViewById(R.id.download).performClick();
        // Lets posted work run so the popup is already showing when it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The click on ll_jiesuo inside the popup starts the unlock path. With no ad available,
        // this leads to the dialog.
        popup.getContentView().findViewById(R.id.ll_jiesuo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the most recently created dialog. Its material_progress_dialog view identifies it
        // as the download dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.material_progress_dialog));
    }

    /** The sticker bar's page of a pack, shown in its ViewPager. */
    public static View page(StickerView bar, int index) throws Exception {
        ((ViewPager) bar.findViewById(R.id.stickerIcon)).setCurrentItem(index, false);
        // Gives the pager time to create and attach the page at the new position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Reads StickerView's private views list, which is indexed like the pager. Position 0 is
        // Emoji, 1 is Love, 2 is the free pack and 3 is the paid pack.
        Field views = StickerView.class.getDeclaredField("views");
        views.setAccessible(true);
        View page = ((List<View>) views.get(bar)).get(index);
        // A page with no parent has not been added by the pager, so the lookup fails here instead
        // of on a detached view.
        assertNotNull("page " + index + " not shown", page.getParent());
        return page;
    }

    @Test
    public void storeListsDownloadsAppliesAndKeepsThePaidPackLocked() throws Exception {
        HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        // The materialiv button on home only queues the store's intent. The store is built from
        // that intent in the next lines.
        home.findViewById(R.id.materialiv).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(StickerStoreActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<StickerStoreActivity> storeController = Robolectric.buildActivity(StickerStoreActivity.class, open).setup();
        StickerStoreActivity store = storeController.get();
        RecyclerView rows = store.findViewById(R.id.recycleView);
        // Waits both for two items and for the second row to be bound, since the row helper needs
        // bound holders.
        waitFor("the store never listed the packs", () -> rows.getAdapter().getItemCount() == 2
                && rows.findViewHolderForAdapterPosition(1) != null);
        // The progress bar is hidden once the list has loaded.
        assertEquals(View.GONE, store.findViewById(R.id.progressBar).getVisibility());
        assertEquals("Free pack", text(row(rows, 0), R.id.tv_title_store));
        assertEquals("Paid pack", text(row(rows, 1), R.id.tv_title_store));
        // Before any download, the free pack still offers Download.
        assertEquals("Download", text(row(rows, 0), R.id.download));

        // The editors' sticker bar, built as MirrorActivity builds it, from the packs known so far
        // after the built-in Emoji and Love.
        StickerView bar = new StickerView(home);
        List<StickerItem> picked = new ArrayList<>();
        // The bar is given the groups StickerGroupManager knows at this point, which include both
        // server packs but none of their stickers yet.
        bar.setAdapterData(new StickerGroupManager(home).getResList());
        bar.setOnBarViewItemClickListener(picked::add);
        bar.loadData();
        home.addContentView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600));
        ViewGroup tabs = bar.findViewById(R.id.stickerGroup);
        // The first child of the tab strip holds one tab per group. Four tabs means Emoji, Love,
        // the free pack and the paid pack.
        waitFor("the bar never showed its tabs", () -> tabs.getChildCount() > 0
                && ((ViewGroup) tabs.getChildAt(0)).getChildCount() == 4);
        // The free pack's page shows its banner while the pack is not yet downloaded.
        assertEquals(View.VISIBLE, page(bar, 2).findViewById(R.id.banner_root).getVisibility());

        row(rows, 0).performClick();
        StickerDetailActivity detail = next(store, StickerDetailActivity.class);
        assertEquals("Free pack", text(detail.getWindow().getDecorView(), R.id.name));
        RecyclerView thumbs = detail.findViewById(R.id.recycleView);
        // The detail screen lists one thumbnail per served colour.
        assertEquals(FREE_COLORS.length, thumbs.getAdapter().getItemCount());
        unlockAndDownload(detail);
        TextView download = detail.findViewById(R.id.download);
        // The button turns to Apply only after the download and unzip threads finish.
        waitFor("the free pack never became ready", () -> "Apply".equals(download.getText().toString()));

        // Downloads are kept under DownloadManager's folder for the pack. data.zip stays next to a
        // data folder holding each extracted n.data.
        File cache = new File(DownloadManager.getStickerJsonSavePath("freepack"));
        assertTrue(new File(cache, "data.zip").isFile());
        for (int i = 1; i <= FREE_COLORS.length; i++) {
            assertTrue(new File(cache, "data/" + i + ".data").isFile());
        }
        // The download's bus message refreshed the bar: the pack's page now holds its stickers.
        RecyclerView stickers = page(bar, 2).findViewById(R.id.recycleView);
        // Waits until the page's adapter has been replaced by a StickerResourceAdapter and
        // position 1 is bound, since it is clicked next.
        waitFor("the bar never showed the stickers", () -> stickers.getAdapter() instanceof StickerResourceAdapter
                && stickers.findViewHolderForAdapterPosition(1) != null);
        assertEquals(FREE_COLORS.length, stickers.getAdapter().getItemCount());
        assertEquals(View.GONE, page(bar, 2).findViewById(R.id.banner_root).getVisibility());
        // The click on position 1 hands the second sticker to the listener, which adds it to
        // picked.
        stickers.findViewHolderForAdapterPosition(1).itemView.performClick();
        StickerRes sticker = (StickerRes) picked.get(0);
        assertTrue(sticker.isOnline());
        Bitmap image = BitmapFactory.decodeFile(sticker.getImageFileName());
        // A pixel of GREEN, FREE_COLORS[1], shows that the image file is the extracted 2.data.
        assertEquals(FREE_COLORS[1], image.getPixel(5, 5));

        // Apply: from home, the picker for a collage with the pack.
        download.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent apply = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImageXZActivity.class.getName(), apply.getComponent().getClassName());
        // start_activity_key 1 and isMore "Yes" are the extras the picker receives for a collage.
        assertEquals(1, apply.getIntExtra("start_activity_key", 0));
        assertEquals("Yes", apply.getStringExtra("isMore"));

        // The paid pack stays locked: banner and paid mark in the bar, Download in the store.
        View paidPage = page(bar, 3);
        assertEquals(View.VISIBLE, paidPage.findViewById(R.id.banner_root).getVisibility());
        // Child 3 of the tab strip is the paid pack's tab, and its iv_neigou view is shown.
        assertEquals(View.VISIBLE, ((ViewGroup) tabs.getChildAt(0)).getChildAt(3).findViewById(R.id.iv_neigou).getVisibility());
        // Pausing and resuming the store makes it rebind its rows, so they pick up the free pack's
        // new state.
        storeController.pause().resume();
        waitFor("the store rows never rebound", () -> rows.findViewHolderForAdapterPosition(1) != null
                && "Apply".equals(text(row(rows, 0), R.id.download)));
        assertEquals("Download", text(row(rows, 1), R.id.download));
        File paidCache = new File(DownloadManager.getStickerJsonSavePath("paidpack"));
        // No data folder means nothing of the paid pack was extracted.
        assertFalse(new File(paidCache, "data").exists());

        // With the server gone, the paid pack's download fails: the button offers to try again.
        server.stop();
        row(rows, 1).performClick();
        StickerDetailActivity paid = next(store, StickerDetailActivity.class);
        unlockAndDownload(paid);
        TextView paidDownload = paid.findViewById(R.id.download);
        waitFor("the failed download never showed", () -> "Try Again".equals(paidDownload.getText().toString()));
        // The button stays clickable, so the user can press Try Again.
        assertTrue(paidDownload.isClickable());
        // The failed download leaves no extracted data behind.
        assertFalse(new File(paidCache, "data").exists());
    }

    @Test
    public void reorderingChangesThePickersOrder() throws Exception {
        ActivityController<StickerActivity> pickerController = Robolectric.buildActivity(StickerActivity.class).setup();
        StickerActivity picker = pickerController.get();
        // The img_order button only queues the order screen's intent.
        picker.findViewById(R.id.img_order).performClick();
        OrderSortActivity sort = next(picker, OrderSortActivity.class);
        RecyclerView list = sort.findViewById(R.id.myrec);
        // Waits for the adapter and for position 2 to be bound, since onMove below needs the
        // holders at 0 and 2.
        waitFor("the groups never loaded", () -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(2) != null);
        int groups = list.getAdapter().getItemCount();
        // The order screen lists one row per group from StickerOrderManager.
        assertEquals(StickerOrderManager.getImgs(app).size(), groups);

        // A drag of the first group below the third, as ItemTouchHelper reports it.
        Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        ItemTouchHelper helper = null;
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                helper = (ItemTouchHelper) list.getItemDecorationAt(i);
            }
        }
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) field.get(helper);
        // Calls onMove directly with source 0 and target 2, so the move is done by the screen's
        // own callback without a real drag.
        callback.onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(2));
        // btn_selected saves the order and finishes the screen, and it also starts the intent that
        // leads back to the picker.
        sort.findViewById(R.id.btn_selected).performClick();
        assertTrue(sort.isFinishing());

        // Back in the picker (its onNewIntent), which restarts with its pages in the new order.
        pickerController.newIntent(shadowOf(sort).getNextStartedActivity());
        assertTrue(picker.isFinishing());
        StickerActivity reordered = next(picker, StickerActivity.class);
        // The private reimgs list holds the picker's pages in shown order.
        Field strip = StickerActivity.class.getDeclaredField("reimgs");
        strip.setAccessible(true);
        List<?> shown = (List<?>) strip.get(reordered);
        // getImgs still gives the default order here. The moved group 0 shows third, groups 1 and
        // 2 move up one place, and group 3 stays fourth.
        List<Integer> imgs = StickerOrderManager.getImgs(app);
        assertEquals(imgs.get(1), shown.get(0));
        assertEquals(imgs.get(2), shown.get(1));
        assertEquals(imgs.get(0), shown.get(2));
        assertEquals(imgs.get(3), shown.get(3));

        // The cached order is dropped, so later tests start from the default order.
        Field order = StickerOrderManager.class.getDeclaredField("order");
        order.setAccessible(true);
        order.set(null, null);
    }
}
