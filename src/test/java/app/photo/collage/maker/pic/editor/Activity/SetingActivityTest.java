/*
 * Drives the settings screen through the real navigation path: the home activity's third tab and
 * its settings entry produce the intent that builds SetingActivity, so each test checks that route
 * before using the screen. One test gives the package manager an activity that accepts mailto
 * SENDTO and then inspects the chooser the feedback row launches. The other clicks the quality
 * controls, reads the stored preference back through UtilsShared and renders a real collage with
 * CollageEditView to confirm that the saved output width follows the choice.
 */
package app.photo.collage.maker.pic.editor.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import app.photo.collage.maker.pic.editor.AImage.activity.MainActivity;
import app.photo.collage.maker.pic.editor.R;
import app.photo.collage.maker.pic.editor.adapter.utils.UtilsShared;
import app.photo.collage.maker.pic.editor.callback.CollageEditView;
import app.photo.collage.maker.pic.editor.callback.CollageImageLoadingListener;
import app.photo.collage.maker.pic.editor.collage.template.CollageTemplateLoader;
import app.photo.collage.maker.pic.editor.puzzle.view.LayoutConverter;

/**
 * The settings screen, opened from the home shell's mine tab: feedback mail and the output
 * quality that the next saved collage is rendered at.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetingActivityTest {

    /**
     * Runs every task already queued on the main looper; clicks that post work, such as tab
     * switches, only take effect after this.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Navigates rather than building the activity directly, so a broken link from the mine tab
     * fails the test; the returned activity is built from the exact intent MainActivity started,
     * extras included.
     */
    private static SetingActivity openFromMineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The settings entry sits on the third home tab, so that tab is shown and the looper idled
        // before the entry is clicked.
        main.findViewById(R.id.ll_home3).performClick();
        idle();
        main.findViewById(R.id.mine_setting).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SetingActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(SetingActivity.class, open).setup().get();
    }

    @Test
    public void feedbackStartsAMailToTheSupportAddress() {
        // a mail app that takes mailto: links
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Registers an activity whose filter matches SENDTO with the default category and the
        // mailto scheme, so a mail intent from the settings screen can resolve here; the component
        // names are arbitrary test values.
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
        pm.addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        pm.addIntentFilterForActivity(mail, filter);

        SetingActivity settings = openFromMineTab();
        RecyclerView list = settings.findViewById(R.id.setting_rcy);
        // RecyclerView creates no view holders until it is measured and laid out, so it gets a
        // fixed 480x800 box; without this, findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(4, list.getAdapter().getItemCount());
        // the first row is feedback
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        // The feedback row wraps its mail intent in a chooser, so the mail intent is read from
        // EXTRA_INTENT rather than from the started intent itself.
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mailIntent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mailIntent.getAction());
        assertEquals(Uri.parse("mailto:"), mailIntent.getData());
        assertArrayEquals(new String[]{"support@feedback.example"}, mailIntent.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // Only the ending of the subject is checked, which leaves its prefix free.
        assertTrue(mailIntent.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("feedback"));
    }

    /** Renders a one-picture collage the way the editor saves it and returns its width. */
    private static int nextCollageWidth(SetingActivity activity) throws Exception {
        // The activity's own content is replaced by a bare frame holding the collage view, so the
        // settings views are gone afterwards and the test builds a new settings activity before
        // touching them again.
        LayoutConverter.CreateSingleton(activity);
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        CollageEditView view = new CollageEditView(activity);
        root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A one-element array lets the anonymous listener flip a flag that the enclosing method
        // reads; only the stop callback sets it.
        final boolean[] loaded = {false};
        view.setCollageImageLoadingListener(new CollageImageLoadingListener() {
            @Override
            public void startCollageImageLoad() {
            }

            @Override
            public void stopCollageImageLoad() {
                loaded[0] = true;
            }
        });
        // Template mode rather than the free layout; the view is laid out once before the template
        // is set and again after, so the puzzle is fitted to real dimensions.
        view.setIsdiyeditor(false);
        relayout(view);
        view.setPuzzle(CollageTemplateLoader.loadTemplate(activity, "collage/template/2_1.json"));
        relayout(view);
        // One 200x300 red PNG in the cache directory is added twice and fills both cells of the
        // 2_1 template.
        Bitmap picture = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        File file = new File(activity.getCacheDir(), "quality.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(Uri.fromFile(file));
        uris.add(Uri.fromFile(file));
        view.setImages(uris);
        // Polls for at most 500 rounds of 10 ms, about five seconds, sleeping so the worker decode
        // can progress and idling so its callback on the main looper runs.
        for (int i = 0; i < 500 && !loaded[0]; i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue("photos never finished loading", loaded[0]);
        relayout(view);
        // The rendered size follows the stored output-quality setting; only the width is returned,
        // and the bitmap is recycled to free its pixels.
        Bitmap result = view.getResultBitmap();
        int width = result.getWidth();
        result.recycle();
        return width;
    }

    /**
     * Measures and lays out twice at the view's own size, or at 480x800 when its params are not
     * positive (MATCH_PARENT, WRAP_CONTENT or zero), advancing the looper 300 ms after each pass
     * so posted layout work settles before the next pass.
     */
    private static void relayout(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        for (int i = 0; i < 2; i++) {
            view.measure(View.MeasureSpec.makeMeasureSpec(lp.width > 0 ? lp.width : 480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(lp.height > 0 ? lp.height : 800, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
    }

    @Test
    public void outputQualitySetsTheSizeOfTheNextSavedCollage() throws Exception {
        SetingActivity settings = openFromMineTab();
        // Choosing the middle option stores the MIX string under OUTSIZE at once, with no separate
        // save step.
        settings.findViewById(R.id.radio_middle).performClick();
        assertEquals(ImageSizeConfig.MIX, UtilsShared.getString(settings, UtilsShared.SettingField.OUTSIZE, ""));
        // With MIX stored, the next collage comes out 1024 pixels wide.
        assertEquals(1024, nextCollageWidth(settings));

        // the companion text of "high" chooses high as well, and reopening shows the choice
        settings = Robolectric.buildActivity(SetingActivity.class).setup().get();
        // A new activity built without an intent restores its radio state from the stored setting.
        assertTrue(((RadioButton) settings.findViewById(R.id.radio_middle)).isChecked());
        // Clicking the label of the large option checks radio_large and stores MAX_SIZE as an
        // integer under OUTSIZE_INT, which yields a collage 2048 pixels wide.
        settings.findViewById(R.id.hightv).performClick();
        assertTrue(((RadioButton) settings.findViewById(R.id.radio_large)).isChecked());
        assertEquals(ImageSizeConfig.MAX_SIZE, UtilsShared.getInt(settings, UtilsShared.SettingField.OUTSIZE_INT, 0));
        assertEquals(2048, nextCollageWidth(settings));
    }
}
