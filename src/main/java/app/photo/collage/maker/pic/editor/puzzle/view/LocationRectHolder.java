/*
 * Keeps a rectangle and offers it through the LayoutItem interface. setLocationRect and
 * getLocationRect copy edge values in and out of a RectF that belongs to the holder, so no caller
 * ever holds a reference to it. Each change...Mobile method moves one edge by a delta, and
 * getWidth and getHeight read the current edges.
 */
package app.photo.collage.maker.pic.editor.puzzle.view;

import android.graphics.RectF;

import app.photo.collage.maker.pic.editor.collage.template.layout.LayoutItem;

public class LocationRectHolder implements LayoutItem {

    private RectF locationRect;

    public LocationRectHolder() {
        locationRect = new RectF();
    }

    @Override
    public void setLocationRect(RectF rectF) {
        // The values are copied rather than the caller's RectF being kept, so later edits to that
        // object do not move this holder.
        locationRect.set(rectF);
    }

    @Override
    public void getLocationRect(RectF rectF) {
        rectF.set(locationRect);
    }

    @Override
    public boolean contains(float x, float y) {
        return false;
    }

    @Override
    public void changeTopMobile(float v) {
        // Each edge moves on its own and nothing keeps top above bottom or left before right, so a
        // large delta can make getWidth or getHeight negative; e.g. top 0, bottom 100, then
        // changeTopMobile(150) gives height -50.
        locationRect.top += v;
    }

    @Override
    public void changeLeftMobile(float v) {
        locationRect.left += v;
    }

    @Override
    public void changeRightMobile(float v) {
        locationRect.right += v;
    }

    @Override
    public void changeBottomMobile(float v) {
        locationRect.bottom += v;
    }

    public float getWidth() {
        return locationRect.width();
    }

    public float getHeight() {
        return locationRect.height();
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public void setName(String name) {

    }

    @Override
    public void addTopLayout(LayoutItem rectLayout2) {

    }

    @Override
    public void addRightLayout(LayoutItem rectLayout2) {

    }

    @Override
    public void addBottomLayout(LayoutItem rectLayout2) {

    }

    @Override
    public void addLeftLayout(LayoutItem rectLayout2) {

    }

    @Override
    public float centreDistance(LayoutItem rectLayout) {
        return 0;
    }
}
