/*
 * Completes a buddy-list refresh once the black list has been fetched. On success it cancels any
 * queued fetch task, clears the stored need_fetch flag and broadcasts that the contact list needs
 * refreshing. On failure it logs and asks the owner to schedule a retry.
 */
package com.yy.sdk.module.friend;

import android.os.IBinder;

import com.yy.iheima.util.Logger;
import com.yy.sdk.service.ResultListener;
import com.yy.sdk.util.SdkLog;

import android.content.Intent;

final class BlackListCallback implements ResultListener {
    final BuddyListManager owner;

    BlackListCallback(BuddyListManager owner) {
        this.owner = owner;
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }

    @Override
    public final void onFailed(int errorCode) {
        Logger.error("yymeet-contact", "BuddyListMgr#fetchBlackList failed:" + errorCode);
        SdkLog.log("yymeet-contact", "BuddyListMgr#fetchBlackList failed:" + errorCode);
        this.owner.scheduleRetry();
    }

    @Override
    public final void onCompleted() {
        Logger.info("yymeet-contact", "fetchBlackList finished!!! notify succeed!!!");
        // Removing the queued fetch task keeps a pending retry from starting the whole refresh
        // again after this success.
        this.owner.handler.removeCallbacks(this.owner.fetchTask);
        // commit writes the flag synchronously, so a later needsFetch call sees false.
        this.owner.prefs.edit().putBoolean("need_fetch", false).commit();
        this.owner.context.sendBroadcast(new Intent("com.yy.mosaic.action.CONTACT_LIST_NEED_REFRESH"));
    }
}
