package app.photo.collage.maker.pic.editor.AImage.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import app.photo.collage.maker.pic.editor.fragment.ProgressDialogFragment;

/**
 * Base of the AImage screens. Subclasses call setContentView and then initData/initView
 * themselves; onCreate here only keeps the context. It also offers a progress dialog, local file
 * decoding, the screen size and bitmap rotation.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String PROCESS_DIALOG_TAG = "ProgressDialogFragment";

    protected Context mContext;

    private ProgressDialogFragment processDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    protected abstract void initView();

    protected abstract void initData();

    /**
     * Nothing is handled here; subclasses that listen to clicks override this and call it first.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Shows the progress dialog unless it is already shown or the state is saved (a commit then
     * would throw). Back can still cancel it.
     */
    public void ShowDialogProcess() {
        if (isProcessDialogActive()) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (isFinishing() || fragmentManager.isStateSaved()) {
            return;
        }
        processDialog = ProgressDialogFragment.getInstance(null);
        processDialog.show(fragmentManager, PROCESS_DIALOG_TAG);
    }

    public void dismissProcessDialog() {
        if (processDialog == null) {
            // After a re-creation the restored dialog is only known by its tag.
            Fragment restored = getSupportFragmentManager().findFragmentByTag(PROCESS_DIALOG_TAG);
            if (restored instanceof ProgressDialogFragment) {
                processDialog = (ProgressDialogFragment) restored;
            }
        }
        if (processDialog != null) {
            processDialog.dismissAllowingStateLoss();
            processDialog = null;
        }
    }

    /**
     * A dialog still waiting for its commit is not added yet but is already bound to a manager;
     * once dismissed and removed it is bound to none.
     */
    private boolean isProcessDialogActive() {
        return processDialog != null && !processDialog.isRemoving()
                && (processDialog.isAdded() || processDialog.getFragmentManager() != null);
    }

    /**
     * Decodes the file at full size. Returns null for a null path, a missing file or data that
     * is no image.
     */
    public Bitmap getLoacalBitmap(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            return BitmapFactory.decodeStream(fis);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public int getScreenWidth() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public int getScreenHeight() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
