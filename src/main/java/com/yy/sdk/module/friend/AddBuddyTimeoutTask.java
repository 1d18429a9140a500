/*
 * Runs when an add-buddy request's wait ends. It removes the entry stored under its sequence
 * number from the owner's pendingCallbacks map and, if a listener is still attached, reports
 * failure code 13.
 */
package com.yy.sdk.module.friend;

import android.os.RemoteException;

final class AddBuddyTimeoutTask implements Runnable {
    final BuddyManager owner;
    final int seq;

    AddBuddyTimeoutTask(BuddyManager belong, int idx) {
        this.owner = belong;
        this.seq = idx;
    }

    @Override
    public final void run() {
        FriendRequestEntry data;
        synchronized (this.owner.pendingCallbacks) {
            data = (FriendRequestEntry) this.owner.pendingCallbacks.remove(Integer.valueOf(this.seq));
        }
        // If the entry was already removed, nothing is reported.
        if (data != null && data.listener != null) {
            try {
                data.listener.onFailed(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
