package app.photo.collage.maker.pic.editor.DIALOG;

import android.app.Dialog;
import android.content.Context;

import app.photo.collage.maker.pic.editor.R;

/**
 * A plain dialog in the app's dialog style (no title, transparent window), which callers fill.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context, R.style.dialog);
    }
}
