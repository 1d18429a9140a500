/*
 * Timeout handler for a pull-group-name request. It removes the pending entry for its sequence id
 * from the manager's shared map while holding that map's lock. When the payload is a GroupIdList,
 * it logs the timeout and reports code 13 for those ids with no names.
 */
package com.yy.sdk.module.group;

import android.os.RemoteException;

import com.yy.sdk.util.Logger;

final class PullGroupNameTimeoutTask implements Runnable {
    final GroupManagerImpl manager;
    final int seqId;

    PullGroupNameTimeoutTask(GroupManagerImpl manager, int seqId) {
        this.manager = manager;
        this.seqId = seqId;
    }

    @Override
    public final void run() {
        GroupTag tag;
        synchronized (this.manager.pendingRequests) {
            tag = (GroupTag) this.manager.pendingRequests.remove(Integer.valueOf(this.seqId));
        }
        if (tag != null && (tag.payload instanceof GroupIdList)) {
            Logger.verbose("yysdk-group", "[GroupManager]startPullGroupNameTimeout timeout seqId:" + (((long) this.seqId) & 4294967295L));
            GroupIdList groupIdList = (GroupIdList) tag.payload;
            if (this.manager.groupListener != null) {
                try {
                    // The ids come straight from the stored list, and the names argument is null.
                    this.manager.groupListener.onUserNamesUpdated(13, groupIdList.ids, null);
                } catch (RemoteException remoteException) {
                    remoteException.printStackTrace();
                }
            }
        }
    }
}
