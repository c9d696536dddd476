/*
 * Holds two static, shared, mutable collections: shape resources keyed by string, and a list of
 * strings.
 */
package app.photo.collage.maker.pic.editor.shape.res;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShapeResCache {

    public static Map<String, ShapeRes> resMap = new HashMap<>();
    public static List<String> stringList = new ArrayList<>();
}
