package app.photo.collage.maker.pic.editor.callback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Cover shown over the collage for a moment while a sticker is moved; its look comes from the
 * layout.
 */
public class MaskView extends View {

    public MaskView(Context context) {
        super(context);
    }

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
