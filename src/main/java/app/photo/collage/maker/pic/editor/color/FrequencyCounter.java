/*
 * Tallies occurrences per key by storing each count directly as the value in the HashMap it
 * extends. add increments a count, getCount reads it, and iterator walks the distinct keys.
 */
package app.photo.collage.maker.pic.editor.color;

import java.util.HashMap;
import java.util.Iterator;

/** Counts how many times each key has been added. */
public class FrequencyCounter<K> extends HashMap<K, Integer> {

    private static final long serialVersionUID = 1L;

    public FrequencyCounter() {
        super();
    }

    /**
     * Returns 0 rather than null for keys never added.
     */
    public int getCount(K key) {
        if (get(key) == null) {
            return 0;
        }

        return (get(key));
    }
    public void add(K key) {
        if (get(key) == null) {
            put(key, 1);
        } else {
            put(key, (int) (get(key)) + 1);
        }
    }
    public Iterator<K> iterator() {
        return keySet().iterator();
    }
}
