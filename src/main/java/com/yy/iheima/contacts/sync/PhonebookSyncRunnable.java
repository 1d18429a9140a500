/*
 * Re-enters startSync; posted by the observer's debounce and by startSync's own 8 second retry.
 */
package com.yy.iheima.contacts.sync;

final class PhonebookSyncRunnable implements Runnable {
    final PhonebookSyncManager owner;

    PhonebookSyncRunnable(PhonebookSyncManager phonebookSyncManager) {
        this.owner = phonebookSyncManager;
    }

    @Override
    public final void run() {
        this.owner.startSync();
    }
}
