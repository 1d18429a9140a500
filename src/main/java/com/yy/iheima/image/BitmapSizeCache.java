/*
 * Measures each cached bitmap in kilobytes, so the LruCache maxSize acts as a kilobyte budget; it
 * keeps a reference to the LruBitmapCache that creates it.
 */
package com.yy.iheima.image;

import android.graphics.Bitmap;
import android.os.Build;

final class BitmapSizeCache extends android.support.v4.util.LruCache {
    final LruBitmapCache owner;
    
    BitmapSizeCache(LruBitmapCache lruBitmapCache, int maxSize) {
        super(maxSize);
        owner = lruBitmapCache;
    }

    // Entry size in kilobytes
    @Override
    protected final int sizeOf(Object key, Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount() / 1024;
        } else {
            // Before API 12 there is no getByteCount, so row bytes times height gives the same
            // byte total; integer division rounds down, so a bitmap under 1024 bytes counts as 0.
            return (bitmap.getRowBytes() * bitmap.getHeight() / 1024);
        }
    }

}
