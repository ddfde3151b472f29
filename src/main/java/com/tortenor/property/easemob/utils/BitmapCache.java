/*
 * Keeps one shared memory cache of bitmaps keyed by string, created lazily by getInstance, which
 * drops the least recently used entries once the byte budget is passed.
 */
package com.tortenor.property.easemob.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 获取图片的缓存
 */
public class BitmapCache {

    private static BitmapCache instance = null;
    private LruCache<String, Bitmap> cache = null;

    private BitmapCache() {
        long maxMemory = Runtime.getRuntime().maxMemory();
        // The budget is one eighth of the VM heap limit in bytes, so a 256 MB limit gives a 32 MB
        // cache.
        int cacheSize = (int) (maxMemory / 8);
        cache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Counts each entry in bytes, the same unit as the budget, so eviction follows
                // memory use rather than entry count.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
    }

    public synchronized static BitmapCache getInstance() {

        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    public Bitmap put(String key, Bitmap bitmap) {
        return cache.put(key, bitmap);
    }

    public Bitmap get(String key) {
        return cache.get(key);
    }
}
