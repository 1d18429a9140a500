/*
 * Checks, after a delay, whether the owner's current neighborSession still carries this task's
 * sequence number and is unacknowledged. If so, it asks that session's broadcaster to notify a
 * state change.
 */
package com.yy.sdk.module.friend;

final class PendingQueryCheckTask implements Runnable {
    final BuddyManager owner;
    final int seq;

    PendingQueryCheckTask(BuddyManager buddyManager, int seq) {
        this.owner = buddyManager;
        this.seq = seq;
    }

    @Override
    public final void run() {
        ListenerRegistration registration;
        synchronized (this) {
            registration = this.owner.neighborSession;
        }
        // The seq comparison makes a check left over from an older session do nothing, instead of
        // notifying for the newer one.
        if (registration != null && registration.seq == this.seq && registration.broadcaster != null && !registration.acked) {
            registration.broadcaster.notifyStateChanged();
        }
    }
}
