/*
 * Timeout task for starting a media group call. It logs the group id, cancels the dial timeout and
 * reports code 13 through onGroupStatusChanged.
 */
package com.yy.sdk.module.group.call;

import android.os.RemoteException;

import com.yy.sdk.util.Logger;

final class StartMediaGroupCallTimeoutTask implements Runnable {
    final GroupCallImpl call;

    StartMediaGroupCallTimeoutTask(GroupCallImpl groupCallImpl) {
        this.call = groupCallImpl;
    }

    @Override
    public final void run() {
        Logger.error("yysdk-group", "[GroupCallImpl] mStartMediaGroupCallTimeoutTask gid=" + this.call.groupId);
        this.call.cancelDialTimeout();
        if (this.call.callListener != null) {
            try {
                this.call.callListener.onGroupStatusChanged(13, this.call.groupId, this.call.mCallSid);
                this.call.mState = GroupCallImpl.SingnalState.GCST_END;
                // A reported timeout sets the state to GCST_END and returns; with no listener or
                // after a RemoteException, the call leaves the group instead.
                return;
            } catch (RemoteException remoteException) {
                remoteException.printStackTrace();
            }
        }
        this.call.leaveGroupCall(this.call.groupId);
    }
}
