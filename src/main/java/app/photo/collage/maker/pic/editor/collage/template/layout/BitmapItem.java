package app.photo.collage.maker.pic.editor.collage.template.layout;

import android.content.Context;

/**
 * A picture of a collage cell. {@link #context} is the application context, set at start.
 */
public class BitmapItem {

    public static Context context;
}
