package app.photo.collage.maker.pic.editor.resource.manager;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Drawables stretched over a text block.
 */
public class StretchDrawables {

    /**
     * Stretches a drawable over the whole box of a text, the box widened by the insets (negative
     * left and top, positive right and bottom grow it outwards).
     */
    public static class StretchDrawable extends Drawable {
        private final TextDrawer textDrawer;
        private final Drawable drawable;
        private final Rect insets;

        public StretchDrawable(TextDrawer textDrawer, Drawable drawable, Rect insets) {
            this.textDrawer = textDrawer;
            this.drawable = drawable;
            this.insets = insets == null ? new Rect() : insets;
        }

        public Rect getInsets() {
            return insets;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            if (b.isEmpty() && textDrawer != null) {
                b = new Rect(0, 0, textDrawer.getWidth(), textDrawer.getHeight());
            }
            drawable.setBounds(b);
            drawable.draw(canvas);
        }

        @Override
        public void setAlpha(int alpha) {
            drawable.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            drawable.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
