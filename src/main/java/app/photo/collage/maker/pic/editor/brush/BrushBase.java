package app.photo.collage.maker.pic.editor.brush;

import app.photo.collage.maker.pic.editor.core.resource.StickerItem;

/**
 * One entry of a brush list: a colour, a texture, a stamp sheet or a firework image. BrushView
 * picks the stroke engine from the entry's kind.
 */
public class BrushBase extends StickerItem {
}
