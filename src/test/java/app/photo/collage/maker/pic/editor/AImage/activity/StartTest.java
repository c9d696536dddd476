/*
 * Drives the launcher path end to end under Robolectric. startProgram resolves the package's
 * launch intent, checks that it names StartingMainActivity, builds that activity and pumps the
 * main looper until it records a started activity, then builds MainActivity from that intent. The
 * test checks the home shell's entry views and switches the view pager with its two tab views. It
 * then draws the decor view into a bitmap and writes it as a PNG, which needs the native graphics
 * mode set on the class.
 */
package app.photo.collage.maker.pic.editor.AImage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.photo.collage.maker.pic.editor.R;

/**
 * Starts the program as the launcher does: the start screen asks the ad-config server (there is
 * none here, so the request fails), waits out its delay and hands over to the home shell. The
 * home screen is written to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /** Sends the launcher intent and returns the home shell that the start screen opens. */
    static MainActivity startProgram() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when no launcher activity is registered for the
        // package, and the assert below reports that case.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        assertEquals(StartingMainActivity.class.getName(), launch.getComponent().getClassName());
        StartingMainActivity start = Robolectric.buildActivity(StartingMainActivity.class, launch).setup().get();
        Intent next = null;
        // Up to 300 rounds. Each one sleeps 20 ms of real time so background work such as the
        // failing request can finish, then advances the looper clock by 100 ms. The start screen's
        // delay therefore has about 30 virtual seconds to run out.
        for (int i = 0; i < 300 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // getNextStartedActivity removes the recorded intent, so the loop ends on the first
            // one seen.
            next = shadowOf(start).getNextStartedActivity();
        }
        assertNotNull("the start screen never handed over", next);
        // The start screen must close itself once it has handed over.
        assertTrue(start.isFinishing());
        // Built from the recorded intent, so any extras the start screen put on it reach
        // MainActivity.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    @Test
    public void launcherOpensHomeShellWithEntryButtons() throws Exception {
        MainActivity main = startProgram();
        // isShown below also requires every ancestor of each entry view to be visible, not just
        // the view itself.
        int[] entries = {R.id.rl_pinchangtu, R.id.rl_pingheng, R.id.rl_pintaic, R.id.rl_haibaopin,
                R.id.rl_webview, R.id.rl_xiangji};
        for (int id : entries) {
            View v = main.findViewById(id);
            assertNotNull(v);
            assertEquals(View.VISIBLE, v.getVisibility());
            assertTrue(v.isShown());
        }
        // GIF and Settings do nothing on this screen, so they do not show.
        assertFalse(main.findViewById(R.id.rl_gifzhizuo).isShown());
        assertFalse(main.findViewById(R.id.rl_seting_ss).isShown());
        ViewPager pager = main.findViewById(R.id.view_pager);
        // The pager starts on page 0. ll_home2 moves it to 1 and ll_home1 moves it back, with an
        // idle before each check so posted work has run.
        assertEquals(0, pager.getCurrentItem());
        main.findViewById(R.id.ll_home2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        main.findViewById(R.id.ll_home1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());

        View root = main.getWindow().getDecorView();
        // Measures and lays out the decor view again at its current size with EXACTLY specs, so
        // the drawing reflects a settled layout.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        // The quality argument of 100 is ignored for PNG, which is lossless.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The relative path resolves against the working directory of the test run.
        File out = new File("target/home.png");
        try (FileOutputStream os = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        // A non-empty file shows that compress wrote the image.
        assertTrue(out.length() > 0);
    }
}
