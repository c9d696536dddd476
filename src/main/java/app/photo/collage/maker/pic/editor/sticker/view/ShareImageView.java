package app.photo.collage.maker.pic.editor.sticker.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A plain image view: a sticker group's icon in the picker's icon strip, and the saved picture in
 * SharePhotoActivity.
 */
public class ShareImageView extends AppCompatImageView {

    public ShareImageView(Context context) {
        super(context);
    }

    public ShareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
