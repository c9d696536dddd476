package app.photo.collage.maker.pic.editor.puzzle.layout.part;

import android.content.Context;

import app.photo.collage.maker.pic.editor.collage.template.layout.ShapeLayout;

/**
 * A shape cell of a "special_shape" template entry. Its masks may carry a centre length, by which
 * the builders stretch the cell's rect and read a small variant of the mask.
 */
public class SpecialShapeImageLayout extends ShapeLayout {

    public SpecialShapeImageLayout(Context context, int layoutType) {
        super(context, layoutType);
    }
}
