/*
 * Timeout handler for a kick-user request. It removes the pending entry for its sequence id from
 * the manager's shared map while holding that map's lock. When the payload is a GroupUserList, it
 * logs the timeout and passes a KickUserResInfo built from that list to the group listener's kick
 * result.
 */
package com.yy.sdk.module.group;

import android.os.RemoteException;

import com.yy.sdk.module.group.data.KickUserResInfo;
import com.yy.sdk.util.Logger;

final class KickUserTimeoutTask implements Runnable {
    final GroupManagerImpl manager;
    final int seqId;

    KickUserTimeoutTask(GroupManagerImpl manager, int seqId) {
        this.manager = manager;
        this.seqId = seqId;
    }

    @Override
    public final void run() {
        GroupTag tag;
        synchronized (this.manager.pendingRequests) {
            // The removal runs under the map's monitor, so it cannot interleave with other code
            // that locks the same map.
            tag = (GroupTag) this.manager.pendingRequests.remove(Integer.valueOf(this.seqId));
        }
        if (tag != null && (tag.payload instanceof GroupUserList)) {
            Logger.verbose("yysdk-group", "[GroupManager]startKickGroupTimeout timeout seqId:" + (((long) this.seqId) & 4294967295L));
            try {
                GroupUserList groupUserList = (GroupUserList) tag.payload;
                KickUserResInfo kickUserResInfo = new KickUserResInfo();
                // The stored group id and sid (kept in count) are echoed in the result, and the timeout is
                // reported as code 13.
                kickUserResInfo.gid = groupUserList.groupId;
                kickUserResInfo.sid = groupUserList.count;
                this.manager.groupListener.onKickUserResult(13, kickUserResInfo);
            } catch (RemoteException remoteException) {
                remoteException.printStackTrace();
            }
        }
    }
}
