/*
 * Wraps a PowerManager.WakeLock so that acquire and release each act at most once, gated by both
 * the held flag and the lock's own isHeld. When SdkLog debugging is on, a static registry maps
 * each held lock's identity hash to its tag and description, and logs every entry when two or more
 * are held at once. releaseDelayed leaves the release to WakeLockReleaseTask after 10 seconds.
 */
package com.yy.sdk.push;

import android.os.Handler;
import android.os.PowerManager;

import com.yy.iheima.util.Logger;
import com.yy.sdk.util.SdkLog;

import java.util.HashMap;
import java.util.Iterator;

/**
 * TrackedWakeLock, WakeLock wrapper:
 * Tracks whether acquire() or release() has already been called,
 * so that duplicate calls don't mess with the wake lock's ref count.
 */
public final class TrackedWakeLock {
    /**
     * Shared by all instances and guarded by synchronizing on the map itself, because each
     * instance's synchronized methods lock only that instance.
     */
    private static HashMap wakeLockRegistry = new HashMap();
    private PowerManager.WakeLock wakeLock;
    private boolean held;
    private String tag;

    public TrackedWakeLock(PowerManager.WakeLock wakeLock, String tag) {
        this.wakeLock = wakeLock;
        this.tag = tag;
        held = false;
        Logger.debug("yymeet-push", "[wakelock]created : " + wakeLock);
    }

    public final synchronized void acquire() {
        // Skips the call when this wrapper already holds the lock or the underlying lock is
        // already held, so acquisitions never stack.
        if (!held && !wakeLock.isHeld()) {
            wakeLock.acquire();
            held = true;

            if (SdkLog.debugEnabled) {
                synchronized (wakeLockRegistry) {
                    int idKey = System.identityHashCode(wakeLock);
                    wakeLockRegistry.put(idKey, tag + wakeLock.toString());
                    // Two entries mean two locks are held at the same time, so every registered
                    // lock is logged.
                    if (wakeLockRegistry.size() >= 2) {
                        StringBuilder builder = new StringBuilder();
                        builder.append("dumping wakelocks for suspected leak:\n");

                        for (Iterator iterator = wakeLockRegistry.values().iterator(); iterator
                                .hasNext(); builder
                                .append(((String) iterator.next())
                                        .toString()).append("\n"))
                            ;
                        SdkLog.log("wakelock", builder.toString());
                    }
                }
            }
            Logger.debug("yymeet-push", "[wakelock]acquired : " + wakeLock);
        }
    }

    public final synchronized void release() {
        if (held && wakeLock.isHeld()) {
            wakeLock.release();
            held = false;
            if (SdkLog.debugEnabled) {
                synchronized (wakeLockRegistry) {
                    synchronized (wakeLockRegistry) {
                        int idKey = System.identityHashCode(wakeLock);
                        // Removes the entry using the same identity-hash key it was stored under.
                        wakeLockRegistry.remove(Integer.valueOf(idKey));
                    }
                }
            }
            Logger.debug("yymeet-push", "[wakelock]released : " + wakeLock);
        }
    }

    /**
     * Every call posts its own task on the calling thread's Looper, and held stays true until a
     * task runs. Any extra tasks then find held false and do nothing.
     */
    public final synchronized void releaseDelayed() {
        if (held && wakeLock.isHeld()) {
            Logger.debug("yymeet-push", "[wakelock]delay release in 10000ms :" + wakeLock);
            (new Handler()).postDelayed(new WakeLockReleaseTask(this), 10000L);
        }
    }
}
