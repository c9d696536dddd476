/*
 * An ImageView that holds two decoded bitmaps and switches between them whenever its selected
 * state changes. The sources are set first with the path or ID setters, then loadImage decodes
 * both. Later calls to setSelected reuse the decoded bitmaps without loading again.
 */
package app.photo.collage.maker.pic.editor.resource.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.photo.collage.maker.pic.editor.common.crop.ImageRecycler;

/**
 * An image button with a normal and a selected picture, each from an asset path or a drawable;
 * loadImage decodes them and the view shows the one that matches its selected state.
 */
public class SelectableImageView extends ImageView {
    private String imgPath;
    private String imgPressedPath;
    private int imgID;
    private int imgPressedID;
    private Bitmap image;
    private Bitmap pressedImage;

    public SelectableImageView(Context context) {
        super(context);
    }

    public SelectableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImgPath(String path) {
        imgPath = path;
    }

    public void setImgPressedPath(String path) {
        imgPressedPath = path;
    }

    public void setImgID(int id) {
        imgID = id;
    }

    public void setImgPressedID(int id) {
        imgPressedID = id;
    }

    public void loadImage() {
        image = load(imgPath, imgID);
        pressedImage = load(imgPressedPath, imgPressedID);
        show();
    }

    private Bitmap load(String path, int id) {
        // An asset path wins over a resource ID; an ID of 0 means no resource, so with neither set
        // the result is null.
        if (path != null) {
            return ImageRecycler.getImageFromAssetsFile(getResources(), path);
        }
        if (id != 0) {
            return ImageRecycler.getImageFromResourceFile(getResources(), id);
        }
        return null;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        show();
    }

    private void show() {
        // A selected view with no pressed image falls back to the normal one; if both are null,
        // the image already shown is left in place.
        Bitmap b = isSelected() && pressedImage != null ? pressedImage : image;
        if (b != null) {
            setImageBitmap(b);
        }
    }
}
