package app.photo.collage.maker.pic.editor.core.resource;

/**
 * A resource item used as a sticker. Sticker kinds (keymap.StickerRes, keymap.TypedRes,
 * shape.res.ShapeRes) extend it and choose their own decoding.
 */
public class StickerItem extends ResItem {
}
