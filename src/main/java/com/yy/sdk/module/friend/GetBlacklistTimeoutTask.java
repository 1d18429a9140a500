/*
 * Settles one seq in BuddyManager.pendingCallbacks. It removes the entry under the map's lock and,
 * if one remained with a listener, calls onFailed(13). A reply that removed the entry first leaves
 * nothing to do.
 */
package com.yy.sdk.module.friend;

import android.os.RemoteException;

final class GetBlacklistTimeoutTask implements Runnable {
    final BuddyManager owner;
    final int seq;

    GetBlacklistTimeoutTask(BuddyManager belong, int idx) {
        this.owner = belong;
        this.seq = idx;
    }

    @Override
    public final void run() {
        FriendRequestEntry data;
        // Integer keys: the boxed seq must match how pendingCallbacks was filled.
        synchronized (this.owner.pendingCallbacks) {
            data = (FriendRequestEntry) this.owner.pendingCallbacks.remove(Integer.valueOf(this.seq));
        }
        if (data != null && data.listener != null) {
            try {
                data.listener.onFailed(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
