/*
 * Holds two app-wide static lists, one of Uris and one of Integers, shared through the class
 * itself rather than through instances.
 */
package app.photo.collage.maker.pic.editor.temp;

import android.net.Uri;

import java.util.ArrayList;

public final class PhotoTemp {

    public static ArrayList<Uri> changeTemp = new ArrayList<>();

    public static ArrayList<Integer> orderTem = new ArrayList<>();
}
