/*
 * Handles the brief buddy list returned by the server and decides what to refresh. A returned uid
 * goes into a detailed fetch when it has no local version or its version differs from the local
 * one. If nothing needs pulling, the flow skips straight to the black-list fetch. Afterwards,
 * locally versioned uids that the server did not list and that ContactInfoDao does not count as
 * friends are deleted from contacts.
 */
package com.yy.sdk.module.friend;

import android.os.IBinder;

import com.yy.iheima.content.ContactDao;
import com.yy.iheima.content.ContactInfoDao;
import com.yy.iheima.util.Logger;
import com.yy.sdk.module.userinfo.AppUserInfoListener;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.util.SdkLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

final class BuddyFetchCallback implements AppUserInfoListener {
    final BuddyListFetchTask owner;

    BuddyFetchCallback(BuddyListFetchTask owner) {
        this.owner = owner;
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }

    @Override
    public final void onUserInfo(int[] uids, AppUserInfoMap[] infos) {
        HashMap<Integer, Integer> uidVersions = ContactInfoDao.getUidVersionMap(owner.owner.context);
        if (Logger.debuggable) {
            Logger.info("yymeet-contact", "BuddyListMgr:curUids:" + uidVersions);
        }
        List needToPull = new ArrayList();
        for (int i = 0; i < uids.length; i++) {
            int uid = uids[i];
            int net_ver = infos[i].version;
            // Each returned uid is removed from the map as it is checked, leaving only unlisted
            // uids. For example, local {1:3, 2:5, 4:1} and reply {1:3, 2:6} pull uid 2 and leave
            // {4:1}.
            Integer local_ver = uidVersions.remove(Integer.valueOf(uid));
            if (local_ver != null) {
                if (net_ver != local_ver.intValue()) {
                    if (Logger.debuggable) {
                        // The mask prints the uid as unsigned 32-bit, so negative ints show as
                        // large positive numbers.
                        Logger.debug("yymeet-contact", "handleBuddyVersion user(" + (((long) uid) & 4294967295L) + ") updated:" + local_ver + "->" + net_ver);
                    }
                    needToPull.add(Integer.valueOf(uid));
                }
            } else {
                needToPull.add(Integer.valueOf(uid));
            }
        }
        if (needToPull.isEmpty()) {
            if (Logger.debuggable) {
                Logger.info("yymeet-contact", "BuddyListMgr# no buddy updates.");
            }
            this.owner.owner.fetchBlackList();
        } else {
            this.owner.owner.fetchBuddies(needToPull);
        }
        List friendUids = ContactInfoDao.getFriendUids(this.owner.owner.context);
        // Uids still counted as friends locally are kept, even when the server did not list them.
        for (int i2 = 0; i2 < friendUids.size(); i2++) {
            uidVersions.remove(friendUids.get(i2));
        }
        Set obsoleted = uidVersions.keySet();
        if (!obsoleted.isEmpty()) {
            Logger.error("yymeet-contact", "UserInfoPuller remove obsoleted friends:" + obsoleted);
            // The key set is a view of the map, so only the remaining leftovers are deleted.
            ContactDao.deleteContacts(this.owner.owner.context, obsoleted);
        }
    }

    @Override
    public final void onError(int errorCode) {
        Logger.error("yymeet-contact", "BuddyListMgr#fetchBuddyVersions failed:" + errorCode);
        SdkLog.log("yymeet-contact", "BuddyListMgr#fetchBuddyVersions failed:" + errorCode);
        this.owner.owner.scheduleRetry();
    }
}
