/*
 * Carries one progress step of the first phonebook sync, the count of rows inserted so far and the
 * total, from the background insert loop to the main thread.
 */
package com.yy.iheima.contacts.sync;

final class PhonebookProgressRunnable implements Runnable {
    final PhonebookSyncTask owner;
    final int index;
    final int total;

    PhonebookProgressRunnable(PhonebookSyncTask phonebookSyncTask, int i, int i2) {
        this.owner = phonebookSyncTask;
        this.index = i;
        this.total = i2;
    }

    @Override
    public final void run() {
        SyncProgressListener syncProgressListener = this.owner.owner.listener;
        int i = this.index;
        int i2 = this.total;
    }
}
