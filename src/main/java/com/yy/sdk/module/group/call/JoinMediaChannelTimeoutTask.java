/*
 * Timeout task for joining the media channel. It logs the sid, dumps the call state, cancels the
 * join-media timeout and reports code 13 with a null server through onMediaServerAssigned.
 */
package com.yy.sdk.module.group.call;

import android.os.RemoteException;

import com.yy.sdk.util.Logger;

final class JoinMediaChannelTimeoutTask implements Runnable {
    final GroupCallImpl call;

    JoinMediaChannelTimeoutTask(GroupCallImpl groupCallImpl) {
        this.call = groupCallImpl;
    }

    @Override
    public final void run() {
        Logger.error("yysdk-group", "[GroupCallImpl] mJoinMediaChannelTimeoutTask sid=" + this.call.mCallSid);
        this.call.dumpState();
        this.call.cancelJoinMediaTimeout();
        if (this.call.callListener != null) {
            try {
                this.call.callListener.onMediaServerAssigned(13, this.call.groupId, this.call.mCallSid, null);
                // After a successful report the state becomes GCST_END and the group is not left;
                // otherwise leaveGroupCall runs.
                this.call.mState = GroupCallImpl.SingnalState.GCST_END;
                return;
            } catch (RemoteException remoteException) {
                remoteException.printStackTrace();
            }
        }
        this.call.leaveGroupCall(this.call.groupId);
    }
}
