/*
 * An EditText that reports false from getDefaultEditable, the default TextView consults for
 * editability; all three constructors pass straight through to EditText.
 */
package app.photo.collage.maker.pic.editor.Activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class ReadOnlyEditText extends EditText {
    public ReadOnlyEditText(Context context) {
        super(context);
    }

    public ReadOnlyEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ReadOnlyEditText(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    /**
     * Returning false makes the view non-editable by default.
     */
    @Override
    protected boolean getDefaultEditable() {
        return false;
    }

}
