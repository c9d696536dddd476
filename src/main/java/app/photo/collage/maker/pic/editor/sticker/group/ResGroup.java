package app.photo.collage.maker.pic.editor.sticker.group;

import app.photo.collage.maker.pic.editor.core.resource.ResItem;
import app.photo.collage.maker.pic.editor.core.resource.StickerItem;

/**
 * A named group of resource items of type T, such as one sticker pack. Its name and icon are the
 * ResItem ones.
 */
public class ResGroup<T extends StickerItem> extends ResItem {
}
