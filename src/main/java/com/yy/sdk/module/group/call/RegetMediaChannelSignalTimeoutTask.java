/*
 * Timeout task for an incoming group call's media signal. It logs the group id and sid, dumps
 * state, cancels the incoming timeout and records a missed call from the inviter. It then reports
 * FAIL_CODE_112 through onGroupMemberChanged.
 */
package com.yy.sdk.module.group.call;

import android.os.RemoteException;

import com.yy.sdk.util.Logger;

final class RegetMediaChannelSignalTimeoutTask implements Runnable {
    final GroupCallImpl call;

    RegetMediaChannelSignalTimeoutTask(GroupCallImpl groupCallImpl) {
        this.call = groupCallImpl;
    }

    @Override
    public final void run() {
        Logger.error("yysdk-group", "[GroupCallImpl] mRegetMediaChannelTimeoutTask gid=" + this.call.groupId + ", sid=" + this.call.mCallSid);
        this.call.dumpState();
        this.call.cancelIncomingTimeout();
        // The missed call is saved before the listener is tried, so it is kept even when the group
        // is left afterwards.
        this.call.saveMissedCall(this.call.groupId, this.call.inviterId);
        if (this.call.callListener != null) {
            try {
                // FAIL_CODE_112 is 28672, which CallFailureInfo prints as 112.
                this.call.callListener.onGroupMemberChanged(GroupCallCodes.FAIL_CODE_112, this.call.groupId);
                this.call.mState = GroupCallImpl.SingnalState.GCST_END;
                return;
            } catch (RemoteException remoteException) {
                remoteException.printStackTrace();
            }
        }
        this.call.leaveGroupCall(this.call.groupId);
    }
}
