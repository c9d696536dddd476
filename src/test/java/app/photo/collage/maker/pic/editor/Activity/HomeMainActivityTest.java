/*
 * Drives the collage home screen under Robolectric and checks the intents, permission requests,
 * toasts and dialogs it produces. The home() helper reaches the screen the way a user does, from
 * the shell's collage tab and button, and confirms that the launch intent resolves to
 * HomeMainActivity. tap() and assertPicker() then read the next started intent and check which
 * picker mode it carries. Every test depends on the permissions granted in grant(), and idle()
 * runs after each interaction so that posted work has happened before anything is asserted. A
 * ContentProvider stands in for the media store so the camera test can count deletions, and the
 * rating tests exercise RateManager's call counting and its like, rate and feedback flags.
 */
package app.photo.collage.maker.pic.editor.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.photo.collage.maker.pic.editor.AImage.activity.MainActivity;
import app.photo.collage.maker.pic.editor.DIALOG.RateDialogFragment;
import app.photo.collage.maker.pic.editor.R;
import app.photo.collage.maker.pic.editor.core.ui.StickerStoreActivity;
import app.photo.collage.maker.pic.editor.util.ExitDialog;
import app.photo.collage.maker.pic.editor.util.RateManager;

/**
 * The collage home reached from the home shell's collage tab: its entries, banner carousel,
 * camera hand-off and double-back exit, and the rating dialogs shown over it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMainActivityTest {

    /**
     * Application context, assigned before each test and used for the package manager and string
     * resources.
     */
    private Context app;

    @Before
    public void grant() {
        // Runs before every test; granting storage and camera up front lets the entries start
        // activities directly instead of requesting permissions, and the denial test revokes write
        // access itself.
        app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    private static void idle() {
        // Runs every task already queued on the main looper without advancing the clock, so clicks
        // whose handlers post work have finished before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Home shell → collage tab → its button; the intent it sends must resolve to HomeMainActivity. */
    private HomeMainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Clears earlier launches so that the intent read below is the one sent by the collage
        // button.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.ll_home2).performClick();
        idle();
        main.findViewById(R.id.btn_open_collage_home).performClick();
        idle();
        Intent open = shadowOf(main).getNextStartedActivity();
        // The intent is implicit, so its action is checked and the package manager is asked which
        // activity the manifest maps it to.
        assertEquals("PicCollageMaker_index", open.getAction());
        ResolveInfo target = app.getPackageManager().resolveActivity(open, 0);
        assertEquals(HomeMainActivity.class.getName(), target.activityInfo.name);
        // Builds the activity from the captured intent so it starts with exactly what the shell
        // sent.
        HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class, open).setup().get();
        idle();
        // The started-activity lists are shared by all activities: drop the shell's entries.
        while (shadowOf(home).getNextStartedActivityForResult() != null) {
            continue;
        }
        return home;
    }

    /**
     * Clicks the view, runs the posted work and pops one entry from the started queue; it returns
     * null if the click started nothing.
     */
    private static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertPicker(Intent intent, int key) {
        assertEquals(ImageXZActivity.class.getName(), intent.getComponent().getClassName());
        // Defaulting to -1 makes a missing mode extra fail instead of matching any real mode.
        assertEquals(key, intent.getIntExtra("start_activity_key", -1));
    }

    @Test
    public void entriesOpenThePickerInTheirModes() {
        HomeMainActivity home = home();

        // Collage mode is 1 with isMore "Yes"; because the isdiy? lookup defaults to true, only an
        // explicit false passes.
        Intent collage = tap(home, R.id.collageiv);
        assertPicker(collage, 1);
        assertEquals("Yes", collage.getStringExtra("isMore"));
        assertFalse(collage.getBooleanExtra("isdiy?", true));
        assertFalse(collage.hasExtra("sticker_group_name"));

        // Freestyle uses the same mode 1 but sets isdiy? to true and allows up to 15 pictures.
        Intent free = tap(home, R.id.freestyleiv);
        assertPicker(free, 1);
        assertTrue(free.getBooleanExtra("isdiy?", false));
        assertEquals(15, free.getIntExtra("max_select_pic_key", 0));

        // Single-photo edit uses mode 12 with isMore "No".
        Intent edit = tap(home, R.id.editiv);
        assertPicker(edit, 12);
        assertEquals("No", edit.getStringExtra("isMore"));

        assertEquals(StickerStoreActivity.class.getName(), tap(home, R.id.materialiv).getComponent().getClassName());
        assertEquals(SetingActivity.class.getName(), tap(home, R.id.btn_home_setting).getComponent().getClassName());
        // Share wraps an ACTION_SEND intent inside a chooser, so the inner intent is read from
        // EXTRA_INTENT.
        Intent share = tap(home, R.id.shareiv);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // The mirror entry finishes the home screen after opening the picker in mode 11, which is
        // why it is tapped last and finishing is checked before and after.
        assertFalse(home.isFinishing());
        assertPicker(tap(home, R.id.mirroriv), 11);
        assertTrue(home.isFinishing());
    }

    @Test
    public void withoutStoragePermissionEntriesAskForIt() {
        // Write access is revoked and the activity is built directly, so the entry click has to go
        // through the permission check.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        idle();
        home.findViewById(R.id.collageiv).performClick();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // The request uses code 10 and lists write-external-storage first.
        assertEquals(10, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        Intent next = shadowOf(home).getNextStartedActivity();
        // Passes when nothing was started, when an implicit intent was started, or when another
        // component was started; the only requirement is that the picker did not open.
        assertTrue(next == null || next.getComponent() == null
                || !ImageXZActivity.class.getName().equals(next.getComponent().getClassName()));
        // -1 is PackageManager.PERMISSION_DENIED, and a denied request makes the home screen
        // finish.
        home.onRequestPermissionsResult(10, request.requestedPermissions, new int[]{-1});
        assertTrue(home.isFinishing());
    }

    @Test
    public void bannerCarouselHasThreeItemsThatOpenThePicker() {
        HomeMainActivity home = home();
        RecyclerView banner = home.findViewById(R.id.home_topbanner);
        assertEquals(3, banner.getAdapter().getItemCount());
        // Expected values by banner position: sticker group, isdiy? flag and label, so position 2
        // is the emoji collage in non-freestyle mode.
        String[] groups = {null, null, "emoji"};
        boolean[] diy = {false, true, false};
        String[] words = {"Collage", "Freestyle", "Emoji collage"};
        for (int i = 0; i < 3; i++) {
            // Scrolling lays the item out; findViewHolderForAdapterPosition returns null for
            // positions that are not on screen.
            banner.scrollToPosition(i);
            idle();
            RecyclerView.ViewHolder holder = banner.findViewHolderForAdapterPosition(i);
            assertNotNull("banner " + i + " is not laid out", holder);
            assertEquals(words[i], ((TextView) holder.itemView.findViewById(R.id.banner_label)).getText().toString());
            holder.itemView.performClick();
            idle();
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertPicker(intent, 1);
            assertEquals(groups[i], intent.getStringExtra("sticker_group_name"));
            // Defaulting to the opposite of the expected flag makes a missing extra fail.
            assertEquals(diy[i], intent.getBooleanExtra("isdiy?", !diy[i]));
        }
    }

    /** The media store: inserts get row ids 1, 2, ...; deletes are counted. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Incremented before use, so the first insert returns row id 1, the second id 2, and so
         * on.
         */
        int rows;
        int deleted;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, ++rows);
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Counts each delete and reports one row removed, whatever selection is passed.
            deleted++;
            return 1;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void cameraPictureGoesToTheEditorAndACancelledOneIsDeleted() throws InterruptedException {
        // Registering under MediaStore.AUTHORITY routes the activity's media-store inserts and
        // deletes to this provider.
        MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        HomeMainActivity home = home();
        home.findViewById(R.id.ll_camera_ccc).performClick();
        idle();
        // The first capture is cancelled; a launch for result also appears in the plain started
        // list, and popping it there keeps the editor polling below from seeing it.
        ShadowActivity.IntentForResult cancelled = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).getNextStartedActivity();
        // A cancelled capture deletes the row that was inserted for the photo, so the delete count
        // reaches 1.
        shadowOf(home).receiveResult(cancelled.intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, media.deleted);

        home.findViewById(R.id.ll_camera_ccc).performClick();
        idle();
        ShadowActivity.IntentForResult capture = shadowOf(home).getNextStartedActivityForResult();
        // Capture uses request code 6, and EXTRA_OUTPUT is the inserted row's URI, which is later
        // matched against the editor's uris list.
        assertEquals(6, capture.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri photo = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(photo);
        shadowOf(home).getNextStartedActivity();
        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, null);
        Intent editor = null;
        // The editor is started asynchronously after RESULT_OK, so this polls up to 100 times,
        // sleeping 20 ms each time (about 2 s), and runs the looper each round.
        for (int i = 0; i < 100 && editor == null; i++) {
            Thread.sleep(20);
            idle();
            editor = shadowOf(home).getNextStartedActivity();
        }
        assertNotNull(editor);
        assertEquals(ImageDrawCollageActivity.class.getName(), editor.getComponent().getClassName());
        ArrayList<String> uris = editor.getStringArrayListExtra("uris");
        assertEquals(1, uris.size());
        assertEquals(photo.toString(), uris.get(0));
        assertEquals(1, editor.getIntExtra("image_Number", 0));
        assertEquals("Yes", editor.getStringExtra("isCamera"));
        assertEquals("No", editor.getStringExtra("isMore"));
        // Still 1: a successful capture deletes nothing.
        assertEquals(1, media.deleted);
    }

    @Test
    public void backTwiceFinishes() {
        HomeMainActivity home = home();
        // The first back press only shows a toast and the second finishes, with no clock advanced
        // between them.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertFalse(home.isFinishing());
        assertEquals(app.getString(R.string.home_back_first), ShadowToast.getTextOfLatestToast());
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(home.isFinishing());
    }

    /** Registers a market app so RateManager's market intent resolves. */
    private void installMarket() {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        // Placeholder names; the only requirement is that the market intent resolves.
        info.activityInfo.packageName = "market.example";
        info.activityInfo.name = "market.example.Details";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, info);
    }

    private static void clickDialog(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    /**
     * Reads the dialog's current prompt text, which changes as the dialog moves from one step to
     * the next.
     */
    private static String tips(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tips)).getText().toString();
    }

    @Test
    public void rateDialogLikeThenRateOpensTheMarket() {
        installMarket();
        HomeMainActivity home = home();
        final List<String> feedback = new ArrayList<>();
        // With the default limit of 5, calls 1 to 4 return false and show nothing, and the fifth
        // call shows the dialog and returns true.
        for (int i = 1; i < 5; i++) {
            assertFalse(RateManager.active(home, () -> feedback.add("feedback")));
        }
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(RateManager.active(home, () -> feedback.add("feedback")));
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.rate_like), tips(dialog));

        // On the first step the right button means "like": the dialog stays open, switches to the
        // five-stars prompt and records the like.
        clickDialog(dialog, R.id.rightbutton);
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.rate_5stars), tips(dialog));
        assertTrue(RateManager.likeAlready(home));

        // On the second step the right button rates: the dialog closes, the rate flag is set and
        // the market page for this package is opened.
        clickDialog(dialog, R.id.rightbutton);
        assertFalse(dialog.isShowing());
        assertTrue(RateManager.rateAlready(home));
        Intent market = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
        assertTrue(feedback.isEmpty());
        // Liked already: no more prompts.
        assertFalse(RateManager.active(home, () -> feedback.add("feedback")));
    }

    @Test
    public void rateDialogDislikeThenFeedbackCallsTheListener() {
        HomeMainActivity home = home();
        final List<String> feedback = new ArrayList<>();
        // A limit of 1 makes the first call show the dialog; the limit is restored to 5 in finally
        // because the other rating test counts on the fifth call.
        RateManager.setLimit(1);
        try {
            assertTrue(RateManager.active(home, () -> feedback.add("feedback")));
        } finally {
            RateManager.setLimit(5);
        }
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The left button means "don't like": the dialog stays open with the suggestion prompt and
        // records the dislike.
        clickDialog(dialog, R.id.leftbutton);
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.rate_suggest), tips(dialog));
        assertTrue(RateManager.notLikeAlready(home));

        // On the suggestion step the right button closes the dialog and calls the feedback
        // listener exactly once.
        clickDialog(dialog, R.id.rightbutton);
        assertFalse(dialog.isShowing());
        assertEquals(1, feedback.size());
        assertTrue(RateManager.feedbackAlready(home));
    }

    @Test
    public void starRatingDialogShowsSuggestOrRateAndCloses() {
        HomeMainActivity home = home();
        final List<String> clicks = new ArrayList<>();
        RateDialogFragment rate = new RateDialogFragment();
        // The listener records each callback by name, so the final list checks both which
        // callbacks fired and their order.
        rate.setOnRateDialogFragmentClickListener(new RateDialogFragment.OnRateDialogFragmentClickListener() {
            @Override
            public void onCloseClick() {
                clicks.add("close");
            }

            @Override
            public void onSuggestClick() {
                clicks.add("suggest");
            }

            @Override
            public void onRateClick() {
                clicks.add("rate");
            }
        });
        rate.show(home.getSupportFragmentManager(), "rate");
        idle();
        View root = rate.getView();
        // The intro (hint, hand sliding over the stars) ends by making the stars clickable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(root.findViewById(R.id.star5).isClickable());

        // Three stars shows the suggest button and hides rate; its click reaches the listener
        // without idling.
        root.findViewById(R.id.star3).performClick();
        idle();
        assertEquals(View.VISIBLE, root.findViewById(R.id.suggest).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.rate).getVisibility());
        root.findViewById(R.id.suggest).performClick();

        // Five stars swaps the two buttons, so rate becomes the visible action.
        root.findViewById(R.id.star5).performClick();
        idle();
        assertEquals(View.GONE, root.findViewById(R.id.suggest).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.rate).getVisibility());
        root.findViewById(R.id.rate).performClick();

        // Close dismisses the fragment, which is then gone from the fragment manager under its
        // tag.
        root.findViewById(R.id.close).performClick();
        idle();
        assertEquals(Arrays.asList("suggest", "rate", "close"), clicks);
        assertNull(home.getSupportFragmentManager().findFragmentByTag("rate"));
    }

    /** Leaving the mirror editor asks first (util/ExitDialog): cancel stays, OK goes back to the picker. */
    @Test
    public void mirrorExitDialogCancelsOrGoesBackToThePicker() throws Exception {
        // Writes a 60×40 red PNG and passes it as a file URI under the single-result key, as the
        // picker does.
        Bitmap picture = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        File file = new File(app.getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent open = new Intent(app, MirrorActivity.class)
                .putExtra("select_single_result_key", Uri.fromFile(file).toString());
        MirrorActivity mirror = Robolectric.buildActivity(MirrorActivity.class, open).setup().get();
        idle();
        // Drops launches made during setup so that only those caused by the back actions are read
        // below.
        shadowOf(mirror).clearNextStartedActivities();

        mirror.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitDialog && exit.isShowing());
        assertEquals(app.getString(R.string.back_dialog_title),
                ((TextView) exit.findViewById(R.id.txt_exit_title)).getText().toString());
        // Cancel closes the dialog without finishing the mirror editor or starting anything.
        clickDialog(exit, R.id.btn_exit_cancel);
        assertFalse(exit.isShowing());
        assertFalse(mirror.isFinishing());
        assertNull(shadowOf(mirror).getNextStartedActivity());

        // The on-screen back button shows the same dialog as the back key.
        mirror.findViewById(R.id.btn_back).performClick();
        idle();
        exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        clickDialog(exit, R.id.btn_exit_ok);
        assertFalse(exit.isShowing());
        // OK reopens the picker in edit mode 12 and finishes the mirror editor.
        assertPicker(shadowOf(mirror).getNextStartedActivity(), 12);
        assertTrue(mirror.isFinishing());
    }
}
