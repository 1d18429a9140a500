/*
 * Debounces call-log change notifications: each change cancels the watcher's pending call-log task
 * on the daemon handler and posts it again 5000 ms later, so a burst of changes sets the flag
 * once.
 */
package com.yy.iheima.contacts;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.yy.iheima.util.Logger;
import com.yy.sdk.util.HandlerThreads;

final class CallLogDbObserver extends ContentObserver {
    final ContactChangeWatcher watcher;

    public CallLogDbObserver(ContactChangeWatcher owner, Handler handler) {
        super(handler);
        this.watcher = owner;
    }

    @Override
    public final void onChange(boolean selfChange) {
        Logger.info("yymeet-contact", "SysCallDBObserver->onChange(" + selfChange + ")");
        onChange(selfChange, null);
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        Logger.info("yymeet-contact", "SysCallDBObserver->onChange(" + selfChange + "," + uri + ")");
        // Removing before posting keeps at most one pending run: changes at 0 s and 3 s lead to a
        // single run at 8 s.
        HandlerThreads.getDaemonHandler().removeCallbacks(this.watcher.callLogTask);
        HandlerThreads.getDaemonHandler().postDelayed(this.watcher.callLogTask, 5000);
    }

    @Override
    public final boolean deliverSelfNotifications() {
        return false;
    }
}
