/*
 * Looks up resource items by name or position, reports their count, and tests names.
 */
package app.photo.collage.maker.pic.editor.core.resource.api;

import app.photo.collage.maker.pic.editor.core.resource.ResItem;

public interface ResourceSource {

    ResItem getRes(String str);

    ResItem getRes(int i);

    int getCount();

    boolean isRes(String str);
}
