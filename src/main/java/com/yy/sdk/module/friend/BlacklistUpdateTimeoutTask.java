/*
 * Settles one seq in BuddyManager.pendingCallbacks. It takes the entry out under the map's own
 * lock and, if one was still there, reports failure 13.
 */
package com.yy.sdk.module.friend;

import android.os.RemoteException;

final class BlacklistUpdateTimeoutTask implements Runnable {
    final BuddyManager owner;
    final int seq;

    BlacklistUpdateTimeoutTask(BuddyManager belong, int idx) {
        this.owner = belong;
        this.seq = idx;
    }

    @Override
    public final void run() {
        FriendRequestEntry data;
        synchronized (this.owner.pendingCallbacks) {
            data = (FriendRequestEntry) this.owner.pendingCallbacks.remove(Integer.valueOf(this.seq));
        }
        // An entry without a listener is dropped silently. Otherwise the listener gets result 13.
        if (data != null && data.listener != null) {
            try {
                data.listener.onFailed(13);
            } catch (RemoteException e) {
                // A remote listener that fails only leaves a stack trace, and the entry stays
                // removed.
                e.printStackTrace();
            }
        }
    }
}
