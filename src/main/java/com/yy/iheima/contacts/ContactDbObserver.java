/*
 * Debounces contacts change notifications: each change cancels the watcher's pending contact task
 * on the daemon handler and schedules it again 5000 ms later. A burst of edits therefore creates
 * the "SYSCONTACT" flag once, five seconds after the last edit.
 */
package com.yy.iheima.contacts;

import android.annotation.SuppressLint;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.yy.iheima.util.Logger;
import com.yy.sdk.util.HandlerThreads;

final class ContactDbObserver extends ContentObserver {
    final ContactChangeWatcher watcher;

    public ContactDbObserver(ContactChangeWatcher owner, Handler handler) {
        super(handler);
        this.watcher = owner;
    }

    @Override
    @SuppressLint({"NewApi"})
    public final void onChange(boolean selfChange) {
        // Forwards with a null Uri so both callback forms share one debounce path.
        Logger.info("yymeet-contact", "ContactDBObserver->onChange(" + selfChange + ")");
        onChange(selfChange, null);
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        Logger.info("yymeet-contact", "ContactDBObserver->onChange(" + selfChange + "," + uri + ")");
        // Without this removal, each notification in a burst would queue its own run of the task.
        HandlerThreads.getDaemonHandler().removeCallbacks(this.watcher.dirtyTask);
        HandlerThreads.getDaemonHandler().postDelayed(this.watcher.dirtyTask, 5000);
    }

    @Override
    public final boolean deliverSelfNotifications() {
        return false;
    }
}
