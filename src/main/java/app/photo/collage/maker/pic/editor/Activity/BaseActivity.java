/*
 * Base for the collage screens that gives each activity one lazily made image loader, one reused
 * non-cancellable progress dialog and immersive full-screen flags; the dialog is dismissed in
 * onDestroy so it is not left showing on a destroyed activity.
 */
package app.photo.collage.maker.pic.editor.Activity;

import android.app.ProgressDialog;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.photo.collage.maker.pic.editor.media.loader.MediaImageLoader;

/**
 * Base of the collage screens: a modal progress dialog and full-screen mode.
 */
public class BaseActivity extends AppCompatActivity implements ImageLoaderProvider {

    private ProgressDialog processDialog;
    private MediaImageLoader imageLoader;

    @Override
    public MediaImageLoader getImageLoader() {
        // Created on first request, then reused for the life of this activity.
        if (imageLoader == null) {
            imageLoader = new MediaImageLoader(this);
        }
        return imageLoader;
    }

    public void showProcessDialog() {
        if (processDialog == null) {
            processDialog = new ProgressDialog(this);
            processDialog.setCancelable(false);
            processDialog.setCanceledOnTouchOutside(false);
        }
        // Skipped while the activity is finishing or the dialog is already up, so repeated calls
        // show one dialog.
        if (!isFinishing() && !processDialog.isShowing()) {
            processDialog.show();
        }
    }

    /**
     * The same dialog under the name the picker calls.
     */
    public void ShowDialogProcess() {
        showProcessDialog();
    }

    public void dismissProcessDialog() {
        if (processDialog != null && processDialog.isShowing()) {
            processDialog.dismiss();
        }
    }

    public void hideSystemUI() {
        // Sticky immersive mode: a swipe shows the bars for a moment, then they hide again by
        // themselves.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    protected void onDestroy() {
        dismissProcessDialog();
        super.onDestroy();
    }
}
