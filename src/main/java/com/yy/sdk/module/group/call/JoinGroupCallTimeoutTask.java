/*
 * Timeout task for joining a group call. It logs the group id, cancels the join timeout and
 * reports code 13 through onGroupUpdated.
 */
package com.yy.sdk.module.group.call;

import android.os.RemoteException;

import com.yy.sdk.util.Logger;

final class JoinGroupCallTimeoutTask implements Runnable {
    final GroupCallImpl call;

    JoinGroupCallTimeoutTask(GroupCallImpl groupCallImpl) {
        this.call = groupCallImpl;
    }

    @Override
    public final void run() {
        Logger.error("yysdk-group", "[GroupCallImpl] mJoinGroupCallTimeoutTask gid=" + this.call.groupId);
        this.call.cancelJoinTimeout();
        if (this.call.callListener != null) {
            try {
                this.call.callListener.onGroupUpdated(13, this.call.groupId, this.call.mCallSid);
                this.call.mState = GroupCallImpl.SingnalState.GCST_END;
                // Returning skips the leave below, so the call leaves the group only when there is
                // no listener or the listener call throws RemoteException.
                return;
            } catch (RemoteException remoteException) {
                remoteException.printStackTrace();
            }
        }
        this.call.leaveGroupCall(this.call.groupId);
    }
}
