/*
 * Adapts a kilobyte-sized LruCache to Volley's ImageLoader.ImageCache, so ImageLoader can look up
 * and store decoded bitmaps by key. maxSize is in kilobytes because BitmapSizeCache measures
 * entries that way.
 */
package com.yy.iheima.image;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;

public final class LruBitmapCache implements ImageLoader.ImageCache {
    private android.support.v4.util.LruCache cache;

    @SuppressLint("NewApi")
    public LruBitmapCache(int maxSize) {
        this.cache = new BitmapSizeCache(this, maxSize);
    }

    @Override
    public final Bitmap getBitmap(String key) {
        // A null key returns null without reaching LruCache.get, which rejects null keys.
        if (key == null) {
            return null;
        } else {
            return (Bitmap) this.cache.get(key);
        }
    }

    @Override
    public final void putBitmap(String key, Bitmap bitmap) {
        // Null bitmaps are not stored.
        if (bitmap != null) {
            cache.put(key, bitmap);
        }
    }

    public final void clear() {
        // Drops every entry; VolleyManager.release calls this.
        this.cache.evictAll();
    }

}
