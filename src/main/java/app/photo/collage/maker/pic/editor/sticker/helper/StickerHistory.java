/*
 * Counts how often each sticker is added and persists the counts through PrefUtils under one
 * preference key. Each map key is a JSON string holding name, iconPath, imagePath and
 * locationType, and each value is the count as decimal text. The single instance loads the saved
 * map, drops entries whose cached file or asset cannot be found, and saves the pruned map at once.
 * addSticker and removeSticker change only the in-memory map, so putHistory must be called to keep
 * their changes. getStickerResHistory turns the map back into StickerRes objects, most-used first.
 */
package app.photo.collage.maker.pic.editor.sticker.helper;

import android.content.Context;
import android.content.res.AssetManager;

import app.photo.collage.maker.pic.editor.common.model.PrefUtils;
import app.photo.collage.maker.pic.editor.core.resource.ResItem;
import app.photo.collage.maker.pic.editor.keymap.StickerRes;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StickerHistory {

    /**
     * Overwritten on every getInstance call, so the constructor and getStickerResHistory use
     * whichever context was passed last.
     */
    private static Context context;
    private static StickerHistory stickerHistory;
    private static String STICKER_HISTORY_KEY = "new_sticker_history";

    private HashMap<String, String> hashMap;
    private int maxSize = 30;
    /**
     * True only when the map was empty after loading and pruning; addSticker clears it and nothing
     * in this class sets it again.
     */
    private boolean isNull;

    /**
     * The context is stored before the first construction because the constructor reads it to load
     * preferences and open assets.
     */
    public static StickerHistory getInstance(Context context) {
        StickerHistory.context = context;
        if (stickerHistory == null) {
            stickerHistory = new StickerHistory();
        }
        return stickerHistory;
    }

    private StickerHistory() {
        // The cast needs PrefUtils.getAll to return a HashMap or null (null is handled next); any
        // other Map type throws ClassCastException.
        hashMap = (HashMap<String, String>) PrefUtils.getAll(context, STICKER_HISTORY_KEY);
        List<String> removeList = new ArrayList<>();
        if (hashMap == null) hashMap = new HashMap<>();
        if (hashMap.size() > 0) {
            try {
                AssetManager assetManager = context.getResources().getAssets();
                for (String keyStr : hashMap.keySet()) {
                    JSONObject jsonObject = new JSONObject(keyStr);
                    String imagePath = jsonObject.getString("imagePath");
                    final String locationType = jsonObject.getString("locationType");
                    // CACHE entries are checked on the file system; every other location type is
                    // checked by opening it as an asset and closing it again.
                    if (locationType.equals(ResItem.LocationType.CACHE.name())) {
                        if (!new File(imagePath).exists()) removeList.add(keyStr);
                    } else {
                        try {
                            InputStream inputStream = assetManager.open(imagePath);
                            inputStream.close();
                        } catch (Exception e) {
                            removeList.add(keyStr);
                        }
                    }
                }
                // Keys are removed after the loop because removing them while iterating keySet
                // would throw ConcurrentModificationException.
                for (String removeStr : removeList) {
                    hashMap.remove(removeStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (hashMap.size() == 0) isNull = true;
        // Writes the pruned map back so stale entries also leave the stored preferences.
        putHistory();
    }

    public List<StickerRes> getStickerResHistory() {
        List<Map.Entry<String, String>> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : hashMap.entrySet()) {
            list.add(entry);
        }

        // Sorts by count, highest first: values "3", "10", "1" come out as 10, 3, 1. A value that
        // is not an integer throws NumberFormatException out of this method.
        Collections.sort(list, new Comparator<Map.Entry>() {
            @Override
            public int compare(Map.Entry o1, Map.Entry o2) {
                int number1 = Integer.parseInt((String) o1.getValue());
                int number2 = Integer.parseInt((String) o2.getValue());
                if (number1 > number2) return -1;
                if (number1 < number2) return 1;
                return 0;
            }
        });

        List<StickerRes> resList = new ArrayList<>();
        int count = 0;

        for (Map.Entry<String, String> entry : list) {
            try {
                JSONObject jsonObject = new JSONObject(entry.getKey());
                String name = jsonObject.getString("name");
                String iconPath = jsonObject.getString("iconPath");
                String imagePath = jsonObject.getString("imagePath");
                String locationTypeStr = jsonObject.getString("locationType");
                // Any location string other than CACHE falls back to ASSERT, and that one type is
                // used for both the icon and the image.
                ResItem.LocationType locationType = ResItem.LocationType.ASSERT;
                if (locationTypeStr != null && locationTypeStr.equals("CACHE")) {
                    locationType = ResItem.LocationType.CACHE;
                }
                StickerRes res = new StickerRes();
                res.setContext(context);
                res.setName(name);
                res.setIconFileName(iconPath);
                res.setIconType(locationType);
                res.setImageFileName(imagePath);
                res.setImageType(locationType);
                // A CACHE entry whose image file is gone is skipped but still counts toward
                // maxSize.
                if (!locationTypeStr.equals("CACHE") || (locationTypeStr.equals("CACHE") && new File(imagePath).exists()))
                    resList.add(res);

                // count rises once per parsed entry, so with maxSize 30 the loop stops after the
                // 30th entry (count 29). Entries that fail JSON parsing are not counted.
                if (count == maxSize - 1) break;
                count++;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return resList;
    }

    /**
     * Names starting with history are ignored, which covers stickers returned by
     * getStickerResHistory because their stored names carry the history_ prefix. Null names and
     * two fixed names are ignored too.
     */
    public void addSticker(StickerRes res) {
        if (res.getName() == null) {
            return;
        }

        if (res.getName().equals("stickers/foto_1.png")) {
            return;
        }

        if (res.getName().equals("stickers/foto_2.png")) {
            return;
        }

        if (res.getName().startsWith("history")) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("name", "history_" + res.getName());
        map.put("iconPath", res.getIconFileName());
        map.put("imagePath", res.getImageFileName());
        // Only the icon's location type is saved; the image type is not recorded.
        map.put("locationType", res.getIconType().name());
        JSONObject jsonObject = new JSONObject(map);
        String mapStr = jsonObject.toString();

        // A new key starts at "1", and adding the same sticker again raises it, so "1" becomes
        // "2".
        String numberStr = hashMap.get(mapStr);
        if (numberStr == null) {
            hashMap.put(mapStr, "1");
        } else {
            int number = Integer.parseInt(numberStr);
            number++;
            hashMap.put(mapStr, "" + number);
        }
        isNull = false;
    }

    /**
     * Builds the key exactly as addSticker does, so the name, both paths and the icon type must
     * all match for an entry to be removed. isNull is left unchanged.
     */
    public void removeSticker(StickerRes res) {
        Map<String, String> map = new HashMap<>();
        map.put("name", "history_" + res.getName());
        map.put("iconPath", res.getIconFileName());
        map.put("imagePath", res.getImageFileName());
        map.put("locationType", res.getIconType().name());
        JSONObject jsonObject = new JSONObject(map);
        String mapStr = jsonObject.toString();
        hashMap.remove(mapStr);
    }

    /**
     * Orders entries by numeric count, highest first, the same way as the comparator inside
     * getStickerResHistory.
     */
    private class SortByNumber implements Comparator<Map.Entry<String, String>> {

        @Override
        public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
            int number1 = Integer.parseInt(o1.getValue());
            int number2 = Integer.parseInt(o2.getValue());
            if (number1 > number2) return -1;
            if (number1 < number2) return 1;
            return 0;
        }
    }

    public boolean isNull() {
        return isNull;
    }

    public void putHistory() {
        app.photo.collage.maker.pic.editor.common.model.PrefUtils.save(context, STICKER_HISTORY_KEY, hashMap);
    }

}
