/*
 * Handles the reply for one chunk of a chunked buddy-detail fetch. It saves the returned profiles
 * by uid through RelationStore, then removes its own chunk from the set shared by all chunks of
 * that fetch. The reply that empties the set starts the black-list fetch. An error schedules a
 * retry and leaves the chunk in the set, so that round never reaches the black-list step.
 */
package com.yy.sdk.module.friend;

import android.os.IBinder;

import com.yy.iheima.util.Logger;
import com.yy.sdk.contacts.RelationStore;
import com.yy.sdk.module.userinfo.AppUserInfoListener;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.util.SdkLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

final class BuddyDetailCallback implements AppUserInfoListener {
    final BuddyListManager owner;
    /**
     * This set is shared with the other chunk callbacks of the same fetch and also serves as their
     * lock.
     */
    final HashSet pendingSet;
    final List pendingChunk;

    BuddyDetailCallback(BuddyListManager owner, HashSet pendingSet, List pendingChunk) {
        this.owner = owner;
        this.pendingSet = pendingSet;
        this.pendingChunk = pendingChunk;
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }

    @Override
    public final void onError(int errorCode) {
        Logger.error("yymeet-contact", "BuddyListMgr#fetchBuddyDetail failed:" + errorCode);
        SdkLog.log("yymeet-contact", "BuddyListMgr#fetchBuddyDetail failed:" + errorCode);
        this.owner.scheduleRetry();
    }

    @Override
    public final void onUserInfo(int[] uids, AppUserInfoMap[] infos) {
        int i;
        HashMap infoMap = new HashMap();
        // Uids and infos are paired by index; for example, uids {7, 9} with infos {a, b} give 7→a
        // and 9→b.
        for (i = 0; i < uids.length; i++) {
            infoMap.put(Integer.valueOf(uids[i]), infos[i]);
        }
        if (!infoMap.isEmpty()) {
            RelationStore.getInstance(this.owner.context).saveBuddyInfos(infoMap);
        }
        synchronized (this.pendingSet) {
            // Removal and the emptiness check happen under one lock, so two replies cannot both
            // see the set become empty.
            this.pendingSet.remove(this.pendingChunk);
            if (this.pendingSet.isEmpty()) {
                if (Logger.debuggable) {
                    Logger.info("yymeet-contact", "fetching buddy list finished!!!");
                }
                this.owner.fetchBlackList();
            }
        }
    }
}
