package app.photo.collage.maker.pic.editor.Activity;

/**
 * Told when pictures were taken out of the selection strip, so the grid can redraw its marks.
 */
public interface OnSelectDeleteListener {
    void onSelectDeletePos();
}
