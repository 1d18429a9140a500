/*
 * Debounces contact changes: each notification cancels any pending sync and reposts it 600 ms
 * later on the manager's handler, so a burst of edits yields one sync. For changes at 0, 300 and
 * 500 ms, the sync starts once, at 1100 ms.
 */
package com.yy.iheima.contacts.sync;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

final class PhonebookObserver extends ContentObserver {
    final PhonebookSyncManager owner;

    PhonebookObserver(PhonebookSyncManager phonebookSyncManager, Handler handler) {
        super(handler);
        this.owner = phonebookSyncManager;
    }

    @Override
    public final void onChange(boolean z, Uri uri) {
        this.owner.handler.removeCallbacks(this.owner.syncRunnable);
        this.owner.handler.postDelayed(this.owner.syncRunnable, 600);
    }

    @Override
    public final void onChange(boolean z) {
        this.owner.handler.removeCallbacks(this.owner.syncRunnable);
        this.owner.handler.postDelayed(this.owner.syncRunnable, 600);
    }
}
