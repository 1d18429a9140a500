package com.yy.sdk.module.friend;

import android.os.RemoteException;

final class PendingOpTimeoutE implements Runnable {
    final BuddyManager owner;
    final int seq;

    PendingOpTimeoutE(BuddyManager belong, int idx) {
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
        if (data != null && data.data != null) {
            try {
                data.data.setResult(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
