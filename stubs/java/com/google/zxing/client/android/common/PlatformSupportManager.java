// Stand-in for zxing's platform-support helper (its Android client's common code, which no
// package registry serves): picks, by the running API level, the newest implementation class
// named for it, and falls back to the default implementation.
package com.google.zxing.client.android.common;

import android.os.Build;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public abstract class PlatformSupportManager<T> {
    private final Class<T> type;
    private final T fallback;
    // API level to class name, newest first.
    private final TreeMap<Integer, String> byLevel = new TreeMap<Integer, String>(java.util.Collections.reverseOrder());

    protected PlatformSupportManager(Class<T> type, T fallback) {
        this.type = type;
        this.fallback = fallback;
    }

    /** Names a class that serves from API level 9 on. */
    protected final void addImplementationClass(String className) {
        byLevel.put(9, className);
    }

    /** Builds the newest implementation the running API level allows, else the fallback. */
    public final T build() {
        for (Map.Entry<Integer, String> entry : byLevel.entrySet()) {
            if (Build.VERSION.SDK_INT >= entry.getKey()) {
                try {
                    return Class.forName(entry.getValue()).asSubclass(type).getConstructor().newInstance();
                } catch (Exception e) {
                    Log.w("PlatformSupport", "cannot build " + entry.getValue(), e);
                }
            }
        }
        return fallback;
    }
}
