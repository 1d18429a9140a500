package com.yy.sdk.module.friend;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.yy.iheima.util.Logger;
import com.yy.sdk.module.userinfo.AppUserInfoMgr;
import com.yy.sdk.module.userinfo.UserInfoConsts;
import com.yy.sdk.util.Md5Util;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Drives buddy-list sync in three steps: version brief, then changed details, then the black list.
 * Only a completed black list clears need_fetch.
 */
public final class BuddyListManager {
    Context context;
    AtomicLong lastFetchTime = new AtomicLong(0);
    AppUserInfoMgr bridge;
    Handler handler;
    private BuddyManager service;
    SharedPreferences prefs;
    Runnable fetchTask = new BuddyListFetchTask(this);

    public BuddyListManager(Context context, BuddyManager service, AppUserInfoMgr bridge, Handler handler) {
        this.context = context;
        this.service = service;
        this.bridge = bridge;
        this.handler = handler;
        this.prefs = this.context.getSharedPreferences("buddylist", Context.MODE_PRIVATE);
    }

    public final boolean needsFetch() {
        return this.prefs.getBoolean("need_fetch", false);
    }

    public final void markNeedFetch() {
        // commit writes synchronously, so the flag is persisted before this returns.
        this.prefs.edit().putBoolean("need_fetch", true).commit();
    }

    public final long getLastFetchTime() {
        return this.lastFetchTime.get();
    }

    public final void scheduleFetch() {
        // Dropping any queued or delayed run first keeps at most one fetch pending.
        this.handler.removeCallbacks(this.fetchTask);
        this.handler.post(this.fetchTask);
    }

    // Fetches the uids chunk by chunk; the black list follows once every chunk has been answered.
    final void fetchBuddies(List uids) {
        HashSet pending = new HashSet();
        List<List> chunks = Md5Util.splitList(uids);
        // Every chunk is registered before any request goes out, so no reply finds the set
        // empty while later chunks are still outstanding.
        synchronized (pending) {
            pending.addAll(chunks);
        }
        for (List uids2 : chunks) {
            this.bridge.fetchUserInfo(uids2, UserInfoConsts.DEFAULT_COLUMNS, new BuddyDetailCallback(this, pending, uids2), false);
        }
    }

    // The list shows groups too: a group with new messages asks it to refresh.
    public final void notifyChanged() {
        this.context.sendBroadcast(new Intent("com.yy.mosaic.action.CONTACT_LIST_NEED_REFRESH"));
    }

    final void fetchBlackList() {
        this.service.registerListener(new BlackListCallback(this));
    }

    final void scheduleRetry() {
        this.handler.removeCallbacks(this.fetchTask);
        // Retries after 30 seconds, replacing any earlier pending run.
        this.handler.postDelayed(this.fetchTask, 30000);
        Logger.info("yymeet-contact", "BuddyList# post delay fetch @30000");
    }
}
