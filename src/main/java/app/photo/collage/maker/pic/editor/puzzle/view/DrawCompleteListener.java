package app.photo.collage.maker.pic.editor.puzzle.view;

/**
 * Told when a mask drawer starts and finishes drawing a cell on screen.
 */
public interface DrawCompleteListener {
    void drawStart();

    void drawComplete();
}
