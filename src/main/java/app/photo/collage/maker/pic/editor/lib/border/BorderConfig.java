package app.photo.collage.maker.pic.editor.lib.border;

/**
 * Border settings of the collage. {@link #side} is the border width in pixels, set at start.
 */
public class BorderConfig {

    public static int side;
}
