/*
 * Timeout handler for a group-info request. It removes the pending entry for its sequence id from
 * the manager's shared map while holding that map's lock. If the payload is a Long group id, it
 * calls onGroupSyncRequired with code 13 for that group.
 */
package com.yy.sdk.module.group;

import android.os.RemoteException;

final class GetGroupInfoTimeoutTask implements Runnable {
    final GroupManagerImpl manager;
    final int seqId;

    GetGroupInfoTimeoutTask(GroupManagerImpl manager, int seqId) {
        this.manager = manager;
        this.seqId = seqId;
    }

    @Override
    public final void run() {
        GroupTag tag;
        synchronized (this.manager.pendingRequests) {
            tag = (GroupTag) this.manager.pendingRequests.remove(Integer.valueOf(this.seqId));
        }
        if (tag != null && (tag.payload instanceof Long)) {
            Long groupId = (Long) tag.payload;
            // This task writes no log line.
            if (this.manager.groupListener != null) {
                try {
                    this.manager.groupListener.onGroupSyncRequired(13, groupId);
                } catch (RemoteException remoteException) {
                    remoteException.printStackTrace();
                }
            }
        }
    }
}
