/*
 * Describes a collage cell that keeps a RectF location, can shift each edge by an offset, records
 * neighbouring cells on each side, and answers centre distance, point hits and a name.
 */
package app.photo.collage.maker.pic.editor.collage.template.layout;

import android.graphics.RectF;

public interface LayoutItem {
    void setLocationRect(RectF rect);

    void getLocationRect(RectF rect);

    void changeLeftMobile(float offset);

    void changeRightMobile(float offset);

    void changeTopMobile(float offset);

    void changeBottomMobile(float offset);

    void addTopLayout(LayoutItem item);

    void addRightLayout(LayoutItem item);

    void addBottomLayout(LayoutItem item);

    void addLeftLayout(LayoutItem item);

    float centreDistance(LayoutItem item);

    boolean contains(float x, float y);

    String getName();

    void setName(String name);
}
