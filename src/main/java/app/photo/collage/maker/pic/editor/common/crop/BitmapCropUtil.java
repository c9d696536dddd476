package app.photo.collage.maker.pic.editor.common.crop;

/**
 * Bitmap cropping helpers. {@link #allmerroy} is the app's heap class in megabytes, set at start.
 */
public class BitmapCropUtil {

    public static int allmerroy;
}
