/*
 * Tests CollageEditView on its own inside a plain activity, without the editor screens around it.
 * setUp hosts the view full-screen and records load progress through its listener; helpers write
 * solid-colour PNGs as photos, lay the view out at its params' size and poll the main looper until
 * the worker decodes report. Each test then renders getResultBitmap and reads back pixels to check
 * template placement, border, shadow, aspect switches, colour and blurred backgrounds, sticker
 * sizing and the free layout with frames.
 */
package app.photo.collage.maker.pic.editor.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import app.photo.collage.maker.pic.editor.R;
import app.photo.collage.maker.pic.editor.collage.template.CollageTemplateLoader;
import app.photo.collage.maker.pic.editor.core.resource.ColorItem;
import app.photo.collage.maker.pic.editor.puzzle.view.LayoutConverter;
import app.photo.collage.maker.pic.editor.square.background.BlurBgItem;
import app.photo.collage.maker.pic.editor.sticker.core.DiyStickerItem;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageEditViewTest {
    private Activity activity;
    private CollageEditView view;
    /**
     * Set false when a load starts and true when it stops by the listener registered in setUp;
     * tests poll it through await.
     */
    private boolean loaded;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutConverter.CreateSingleton(activity);
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        view = new CollageEditView(activity);
        root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setCollageImageLoadingListener(new CollageImageLoadingListener() {
            @Override
            public void startCollageImageLoad() {
                loaded = false;
            }

            @Override
            public void stopCollageImageLoad() {
                loaded = true;
            }
        });
    }

    /**
     * Writes a 200x300 bitmap of one colour as a lossless PNG in the cache directory and returns
     * its file URI, so later exact colour comparisons hold; reusing a name overwrites the earlier
     * file.
     */
    private Uri picture(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(activity.getCacheDir(), name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return Uri.fromFile(file);
    }

    /** Lays the view out at the size its params ask for, as its parent would. */
    private void relayout() {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        view.measure(View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, lp.width, lp.height);
        // The second pass picks up any params or layout work posted during this 300 ms looper
        // advance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        view.measure(View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, lp.width, lp.height);
    }

    /** Decodes run on a worker and report on the main looper, one photo after the other. */
    private void await(Callable<Boolean> done) throws Exception {
        // Up to 500 rounds of 10 ms, about five seconds; after success the view is laid out again
        // so renders start from a fresh layout.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("photos never finished loading", done.call());
        relayout();
    }

    /** The two-column template with a red and a blue photo on a green background. */
    private void loadColumns() throws Exception {
        // The first layout gives the template's cells a size to fit into, and the photos are set
        // only after setPuzzle.
        view.setIsdiyeditor(false);
        relayout();
        view.setPuzzle(CollageTemplateLoader.loadTemplate(activity, "collage/template/2_1.json"));
        relayout();
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(picture("red", Color.RED));
        uris.add(picture("blue", Color.BLUE));
        view.setImages(uris);
        await(() -> loaded);
        // The background is set after loading, so border pixels read exactly Color.GREEN.
        view.setbgcolor(Color.GREEN);
    }

    /**
     * Maps fractions from 0 to 1 to pixels using size minus 1 so 1.0 stays inside; 0.25 on a
     * 1024-wide result gives x = 255.
     */
    private static int at(Bitmap bitmap, float fx, float fy) {
        return bitmap.getPixel((int) (fx * (bitmap.getWidth() - 1)), (int) (fy * (bitmap.getHeight() - 1)));
    }

    @Test
    public void templatePhotosBorderShadowAndAspectReachTheResult() throws Exception {
        loadColumns();
        assertEquals(2, view.getBitmaps().size());
        assertEquals(View.GONE, view.findViewById(R.id.loadImg_ll).getVisibility());

        Bitmap result = view.getResultBitmap();
        // the result follows the 4:5 collage area
        assertEquals(result.getWidth() * 5 / 4, result.getHeight(), 1);
        // The red photo fills the left column and the blue one the right, so the quarter and
        // three-quarter points check cell placement.
        assertEquals(Color.RED, at(result, 0.25f, 0.5f));
        assertEquals(Color.BLUE, at(result, 0.75f, 0.5f));
        float viewWidth = view.getBgImageView().getWidth();
        // toOut converts view pixels to result pixels: for a result twice the view width, 30 view
        // pixels become x = 60, which still lands in the red photo with the default border.
        float toOut = result.getWidth() / viewWidth;
        int edge = (int) (30 * toOut);
        assertEquals(Color.RED, result.getPixel(edge, result.getHeight() / 2));

        // a wider border shrinks the collage about its centre and shows the background around it
        view.setAllpadding(20);
        relayout();
        Bitmap bordered = view.getResultBitmap();
        // The same x that was red now reads green, so the wider border pushed the photos in past
        // that point.
        assertEquals(Color.GREEN, bordered.getPixel(edge, bordered.getHeight() / 2));
        assertTrue(count(bordered, Color.RED) > 0 && count(bordered, Color.BLUE) > 0);

        // the shadow darkens only background pixels, never the photos
        view.setShadow(true);
        relayout();
        Bitmap shaded = view.getResultBitmap();
        // Compares the two renders on every second pixel: any changed pixel must have been green
        // before and must have no red and less than full green after.
        int darker = 0;
        for (int y = 0; y < shaded.getHeight(); y += 2) {
            for (int x = 0; x < shaded.getWidth(); x += 2) {
                int before = bordered.getPixel(x, y);
                int after = shaded.getPixel(x, y);
                if (before != after) {
                    assertEquals(Color.GREEN, before);
                    assertEquals(0, Color.red(after));
                    assertTrue(Color.green(after) < 255);
                    darker++;
                }
            }
        }
        assertTrue(darker > 0);
        // Shadow is turned off again so the aspect checks below compare renders without it.
        view.setShadow(false);

        // 1:1 and back to 4:5; the photos stay in place
        view.changeScale11();
        relayout();
        Bitmap square = view.getResultBitmap();
        assertEquals(square.getWidth(), square.getHeight());
        // meanX on the middle row locates each colour; red left of centre and blue right of it
        // shows the columns kept their order after the square switch.
        float red = meanX(square, Color.RED);
        assertTrue(red > 0 && red < square.getWidth() / 2f);
        assertTrue(meanX(square, Color.BLUE) > square.getWidth() / 2f);
        view.changeScale45();
        relayout();
        Bitmap tall = view.getResultBitmap();
        // Integer width*5/4 with a tolerance of 1 allows for rounding of the output size.
        assertEquals(tall.getWidth() * 5 / 4, tall.getHeight(), 1);
        assertTrue(meanX(tall, Color.BLUE) > tall.getWidth() / 2f);
    }

    @Test
    public void colourAndBlurredBackgroundsFillTheBorder() throws Exception {
        loadColumns();
        view.setAllpadding(20);
        relayout();
        ColorItem color = new ColorItem();
        color.setColorValue(Color.MAGENTA);
        view.setBackGroundRes(color);
        Bitmap result = view.getResultBitmap();
        // x = 2 lies in the border area, so it shows the colour item's value, which getBgcolor
        // also reports.
        assertEquals(Color.MAGENTA, result.getPixel(2, result.getHeight() / 2));
        assertEquals(Color.MAGENTA, view.getBgcolor());

        // top half red, bottom half blue: blurred, the border shows the two mixed where they meet
        Bitmap halves = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        halves.eraseColor(Color.RED);
        // Fills rows 150 to 299 with blue and leaves rows 0 to 149 red; 300*150 is exactly the
        // pixel count of that bottom half.
        halves.setPixels(blue(300 * 150), 0, 300, 0, 150, 300, 150);
        BlurBgItem blur = new BlurBgItem();
        blur.setUpCropBitmap(halves);
        blur.setRatio(0.5f);
        view.setBackGroundRes(blur);
        Bitmap blurred = view.getResultBitmap();
        int middle = blurred.getPixel(2, blurred.getHeight() / 2);
        // At mid-height both channels exceed 40 because the blur mixes the halves there, while the
        // top corner stays mostly red.
        assertTrue(Color.red(middle) > 40 && Color.blue(middle) > 40);
        int top = blurred.getPixel(2, 2);
        assertTrue(Color.red(top) > 200 && Color.blue(top) < 50);
    }

    @Test
    public void wideStickerIsShownAtHalfTheScreenWidth() throws Exception {
        // The view is laid out before the sticker is added, so the sticker is sized against real
        // dimensions.
        relayout();
        Bitmap wide = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.CYAN);
        // A 300x100 sticker added at point 160,200, with the last two arguments false and 0.
        view.addSticker(wide, 160, 200, false, 0);
        relayout();
        Bitmap result = view.getResultBitmap();
        // Finds the most exact cyan pixels on any one row, which for an unrotated sticker is its
        // rendered width.
        int widest = 0;
        for (int y = 0; y < result.getHeight(); y++) {
            int run = 0;
            for (int x = 0; x < result.getWidth(); x++) {
                run += result.getPixel(x, y) == Color.CYAN ? 1 : 0;
            }
            widest = Math.max(widest, run);
        }
        // Expects half the view width scaled to the output: a 480-wide view rendered at 960 wide
        // expects 480 cyan pixels, give or take 8.
        float outScale = result.getWidth() / (float) view.getBgImageView().getWidth();
        assertEquals(view.getWidth() / 2f * outScale, widest, 4 * outScale);
    }

    /**
     * Supplies n opaque blue pixels for setPixels.
     */
    private static int[] blue(int n) {
        int[] pixels = new int[n];
        Arrays.fill(pixels, Color.BLUE);
        return pixels;
    }

    @Test
    public void freeCollagePlacesFramedPhotosFromPresets() throws Exception {
        final boolean[] ended = {false};
        // Only endloaddiy matters here: it flags that the free layout finished loading, and the
        // other callbacks are left empty.
        view.setClickDiyEditor(new CollageEditView.ClickDiyEditor() {
            public void hidesingle() {
            }

            public void ClickEditor(DiySticker stickerItem) {
            }

            public void delimg(ArrayList<Uri> change) {
            }

            public void swapcollage(ArrayList<Uri> uriList) {
            }

            public void endloaddiy() {
                ended[0] = true;
            }

            public void onlogtouch() {
            }
        });
        relayout();
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(picture("red", Color.RED));
        uris.add(picture("blue", Color.BLUE));
        uris.add(picture("yellow", Color.YELLOW));
        // setdiyimgs takes the free-layout path instead of a template and places each photo as its
        // own DiySticker.
        view.setdiyimgs(uris);
        await(() -> ended[0]);

        assertEquals(3, view.getSurfaceView().getDiyStickers().size());
        ArrayList<Uri> placed = new ArrayList<>();
        // Collects each placed sticker's source URI; order is not checked, only that all three
        // photos are present.
        for (DiyStickerItem item : view.getSurfaceView().getDiyStickers()) {
            placed.add(((DiySticker) item.getSticker()).getUri());
        }
        assertTrue(placed.containsAll(uris));

        // the first frame colour is black; without a frame no black is left
        Bitmap framed = view.getResultBitmap();
        assertNotNull(framed);
        assertTrue(count(framed, Color.RED) > 0 && count(framed, Color.BLUE) > 0 && count(framed, Color.YELLOW) > 0);
        assertTrue(count(framed, Color.BLACK) > 0);
        // After index 0 is passed, the black count must drop to zero while yellow remains, so the
        // photos are still drawn.
        view.changframercolor(0);
        assertEquals(0, count(view.getResultBitmap(), Color.BLACK));
        assertNotEquals(0, count(view.getResultBitmap(), Color.YELLOW));
    }

    /** Mean x of the pixels of that colour on the middle row; -1 when there are none. */
    private static float meanX(Bitmap bitmap, int color) {
        float sum = 0;
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            if (bitmap.getPixel(x, bitmap.getHeight() / 2) == color) {
                sum += x;
                n++;
            }
        }
        // Callers guard against the -1 result with a greater-than-zero check.
        return n == 0 ? -1 : sum / n;
    }

    /**
     * Counts exact colour matches on every second row and column, so the count estimates a quarter
     * of the area with no tolerance for shifted colours.
     */
    private static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                if (bitmap.getPixel(x, y) == color) {
                    n++;
                }
            }
        }
        return n;
    }
}
