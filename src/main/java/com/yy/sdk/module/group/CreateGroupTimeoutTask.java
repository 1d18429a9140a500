/*
 * Timeout handler for a create-group request. It removes the pending entry for its sequence id
 * from the manager's shared map while holding that map's lock. If the payload is a GroupNameEntry,
 * it logs an error and reports result code 13 to the group listener.
 */
package com.yy.sdk.module.group;

import android.os.RemoteException;

import com.yy.sdk.module.group.data.CreateGroupResInfo;
import com.yy.sdk.util.Logger;

final class CreateGroupTimeoutTask implements Runnable {
    final GroupManagerImpl manager;
    final int seqId;

    CreateGroupTimeoutTask(GroupManagerImpl manager, int seqId) {
        this.manager = manager;
        this.seqId = seqId;
    }

    @Override
    public final void run() {
        GroupTag tag;
        synchronized (this.manager.pendingRequests) {
            tag = (GroupTag) this.manager.pendingRequests.remove(Integer.valueOf(this.seqId));
        }
        if (tag != null && (tag.payload instanceof GroupNameEntry)) {
            Logger.error("yysdk-group", "[GroupManager]startCreateGroupTimeout timeout seqId:" + (((long) this.seqId) & 4294967295L));
            try {
                GroupNameEntry entry = (GroupNameEntry) tag.payload;
                CreateGroupResInfo createGroupResInfo = new CreateGroupResInfo();
                // The result carries only the entry's id, placed in its code field; every other
                // field keeps its default.
                createGroupResInfo.code = entry.id;
                this.manager.groupListener.onCreateGroupResult(13, createGroupResInfo);
            } catch (RemoteException remoteException) {
                remoteException.printStackTrace();
            }
        }
    }
}
