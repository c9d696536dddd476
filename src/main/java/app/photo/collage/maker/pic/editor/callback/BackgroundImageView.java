package app.photo.collage.maker.pic.editor.callback;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the collage background: a colour, a tiled or fitted picture, or a blurred photo.
 */
public class BackgroundImageView extends ImageView {

    public BackgroundImageView(Context context) {
        super(context);
    }

    public BackgroundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
