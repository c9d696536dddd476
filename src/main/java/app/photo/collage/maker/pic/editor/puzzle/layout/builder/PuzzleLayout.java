/*
 * Holds one collage layout: its image cells, lines, horizontal, vertical and tilt controls and
 * sticker views, plus style extras, a name, a minimum relative size and two behaviour flags. The
 * constructor creates every list empty, and they are filled through add methods that drop null
 * arguments. Getters return the lists themselves rather than copies, so a caller's changes show up
 * in this layout. A CollageView must be set before startSwitchLeds, which hands a cloned cell to
 * that view.
 */
package app.photo.collage.maker.pic.editor.puzzle.layout.builder;

import android.graphics.PointF;

import app.photo.collage.maker.pic.editor.puzzle.view.CollageView;
import app.photo.collage.maker.pic.editor.puzzle.view.ImageStyleConfig;
import app.photo.collage.maker.pic.editor.collage.template.layout.HorizontalControl;
import app.photo.collage.maker.pic.editor.collage.template.layout.ImageLayout;
import app.photo.collage.maker.pic.editor.collage.template.layout.LayoutLine;
import app.photo.collage.maker.pic.editor.collage.template.layout.PhotoImageView;
import app.photo.collage.maker.pic.editor.collage.template.layout.RectLayout;
import app.photo.collage.maker.pic.editor.collage.template.layout.TiltControl;

import java.util.ArrayList;
import java.util.List;

public class PuzzleLayout {
    private List<ImageLayout> imageLayouts;
    private List<HorizontalControl> horControls;
    private List<RectLayout> verControls;
    private List<TiltControl> tiltControls;
    private List<PhotoImageView> stickerLayouts;
    private List<LayoutLine> layoutLines;
    /**
     * Stays 0 until setMinRelativelySize is called; name, collageView and puzzleExtras likewise
     * stay null until set.
     */
    private float minRelativelySize;
    private String name;
    private CollageView collageView;
    /**
     * Both flags start true. Only the adjust flag is read and written while holding this object's
     * lock.
     */
    private boolean adjustLayoutFlag = true;
    private boolean touchLayoutFlag = true;
    private ImageStyleConfig puzzleExtras;

    public PuzzleLayout() {
        imageLayouts = new ArrayList<>();
        horControls = new ArrayList<>();
        verControls = new ArrayList<>();
        tiltControls = new ArrayList<>();
        layoutLines = new ArrayList<>();
        stickerLayouts = new ArrayList<>();
    }

    /**
     * The add methods skip null silently. No null entry comes in through them, but callers holding
     * a returned list can still add one directly.
     */
    public void addImageLayout(ImageLayout layout) {
        if (layout != null) {
            imageLayouts.add(layout);
        }
    }

    public void addHorizontalControlLayout(HorizontalControl layout) {
        if (layout != null) {
            horControls.add(layout);
        }
    }

    /**
     * Vertical controls are stored with the RectLayout type, unlike horizontal ones, which use
     * HorizontalControl.
     */
    public void addVerticalControlLayout(RectLayout layout) {
        if (layout != null) {
            verControls.add(layout);
        }
    }

    public void addTiltControlLayout(TiltControl layout) {
        if (layout != null) {
            tiltControls.add(layout);
        }
    }

    public void addLayoutLine(LayoutLine line) {
        if (line != null) {
            layoutLines.add(line);
        }
    }

    public void addStickerLayout(PhotoImageView layout) {
        if (layout != null) {
            stickerLayouts.add(layout);
        }
    }

    public List<ImageLayout> getImageLayouts() {
        return imageLayouts;
    }

    public List<LayoutLine> getLayoutLines() {
        return layoutLines;
    }

    public List<HorizontalControl> getHorControls() {
        return horControls;
    }

    public List<RectLayout> getVerControls() {
        return verControls;
    }

    public List<TiltControl> getTiltControls() {
        return tiltControls;
    }

    public List<PhotoImageView> getStickerLayouts() {
        return stickerLayouts;
    }

    public synchronized boolean isAdjustLayoutFlag() {
        return adjustLayoutFlag;
    }

    public synchronized void setAdjustLayoutFlag(boolean adjustLayoutFlag) {
        this.adjustLayoutFlag = adjustLayoutFlag;
    }

    public CollageView getCollageView() {
        return collageView;
    }

    public void setCollageView(CollageView collageView) {
        this.collageView = collageView;
    }

    /**
     * collageView is used without a null check, so setCollageView must come first. The clone is
     * taken before setImageBitmap(null) runs, so it is made while the cell still holds its image;
     * afterwards the source cell has no bitmap.
     */
    public void startSwitchLeds(ImageLayout layout, PointF location) {
        collageView.switchLeds(layout.clonetoSwitchLeds(location));
        layout.setImageBitmap(null);
    }

    public boolean isTouchLayoutFlag() {
        return touchLayoutFlag;
    }

    public void setTouchLayoutFlag(boolean touchLayoutFlag) {
        this.touchLayoutFlag = touchLayoutFlag;
    }

    public ImageStyleConfig getPuzzleExtras() {
        return puzzleExtras;
    }

    public void setPuzzleExtras(ImageStyleConfig puzzleExtras) {
        this.puzzleExtras = puzzleExtras;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getMinRelativelySize() {
        return minRelativelySize;
    }

    public void setMinRelativelySize(float minRelativelySize) {
        this.minRelativelySize = minRelativelySize;
    }
}
