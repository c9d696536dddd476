package app.photo.collage.maker.pic.editor.puzzle.view;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import app.photo.collage.maker.pic.editor.collage.template.layout.ImageLayout;

/**
 * The floating copy of a cell while its picture is dragged to another cell. It keeps the source
 * cell's picture, display matrix and picture state as they were when it was lifted, because the
 * source is emptied at once. Every edge move shifts the whole copy.
 */
public class SwitchLedLayout extends ImageLayout {
    private ImageLayout imageLayout;

    /**
     * The copy has the source's shown size and is centred on location.
     */
    public SwitchLedLayout(Context context, ImageLayout imageLayout, PointF location) {
        super(context);
        this.imageLayout = imageLayout;
        setIsMaskColor(imageLayout.isMaskColor());
        setMaskColor(imageLayout.getMaskColor());
        setOriImageUri(imageLayout.getOriImageUri());
        setGpuFilterType(imageLayout.getGpuFilterType());
        setOrder(imageLayout.getOrder());
        setBitwithuri(imageLayout.getBitwithuri());
        setImageSize(imageLayout.getImageSize());
        RectF rect = new RectF();
        imageLayout.getShowLocationRect(rect);
        rect.offset(location.x - rect.centerX(), location.y - rect.centerY());
        setLocationRect(rect);
        setImageBitmap(imageLayout.getmBitmap(), imageLayout.getDisplayMatrix());
        setAlpha(0.8f);
    }

    public ImageLayout getImageLayout() {
        return imageLayout;
    }

    private void move(float dx, float dy) {
        RectF rect = new RectF(locationRect);
        rect.offset(dx, dy);
        setLocationRect(rect);
    }

    @Override
    public void changeTopMobile(float offset) {
        move(0, offset);
    }

    @Override
    public void changeBottomMobile(float offset) {
        move(0, offset);
    }

    @Override
    public void changeLeftMobile(float offset) {
        move(offset, 0);
    }

    @Override
    public void changeRightMobile(float offset) {
        move(offset, 0);
    }
}
