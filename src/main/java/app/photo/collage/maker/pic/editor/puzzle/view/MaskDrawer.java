/*
 * Draws a masked image on screen and into an output bitmap that may differ in size.
 */
package app.photo.collage.maker.pic.editor.puzzle.view;

import android.graphics.Canvas;

public interface MaskDrawer {
    void drawInView(Canvas canvas);

    void drawInBitmap(Canvas canvas, int viewWidth, int viewHeight, int bitmapWidth, int bitmapHeight);
}
