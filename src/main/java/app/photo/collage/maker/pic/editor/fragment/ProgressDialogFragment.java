/*
 * Shows a ProgressDialog, with no message set here, that leaves the screen behind it undimmed and
 * ignores touches outside it.
 */
package app.photo.collage.maker.pic.editor.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class ProgressDialogFragment extends DialogFragment{

    /**
     * Returns a new fragment carrying an empty argument Bundle.
     */
    public static ProgressDialogFragment getInstance(String text){
        ProgressDialogFragment progressDialogFragment=new ProgressDialogFragment();
        Bundle bundle=new Bundle();
        progressDialogFragment.setArguments(bundle);
        return progressDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog=new ProgressDialog(getContext());
        // A dim amount of 0 keeps the content behind the dialog undimmed.
        if (Build.VERSION.SDK_INT >= 14) {
            (dialog.getWindow()).setDimAmount(0);
        }
        // Touches outside the window do not cancel the dialog.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        return super.show(transaction, tag);
    }
}
