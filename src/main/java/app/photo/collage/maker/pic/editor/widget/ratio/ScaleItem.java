/*
 * A data holder filled field by field through setters. iconID is inherited from ResItem and only
 * read here. w and h have setters but no getters in this class. width and heigh hold the item's
 * display size, kept apart from the ratio.
 */
package app.photo.collage.maker.pic.editor.widget.ratio;

import app.photo.collage.maker.pic.editor.core.resource.ResItem;

/**
 * One ratio choice: the ratio w:h, the selected-state icon, and the item's display size.
 */
public class ScaleItem extends ResItem {
    private int selectid;
    private int w;
    private int h;
    private int width;
    private int heigh;

    public int getIconID() {
        return iconID;
    }

    public int getSelectid() {
        return selectid;
    }

    public void setSelectid(int selectid) {
        this.selectid = selectid;
    }

    public void setW(int w) {
        this.w = w;
    }

    public void setH(int h) {
        this.h = h;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeigh() {
        return heigh;
    }

    public void setHeigh(int heigh) {
        this.heigh = heigh;
    }
}
