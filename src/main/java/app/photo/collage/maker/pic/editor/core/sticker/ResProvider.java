/*
 * Contract for anything serving resource items by index or by name, plus a count.
 */
package app.photo.collage.maker.pic.editor.core.sticker;

import app.photo.collage.maker.pic.editor.core.resource.ResItem;

public interface ResProvider {
    boolean isRes(String fileName);

    int getCount();

    ResItem getRes(int position);

    ResItem getRes(String file_name);
}
