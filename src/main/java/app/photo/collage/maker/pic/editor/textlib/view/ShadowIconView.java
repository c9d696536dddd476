package app.photo.collage.maker.pic.editor.textlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * One texture tile in a texture gallery, filling its cell.
 */
public class ShadowIconView extends ImageView {

    public ShadowIconView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public ShadowIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
