/*
 * Callback for drawing onto a canvas and reacting to parent size changes.
 */
package app.photo.collage.maker.pic.editor.sticker.callback;

import android.graphics.Canvas;

public interface FrameRenderer {
    //渲染方法
    void drawFrame(Canvas canvas);

    //尺寸变化
    void sizeChanged(int parentWidth, int parentHeight);
}
