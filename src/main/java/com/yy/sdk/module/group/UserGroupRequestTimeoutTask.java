/*
 * Timeout handler for a group member request. It removes the pending entry for its sequence id
 * from the manager's shared map while holding that map's lock. When the payload is a
 * GroupRoleInfo, it reports code 13 through onGroupMembersUpdated with the record's group id,
 * role, state and uids, and writes no log line.
 */
package com.yy.sdk.module.group;

import android.os.RemoteException;

final class UserGroupRequestTimeoutTask implements Runnable {
    final GroupManagerImpl manager;
    final int seqId;

    UserGroupRequestTimeoutTask(GroupManagerImpl manager, int seqId) {
        this.manager = manager;
        this.seqId = seqId;
    }

    @Override
    public final void run() {
        GroupTag tag;
        synchronized (this.manager.pendingRequests) {
            tag = (GroupTag) this.manager.pendingRequests.remove(Integer.valueOf(this.seqId));
        }
        if (tag != null && (tag.payload instanceof GroupRoleInfo)) {
            GroupRoleInfo roleInfo = (GroupRoleInfo) tag.payload;
            if (this.manager.groupListener != null) {
                try {
                    this.manager.groupListener.onGroupMembersUpdated(13, roleInfo.groupId, roleInfo.role, roleInfo.state, roleInfo.uids);
                } catch (RemoteException remoteException) {
                    remoteException.printStackTrace();
                }
            }
        }
    }
}
