package app.photo.collage.maker.pic.editor.AImage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

import app.photo.collage.maker.pic.editor.R;

/** Pictures, picker answers, taps and waits shared by the long-picture editor tests. */
final class LongPictureTestSupport {

    private LongPictureTestSupport() {
    }

    /** A PNG of one colour with a black band over its top fifth, in the app's cache dir. */
    static File picture(String name, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        Canvas band = new Canvas(bitmap);
        band.clipRect(0, 0, width, height / 5);
        band.drawColor(Color.BLACK);
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "test_pictures");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static ArrayList<String> paths(File... files) {
        ArrayList<String> paths = new ArrayList<>();
        for (File f : files) {
            paths.add(f.getAbsolutePath());
        }
        return paths;
    }

    /** Home shell with storage permission granted, as after the first run. */
    static MainActivity home() throws ReflectiveOperationException {
        // FileProvider keeps the folders it resolved in a static map; every test here has its own
        // app folders, so an earlier test's entries would not match.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /**
     * Answers the picker the activity opened last (checking its request code) with the files, and
     * returns the Intent of the screen the answer started, or null if none.
     */
    static Intent answerPicker(Activity activity, int requestCode, int resultCode, File... files) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult request = startedForResult(activity, requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        Intent data = new Intent();
        if (files.length > 0) {
            ClipData clip = ClipData.newRawUri("pictures", Uri.fromFile(files[0]));
            for (int i = 1; i < files.length; i++) {
                clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
            }
            data.setClipData(clip);
        }
        shadow.receiveResult(request.intent, resultCode, data);
        idle();
        return shadow.getNextStartedActivity();
    }

    /**
     * The activity the given one started for a result last, checked for its request code. It is
     * also taken off the (shared) list of started activities.
     */
    static ShadowActivity.IntentForResult startedForResult(Activity activity, int requestCode) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("nothing was started for a result", request);
        assertEquals(requestCode, request.requestCode);
        assertEquals(request.intent, shadowOf(activity).getNextStartedActivity());
        return request;
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertNotNull("nothing was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        idle();
    }

    /** Taps the picture at position in the editing list, which opens the tool bar for it. */
    static void tapItem(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("item " + position + " is not laid out", holder);
        holder.itemView.findViewById(R.id.iv_image).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_all_dialog).getVisibility());
    }

    /** The bitmap shown at position in the list that is saved. */
    static Bitmap savedItemBitmap(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyView_Copy);
        ImageView image = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_image_copy);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    /** Picks the border style and the colour swatch at colorIndex, then confirms the panel. */
    static void border(Activity activity, int styleId, int colorIndex) {
        click(activity, R.id.ll_binakuang);
        click(activity, styleId);
        RecyclerView colors = activity.findViewById(R.id.recyclerview_color);
        colors.scrollToPosition(colorIndex);
        idle();
        colors.findViewHolderForAdapterPosition(colorIndex).itemView.findViewById(R.id.view_color).performClick();
        idle();
        click(activity, R.id.rl_biank_dh);
    }

    /** Taps save and waits (bounded) until the editor opens the next screen. */
    static Intent save(Activity editor) throws InterruptedException {
        click(editor, R.id.rl_Save);
        ShadowActivity shadow = shadowOf(editor);
        for (int i = 0; i < 200 && shadow.peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return shadow.getNextStartedActivity();
    }

    /** Presses at (x1, y1), moves in steps to (x2, y2) and lifts, as a finger drag on the view. */
    static void drag(View view, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 10f, y1 + (y2 - y1) * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x2, y2, 0));
        idle();
    }

    /** Height an adjustViewBounds ImageView of the given width gives a bitmap, as ImageView computes it. */
    static int fitHeight(int viewWidth, int bitmapWidth, int bitmapHeight) {
        float aspect = (float) bitmapWidth / (float) bitmapHeight;
        return (int) (viewWidth / aspect);
    }

    static boolean near(int color, int expected) {
        return Math.abs(Color.red(color) - Color.red(expected)) < 40
                && Math.abs(Color.green(color) - Color.green(expected)) < 40
                && Math.abs(Color.blue(color) - Color.blue(expected)) < 40;
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
