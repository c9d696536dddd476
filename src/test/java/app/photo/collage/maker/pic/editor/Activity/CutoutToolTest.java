package app.photo.collage.maker.pic.editor.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.photo.collage.maker.pic.editor.APPCDHB.BeseApplication;
import app.photo.collage.maker.pic.editor.R;
import app.photo.collage.maker.pic.editor.adapter.utils.UtilsShared;
import app.photo.collage.maker.pic.editor.appinfo.packages.AppPackages;
import app.photo.collage.maker.pic.editor.banner.CutoutActivity;
import app.photo.collage.maker.pic.editor.banner.StickerActivity;
import app.photo.collage.maker.pic.editor.callback.CollageEditView;
import app.photo.collage.maker.pic.editor.keymap.StickerRes;
import app.photo.collage.maker.pic.editor.sticker.helper.ResourceCache;
import app.photo.collage.maker.pic.editor.util.SwapBitmaps;

/**
 * The cut-out tool: a picture is cut out along a traced outline, saved as a DIY sticker file and
 * added to the collage through the sticker picker. The picker's pick (openpick) has no caller, so
 * CutoutActivity is started with the intent StickerActivity.onActivityResult builds for a pick.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutoutToolTest {
    private static final int RED = Color.RED, BLUE = Color.BLUE;

    private static void frames(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void waitFor(String what, Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(10);
            frames(20);
        }
        assertTrue(what, done.call());
        frames(600);
    }

    private static Uri picture(String name, int inner, int outer) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(outer);
        Paint paint = new Paint();
        paint.setColor(inner);
        new Canvas(bitmap).drawRect(100, 100, 200, 200, paint);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static int count(Bitmap bitmap, int step, java.util.function.IntPredicate colour) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y += step) {
            for (int x = 0; x < bitmap.getWidth(); x += step) {
                n += colour.test(bitmap.getPixel(x, y)) ? 1 : 0;
            }
        }
        return n;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void tool(ImageDrawCollageActivity editor, int label) {
        RecyclerView bar = ((ViewGroup) editor.findViewById(R.id.bottom_bar_parent)).findViewById(R.id.myrec);
        for (int pos = 0; pos < bar.getAdapter().getItemCount(); pos++) {
            bar.scrollToPosition(pos);
            frames(600);
            RecyclerView.ViewHolder holder = bar.findViewHolderForAdapterPosition(pos);
            if (holder != null && editor.getString(label).contentEquals(((TextView) holder.itemView.findViewById(R.id.bottomtv)).getText())) {
                holder.itemView.performClick();
                frames(600);
                return;
            }
        }
        throw new AssertionError("no tool " + editor.getString(label));
    }

    @Test
    public void tracedCutoutIsSavedAndAddedToTheCollageAsASticker() throws Exception {
        UtilsShared.setInt(RuntimeEnvironment.getApplication(), UtilsShared.SettingField.OUTSIZE_INT, 600);
        SwapBitmaps.swapIn = null;
        // the collage editor, opened with one grey picture, opens the sticker picker from its pack bar
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ImageDrawCollageActivity.class);
        ArrayList<String> uris = new ArrayList<>();
        uris.add(picture("grey", Color.GRAY, Color.GRAY).toString());
        open.putExtra("isMore", "Yes").putStringArrayListExtra("uris", uris).putExtra("image_Number", 1)
                .putExtra(BeseApplication.isdiy, false);
        ActivityController<ImageDrawCollageActivity> editor = Robolectric.buildActivity(ImageDrawCollageActivity.class, open).setup();
        CollageEditView editView = editor.get().findViewById(R.id.collage_edit_view);
        waitFor("collage loaded", () -> editView.getBitmaps() != null && editView.getBitmaps().size() == 1
                && editView.findViewById(R.id.loadImg_ll).getVisibility() == View.GONE);
        tool(editor.get(), R.string.bottom_5sticker);
        editor.get().findViewById(R.id.btn_more_stickers).performClick();
        ShadowActivity.IntentForResult toPicker = shadowOf(editor.get()).getNextStartedActivityForResult();
        assertEquals(StickerActivity.class.getName(), toPicker.intent.getComponent().getClassName());
        assertEquals(StickerActivity.STICKER_RESULT, toPicker.requestCode);
        StickerActivity picker = Robolectric.buildActivity(StickerActivity.class, toPicker.intent).setup().get();
        frames(600);

        // the picked picture (a red square on blue) goes to the cut-out screen as the picker sends it
        Intent toCutout = new Intent(picker, CutoutActivity.class).putExtra("uri", picture("square", RED, BLUE).toString());
        CutoutActivity cutout = Robolectric.buildActivity(CutoutActivity.class, toCutout).setup().get();
        ImageView image = cutout.findViewById(R.id.img_edit);
        waitFor("picture loaded", () -> image.getDrawable() != null);
        View guide = cutout.findViewById(R.id.cutout_content);
        if (guide.getVisibility() == View.VISIBLE) {
            guide.performClick();
        }
        // trace a diamond inside the red square, in the outline view's coordinates
        View outline = cutout.findViewById(R.id.cutout_view);
        int[] imageAt = new int[2], outlineAt = new int[2];
        image.getLocationInWindow(imageAt);
        outline.getLocationInWindow(outlineAt);
        float w = image.getDrawable().getIntrinsicWidth(), h = image.getDrawable().getIntrinsicHeight();
        float[] pts = {0.5f * w, 0.38f * h, 0.62f * w, 0.5f * h, 0.5f * w, 0.62f * h, 0.38f * w, 0.5f * h, 0.5f * w, 0.38f * h};
        image.getImageMatrix().mapPoints(pts);
        for (int i = 0; i < pts.length; i += 2) {
            touch(outline, i == 0 ? MotionEvent.ACTION_DOWN : i == pts.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
                    pts[i] + imageAt[0] - outlineAt[0], pts[i + 1] + imageAt[1] - outlineAt[1]);
        }
        frames(100);
        cutout.findViewById(R.id.btn_cutout).performClick();
        waitFor("cut out", cutout::isFinishing);
        assertEquals(0x1002, shadowOf(cutout).getResultCode());

        // the PNG is where the sticker entry says, under <external>/<app name>/diy
        assertEquals(1, ResourceCache.stringList.size());
        String name = ResourceCache.stringList.get(0);
        StickerRes res = ResourceCache.resMap.get(name);
        assertNotNull(res);
        assertTrue(name, name.matches("diy_\\d+\\.png"));
        File file = new File(res.getImageFileName());
        assertEquals(new File(Environment.getExternalStorageDirectory(),
                AppPackages.getAppName(cutout.getPackageName()) + "/diy/" + name), file);
        assertTrue(file.isFile());
        Bitmap png = BitmapFactory.decodeFile(file.getPath());
        assertNotNull(png);
        assertEquals(RED, png.getPixel(png.getWidth() / 2, png.getHeight() / 2));
        assertEquals(0, Color.alpha(png.getPixel(1, 1)));
        assertEquals(0, Color.alpha(png.getPixel(png.getWidth() - 2, png.getHeight() - 2)));
        assertEquals("no background in the cut-out", 0, count(png, 1, c -> Color.alpha(c) > 128 && Color.blue(c) > 128));

        // the picker passes the cut-out's result on to the editor, which adds the sticker
        shadowOf(picker).callOnActivityResult(StickerActivity.STICKER_RESULT, 0x1002, new Intent());
        assertTrue(picker.isFinishing());
        assertEquals(StickerActivity.STICKER_RESULT, shadowOf(picker).getResultCode());
        editor.pause().resume();
        frames(600);
        assertEquals(1, editView.getSurfaceView().getStickersCount());
        editor.get().findViewById(R.id.btn_save).performClick();
        frames(600);
        Bitmap saved = SwapBitmaps.swapIn;
        assertNotNull(saved);
        int red = count(saved, 2, c -> Color.red(c) > 230 && Color.green(c) < 25 && Color.blue(c) < 25);
        assertTrue("red cut-out in the collage: " + red, red > 20);
    }
}
