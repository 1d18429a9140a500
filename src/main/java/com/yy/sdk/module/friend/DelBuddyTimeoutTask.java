/*
 * Settles one pending request in BuddyManager.pendingCallbacks by seq. It takes the entry out
 * under the map's lock, then reports failure 13.
 */
package com.yy.sdk.module.friend;

import android.os.RemoteException;

final class DelBuddyTimeoutTask implements Runnable {
    final BuddyManager owner;
    final int seq;

    DelBuddyTimeoutTask(BuddyManager belong, int idx) {
        this.owner = belong;
        this.seq = idx;
    }

    @Override
    public final void run() {
        FriendRequestEntry data;
        synchronized (this.owner.pendingCallbacks) {
            data = (FriendRequestEntry) this.owner.pendingCallbacks.remove(Integer.valueOf(this.seq));
        }
        // A reply that removed the entry first makes this run a no-op.
        if (data != null && data.listener != null) {
            // The callback runs after the lock is released, so a slow remote listener does not
            // block pendingCallbacks.
            try {
                data.listener.onFailed(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
