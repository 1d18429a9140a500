/*
 * Timeout handler for a get-user-group-by-name request. It removes the pending entry for its
 * sequence id from the manager's shared map while holding that map's lock. When the payload is a
 * GroupSeqInfo, it logs the timeout and reports it to the group listener in a form chosen by the
 * request's flag.
 */
package com.yy.sdk.module.group;

import android.os.RemoteException;

import com.yy.sdk.module.group.data.UserGroupInfo;
import com.yy.sdk.util.Logger;

final class GetUserGroupByNameTimeoutTask implements Runnable {
    final GroupManagerImpl manager;
    final int seqId;

    GetUserGroupByNameTimeoutTask(GroupManagerImpl manager, int seqId) {
        this.manager = manager;
        this.seqId = seqId;
    }

    @Override
    public final void run() {
        GroupTag tag;
        synchronized (this.manager.pendingRequests) {
            // Map removal hands the entry out at most once, so a null tag means no entry is left
            // for this id and the task ends silently.
            tag = (GroupTag) this.manager.pendingRequests.remove(Integer.valueOf(this.seqId));
        }
        if (tag != null && (tag.payload instanceof GroupSeqInfo)) {
            Logger.verbose("yysdk-group", "[GroupManager]startGetUserGroupByNameV2Timeout timeout seqId:" + (((long) this.seqId) & 4294967295L));
            GroupSeqInfo seqInfo = (GroupSeqInfo) tag.payload;
            if (this.manager.groupListener != null) {
                try {
                    // Flag 3 reports code 13 with no groups, and flag 0 goes through
                    // notifyRequestTimeout with the stored gid. Any other flag is only logged.
                    if (seqInfo.flag == 3) {
                        this.manager.groupListener.onUserGroupsUpdated(13, (UserGroupInfo[]) null);
                    } else if (seqInfo.flag == 0) {
                        GroupManagerImpl.notifyRequestTimeout(this.manager, seqInfo.seq);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
