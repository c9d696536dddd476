/*
 * Contract for shadow drawers: configure with parameters and offsets, then draw.
 */
package app.photo.collage.maker.pic.editor.shadow;

import android.graphics.Canvas;

public interface ShadowRenderer {
	void setParameter(ShadowParameter param, int offsetX, int offsetY, int vw, int vh);
	void onDraw(Canvas canvas);
}
