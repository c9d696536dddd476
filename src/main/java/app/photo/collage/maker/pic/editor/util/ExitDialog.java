/*
 * A styled Dialog with a title and OK and Cancel buttons, whose texts, typefaces and click
 * handlers are supplied by the caller. onCreate inflates the layout and stores the three labels
 * and two button frames in fields, and each setter writes to those fields. Dialog runs onCreate
 * only on create() or the first show(), so the setters must be called after that point. Called
 * earlier, they dereference null fields.
 */
package app.photo.collage.maker.pic.editor.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.photo.collage.maker.pic.editor.R;

public class ExitDialog extends Dialog {

    private TextView txt_exit_title,txt_exit_cancel,txt_exit_ok;
    private FrameLayout btn_exit_ok,btn_exit_cancel;

    public ExitDialog(Context context) {
        // Every instance uses the R.style.dialog theme.
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dialog_exit);

        txt_exit_title = findViewById(R.id.txt_exit_title);
        txt_exit_cancel = findViewById(R.id.txt_exit_cancel);
        txt_exit_ok = findViewById(R.id.txt_exit_ok);

        btn_exit_ok = findViewById(R.id.btn_exit_ok);
        btn_exit_cancel = findViewById(R.id.btn_exit_cancel);

        // On API 21 and later the button backgrounds are replaced with this drawable; older
        // devices keep the layout's own backgrounds.
        if (Build.VERSION.SDK_INT>=21){
            btn_exit_cancel.setBackgroundResource(R.drawable.gcsg_gybcbcbc);
            btn_exit_ok.setBackgroundResource(R.drawable.gcsg_gybcbcbc);
        }
    }

    /**
     * id is a string resource id, passed to setText(int).
     */
    public void setExitTitle(int id, Typeface typeface){
        txt_exit_title.setText(id);
        txt_exit_title.setTypeface(typeface);
    }

    public void setBtnOkListener(int id, Typeface typeface, View.OnClickListener listener){
        txt_exit_ok.setText(id);
        txt_exit_ok.setTypeface(typeface);
        btn_exit_ok.setOnClickListener(listener);
    }

    public void setBtnCancelListener(int id, Typeface typeface, View.OnClickListener listener){
        txt_exit_cancel.setText(id);
        txt_exit_cancel.setTypeface(typeface);
        btn_exit_cancel.setOnClickListener(listener);
    }
}
