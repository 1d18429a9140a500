/*
 * Starts one buddy-list refresh by recording the start time and requesting the brief buddy list,
 * whose reply BuddyFetchCallback handles.
 */
package com.yy.sdk.module.friend;

import android.os.SystemClock;

import com.yy.iheima.util.Logger;

final class BuddyListFetchTask implements Runnable {
    final BuddyListManager owner;

    BuddyListFetchTask(BuddyListManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (Logger.debuggable) {
            Logger.info("yymeet-contact", "BuddyListMgr#fetching buddy list begin....");
        }
        // This is an uptime reading, so it compares only with other uptimeMillis values.
        owner.lastFetchTime.set(SystemClock.uptimeMillis());
        owner.bridge.fetchBuddyListBrief(new BuddyFetchCallback(this));
    }
}
