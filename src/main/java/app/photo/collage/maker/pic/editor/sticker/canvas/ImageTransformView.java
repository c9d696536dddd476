/*
 * A sticker view whose panel is an ImageTransformPanel that turns rotate and pan requests into
 * matrices on the panel's sprite and then redraws. The panel is created in createPanel, and until
 * that runs getImageTransformPanel returns null. An optional ShowMask callback is told whenever a
 * pan is applied.
 */
package app.photo.collage.maker.pic.editor.sticker.canvas;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;

import app.photo.collage.maker.pic.editor.sticker.callback.ImageTransformPanel;

public class ImageTransformView extends StickerView {
    private ImageTransformPanel imageTransformPanel;

    private ShowMask showMask;

    public ImageTransformView(Context context) {
        this(context, null);
    }

    public ImageTransformView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ImageTransformPanel createPanel() {
        this.imageTransformPanel = new ImageTransformPanel(getContext());
        imageTransformPanel.iniTransformPanel(getContext());
        imageTransformPanel.setRefresh(new ImageTransformPanel.Refresh() {
            @Override
            public void refresh(float valueAngle, float detX, float detY) {
                // Nothing happens when angle, detX and detY are all zero.
                if (valueAngle != 0 || detX != 0 || detY != 0) {
                    if (valueAngle != 0) {
                        // The rotation is built about the origin and stored as the sprite's last
                        // rotate transform, so refresh(15, 0, 0) rotates by 15 degrees with no
                        // pan.
                        Matrix matrix = new Matrix();
                        matrix.postRotate(valueAngle);
                        imageTransformPanel.getSprite().setLastRotateTransform(matrix);
                    }
                    // The pan applies when either detX or detY is non-zero.
                    if (detX != 0 || detY != 0) {
                        Matrix matrix = new Matrix();
                        matrix.postTranslate(detX, detY);
                        imageTransformPanel.getSprite().setLastPanTransform(matrix);
                        if (showMask != null) {
                            showMask.showmask();
                        }
                    }
                    // Both non-zero cases end here: the panel's isdrawstandard flag is set and
                    // invalidate schedules a redraw.
                    imageTransformPanel.setIsdrawstandard(true);
                    invalidate();
                }
            }
        });

        return imageTransformPanel;
    }

    /**
     * Pass null to stop mask notifications, since the pan branch checks for it.
     */
    public void setShowMask(ShowMask showMask) {
        this.showMask = showMask;
    }

    public interface ShowMask {
        void showmask();
    }

    public ImageTransformPanel getImageTransformPanel() {
        return imageTransformPanel;
    }
}
