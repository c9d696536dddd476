package app.photo.collage.maker.pic.editor.common.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of the picker's thumbnails, keyed by picture Uri and size, bounded to an eighth of
 * the heap. The picker empties it whenever it leaves the screen.
 */
public class ImageCache {
    private static ImageCache singleton;
    private final LruCache<String, Bitmap> cache;

    private ImageCache() {
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }

    public static synchronized ImageCache getSingleton() {
        if (singleton == null) {
            singleton = new ImageCache();
        }
        return singleton;
    }

    public Bitmap get(String key) {
        return cache.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        cache.put(key, bitmap);
    }

    public void clear() {
        cache.evictAll();
    }
}
