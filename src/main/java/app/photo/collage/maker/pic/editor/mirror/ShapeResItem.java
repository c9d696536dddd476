/*
 * Sticker item tagged with a shape mode, either transparent or opaque; the mode is null until
 * setShapeMode is called.
 */
package app.photo.collage.maker.pic.editor.mirror;

import app.photo.collage.maker.pic.editor.core.resource.StickerItem;

public class ShapeResItem extends StickerItem {
	
	public enum ShapeMode{
		TRANSPARENT,
		OPAQUE
	}
	private ShapeMode mode;
	public ShapeMode getShapeMode() {
		return mode;
	}
	
	public void setShapeMode(ShapeMode mode) {
		this.mode = mode;
	}
	
}
