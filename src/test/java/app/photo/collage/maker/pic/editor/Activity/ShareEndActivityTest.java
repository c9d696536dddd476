/*
 * Exercises ShareEndActivity, which takes its picture from the static SwapBitmaps.swapIn field
 * rather than from the intent, saves it on creation and reports the saved path in a toast. The
 * tests set that field before building the activity and clear it afterwards, then poll the main
 * looper until the screen shows its saved state. From there they decode the written file, follow
 * the share buttons to the intents they start, open the full-size preview activity, and drive the
 * tag dialog that stores and copies text before sending the picture to one package. setUp resets
 * FileProvider so share URIs resolve into this test's folders.
 */
package app.photo.collage.maker.pic.editor.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.UtilsFileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import app.photo.collage.maker.pic.editor.AImage.activity.MainActivity;
import app.photo.collage.maker.pic.editor.R;
import app.photo.collage.maker.pic.editor.common.model.PrefUtils;
import app.photo.collage.maker.pic.editor.util.SwapBitmaps;

/**
 * The save-and-share screen of the collage half: it saves the handed-over bitmap on entry, shows
 * it, shares the saved file and goes home.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareEndActivityTest {

    /**
     * Reflection reaches the private static cache by its field name; clearing it before each
     * registration keeps roots from an earlier test's directories from being used to build or open
     * content URIs.
     */
    @Before
    public void setUp() throws Exception {
        // FileProvider keeps its roots in a static cache, which outlives the per-test folders of
        // Robolectric: drop it and attach the share provider afresh.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        Robolectric.setupContentProvider(UtilsFileProvider.class);
    }

    @After
    public void tearDown() {
        // The bitmap handoff is a static field, so without this it would leak into the next test
        // and a missing-picture case could see an old picture.
        SwapBitmaps.swapIn = null;
    }

    /**
     * Polls up to 300 times with 10 ms sleeps, about three seconds, idling the main looper between
     * checks so results posted from background work are delivered; the final call fails with the
     * given message if the condition still does not hold.
     */
    private static void waitFor(String what, Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(what, done.call());
    }

    /** Opens the screen on a 300x200 picture and waits until its save has finished. */
    private static ShareEndActivity openSaved() throws Exception {
        // Width and height differ, so the later 300 and 200 checks also catch swapped dimensions.
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        SwapBitmaps.swapIn = picture;
        final ShareEndActivity end = Robolectric.buildActivity(ShareEndActivity.class).setup().get();
        // save_rl_2 turning visible is taken as the sign that the save has finished.
        waitFor("the save never finished", () -> end.findViewById(R.id.save_rl_2).getVisibility() == View.VISIBLE);
        return end;
    }

    /** The saved path, from the toast the screen shows when the save is done. */
    private static String savedPath() {
        // The toast reads as the localised save label, a colon, then the path, so dropping that
        // prefix leaves the path; for a label Save, the toast Save:/dir/x.png gives /dir/x.png.
        String prefix = RuntimeEnvironment.getApplication().getString(R.string.save) + ":";
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith(prefix));
        return toast.substring(prefix.length());
    }

    @Test
    public void savesOnEntryShowsSharesAndGoesHome() throws Exception {
        final ShareEndActivity end = openSaved();
        // Decoding straight from disk proves that the file exists and holds the full 300x200
        // picture.
        String path = savedPath();
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertNotNull("the saved file does not decode", saved);
        assertEquals(300, saved.getWidth());
        assertEquals(200, saved.getHeight());
        assertEquals(View.VISIBLE, end.findViewById(R.id.save_image_mask).getVisibility());
        assertEquals(View.VISIBLE, end.findViewById(R.id.save_back_home).getVisibility());
        final ImageView thumb = end.findViewById(R.id.save_image);
        // The thumbnail loads asynchronously, so it is waited on separately from the save.
        waitFor("the thumbnail never showed", () -> thumb.getDrawable() != null);

        // share 0: the system chooser with the saved file
        end.findViewById(R.id.share_to_other).performClick();
        Intent chooser = shadowOf(end).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The content URI is only required to end with the saved file's name; opening it through
        // the resolver then proves that the provider maps it back to the same file.
        assertTrue(uri.toString(), uri.getPath().endsWith(new File(path).getName()));
        try (InputStream in = end.getContentResolver().openInputStream(uri)) {
            Bitmap shared = BitmapFactory.decodeStream(in);
            assertEquals(300, shared.getWidth());
        }

        // share 2: WhatsApp is not installed, so only a toast
        end.findViewById(R.id.share_to_whats).performClick();
        // With that package not installed, nothing is started and the warning toast is the only
        // effect.
        assertNull(shadowOf(end).getNextStartedActivity());
        assertEquals(end.getString(R.string.warning_app_not_installed), ShadowToast.getTextOfLatestToast());

        // the thumbnail opens the full-size preview of the saved file
        thumb.performClick();
        Intent preview = shadowOf(end).getNextStartedActivity();
        assertEquals(SharePhotoActivity.class.getName(), preview.getComponent().getClassName());
        // The preview gets the plain file path, not a content URI, under the shareUri extra.
        assertEquals(path, preview.getStringExtra("shareUri"));
        SharePhotoActivity photo = Robolectric.buildActivity(SharePhotoActivity.class, preview).setup().get();
        final ImageView big = photo.findViewById(R.id.SharePhoto);
        waitFor("the preview never showed", () -> big.getDrawable() != null);
        // The preview's back button only finishes that activity.
        photo.findViewById(R.id.btn_back).performClick();
        assertTrue(photo.isFinishing());

        end.findViewById(R.id.save_back_home).performClick();
        // Going home starts MainActivity and finishes this screen.
        assertEquals(MainActivity.class.getName(), shadowOf(end).getNextStartedActivity().getComponent().getClassName());
        assertTrue(end.isFinishing());
    }

    @Test
    public void withoutAPictureItWarnsOnceAndCloses() throws Exception {
        // Cleared here as well, so the outcome does not depend on which test ran before.
        SwapBitmaps.swapIn = null;
        // an activity that finishes in onCreate is not started
        ShareEndActivity end = Robolectric.buildActivity(ShareEndActivity.class).create().get();
        // A short real sleep followed by an idle gives any background save time to post its toast,
        // so a count of one shows that no save ran, not one that had yet to report.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(end.isFinishing());
        // no save was started, so no second warning from a failed save
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(end.getString(R.string.warning_failed_save), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyDialogSavesCopiesTheTagsAndSharesToInstagram() throws Exception {
        // Installing a package under this name gives the copy flow its target app, so the send
        // below is addressed to it.
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(instagram);
        ShareEndActivity end = openSaved();

        // Called directly rather than through a button; the idle lets the dialog show.
        end.showCopyDialog();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText text = dialog.findViewById(R.id.copy_edit_text);
        // The dialog is prefilled with a default tag line, and only its start is checked.
        assertTrue(text.getText().toString().startsWith("#fotocollager"));
        text.setText("#mine #collage");
        // The copy button dismisses the dialog, stores the edited text under copy_message_2 in
        // tags_xml, puts it on the clipboard and starts a send limited to the installed package.
        dialog.findViewById(R.id.copy_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertEquals("#mine #collage", PrefUtils.get(end, "tags_xml", "copy_message_2"));
        ClipboardManager clipboard = (ClipboardManager) end.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("#mine #collage", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Intent send = shadowOf(end).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.instagram.android", send.getPackage());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = end.getContentResolver().openInputStream(uri)) {
            // A height of 200 shows that the stream carries the saved picture.
            assertEquals(200, BitmapFactory.decodeStream(in).getHeight());
        }
    }
}
