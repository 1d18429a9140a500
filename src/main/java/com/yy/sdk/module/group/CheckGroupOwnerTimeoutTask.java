/*
 * Timeout handler for a group-owner check. It takes the pending entry for its sequence id out of
 * the manager's shared map while holding that map's lock. When the payload is a Long group id, it
 * logs the timeout and tells the group listener that the group's version is now -1.
 */
package com.yy.sdk.module.group;

import android.os.RemoteException;

import com.yy.sdk.util.Logger;

final class CheckGroupOwnerTimeoutTask implements Runnable {
    final GroupManagerImpl manager;
    final int seqId;

    CheckGroupOwnerTimeoutTask(GroupManagerImpl manager, int seqId) {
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
            Logger.verbose("yysdk-group", "[GroupManager]startCheckGroupOwnerTimeout timeout seqId:" + (((long) this.seqId) & 4294967295L));
            Long groupId = (Long) tag.payload;
            // With no listener the entry is still dropped, but nothing is reported.
            if (this.manager.groupListener != null) {
                try {
                    this.manager.groupListener.onGroupVersionChanged(groupId.longValue(), -1);
                } catch (RemoteException remoteException) {
                    remoteException.printStackTrace();
                }
            }
        }
    }
}
