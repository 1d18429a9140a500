/*
 * Fails a contact-relation query that got no answer in time. It removes the listener stored under
 * the short sequence number in pendingSquareSyncs and, if the listener was present, logs the
 * timeout and reports result 13 for that sequence.
 */
package com.yy.sdk.module.friend;

import android.os.RemoteException;

import com.yy.sdk.util.Logger;

final class ContactRelationTimeoutTask implements Runnable {
    final BuddyManager owner;
    final short seq;

    ContactRelationTimeoutTask(BuddyManager buddyManager, short seq) {
        this.owner = buddyManager;
        this.seq = seq;
    }

    @Override
    public final void run() {
        AppContactRelationListener l;
        synchronized (this.owner.pendingSquareSyncs) {
            // The key is boxed as Short to match the map; an Integer with the same value would not
            // find the entry.
            l = (AppContactRelationListener) this.owner.pendingSquareSyncs.remove(Short.valueOf(this.seq));
        }
        if (l != null) {
            Logger.error("yysdk-app", "buddy manager#query contact relation timeout for seq:" + this.seq);
            try {
                l.onRelationResult(this.seq, 13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
