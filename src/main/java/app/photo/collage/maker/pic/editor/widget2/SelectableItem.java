/*
 * A StickerItem that carries two extra boolean flags, isNumber and isSelect, with plain accessors
 * and no other behaviour.
 */
package app.photo.collage.maker.pic.editor.widget2;

import app.photo.collage.maker.pic.editor.sticker.core.StickerItem;

public class SelectableItem extends StickerItem {
    private boolean isNumber;
    private boolean isSelect;

    public boolean isNumber() {
        return isNumber;
    }

    public void setNumber(boolean number) {
        isNumber = number;
    }

    public SelectableItem(int imageID) {
        super(imageID);
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
