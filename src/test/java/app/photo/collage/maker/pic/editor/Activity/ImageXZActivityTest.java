/*
 * Robolectric tests that run the photo pickers against a small media store of their own. setUp
 * clears the static selection lists, grants the storage and camera permissions, registers
 * MediaProvider under the "media" authority and writes five PNGs below the app's external files
 * dir, one row each. The helpers build a picker in a given mode, poll until the page on screen has
 * bound its grid, tap cells and wait for the next screen started. Each test then checks the folder
 * tabs, the selection state and the extras each mode hands to the next screen.
 */
package app.photo.collage.maker.pic.editor.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import app.photo.collage.maker.pic.editor.APPCDHB.BeseApplication;
import app.photo.collage.maker.pic.editor.R;
import app.photo.collage.maker.pic.editor.widget2.TabIndicator;

/**
 * The photo picker over a media store the test fills with pictures it wrote: folder tabs, grid,
 * selection, and the screens each mode hands the pick to.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageXZActivityTest {

    /** The media store: one table of pictures; a row without a file gets one when opened for writing. */
    public static class MediaProvider extends ContentProvider {
        /**
         * In-memory database, since create(null) opens no file, so each provider instance starts
         * with an empty table.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // Column names match the MediaStore constants, so projections and selections written
            // with those constants resolve against this table.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _size INTEGER,"
                    + " date_added INTEGER, datetaken INTEGER, mime_type TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // A Uri ending in digits is one row: only its id filters, and the caller's selection,
            // arguments and sort are ignored.
            if (isRow(uri)) {
                return db.query("images", projection, "_id=" + ContentUris.parseId(uri), null, null, null, null);
            }
            return db.query("images", projection, selection, args, null, null, sort);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Every insert goes to the one table whatever the Uri names; ids count up from 1, so
            // setUp's five rows get ids 1 to 5 and the icon takes id 3.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            String path = null;
            // The row's _data path decides which file is opened; a row with none gets a path in
            // the cache dir, which is stored so later reads open the same file.
            try (Cursor c = db.query("images", new String[]{"_data"}, "_id=" + ContentUris.parseId(uri), null, null, null, null)) {
                if (c.moveToFirst()) {
                    path = c.getString(0);
                }
            }
            // Also reached when no row has that id: the UPDATE then changes nothing, but the cache
            // file is still opened.
            if (path == null) {
                path = new File(getContext().getCacheDir(), "captured_" + ContentUris.parseId(uri) + ".png").getPath();
                db.execSQL("UPDATE images SET _data=? WHERE _id=" + ContentUris.parseId(uri), new Object[]{path});
            }
            // parseMode turns the "r", "w" or "rw" string into open flags; a read of a row whose
            // file was never written fails with FileNotFoundException.
            return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes only by the id at the end of the Uri and ignores the selection; a Uri
            // without a numeric last segment makes parseId throw NumberFormatException.
            return db.delete("images", "_id=" + ContentUris.parseId(uri), null);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Changes nothing and reports zero rows.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri reports the same type, whatever it points to.
            return "image/png";
        }

        private static boolean isRow(Uri uri) {
            return uri.getLastPathSegment().matches("\\d+");
        }
    }

    /**
     * External files dir of the app; the folder part of each stored name (Camera, Icons, Trips) is
     * what the tabs are built from.
     */
    private File root;
    /** Content Uris of the big pictures, newest first, as the grid lists them. */
    private final List<String> newestFirst = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        // Static lists outlive a test instance, so a selection left by one test would otherwise
        // show up in the next.
        ImageXZActivity.uriList.clear();
        GalleryActivity.uriList.clear();
        // Granted on the shadow application, so the activity's permission checks report granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        root = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        // Oldest first; the small one (an icon) stays out of tabs and grid.
        store("DCIM/Camera/a.png", 1000, true);
        store("DCIM/Camera/b.png", 2000, true);
        store("Pictures/Icons/icon.png", 2500, false);
        store("Pictures/Trips/c.png", 3000, true);
        store("Pictures/Trips/d.png", 4000, true);
    }

    /**
     * Random noise barely compresses, so a 300x300 picture (270000 colour bytes) stays far above
     * 100000 bytes as PNG, while a 16x16 one cannot reach it; the assert checks that split.
     */
    private void store(String name, long dateAdded, boolean big) throws IOException {
        File file = new File(root, name);
        file.getParentFile().mkdirs();
        int side = big ? 300 : 16;
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        // Seeded by the date, so each picture's bytes are the same on every run.
        Random random = new Random(dateAdded);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                bitmap.setPixel(x, y, 0xFF000000 | random.nextInt(0xFFFFFF));
            }
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals(big, file.length() > 100000);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        // The real file length is stored as _size, which is all that tells the small picture from
        // the big ones.
        values.put(MediaStore.Images.Media.SIZE, file.length());
        values.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (big) {
            // Prepending while setUp goes oldest to newest leaves [d, c, b, a], i.e. row ids 5, 4,
            // 2, 1.
            newestFirst.add(0, uri.toString());
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the picker mode and isdiy=false and adds isMore only when given; setup() runs create,
     * start and resume, and idle() then runs the posts they queued.
     */
    private static <T extends Activity> T picker(Class<T> type, int mode, String isMore) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra(ImageXZActivity.START_ACTIVITY_KEY, mode)
                .putExtra(BeseApplication.isdiy, false);
        if (isMore != null) {
            intent.putExtra("isMore", isMore);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The grid of the page on screen, once the pictures of its folder have loaded. */
    private static RecyclerView grid(FragmentActivity activity, int expected) throws InterruptedException {
        // Up to 100 rounds of 20 ms real sleep plus 50 ms of main-looper time, so loading on
        // worker threads can finish and its results get posted.
        for (int i = 0; i < 100; i++) {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                RecyclerView grid = f.getView() == null ? null : (RecyclerView) f.getView().findViewById(R.id.gallery_grid);
                // Needs the page whose user-visible hint is set, the expected count and a bound
                // holder at the last position, so the positions the tests tap have views.
                if (f.getUserVisibleHint() && grid != null && grid.getAdapter().getItemCount() == expected
                        && grid.findViewHolderForAdapterPosition(expected - 1) != null) {
                    return grid;
                }
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        throw new AssertionError("the grid did not show " + expected + " pictures");
    }

    private static void tap(RecyclerView grid, int position) {
        // findViewHolderForAdapterPosition gives null for an unbound position; grid() is called
        // first so the tapped cells are bound.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** The next screen started, waiting for one started from a worker thread or a delayed post. */
    private static Intent started(Activity activity) throws InterruptedException {
        ShadowActivity shadow = shadowOf(activity);
        // peek leaves the intent queued; getNextStartedActivity below takes it off, so a later
        // call sees only screens started after it.
        for (int i = 0; i < 100 && shadow.peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        Intent next = shadow.getNextStartedActivity();
        assertNotNull("nothing was started", next);
        return next;
    }

    private static List<String> tabs(Activity activity) {
        TabIndicator indicator = activity.findViewById(R.id.indicator);
        // The indicator's first child holds one TextView per tab, in display order.
        LinearLayout row = (LinearLayout) indicator.getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            titles.add(((TextView) row.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    @Test
    public void collagePicksThreeAndOpensTheEditor() throws Exception {
        ImageXZActivity picker = picker(ImageXZActivity.class, ImageXZActivity.COLLAGE_ACTIVITY, "Yes");
        // "all" comes first, then the folders, newest first: Trips (c, d) before Camera (a, b).
        // Icons is absent because its only picture is small.
        assertEquals(Arrays.asList("all", "Trips", "Camera"), tabs(picker));
        // The "all" page holds the four big pictures.
        RecyclerView grid = grid(picker, 4);
        View next = picker.findViewById(R.id.gallery_next);
        // Next stays hidden while nothing is picked.
        assertEquals(View.GONE, next.getVisibility());

        // The selection strip is told of each picked picture as one new row.
        int[] inserted = {0};
        ((RecyclerView) picker.findViewById(R.id.gallery_recycler_view)).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted[0] += count;
            }
        });
        // Positions follow newestFirst: 0 is d and 2 is b. Tapping 0 again adds d a second time,
        // so the selection keeps duplicates and holds 3 entries.
        tap(grid, 0);
        tap(grid, 2);
        tap(grid, 0);
        assertEquals("(3)", ((TextView) picker.findViewById(R.id.gallery_num)).getText().toString());
        assertEquals(3, ((RecyclerView) picker.findViewById(R.id.gallery_recycler_view)).getAdapter().getItemCount());
        assertEquals(3, inserted[0]);
        // The grid marks how often each picture is in the selection.
        TextView count = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.media_count);
        assertEquals(View.VISIBLE, count.getVisibility());
        // The count on d's cell is 2 because d was picked twice.
        assertEquals("2", count.getText().toString());
        assertEquals(View.VISIBLE, next.getVisibility());

        next.performClick();
        Intent editor = started(picker);
        assertEquals(ImageDrawCollageActivity.class.getName(), editor.getComponent().getClassName());
        // The uris go in tap order, duplicates included: d, b, d.
        assertEquals(Arrays.asList(newestFirst.get(0), newestFirst.get(2), newestFirst.get(0)), editor.getStringArrayListExtra("uris"));
        assertEquals(3, editor.getIntExtra("image_Number", 0));
        assertEquals("Yes", editor.getStringExtra("isMore"));
        // A default of true makes this pass only if the picker passed isdiy=false on.
        assertFalse(editor.getBooleanExtra(BeseApplication.isdiy, true));
    }

    @Test
    public void stripDeleteEmptiesTheSelection() throws Exception {
        // Position 1 below is c; deleting its only strip entry leaves the selection empty.
        ImageXZActivity picker = picker(ImageXZActivity.class, ImageXZActivity.COLLAGE_ACTIVITY, "Yes");
        RecyclerView grid = grid(picker, 4);
        tap(grid, 1);
        RecyclerView strip = picker.findViewById(R.id.gallery_recycler_view);
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_delete).performClick();
        idle();
        assertTrue(ImageXZActivity.uriList.isEmpty());
        assertEquals("(0)", ((TextView) picker.findViewById(R.id.gallery_num)).getText().toString());
        // With nothing left the grid clears its mark and the picker hides Next.
        assertEquals(View.GONE, grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.media_count).getVisibility());
        assertEquals(View.GONE, picker.findViewById(R.id.gallery_next).getVisibility());
    }

    @Test
    public void mirrorGridPickOpensMirror() throws Exception {
        ImageXZActivity picker = picker(ImageXZActivity.class, ImageXZActivity.MIRROR_ACTIVITY, null);
        // Position 1 is c; in mirror mode one tap opens the next screen at once.
        tap(grid(picker, 4), 1);
        Intent mirror = started(picker);
        assertEquals(MirrorActivity.class.getName(), mirror.getComponent().getClassName());
        // Mirror mode passes a single Uri string, not a list.
        assertEquals(newestFirst.get(1), mirror.getStringExtra(ImageXZActivity.SELECT_SINGLE_RESULT_URI_KEY));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void mirrorCameraPickOpensMirror() throws Exception {
        ImageXZActivity picker = picker(ImageXZActivity.class, ImageXZActivity.MIRROR_ACTIVITY, null);
        picker.findViewById(R.id.btn_gallery_camera).performClick();
        idle();
        // The camera is started for a result with a content Uri to write into.
        ShadowActivity.IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera app writes its picture into the media-store row it was given.
        Bitmap shot = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // Writing through the resolver reaches MediaProvider.openFile, which gives a row without a
        // file its captured_<id>.png in the cache dir.
        try (OutputStream out = picker.getContentResolver().openOutputStream(output)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The camera intent was also recorded as a plain start; taking it off here lets started()
        // return the mirror screen.
        shadowOf(picker).getNextStartedActivity();
        // Result data is empty: the picture is only known from the output Uri.
        shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        idle();
        Intent mirror = started(picker);
        assertEquals(MirrorActivity.class.getName(), mirror.getComponent().getClassName());
        // The mirror screen gets the same content Uri the camera was given.
        assertEquals(output.toString(), mirror.getStringExtra(ImageXZActivity.SELECT_SINGLE_RESULT_URI_KEY));
    }

    @Test
    public void editGridPickOpensTheEditorWithStrings() throws Exception {
        ImageXZActivity picker = picker(ImageXZActivity.class, ImageXZActivity.EDIT_ACTIVITY, "No");
        // Edit mode hides the camera button.
        assertEquals(View.GONE, picker.findViewById(R.id.btn_gallery_camera).getVisibility());
        // Position 3 is a.png, the oldest big picture.
        tap(grid(picker, 4), 3);
        Intent editor = started(picker);
        assertEquals(ImageDrawCollageActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(Arrays.asList(newestFirst.get(3)), editor.getStringArrayListExtra("uris"));
        assertEquals(1, editor.getIntExtra("image_Number", 0));
        // Edit mode sends backType 12 on each path tested here.
        assertEquals(12, editor.getIntExtra("backType", 0));
        assertEquals("No", editor.getStringExtra("isMore"));
    }

    @Test
    public void editSystemPickerPickOpensTheEditor() throws Exception {
        ImageXZActivity picker = picker(ImageXZActivity.class, ImageXZActivity.EDIT_ACTIVITY, "No");
        picker.findViewById(R.id.btn_gallery).performClick();
        idle();
        ShadowActivity.IntentForResult system = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, system.intent.getAction());
        assertEquals(ImageXZActivity.REQUEST_PICK, system.requestCode);
        // Same double record as in the camera test: drained so started() sees the editor.
        shadowOf(picker).getNextStartedActivity();
        // The system picker answers with c's content Uri.
        shadowOf(picker).receiveResult(system.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(newestFirst.get(1))));
        idle();
        Intent editor = started(picker);
        assertEquals(ImageDrawCollageActivity.class.getName(), editor.getComponent().getClassName());
        // The editor gets a file Uri built from the row's _data path rather than the content Uri,
        // so the picker resolves the Uri through the provider.
        assertEquals(Arrays.asList(Uri.fromFile(new File(root, "Pictures/Trips/c.png")).toString()), editor.getStringArrayListExtra("uris"));
        assertEquals(12, editor.getIntExtra("backType", 0));
    }

    @Test
    public void galleryActivityEditPickOpensTheEditorWithStrings() throws Exception {
        GalleryActivity picker = picker(GalleryActivity.class, GalleryActivity.EDIT_ACTIVITY, null);
        assertEquals(Arrays.asList("all", "Trips", "Camera"), tabs(picker));
        // Position 0 is d, the newest picture.
        tap(grid(picker, 4), 0);
        Intent editor = started(picker);
        assertEquals(ImageDrawCollageActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(Arrays.asList(newestFirst.get(0)), editor.getStringArrayListExtra("uris"));
        assertEquals(12, editor.getIntExtra("backType", 0));
    }
}
