/*
 * Holds two public static collections shared across the app: a map from string keys to StickerRes
 * objects, and a list of strings.
 */
package app.photo.collage.maker.pic.editor.sticker.helper;

import app.photo.collage.maker.pic.editor.keymap.StickerRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResourceCache {

    public static Map<String, StickerRes> resMap = new HashMap<>();
    public static List<String> stringList = new ArrayList<>();

}
