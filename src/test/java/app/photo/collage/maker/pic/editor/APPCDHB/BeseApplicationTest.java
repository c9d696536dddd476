/*
 * Checks what the application object sets up at start, as seen through static fields and stored
 * settings. The first test reads the state left by Robolectric's own onCreate: output-size
 * defaults derived from the screen width, the low memory tier and related static values. The
 * second test stores the MAX output choice, raises the shadow memory class to 512, clears the low
 * flag and calls onCreate again. It expects the saved choice to be kept and the large tier to be
 * chosen.
 */
package app.photo.collage.maker.pic.editor.APPCDHB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.photo.collage.maker.pic.editor.Activity.ImageSizeConfig;
import app.photo.collage.maker.pic.editor.adapter.utils.UtilsShared;
import app.photo.collage.maker.pic.editor.banner.StickerActivity;
import app.photo.collage.maker.pic.editor.billing.local.LocalBuyHelper;
import app.photo.collage.maker.pic.editor.keymap.StickerRes;
import app.photo.collage.maker.pic.editor.sticker.core.DiyStickerItem;

@RunWith(RobolectricTestRunner.class)
public class BeseApplicationTest {

    @Test
    public void startSeedsOutputSizeAndMemoryTier() {
        BeseApplication app = (BeseApplication) RuntimeEnvironment.getApplication();
        assertSame(app, BeseApplication.getInstance());
        int width = app.getResources().getDisplayMetrics().widthPixels;
        // AUTO_SIZE is expected to be one and a half screen widths, using integer division. For
        // example, a 1080-pixel-wide screen gives 1620.
        assertEquals(width * 3 / 2, ImageSizeConfig.AUTO_SIZE);
        assertEquals(ImageSizeConfig.AUTO, UtilsShared.getString(app, UtilsShared.SettingField.OUTSIZE, ""));
        assertEquals(ImageSizeConfig.AUTO_SIZE, UtilsShared.getInt(app, UtilsShared.SettingField.OUTSIZE_INT, 0));
        // Robolectric's heap class is small, so the device is in the low tier.
        assertTrue(BeseApplication.isLowMemoryDevice);
        // The low tier is expected to allow 12 long-picture items, while the large tier in the
        // next test expects 16.
        assertEquals(12, BeseApplication.longpicnum);
        assertEquals("buy_valentine_day_sticker", LocalBuyHelper.Lovekey);
        assertEquals("PhotoCollageMake", BeseApplication.getIsWhichApp());
        assertSame(app, StickerActivity.context);
        assertEquals(BeseApplication.dpsize * 480, DiyStickerItem.maxsize, 0.001f);
        assertNotNull(StickerActivity.TextFont);
    }

    @Test
    public void savedOutputChoiceSurvivesRestartAndLargeHeapRaisesTier() {
        BeseApplication app = (BeseApplication) RuntimeEnvironment.getApplication();
        UtilsShared.setString(app, UtilsShared.SettingField.OUTSIZE, ImageSizeConfig.MAX);
        UtilsShared.setInt(app, UtilsShared.SettingField.OUTSIZE_INT, ImageSizeConfig.MAX_SIZE);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setMemoryClass(512);
        // isLowMemoryDevice is static, so it is cleared before onCreate and the assertion below
        // reflects only this run.
        BeseApplication.isLowMemoryDevice = false;

        app.onCreate();

        // The stored MAX values must not be replaced by the AUTO defaults that the first test sees
        // written.
        assertEquals(ImageSizeConfig.MAX, UtilsShared.getString(app, UtilsShared.SettingField.OUTSIZE, ""));
        assertEquals(ImageSizeConfig.MAX_SIZE, UtilsShared.getInt(app, UtilsShared.SettingField.OUTSIZE_INT, 0));
        assertTrue(BeseApplication.islargeMemoryDevice);
        assertFalse(BeseApplication.isLowMemoryDevice);
        assertEquals(16, BeseApplication.longpicnum);
        assertEquals(2, StickerRes.size);
    }
}
