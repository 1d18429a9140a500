/*
 * Timeout handler for a group-alias request. It removes the pending entry for its sequence id from
 * the manager's shared map while holding that map's lock. When the payload is a GroupNameRecord,
 * it reports code 13 through onGroupAliasChanged with the record's group id and name.
 */
package com.yy.sdk.module.group;

import android.os.RemoteException;

final class GroupOperationTimeoutTask implements Runnable {
    final GroupManagerImpl manager;
    final int seqId;

    GroupOperationTimeoutTask(GroupManagerImpl manager, int seqId) {
        this.manager = manager;
        this.seqId = seqId;
    }

    @Override
    public final void run() {
        GroupTag tag;
        synchronized (this.manager.pendingRequests) {
            tag = (GroupTag) this.manager.pendingRequests.remove(Integer.valueOf(this.seqId));
        }
        if (tag != null && (tag.payload instanceof GroupNameRecord)) {
            GroupNameRecord nameRecord = (GroupNameRecord) tag.payload;
            // With no listener nothing is reported.
            if (this.manager.groupListener != null) {
                try {
                    this.manager.groupListener.onGroupAliasChanged(13, nameRecord.groupId, nameRecord.name);
                } catch (RemoteException remoteException) {
                    remoteException.printStackTrace();
                }
            }
        }
    }
}
