/*
 * A drag handle that positions itself inside a RelativeLayout parent by the centre of its icon.
 */
package app.photo.collage.maker.pic.editor.puzzle.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.photo.collage.maker.pic.editor.R;

/**
 * Round drag handle shown on a side of the selected cell, placed by its centre.
 */
public class PullButton extends ImageView {

    public PullButton(Context context) {
        super(context);
        setImageResource(R.mipmap.cbdsyb_cdjh);
    }

    public void setCentreLocation(float x, float y) {
        int width = getDrawable().getIntrinsicWidth();
        int height = getDrawable().getIntrinsicHeight();
        // The view is sized to the icon's intrinsic size and offset by half of it: a 48×48 icon
        // centred at (100, 200) gets margins of 76 and 176.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.leftMargin = Math.round(x - width / 2f);
        params.topMargin = Math.round(y - height / 2f);
        setLayoutParams(params);
    }
}
