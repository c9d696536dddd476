package app.photo.collage.maker.pic.editor.AImage.util;

/**
 * Where SaveImageUtils puts a picture. APPDIR is the app's own picture folder,
 * &lt;external files&gt;/Pictures/&lt;app name&gt;.
 */
public enum SaveImageEnum {
    APPDIR
}
