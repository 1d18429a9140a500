/*
 * Timeout handler for a group rename. It removes the pending entry for its sequence id from the
 * manager's shared map while holding that map's lock. When the payload is a GroupInfoRecord, it
 * logs the timeout and reports code 13 with the record's group id and a null name.
 */
package com.yy.sdk.module.group;

import android.os.RemoteException;

import com.yy.sdk.util.Logger;

final class UpdateGroupNameTimeoutTask implements Runnable {
    final GroupManagerImpl manager;
    final int seqId;

    UpdateGroupNameTimeoutTask(GroupManagerImpl manager, int seqId) {
        this.manager = manager;
        this.seqId = seqId;
    }

    @Override
    public final void run() {
        GroupTag tag;
        synchronized (this.manager.pendingRequests) {
            tag = (GroupTag) this.manager.pendingRequests.remove(Integer.valueOf(this.seqId));
        }
        if (tag != null && (tag.payload instanceof GroupInfoRecord)) {
            Logger.verbose("yysdk-group", "[GroupManager]startUpdateNameTimeout timeout seqId:" + (((long) this.seqId) & 4294967295L));
            GroupInfoRecord record = (GroupInfoRecord) tag.payload;
            // With no listener the entry is still removed, and only the log line is written.
            if (this.manager.groupListener != null) {
                try {
                    this.manager.groupListener.onGroupNameChanged(13, record.groupId, null);
                } catch (RemoteException remoteException) {
                    remoteException.printStackTrace();
                }
            }
        }
    }
}
