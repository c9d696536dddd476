/*
 * An image view that always lays itself out as a square and crops its picture to fill it; the
 * one-argument constructor goes through the attribute one, so both set the crop.
 */
package app.photo.collage.maker.pic.editor.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The thumbnail of a picked picture in the selection strip: square, cropped to fill.
 */
public class BgIconView extends AppCompatImageView {

    public BgIconView(Context context) {
        this(context, null);
    }

    public BgIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's measurement runs first, then the smaller side wins: a 120 x 80 result
        // becomes 80 x 80.
        int side = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(side, side);
    }
}
