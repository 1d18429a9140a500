/*
 * Timeout task for a media group invite. It logs the group id and cancels the call's invite
 * timeout. If a call listener is set, it reports code 13 with an InviteMediaGroupInfo holding the
 * call's group id and sid.
 */
package com.yy.sdk.module.group.call;

import android.os.RemoteException;

import com.yy.sdk.module.group.data.InviteMediaGroupInfo;
import com.yy.sdk.util.Logger;

final class InviteMediaGroupTimeoutTask implements Runnable {
    final GroupCallImpl call;

    InviteMediaGroupTimeoutTask(GroupCallImpl groupCallImpl) {
        this.call = groupCallImpl;
    }

    @Override
    public final void run() {
        Logger.error("yysdk-group", "[GroupCallImpl] mInviteMediaGroupTimeoutTask gid=" + this.call.groupId);
        this.call.cancelInviteTimeout();
        // Unlike the join and dial timeouts, this task neither ends the call state nor leaves the
        // group.
        if (this.call.callListener != null) {
            try {
                InviteMediaGroupInfo inviteMediaGroupInfo = new InviteMediaGroupInfo();
                inviteMediaGroupInfo.gid = this.call.groupId;
                inviteMediaGroupInfo.sid = this.call.mCallSid;
                this.call.callListener.onMediaGroupInvite(13, inviteMediaGroupInfo);
            } catch (RemoteException remoteException) {
                remoteException.printStackTrace();
            }
        }
    }
}
