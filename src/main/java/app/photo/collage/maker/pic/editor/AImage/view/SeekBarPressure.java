package app.photo.collage.maker.pic.editor.AImage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain view; it has no behaviour of its own.
 */
public class SeekBarPressure extends View {

    public SeekBarPressure(Context context) {
        super(context);
    }

    public SeekBarPressure(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
