/*
 * Paint and mosaic screen. onCreate checks the DoodleParams from the Intent before any layout is
 * set. initData decodes the picture through ClipImageActivity.decodeBitmap, with the same size cap
 * and EXIF rotation, then applies colour and brush size and starts in brush mode. Buttons switch
 * mode or forward undo and clear to DoodleDrawView. save writes the view's result into
 * ClipImageActivity's cache folder, keeping PNG for .png sources.
 */
package app.photo.collage.maker.pic.editor.AImage.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.photo.collage.maker.pic.editor.AImage.doodle.DoodleParams;
import app.photo.collage.maker.pic.editor.AImage.view.DoodleDrawView;
import app.photo.collage.maker.pic.editor.R;

import java.io.File;
import java.io.IOException;

/**
 * Paint and mosaic screen. Shows the picture at DoodleParams.mImagePath; the finger paints with
 * the brush (mPaintColor, mPaintUnitSize dp wide) or with mosaic blocks of the picture. Save
 * writes the result to a file and returns RESULT_OK with its path under "key_image_path"; a
 * picture that cannot be read or written returns RESULT_ERROR (-111).
 */
public class DoodleDrawPicActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "DoodleDrawPicActivity";
    /**
     * Extra key for the DoodleParams Parcelable in the start Intent.
     */
    public static final String KEY_PARAMS = "key_doodle_params";
    /**
     * Result extra holding the saved file's absolute path as a String, not a Uri.
     */
    public static final String KEY_IMAGE_PATH = "key_image_path";
    /**
     * Returned for missing parameters, an unreadable picture, or a failed save.
     */
    public static final int RESULT_ERROR = -111;

    private DoodleParams mDoodleParams;
    private DoodleDrawView doodle_view;
    private View btn_doodle_brush;
    private View btn_doodle_mosaic;

    public static void startActivityForResult(Activity activity, DoodleParams params, int requestCode) {
        Intent intent = new Intent(activity, DoodleDrawPicActivity.class);
        intent.putExtra(KEY_PARAMS, params);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDoodleParams = getIntent().getParcelableExtra(KEY_PARAMS);
        // The check runs before setContentView, and return is needed because finish does not stop
        // onCreate.
        if (mDoodleParams == null || TextUtils.isEmpty(mDoodleParams.mImagePath)) {
            finishWithError();
            return;
        }
        // The window flags are set before the content view.
        if (mDoodleParams.mIsFullScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_doodle_draw_pic);
        initView();
        initData();
    }

    private void initView() {
        doodle_view = findViewById(R.id.doodle_view);
        btn_doodle_brush = findViewById(R.id.btn_doodle_brush);
        btn_doodle_mosaic = findViewById(R.id.btn_doodle_mosaic);
        btn_doodle_brush.setOnClickListener(this);
        btn_doodle_mosaic.setOnClickListener(this);
        findViewById(R.id.btn_doodle_undo).setOnClickListener(this);
        findViewById(R.id.btn_doodle_clear).setOnClickListener(this);
        findViewById(R.id.btn_doodle_cancel).setOnClickListener(this);
        findViewById(R.id.btn_doodle_save).setOnClickListener(this);
    }

    private void initData() {
        Bitmap bitmap = ClipImageActivity.decodeBitmap(this, Uri.fromFile(new File(mDoodleParams.mImagePath)),
                ClipImageActivity.MAX_SIDE);
        if (bitmap == null) {
            finishWithError();
            return;
        }
        doodle_view.setBitmap(bitmap);
        doodle_view.setPaintColor(mDoodleParams.mPaintColor);
        // The size is in dp and turned into pixels. Example: 4 dp at density 2.75 gives an 11 px
        // brush. A value of zero or less keeps the view's own default.
        if (mDoodleParams.mPaintUnitSize > 0) {
            doodle_view.setBrushSize(mDoodleParams.mPaintUnitSize * getResources().getDisplayMetrics().density);
        }
        // Calling selectMode rather than setMode also fades the mosaic button from the start.
        selectMode(DoodleDrawView.MODE_BRUSH);
    }

    /** The active mode's button is drawn at full strength, the other one faded. */
    private void selectMode(int mode) {
        doodle_view.setMode(mode);
        btn_doodle_brush.setAlpha(mode == DoodleDrawView.MODE_BRUSH ? 1f : 0.5f);
        btn_doodle_mosaic.setAlpha(mode == DoodleDrawView.MODE_MOSAIC ? 1f : 0.5f);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_doodle_brush:
                selectMode(DoodleDrawView.MODE_BRUSH);
                break;
            case R.id.btn_doodle_mosaic:
                selectMode(DoodleDrawView.MODE_MOSAIC);
                break;
            case R.id.btn_doodle_undo:
                doodle_view.undo();
                break;
            case R.id.btn_doodle_clear:
                doodle_view.clear();
                break;
            case R.id.btn_doodle_cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.btn_doodle_save:
                save();
                break;
        }
    }

    private void save() {
        // A null result counts as an error and ends the screen.
        Bitmap result = doodle_view.getResultBitmap();
        if (result == null) {
            finishWithError();
            return;
        }
        // PNG keeps transparent pictures transparent; everything else is stored as JPEG.
        boolean png = mDoodleParams.mImagePath.toLowerCase().endsWith(".png");
        try {
            // Files go to the same cache/pictures folder as crops, named by the current time in
            // milliseconds.
            File file = new File(ClipImageActivity.getOutputDir(this),
                    "doodle_" + System.currentTimeMillis() + (png ? ".png" : ".jpg"));
            ClipImageActivity.writeBitmap(result, png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, file);
            setResult(RESULT_OK, new Intent().putExtra(KEY_IMAGE_PATH, file.getAbsolutePath()));
            finish();
        } catch (IOException e) {
            Log.e(TAG, "cannot save the doodle", e);
            // Unlike the crop screen, a failed write ends this screen with RESULT_ERROR.
            finishWithError();
        }
    }

    /** The callers ignore a result without data, so the error carries an empty Intent. */
    private void finishWithError() {
        setResult(RESULT_ERROR, new Intent());
        finish();
    }
}
