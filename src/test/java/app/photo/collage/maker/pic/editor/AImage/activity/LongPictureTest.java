package app.photo.collage.maker.pic.editor.AImage.activity;

import static app.photo.collage.maker.pic.editor.AImage.activity.LongPictureTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import app.photo.collage.maker.pic.editor.R;

/**
 * The three long-picture jobs from the home screen to the share screen, and the crop, doodle and
 * empty-pick paths they rest on. Pictures are one colour with a black band over their top fifth,
 * so turns and trims show in the saved file.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LongPictureTest {

    private static final int RED = Color.rgb(220, 30, 30);
    private static final int GREEN = Color.rgb(30, 200, 60);
    private static final int BLUE = Color.rgb(30, 60, 220);
    /** Swatch 3 of the border palette, "#d0021b". */
    private static final int SWATCH3 = Color.parseColor("#d0021b");

    /**
     * Long picture: the first picture removed, the last turned right, the other dragged below
     * the turned one, a 5 dp frame in swatch 3. The file stacks the two left at the list width
     * inside the frame, the turn kept with its picture; the share screen previews, shares and
     * goes home.
     */
    @Test
    public void longPictureStacksPicturesAndShares() throws Exception {
        File a = picture("a", 160, 120, RED);
        File b = picture("b", 300, 200, GREEN);
        File c = picture("c", 120, 240, BLUE);
        MainActivity main = home();
        click(main, R.id.rl_pinchangtu);
        Intent open = answerPicker(main, 17, Activity.RESULT_OK, a, b, c);
        assertEquals(paths(a, b, c), open.getStringArrayListExtra("ImageUris"));
        EditImageActivity editor = start(EditImageActivity.class, open);

        tapItem(editor, 0);
        click(editor, R.id.ll_removeImage);
        tapItem(editor, 1);
        click(editor, R.id.ll_right_xz);
        sortFirstPastSecond(editor);
        border(editor, R.id.ll_biankuang2, 3);

        int width = editor.findViewById(R.id.recyView_Copy).getWidth();
        Intent share = save(editor);
        Bitmap saved = savedPicture(share);
        int line = 5;
        int inner = width - 2 * line;
        int cHeight = fitHeight(inner, 240, 120);
        assertEquals(width, saved.getWidth());
        assertEquals(line + cHeight + line + fitHeight(inner, 300, 200) + line, saved.getHeight());
        assertTrue(near(saved.getPixel(width / 2, 2), SWATCH3));
        // c turned right: its band is on the right; b upright: its band on top.
        assertTrue(near(saved.getPixel(line + 10, line + 10), BLUE));
        assertTrue(near(saved.getPixel(line + inner - 10, line + 10), Color.BLACK));
        assertTrue(near(saved.getPixel(width / 2, 2 * line + cHeight + 10), Color.BLACK));
        assertTrue(near(saved.getPixel(width / 2, saved.getHeight() - line - 10), GREEN));

        ShareEndActivity end = start(ShareEndActivity.class, share);
        String path = share.getStringExtra("sharePath");
        click(end, R.id.iv_image_yl);
        Intent look = shadowOf(end).getNextStartedActivity();
        assertEquals("No", look.getStringExtra("isgif"));
        assertEquals(path, look.getStringExtra("sharePath"));
        LookImageActivity preview = start(LookImageActivity.class, look);
        assertNotNull(((ImageView) preview.findViewById(R.id.iv_image_yl)).getDrawable());
        click(end, R.id.tv_fengxiang);
        Intent chooser = shadowOf(end).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertNotNull(BitmapFactory.decodeStream(app().getContentResolver().openInputStream(stream)));
        click(end, R.id.rl_home_sha);
        assertEquals(MainActivity.class.getName(), shadowOf(end).getNextStartedActivity().getComponent().getClassName());
        assertTrue(end.isFinishing());
    }

    /**
     * Horizontal strip: the second picture turned left, the first removed, the turned one dragged
     * past the last, a 3 dp frame. The strip is as high as the list is wide and sets the two left
     * side by side at that height, the turn kept with its picture.
     */
    @Test
    public void stripSetsPicturesSideBySide() throws Exception {
        File a = picture("a", 160, 120, RED);
        File b = picture("b", 300, 200, GREEN);
        File c = picture("c", 120, 240, BLUE);
        MainActivity main = home();
        click(main, R.id.rl_pingheng);
        HengDrawImageActivity editor = start(HengDrawImageActivity.class, answerPicker(main, 19, Activity.RESULT_OK, a, b, c));

        tapItem(editor, 1);
        click(editor, R.id.ll_left_xz);
        tapItem(editor, 0);
        click(editor, R.id.ll_removeImage);
        sortFirstPastSecond(editor);
        border(editor, R.id.ll_biankuang1, 3);

        int height = editor.findViewById(R.id.recyView_Copy).getWidth();
        Bitmap saved = savedPicture(save(editor));
        int line = 3;
        int inner = height - 2 * line;
        int cWidth = fitHeight(inner, 240, 120);
        assertEquals(height, saved.getHeight());
        assertEquals(line + cWidth + line + fitHeight(inner, 300, 200) + line, saved.getWidth());
        assertTrue(near(saved.getPixel(1, height / 2), SWATCH3));
        // c upright: its band on top; b turned left: its band is on the left.
        assertTrue(near(saved.getPixel(line + 10, line + 10), Color.BLACK));
        assertTrue(near(saved.getPixel(line + 10, height - line - 10), BLUE));
        assertTrue(near(saved.getPixel(2 * line + cWidth + 10, height - line - 10), Color.BLACK));
        assertTrue(near(saved.getPixel(saved.getWidth() - line - 10, line + 10), GREEN));
    }

    /**
     * Subtitle stitch: the first picture removed, the next turned right, the trim slider set to
     * 20..90 and separator lines. The first picture left loses 10 steps (1/90 of its height) at
     * the bottom, later ones 20 at the top and 10 at the bottom; they are stacked at the list
     * width.
     */
    @Test
    public void subtitleStitchTrimsAndStacks() throws Exception {
        File a = picture("a", 160, 180, RED);
        File b = picture("b", 200, 270, GREEN);
        File c = picture("c", 100, 360, BLUE);
        MainActivity main = home();
        click(main, R.id.rl_pintaic);
        SpellLinesEditActivity editor = start(SpellLinesEditActivity.class, answerPicker(main, 20, Activity.RESULT_OK, a, b, c));

        tapItem(editor, 0);
        click(editor, R.id.ll_removeImage);
        tapItem(editor, 0);
        assertTrue(editor.findViewById(R.id.ll_right_xz).isShown());
        click(editor, R.id.ll_right_xz);
        border(editor, R.id.ll_biankuang4, 3);
        View slider = editor.findViewById(R.id.doubleslide_withoutrule);
        tapSlider(slider, 20);
        tapSlider(slider, 90);

        int width = editor.findViewById(R.id.recyView_Copy).getWidth();
        Bitmap saved = savedPicture(save(editor));
        int line = 5;
        int bHeight = fitHeight(width, 270, 200 - 10 * 2);
        assertEquals(width, saved.getWidth());
        assertEquals(bHeight + line + fitHeight(width, 100, 360 - 30 * 4), saved.getHeight());
        // b's band is turned to its right side; c's band is trimmed away; the line between them
        // is swatch 3.
        assertTrue(near(saved.getPixel(width - 3, 5), Color.BLACK));
        assertTrue(near(saved.getPixel(width / 2, 5), GREEN));
        assertTrue(near(saved.getPixel(width / 2, bHeight - 5), GREEN));
        assertTrue(near(saved.getPixel(width / 2, bHeight + 2), SWATCH3));
        assertTrue(near(saved.getPixel(width / 2, bHeight + line + 3), BLUE));
    }

    /** A cropped part of the tapped picture comes back from the crop screen and replaces it. */
    @Test
    public void cropReplacesPictureInEditor() throws Exception {
        File a = picture("a", 160, 120, RED);
        File b = picture("b", 300, 200, GREEN);
        Intent open = new Intent(app(), EditImageActivity.class).putStringArrayListExtra("ImageUris", paths(a, b));
        EditImageActivity editor = start(EditImageActivity.class, open);
        tapItem(editor, 1);
        click(editor, R.id.ll_corp_cj);
        ShadowActivity.IntentForResult request = startedForResult(editor, 50);
        assertEquals(Uri.fromFile(b), request.intent.getData());

        ClipImageActivity clip = start(ClipImageActivity.class, request.intent);
        View view = clip.findViewById(R.id.clip_image_view);
        float pad = 16 * view.getResources().getDisplayMetrics().density;
        float scale = Math.min((view.getWidth() - 2 * pad) / 300f, (view.getHeight() - 2 * pad) / 200f);
        float left = (view.getWidth() - 300 * scale) / 2f;
        float top = (view.getHeight() - 200 * scale) / 2f;
        // The lower right corner dragged to the middle keeps the upper left quarter.
        drag(view, left + 300 * scale, top + 200 * scale, left + 150 * scale, top + 100 * scale);
        click(clip, R.id.btn_clip_confirm);
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        Intent result = shadowOf(clip).getResultIntent();
        Bitmap cropped = BitmapFactory.decodeFile(result.getData().getPath());
        assertEquals(150, cropped.getWidth(), 2);
        assertEquals(100, cropped.getHeight(), 2);

        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, result);
        idle();
        Bitmap shown = savedItemBitmap(editor, 1);
        assertEquals(cropped.getWidth(), shown.getWidth());
        assertEquals(cropped.getHeight(), shown.getHeight());
        assertEquals(160, savedItemBitmap(editor, 0).getWidth());
    }

    /** A red stroke painted on the doodle screen comes back and shows in the strip's picture. */
    @Test
    public void doodleReplacesPictureInEditor() throws Exception {
        File a = picture("a", 200, 150, GREEN);
        Intent open = new Intent(app(), HengDrawImageActivity.class).putStringArrayListExtra("ImageUris", paths(a));
        HengDrawImageActivity editor = start(HengDrawImageActivity.class, open);
        assertEquals(0, countRed(savedItemBitmap(editor, 0)));
        tapItem(editor, 0);
        click(editor, R.id.ll_dama_ty);
        ShadowActivity.IntentForResult request = startedForResult(editor, 21);

        DoodleDrawPicActivity doodle = start(DoodleDrawPicActivity.class, request.intent);
        View canvas = doodle.findViewById(R.id.doodle_view);
        drag(canvas, canvas.getWidth() * 0.2f, canvas.getHeight() / 2f, canvas.getWidth() * 0.8f, canvas.getHeight() / 2f);
        click(doodle, R.id.btn_doodle_save);
        assertEquals(Activity.RESULT_OK, shadowOf(doodle).getResultCode());
        Intent result = shadowOf(doodle).getResultIntent();
        assertTrue(new File(result.getStringExtra("key_image_path")).isFile());

        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, result);
        idle();
        assertTrue(countRed(savedItemBitmap(editor, 0)) > 100);
        assertEquals(0, countRed(BitmapFactory.decodeFile(a.getPath())));
    }

    /**
     * Add, sort and replace: a picture added through the picker goes last; dragged by its handle
     * below the next one, a picture stays there when the order is confirmed and goes back when a
     * later drag is cancelled; a replaced picture takes the tapped one's place. The saved file
     * follows each step.
     */
    @Test
    public void addSortAndReplaceReachTheSavedPicture() throws Exception {
        File a = picture("a", 160, 120, RED);
        File b = picture("b", 300, 200, GREEN);
        File c = picture("c", 120, 240, BLUE);
        Intent open = new Intent(app(), EditImageActivity.class).putStringArrayListExtra("ImageUris", paths(a));
        EditImageActivity editor = start(EditImageActivity.class, open);
        tapItem(editor, 0);
        click(editor, R.id.ll_addimage);
        assertNull(answerPicker(editor, 19, Activity.RESULT_OK, b));
        click(editor, R.id.ll_paixu);
        dragFirstPastSecond(editor);
        click(editor, R.id.rl_paixu);
        Bitmap saved = savedPicture(save(editor));
        assertTrue(near(saved.getPixel(10, saved.getHeight() / 4), GREEN));
        assertTrue(near(saved.getPixel(10, saved.getHeight() - 10), RED));

        tapItem(editor, 0);
        click(editor, R.id.ll_paixu);
        dragFirstPastSecond(editor);
        click(editor, R.id.rl_close_px);
        click(editor, R.id.ll_tihuan);
        assertNull(answerPicker(editor, 20, Activity.RESULT_OK, c));
        saved = savedPicture(save(editor));
        assertEquals(fitHeight(saved.getWidth(), 120, 240) + fitHeight(saved.getWidth(), 160, 120), saved.getHeight());
        assertTrue(near(saved.getPixel(10, saved.getHeight() / 4), BLUE));
        assertTrue(near(saved.getPixel(10, saved.getHeight() - 10), RED));
    }

    /** A pick with no picture, or a cancelled one, opens none of the three editors. */
    @Test
    public void emptyOrCancelledPickOpensNoEditor() throws Exception {
        MainActivity main = home();
        int[][] entries = {{R.id.rl_pinchangtu, 17}, {R.id.rl_pingheng, 19}, {R.id.rl_pintaic, 20}};
        for (int[] entry : entries) {
            click(main, entry[0]);
            assertNull(answerPicker(main, entry[1], Activity.RESULT_OK));
            click(main, entry[0]);
            assertNull(answerPicker(main, entry[1], Activity.RESULT_CANCELED, picture("x", 50, 50, RED)));
        }
        assertFalse(main.isFinishing());
    }

    /** Checks the share screen was opened with a saved file that decodes, and returns the picture. */
    private static Bitmap savedPicture(Intent share) {
        assertNotNull("the editor opened no share screen", share);
        assertEquals(ShareEndActivity.class.getName(), share.getComponent().getClassName());
        String path = share.getStringExtra("sharePath");
        assertTrue(path, new File(path).isFile());
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertNotNull(saved);
        return saved;
    }

    /** Opens sort mode from the first item, drags it past the second and confirms the order. */
    private static void sortFirstPastSecond(Activity editor) {
        tapItem(editor, 0);
        click(editor, R.id.ll_paixu);
        dragFirstPastSecond(editor);
        click(editor, R.id.rl_paixu);
    }

    /** Presses the first item's sort handle and drags it along the list just past the second item. */
    private static void dragFirstPastSecond(Activity editor) {
        androidx.recyclerview.widget.RecyclerView list = editor.findViewById(R.id.recyclerview);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        View handle = first.findViewById(R.id.rl_image_px);
        assertEquals(View.VISIBLE, handle.getVisibility());
        int[] at = new int[2];
        int[] origin = new int[2];
        handle.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        float x = at[0] - origin[0] + handle.getWidth() / 2f;
        float y = at[1] - origin[1] + handle.getHeight() / 2f;
        drag(list, x, y, x + (second.getRight() - first.getRight()) * 1.1f, y + (second.getBottom() - first.getBottom()) * 1.1f);
        assertTrue(second == list.findViewHolderForAdapterPosition(0).itemView);
    }

    /** Taps the trim slider where its value is the given percent. */
    private static void tapSlider(View slider, float percent) {
        float start = 12 * slider.getResources().getDisplayMetrics().density;
        float x = start + (slider.getWidth() - 2 * start) * percent / 100f;
        drag(slider, x, slider.getHeight() / 2f, x, slider.getHeight() / 2f);
    }

    private static int countRed(Bitmap bitmap) {
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (near(bitmap.getPixel(x, y), Color.RED)) {
                    count++;
                }
            }
        }
        return count;
    }
}
