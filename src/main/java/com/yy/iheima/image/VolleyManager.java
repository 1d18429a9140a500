/*
 * Lazily created singleton that owns the Volley request queue, the kilobyte-sized bitmap cache and
 * the ImageLoader built on both. init must run with a non-null Context before getImageLoader or
 * getBitmapCache return anything but null, and release stops the queue and empties the cache.
 */
package com.yy.iheima.image;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public final class VolleyManager {
    private LruBitmapCache bitmapCache;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    private static VolleyManager instance;

    public static VolleyManager getInstance() {
        if (instance == null) {
            instance = new VolleyManager();
        }
        return instance;
    }

    public final void init(Context context) {
        if (context == null) {
            return;
        }
        // Heap limit in kilobytes, matching the kilobyte sizes BitmapSizeCache reports. Example: a
        // 256 MB limit gives 262144 KB and a cache of 32768 KB.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // 使用最大可用内存值的1/8作为缓存的大小
        int cacheSize = maxMemory / 8;
        bitmapCache = new LruBitmapCache(cacheSize);
        requestQueue = Volley.newRequestQueue(context);
        // The ImageLoader checks bitmapCache before queueing a network request, and stores decoded
        // results there.
        imageLoader = new ImageLoader(requestQueue, bitmapCache);
    }

    private VolleyManager() {

    }

    public final LruBitmapCache getBitmapCache() {
        return bitmapCache;
    }

    public final ImageLoader getImageLoader() {
        return this.imageLoader;
    }

    public final void release() {
        if (instance != null) {
            requestQueue.stop();
            bitmapCache.clear();
        }
    }

}
