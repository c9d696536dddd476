/*
 * Follows sticker packs end to end across several activities, each built by hand from the intent
 * the previous one started. setUp reuses CollageMakerFlowTest's setup, wipes the download folder,
 * writes two packs into a temporary folder with StickerStoreTest.pack and serves them from a local
 * PackServer whose address becomes the store server setting; tearDown stops the server. The tests
 * pick photos, open the mirror or collage editor, choose stickers from the StickerView bar or
 * download a pack through the store and detail screens, then save through ShareEndActivity and
 * count sticker-coloured pixels in the saved file.
 */
package app.photo.collage.maker.pic.editor.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.photo.collage.maker.pic.editor.R;
import app.photo.collage.maker.pic.editor.adapter.utils.UtilsShared;
import app.photo.collage.maker.pic.editor.callback.CollageEditView;
import app.photo.collage.maker.pic.editor.core.ui.StickerDetailActivity;
import app.photo.collage.maker.pic.editor.core.ui.StickerStoreActivity;
import app.photo.collage.maker.pic.editor.core.ui.StickerStoreTest;
import app.photo.collage.maker.pic.editor.resource.download.DownloadManager;
import app.photo.collage.maker.pic.editor.sticker.StickerView;
import app.photo.collage.maker.pic.editor.sticker.adapter.StickerResourceAdapter;
import packserver.PackServer;

/**
 * Sticker packs from the launcher, with the pack server stand-in serving two packs: the built-in
 * groups in the mirror editor's bar, the collage home's pack grid, and a pack downloaded and
 * applied from that grid or from the collage editor's store link, whose bar the editor opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerPackTest {
    /** The first sticker of the built-in Emoji group. */
    private static final int EMOJI = Color.rgb(0xF5, 0xC4, 0x00);

    /**
     * JUnit creates this folder before each test and deletes it afterwards, so pack files do not
     * carry over.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private PackServer server;

    @Before
    public void setUp() throws Exception {
        // The collage flow's setup and teardown are instance methods, so a throwaway instance is
        // created to call them; these tests rely on the state they prepare.
        new CollageMakerFlowTest().setUp();
        // a fresh install: no pack listed or downloaded yet
        delete(new File(DownloadManager.SD + DownloadManager.SAVE_DOWNLOAD_ROOT));
        File root = tmp.newFolder("packs");
        // freepack gets two magenta stickers and paidpack one yellow sticker; magenta is what the
        // later pixel counts look for.
        StickerStoreTest.pack(root, "freepack", "Free pack", "0", new int[]{Color.MAGENTA, Color.MAGENTA});
        StickerStoreTest.pack(root, "paidpack", "Paid pack", "1", new int[]{Color.YELLOW});
        // Port 0 lets the server take any free port; its actual address is then written to
        // STORE_SERVER so the app's store requests reach it.
        server = new PackServer(root).start(0);
        UtilsShared.setString(RuntimeEnvironment.getApplication(), UtilsShared.SettingField.STORE_SERVER, server.getAddress());
    }

    @After
    public void tearDown() {
        server.stop();
        new CollageMakerFlowTest().tearDown();
    }

    /**
     * Deletes depth first, so each directory is empty before its own delete; listFiles returns
     * null for a plain file or a missing path, which ends the recursion, and failed deletes are
     * ignored.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }

    /** The picture the share screen saved, from the path its toast names. */
    private static Bitmap saved() {
        // Takes everything after the first colon of the latest toast as the path, so the save
        // label is expected to contain no colon.
        String toast = ShadowToast.getTextOfLatestToast();
        return BitmapFactory.decodeFile(toast.substring(toast.indexOf(':') + 1));
    }

    /**
     * Counts sampled pixels whose summed red, green and blue distance to the colour is under 30,
     * checking every second row and column, so the result is about a quarter of the matching area:
     * a 20x20 patch gives about 100. The tolerance absorbs small colour shifts in the saved
     * picture.
     */
    private static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                int c = bitmap.getPixel(x, y);
                if (Math.abs(Color.red(c) - Color.red(color)) + Math.abs(Color.green(c) - Color.green(color))
                        + Math.abs(Color.blue(c) - Color.blue(color)) < 30) {
                    n++;
                }
            }
        }
        return n;
    }

    /**
     * Fails fast if the page's list is not backed by StickerResourceAdapter, which catches taking
     * the wrong page.
     */
    private static RecyclerView stickers(View page) {
        RecyclerView list = page.findViewById(R.id.recycleView);
        assertTrue(list.getAdapter() instanceof StickerResourceAdapter);
        return list;
    }

    @Test
    public void mirrorBarStartsWithEmojiAndLoveAndATappedStickerIsSaved() throws Exception {
        // Opens the picker from the mirror entry and picks one photo; the mirror editor is built
        // from the intent the picker started.
        ImageXZActivity picker = CollageMakerFlowTest.picker(R.id.mirroriv);
        CollageMakerFlowTest.pick(picker, 1);
        final MirrorActivity mirror = Robolectric.buildActivity(MirrorActivity.class, CollageMakerFlowTest.next(picker)).setup().get();
        CollageMakerFlowTest.waitFor("the picture never loaded",
                () -> mirror.findViewById(R.id.mirror_operation).getVisibility() == View.VISIBLE);
        MirrorActivityTest.tapBar(mirror, R.string.bottom_5sticker);
        // After the sticker tool is tapped, the bar is the first child of menu_parent, and its tab
        // strip is the first child of stickerGroup.
        StickerView bar = (StickerView) ((ViewGroup) mirror.findViewById(R.id.menu_parent)).getChildAt(0);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) bar.findViewById(R.id.stickerGroup)).getChildAt(0);
        CollageMakerFlowTest.waitFor("the bar never showed its tabs", () -> tabs.getChildCount() >= 2);
        // The first two tabs are the built-in groups, in this order.
        assertEquals("Emoji", ((TextView) tabs.getChildAt(0).findViewById(R.id.tv_name_tab)).getText().toString());
        assertEquals("Love", ((TextView) tabs.getChildAt(1).findViewById(R.id.tv_name_tab)).getText().toString());
        RecyclerView emoji = stickers(StickerStoreTest.page(bar, 0));
        CollageMakerFlowTest.waitFor("no emoji shown", () -> emoji.findViewHolderForAdapterPosition(0) != null);
        // The sticker count is awaited because adding the tapped sticker may finish only after the
        // click returns.
        emoji.findViewHolderForAdapterPosition(0).itemView.performClick();
        CollageMakerFlowTest.waitFor("no sticker added", () -> mirror.mMirrorOperationView.getStickerCanvasView().getStickersCount() == 1);

        mirror.findViewById(R.id.btn_share).performClick();
        ShareEndActivity end = Robolectric.buildActivity(ShareEndActivity.class, CollageMakerFlowTest.next(mirror)).setup().get();
        CollageMakerFlowTest.waitFor("the save never finished", () -> end.findViewById(R.id.save_rl_2).getVisibility() == View.VISIBLE);
        // More than 200 sampled matches, about 800 real pixels at one in four sampled, shows the
        // emoji was drawn into the saved picture.
        assertTrue(count(saved(), EMOJI) > 200);
    }

    @Test
    public void homeGridListsThePacksAndAnAppliedPackOpensInTheCollageEditor() throws Exception {
        HomeMainActivity home = CollageMakerFlowTest.home();
        RecyclerView grid = home.findViewById(R.id.home_cell);
        // The grid fills only after the pack list arrives from the server; waiting for holder 1
        // also makes sure that both rows are laid out.
        CollageMakerFlowTest.waitFor("the grid never listed the packs", () -> grid.getAdapter() != null
                && grid.getAdapter().getItemCount() == 2 && grid.findViewHolderForAdapterPosition(1) != null);
        View free = grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Free pack", ((TextView) free.findViewById(R.id.tv_title_store)).getText().toString());
        assertEquals("Paid pack", ((TextView) grid.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tv_title_store)).getText().toString());

        // Download, then Apply: the picker, and the editor with the pack's bar open
        free.performClick();
        // Clicking the first row started the detail screen for freepack, which is built from that
        // intent.
        StickerDetailActivity detail = Robolectric.buildActivity(StickerDetailActivity.class, CollageMakerFlowTest.next(home)).setup().get();
        // The helper unlocks the pack and starts its download; the button text turns to Apply once
        // the pack is ready.
        StickerStoreTest.unlockAndDownload(detail);
        TextView download = detail.findViewById(R.id.download);
        CollageMakerFlowTest.waitFor("the pack never became ready", () -> "Apply".equals(download.getText().toString()));
        download.performClick();
        // Apply starts the photo picker with the pack's name under sticker_group_name.
        Intent apply = CollageMakerFlowTest.next(detail);
        assertEquals("freepack", apply.getStringExtra("sticker_group_name"));
        ImageXZActivity picker = Robolectric.buildActivity(ImageXZActivity.class, apply).setup().get();
        CollageMakerFlowTest.pick(picker, 3);
        picker.findViewById(R.id.gallery_next).performClick();
        ImageDrawCollageActivity editor = CollageMakerFlowTest.editor(CollageMakerFlowTest.next(picker), false, 3).get();
        // The editor built after picking opens with sticker_panel visible and the bar turned to
        // page 2, the pack's page after the two built-in groups.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.sticker_panel).getVisibility());
        // In the collage editor the bar is the second child of sticker_panel, unlike in the mirror
        // editor's menu.
        StickerView bar = (StickerView) ((ViewGroup) editor.findViewById(R.id.sticker_panel)).getChildAt(1);
        assertEquals(2, ((ViewPager) bar.findViewById(R.id.stickerIcon)).getCurrentItem());
        RecyclerView pack = stickers(StickerStoreTest.page(bar, 2));
        CollageMakerFlowTest.waitFor("no pack sticker shown", () -> pack.findViewHolderForAdapterPosition(0) != null);
        pack.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping a pack sticker adds exactly one sticker to the collage view.
        assertEquals(1, ((CollageEditView) editor.findViewById(R.id.collage_edit_view)).getStickerCount());

        CollageMakerFlowTest.save(editor);
        // Magenta appears only in the pack's stickers, so more than 50 sampled matches shows a
        // pack sticker in the saved collage.
        assertTrue(count(saved(), Color.MAGENTA) > 50);
    }

    @Test
    public void packFromTheEditorsStoreLinkAppliesInTheSameEditor() throws Exception {
        ImageXZActivity picker = CollageMakerFlowTest.picker(R.id.collageiv);
        CollageMakerFlowTest.pick(picker, 3);
        picker.findViewById(R.id.gallery_next).performClick();
        ImageDrawCollageActivity editor = CollageMakerFlowTest.editor(CollageMakerFlowTest.next(picker), false, 3).get();
        // Opens the sticker tool through the editor's bottom tool bar.
        CollageMakerFlowTest.clickTool(editor, ((ViewGroup) editor.findViewById(R.id.bottom_bar_parent)).findViewById(R.id.myrec),
                R.string.bottom_5sticker);
        StickerView bar = (StickerView) ((ViewGroup) editor.findViewById(R.id.sticker_panel)).getChildAt(1);
        // The store link starts the store from this editor, which stays alive, so its bar can
        // still be checked after the pack is applied.
        bar.findViewById(R.id.stickerStore).performClick();
        StickerStoreActivity store = Robolectric.buildActivity(StickerStoreActivity.class, CollageMakerFlowTest.next(editor)).setup().get();
        RecyclerView rows = store.findViewById(R.id.recycleView);
        // the store's server message also refreshed the editor's bar: the built-in groups, then the packs
        ViewGroup tabs = (ViewGroup) ((ViewGroup) bar.findViewById(R.id.stickerGroup)).getChildAt(0);
        // Four tabs means the two built-in groups plus the two served packs.
        CollageMakerFlowTest.waitFor("the store never listed the packs", () -> rows.findViewHolderForAdapterPosition(1) != null
                && tabs.getChildCount() == 4);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        StickerDetailActivity detail = Robolectric.buildActivity(StickerDetailActivity.class, CollageMakerFlowTest.next(store)).setup().get();
        StickerStoreTest.unlockAndDownload(detail);
        TextView download = detail.findViewById(R.id.download);
        CollageMakerFlowTest.waitFor("the pack never became ready", () -> "Apply".equals(download.getText().toString()));
        download.performClick();
        // From this route Apply starts the collage editor rather than the picker, and the bar of
        // the editor already built is expected to turn to page 2.
        assertEquals(ImageDrawCollageActivity.class.getName(), CollageMakerFlowTest.next(detail).getComponent().getClassName());
        CollageMakerFlowTest.waitFor("the bar never turned to the pack",
                () -> ((ViewPager) bar.findViewById(R.id.stickerIcon)).getCurrentItem() == 2);
        RecyclerView pack = stickers(StickerStoreTest.page(bar, 2));
        CollageMakerFlowTest.waitFor("no pack sticker shown", () -> pack.findViewHolderForAdapterPosition(0) != null);
        pack.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(1, ((CollageEditView) editor.findViewById(R.id.collage_edit_view)).getStickerCount());
    }
}
