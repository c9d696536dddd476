package app.photo.collage.maker.pic.editor.callback;

import app.photo.collage.maker.pic.editor.resource.manager.TextDrawer;

/**
 * Asked to open the text editor for a text sticker the user double-tapped.
 */
public interface TextStickerListener {
    void editTextSticker(TextDrawer textDrawer);
}
