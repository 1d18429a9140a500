/*
 * Runnable that settles one seq in BuddyManager.pendingCallbacks by failing it with 13, unless
 * another path already took the entry out of the map.
 */
package com.yy.sdk.module.friend;

import android.os.RemoteException;

final class AddMeOpTimeoutTask implements Runnable {
    final BuddyManager owner;
    final int seq;

    AddMeOpTimeoutTask(BuddyManager belong, int idx) {
        this.owner = belong;
        this.seq = idx;
    }

    @Override
    public final void run() {
        FriendRequestEntry data;
        // Whoever removes the seq first reports. This timeout reports result 13.
        synchronized (this.owner.pendingCallbacks) {
            data = (FriendRequestEntry) this.owner.pendingCallbacks.remove(Integer.valueOf(this.seq));
        }
        // The entry is removed even when it has no listener to tell.
        if (data != null && data.listener != null) {
            try {
                data.listener.onFailed(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
