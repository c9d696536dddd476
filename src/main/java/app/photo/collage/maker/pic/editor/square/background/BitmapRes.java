package app.photo.collage.maker.pic.editor.square.background;

import android.graphics.Bitmap;

import java.util.concurrent.atomic.AtomicLong;

import app.photo.collage.maker.pic.editor.core.resource.ResItem;
import app.photo.collage.maker.pic.editor.common.cache.BitmapCache;

public class BitmapRes extends ResItem {
    /**
     * Null until setUpBitmap runs. The key holds the current millisecond and a running count, so
     * every call makes a new key.
     */
    protected String cacheKey;

    private static final AtomicLong KEY_COUNTER = new AtomicLong();

    // Stores the bitmap in the cache under a time-based key.
    public void setUpBitmap(Bitmap bitmap){

        cacheKey = "RsWBBitmapRes_"+System.currentTimeMillis()+"_"+KEY_COUNTER.incrementAndGet();
        BitmapCache.putJPG(cacheKey,bitmap);
    }

    public String getCacheKey(){
        return cacheKey;
    }

    public Bitmap getImageBitmap(){
        return BitmapCache.getBitmap(cacheKey);
    }



}
