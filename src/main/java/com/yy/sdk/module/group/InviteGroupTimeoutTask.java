/*
 * Timeout handler for a group invite. It removes the pending entry for its sequence id from the
 * manager's shared map while holding that map's lock. When the payload is a GroupSession, it logs
 * the timeout and sends code 13 with an InviteGroupResInfo to the group listener.
 */
package com.yy.sdk.module.group;

import android.os.RemoteException;

import com.yy.sdk.module.group.data.InviteGroupResInfo;
import com.yy.sdk.util.Logger;

final class InviteGroupTimeoutTask implements Runnable {
    final GroupManagerImpl manager;
    final int seqId;

    InviteGroupTimeoutTask(GroupManagerImpl manager, int seqId) {
        this.manager = manager;
        this.seqId = seqId;
    }

    @Override
    public final void run() {
        GroupTag tag;
        synchronized (this.manager.pendingRequests) {
            tag = (GroupTag) this.manager.pendingRequests.remove(Integer.valueOf(this.seqId));
        }
        if (tag != null && (tag.payload instanceof GroupSession)) {
            Logger.verbose("yysdk-group", "[GroupManager]startInviteGroupTimeout timeout seqId:" + (((long) this.seqId) & 4294967295L));
            try {
                GroupSession groupSession = (GroupSession) tag.payload;
                InviteGroupResInfo inviteGroupResInfo = new InviteGroupResInfo();
                // The session's sessionId becomes the result's gid and its status becomes the sid;
                // the other fields keep their defaults.
                inviteGroupResInfo.gid = groupSession.sessionId;
                inviteGroupResInfo.sid = groupSession.status;
                this.manager.groupListener.onInviteGroupResult(13, inviteGroupResInfo);
            } catch (RemoteException remoteException) {
                remoteException.printStackTrace();
            }
        }
    }
}
