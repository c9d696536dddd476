/*
 * Crop screen and shared picture helpers. onCreate decodes the Intent's Uri through decodeBitmap,
 * which scales it down by powers of two and turns it upright by EXIF, then gives it to
 * ClipImageView. Confirm takes the view's clip, lays any transparency on white, and writes it as a
 * JPEG with getOutputDir and writeBitmap. The doodle screen reuses the same three static helpers.
 */
package app.photo.collage.maker.pic.editor.AImage.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.exifinterface.media.ExifInterface;

import app.photo.collage.maker.pic.editor.AImage.view.ClipImageView;
import app.photo.collage.maker.pic.editor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Crop screen. Shows the picture of the starting Intent's Uri (file:// or content://) under a
 * crop rectangle; confirm writes the cropped part as a JPEG in the app's cache and returns
 * RESULT_OK with that file's Uri as the result data. Started with request code 50.
 */
public class ClipImageActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "ClipImageActivity";
    /**
     * Callers match this code in onActivityResult to recognise the crop result.
     */
    public static final int REQUEST_CODE_CLIP = 50;
    /** Longest side the picture is decoded at. */
    static final int MAX_SIDE = 2048;

    private ClipImageView clip_image_view;

    public static void goToClipActivity(Activity activity, Uri uri) {
        Intent intent = new Intent(activity, ClipImageActivity.class);
        intent.setData(uri);
        activity.startActivityForResult(intent, REQUEST_CODE_CLIP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);
        initView();
        initData();
    }

    private void initView() {
        clip_image_view = findViewById(R.id.clip_image_view);
        findViewById(R.id.btn_clip_cancel).setOnClickListener(this);
        findViewById(R.id.btn_clip_confirm).setOnClickListener(this);
    }

    private void initData() {
        // A missing Uri also ends here, because decodeBitmap returns null for it. That gives a
        // toast and RESULT_CANCELED.
        Bitmap bitmap = decodeBitmap(this, getIntent().getData(), MAX_SIDE);
        if (bitmap == null) {
            Toast.makeText(this, R.string.aimage_f_read_failed, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        clip_image_view.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_clip_cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.btn_clip_confirm:
                saveClip();
                break;
        }
    }

    private void saveClip() {
        // With no clip, the screen stays open and no result is set.
        Bitmap clip = clip_image_view.getClipBitmap();
        if (clip == null) {
            return;
        }
        if (clip.hasAlpha()) {
            // JPEG has no transparency, so see-through parts are laid on white instead of black.
            Bitmap opaque = Bitmap.createBitmap(clip.getWidth(), clip.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(opaque);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(clip, 0, 0, null);
            clip = opaque;
        }
        try {
            // The name is made unique by the current time in milliseconds.
            File file = new File(getOutputDir(this), "clip_" + System.currentTimeMillis() + ".jpg");
            writeBitmap(clip, Bitmap.CompressFormat.JPEG, file);
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            finish();
        } catch (IOException e) {
            Log.e(TAG, "cannot save the crop", e);
            Toast.makeText(this, R.string.aimage_f_write_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /** The app's cache/pictures folder, created when missing. */
    static File getOutputDir(Context context) throws IOException {
        File dir = new File(context.getCacheDir(), "pictures");
        // mkdirs runs only when the folder is missing. It also fails when a plain file already
        // holds that name, and either failure becomes an IOException.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return dir;
    }

    static void writeBitmap(Bitmap bitmap, Bitmap.CompressFormat format, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            // PNG is written at quality 100 and JPEG at 95. A false return from compress becomes
            // an IOException, and finally still closes the stream.
            if (!bitmap.compress(format, format == Bitmap.CompressFormat.PNG ? 100 : 95, out)) {
                throw new IOException("cannot encode " + file);
            }
            out.flush();
        } finally {
            out.close();
        }
    }

    /**
     * Decodes a file:// or content:// picture, halving its size until neither side exceeds
     * maxSide, and turns it upright by its EXIF orientation. Null when it cannot be read.
     */
    static Bitmap decodeBitmap(Context context, Uri uri, int maxSide) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass reads only the size and allocates no pixels. The stream is then
            // closed and opened again, because decoding has used it up.
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            try {
                BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
            // A size of zero or less means the data is not a decodable image.
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            int sampleSize = 1;
            // Doubles until both sides fit, using integer division. Example: 5000x3000 with
            // maxSide 2048 gives 5000>2048, so 2; then 2500>2048, so 4; then 1250 and 750 fit. The
            // picture decodes at about 1250x750.
            while (options.outWidth / sampleSize > maxSide || options.outHeight / sampleSize > maxSide) {
                sampleSize *= 2;
            }
            // Fresh options turn inJustDecodeBounds off again, so this pass decodes pixels.
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
            if (bitmap == null) {
                return null;
            }
            // The EXIF tag is read from a third, separate stream.
            int degrees = readRotation(context, uri);
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                // Filtered rotation; at 90 or 270 degrees the width and height swap.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            return bitmap;
        } catch (IOException | OutOfMemoryError | SecurityException e) {
            Log.e(TAG, "cannot decode " + uri, e);
            return null;
        }
    }

    private static int readRotation(Context context, Uri uri) {
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return 0;
            }
            try {
                // ExifInterface reports 0, 90, 180 or 270 degrees.
                return new ExifInterface(in).getRotationDegrees();
            } finally {
                in.close();
            }
        } catch (IOException | RuntimeException e) {
            // Formats without EXIF data are shown as stored.
            return 0;
        }
    }
}
