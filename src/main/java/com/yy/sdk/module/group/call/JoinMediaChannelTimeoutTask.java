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
        Logger.error("yysdk-group", "[GroupCallImpl] mJoinMediaChannelTimeoutTask sid=" + this.call.callSid);
        GroupCallImpl.access$1800(this.call);
        GroupCallImpl.access$1900(this.call);
        // Both accessors above run before the report. A successful report sets GCST_END and
        // returns, and otherwise the call is left.
        if (this.call.callListener != null) {
            try {
                this.call.callListener.onJoinMediaChannelResult(13, this.call.groupId, this.call.callSid, null);
                this.call.state = GroupCallImpl.SingnalState.GCST_END;
                return;
            } catch (RemoteException remoteException) {
                remoteException.printStackTrace();
            }
        }
        this.call.leaveGroupCall(this.call.groupId);
    }
}
