/*
 * Fails a delta-import request whose wait has ended. The entry under the short sequence number is
 * removed from pendingDeltaImports and, if its listener is set, receives onFailed(13).
 */
package com.yy.sdk.module.friend;

import android.os.RemoteException;

final class DeltaImportTimeoutTask implements Runnable {
    final BuddyManager owner;
    final short seq;

    DeltaImportTimeoutTask(BuddyManager buddyManager, short seq) {
        this.owner = buddyManager;
        this.seq = seq;
    }

    @Override
    public final void run() {
        FriendRequestItem data;
        synchronized (this.owner.pendingDeltaImports) {
            // Short boxing matches the map's keys. An entry that was already removed means nothing
            // is reported.
            data = (FriendRequestItem) this.owner.pendingDeltaImports.remove(Short.valueOf(this.seq));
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
