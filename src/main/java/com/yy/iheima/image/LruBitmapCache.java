package com.yy.iheima.image;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import com.android.volley.toolbox.p;

/**
 * Bitmap cache for the Volley image loader, bounded by total kilobytes as measured in
 * BitmapSizeCache.
 */
public final class LruBitmapCache implements p {
    private android.support.v4.b.c cache;

    @SuppressLint("NewApi")
    public LruBitmapCache(int maxSize) {
        this.cache = new BitmapSizeCache(this, maxSize);
    }

    @Override
    public final Bitmap a(String key) {
        // A null key returns null without reaching the cache.
        if (key == null) {
            return null;
        } else {
            return (Bitmap) this.cache.a(key);
        }
    }

    @Override
    public final Bitmap a(String key, Bitmap bitmap) {
        // Null bitmaps are not stored; the argument is returned either way.
        if (bitmap != null) {
            cache.a(key, bitmap);
        }
        return bitmap;
    }

    public final void clear() {
        this.cache.a();
    }

}
