package app.photo.collage.maker.pic.editor.feature.cutout.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import app.photo.collage.maker.pic.editor.R;
import app.photo.collage.maker.pic.editor.core.resource.ResItem;
import app.photo.collage.maker.pic.editor.shape.res.ShapeResManager;
import app.photo.collage.maker.pic.editor.ui.shape.CutoutEditView;

/**
 * The cut-out editor of the DIY sticker screen: a CutoutEditView that switches between freehand
 * (DIY) and template mode, clears the outline, and picks its masks by index from
 * ShapeResManager.
 */
public class CutoutView extends CutoutEditView {

    private app.photo.collage.maker.pic.editor.ui.shape.CutoutView cutoutView;

    public CutoutView(Context context) {
        this(context, null);
    }

    public CutoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cutoutView = (app.photo.collage.maker.pic.editor.ui.shape.CutoutView) findViewById(R.id.cutout_view);
    }

    /**
     * True when no outline with an area has been traced.
     */
    public boolean isPathNull() {
        Path path = cutoutView.getPath();
        if (path == null || path.isEmpty()) {
            return true;
        }
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        return bounds.width() < 1 || bounds.height() < 1;
    }

    public void clear() {
        cutoutView.clear();
    }

    /**
     * DIY mode traces by hand and needs no mask, so the mask is released; template mode lays a
     * mask over the image.
     */
    public void setIsDiy(boolean isDiy) {
        if (isDiy) {
            cutoutView.recycleMask();
        }
        setDraw(isDiy);
    }

    /**
     * Uses shape index of ShapeResManager as the mask. With keepPlace the new shape takes the
     * position and size of the current one; otherwise it starts centered.
     */
    public void setMaskBitmap(int index, boolean keepPlace) {
        ShapeResManager manager = ShapeResManager.getInstance(getContext());
        if (index < 0 || index >= manager.getCount()) {
            return;
        }
        ResItem res = manager.getRes(index);
        Bitmap mask = res.getLocalImageBitmap();
        if (mask == null) {
            return;
        }
        if (!keepPlace) {
            cutoutView.recycleMask();
        }
        setMaskBitmap(mask, index);
    }
}
