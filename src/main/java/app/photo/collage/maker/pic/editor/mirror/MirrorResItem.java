/*
 * Sticker item that adds mirror template geometry: an index, a corner radius, an aspect ratio, an
 * optional list of photo frame rectangles and a frame width, plus an optional asset file name for
 * a selected-state icon. All values are plain fields, set either by the four-argument constructor
 * or by the setters.
 */
package app.photo.collage.maker.pic.editor.mirror;

import android.graphics.Bitmap;
import android.graphics.Rect;

import app.photo.collage.maker.pic.editor.common.crop.ImageRecycler;
import app.photo.collage.maker.pic.editor.core.resource.StickerItem;

import java.util.List;

public class MirrorResItem extends StickerItem {


    int mRadius = 0;
    int mAspectRatio = 1;
    int mindex = 0;
    /**
     * Stays null until a frame list is supplied, so getPhotoFrameArray can return null.
     */
    List<Rect> mPhotoFrameArray = null;
    int mFrameWidth = 12;
    private String image;
    private String mSelectedIconFileName;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public MirrorResItem() {
    }

    /**
     * Frame width, image and selected icon name are not set here; frame width keeps its default of
     * 12.
     */
    public MirrorResItem(int index, int rroundRadius, int aspectRatio, List<Rect> frameArray) {
        mindex = index;
        mRadius = rroundRadius;
        mAspectRatio = aspectRatio;
        mPhotoFrameArray = frameArray;
    }

    public int getFrameWidth() {
        return mFrameWidth;
    }

    public void setFrameWidth(int framWidth) {
        mFrameWidth = framWidth;
    }


    public int getIndex() {
        return mindex;
    }

    public int getAspectRatio() {
        return mAspectRatio;
    }

    public List<Rect> getPhotoFrameArray() {
        return mPhotoFrameArray;
    }

    public int getRoundRadius() {
        return mRadius;
    }


    public void setAspectRatio(int aspectRatio) {
        mAspectRatio = aspectRatio;
    }

    public void setIndex(int index) {
        mindex = index;
    }

    public void setPhotoFrameArray(List<Rect> photoFrameArray) {
        mPhotoFrameArray = photoFrameArray;
    }

    public void setRoundRadius(int roundRadius) {
        mRadius = roundRadius;
    }


    public String getSelectedIconFileName() {
        return mSelectedIconFileName;
    }

    public void setSelectedIconFileName(String resFileName) {
        mSelectedIconFileName = resFileName;
    }

    /**
     * Loads the icon from assets through ImageRecycler on every call, using the resources from the
     * base item, and nothing is cached here. If no file name was set it returns null, so callers
     * must check for null.
     */
    public Bitmap getSelectedIconBitmap() {
        if (null != mSelectedIconFileName) {
            return ImageRecycler.getImageFromAssetsFile(getResources(), mSelectedIconFileName);
        }
        return null;
    }

}
