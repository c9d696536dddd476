package app.photo.collage.maker.pic.editor.core.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * One resource item: a name plus an icon and an image, each found through its own location
 * type. ASSERT reads the file name from assets, CACHE and ONLINE read it as a path on disk, and
 * RES decodes the drawable iconID (imageID for the image, when set).
 */
public class ResItem {

    public enum LocationType {
        ASSERT, ONLINE, CACHE, RES
    }

    protected Context context;
    private String name;
    protected String iconFileName;
    protected LocationType iconType;
    protected int iconID;
    protected int imageID;
    protected String imageFileName;
    protected LocationType imageType;
    private boolean isOnline;
    /**
     * Whether the icon is to be loaded off the UI thread.
     */
    protected boolean asyncIcon;
    private int iconDraw;
    private int selecticonDraw;
    private boolean isShowText;
    private String showText;

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Null while no context is set.
     */
    public Resources getResources() {
        if (context == null) {
            return null;
        }
        return context.getResources();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconFileName() {
        return iconFileName;
    }

    public void setIconFileName(String iconFileName) {
        this.iconFileName = iconFileName;
    }

    public LocationType getIconType() {
        return iconType;
    }

    public void setIconType(LocationType iconType) {
        this.iconType = iconType;
    }

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public LocationType getImageType() {
        return imageType;
    }

    public void setImageType(LocationType imageType) {
        this.imageType = imageType;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    /** Drawable id of the icon, for RES items. */
    public void setIconID(int iconID) {
        this.iconID = iconID;
    }

    /** Drawable id of the image, for RES items. */
    public void setImageID(int imageID) {
        this.imageID = imageID;
    }

    /** Drawable shown for the item in a list. */
    public int getIconDraw() {
        return iconDraw;
    }

    public void setIconDraw(int iconDraw) {
        this.iconDraw = iconDraw;
    }

    /** Drawable shown for the item while it is selected. */
    public int getSelecticonDraw() {
        return selecticonDraw;
    }

    public void setSelecticonDraw(int selecticonDraw) {
        this.selecticonDraw = selecticonDraw;
    }

    /** Whether a list shows the item's label under its icon. */
    public boolean getIsShowText() {
        return isShowText;
    }

    public void setIsShowText(boolean isShowText) {
        this.isShowText = isShowText;
    }

    /** The label a list shows for the item. */
    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    /**
     * Decodes the icon from where iconType says it is. Null when the type is unset or the file
     * cannot be read.
     */
    public Bitmap getIconBitmap() {
        return decode(iconType, iconFileName, iconID);
    }

    /**
     * Decodes the full image from where imageType says it is. Null when the type is unset or the
     * file cannot be read.
     */
    public Bitmap getLocalImageBitmap() {
        return decode(imageType, imageFileName, imageID != 0 ? imageID : iconID);
    }

    private Bitmap decode(LocationType type, String fileName, int resId) {
        if (type == null) {
            return null;
        }
        try {
            if (type == LocationType.RES) {
                Resources res = getResources();
                return res == null ? null : BitmapFactory.decodeResource(res, resId);
            }
            if (fileName == null || fileName.length() == 0) {
                return null;
            }
            if (type == LocationType.ASSERT) {
                Resources res = getResources();
                if (res == null) {
                    return null;
                }
                InputStream is = res.getAssets().open(fileName);
                try {
                    return BitmapFactory.decodeStream(is);
                } finally {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // CACHE and ONLINE items are files on disk.
            if (!new File(fileName).exists()) {
                return null;
            }
            return BitmapFactory.decodeFile(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }
}
