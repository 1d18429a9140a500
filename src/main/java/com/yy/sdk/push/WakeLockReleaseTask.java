/*
 * Runnable posted by TrackedWakeLock.releaseDelayed that releases its owner when it runs; release
 * does nothing if the lock was already released.
 */
package com.yy.sdk.push;

/**
 * tracked wake lock released task.
 */

final class WakeLockReleaseTask implements Runnable {
    final TrackedWakeLock owner;

    WakeLockReleaseTask(TrackedWakeLock wakeLock) {
        owner = wakeLock;
    }

    public void run() {
        owner.release();
    }
}
