/*
 * Shows a plain text message in an undimmed dialog that stays open when the user touches outside
 * it.
 */
package app.photo.collage.maker.pic.editor.fragment;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.photo.collage.maker.pic.editor.DIALOG.BaseDialog;

public class MessageDialogFragment extends DialogFragment{
    /**
     * The text travels in the arguments under "text", so it survives the fragment being recreated;
     * create the fragment through this method, since onCreateDialog reads those arguments.
     */
    public static MessageDialogFragment getInstance(String text){
        MessageDialogFragment progressDialogFragment=new MessageDialogFragment();
        Bundle bundle=new Bundle();
        bundle.putString("text",text);
        progressDialogFragment.setArguments(bundle);
        return progressDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle=getArguments();
        String text=bundle.getString("text");
        // BaseDialog supplies the window, and the TextView is its whole content.
        Dialog dialog=new BaseDialog(getContext());
        TextView textView=new TextView(getContext());
        textView.setText(text);
        dialog.setContentView(textView);
        // A dim amount of 0 leaves the screen behind the dialog at full brightness.
        if (Build.VERSION.SDK_INT >= 14) {
            (dialog.getWindow()).setDimAmount(0);
        }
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
