package app.photo.collage.maker.pic.editor.puzzle.view;

import android.graphics.Path;
import android.graphics.RectF;

import app.photo.collage.maker.pic.editor.collage.template.layout.ImageLayout;

/**
 * Shows the cell with rounded corners. The radius is roundScale of roundSize layout units; the
 * collage passes its smallest cell side as roundSize, so one scale rounds every cell alike.
 */
public class RoundLayoutDraw extends ClipPathDrawer {
    private float roundScale;
    private float roundSize = LayoutConverter.LayoutSize;

    public RoundLayoutDraw(ImageLayout imageLayout) {
        super(imageLayout);
    }

    public void setRoundScale(float roundScale) {
        this.roundScale = roundScale;
    }

    public void setRoundSize(float roundSize) {
        this.roundSize = roundSize;
    }

    @Override
    protected Path getClipPath(float width, float height) {
        float radius = LayoutConverter.getSingleton().layout2screen(roundSize * roundScale);
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, width, height), radius, radius, Path.Direction.CW);
        return path;
    }
}
