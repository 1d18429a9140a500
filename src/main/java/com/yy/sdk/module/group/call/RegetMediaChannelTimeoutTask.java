/*
 * Timeout task for re-getting a media channel. It logs the group id and sid, dumps state and
 * cancels the reget timeout. If a listener is set, it reports code 13 with a null server through
 * onMediaServerReassigned.
 */
package com.yy.sdk.module.group.call;

import android.os.RemoteException;

import com.yy.sdk.util.Logger;

final class RegetMediaChannelTimeoutTask implements Runnable {
    final GroupCallImpl call;

    RegetMediaChannelTimeoutTask(GroupCallImpl groupCallImpl) {
        this.call = groupCallImpl;
    }

    @Override
    public final void run() {
        Logger.error("yysdk-group", "[GroupCallImpl] mRegetMediaChannelTimeoutTask gid=" + this.call.groupId + ", sid=" + this.call.mCallSid);
        this.call.dumpState();
        this.call.cancelRegetTimeout();
        // The call state and group membership are left unchanged here.
        if (this.call.callListener != null) {
            try {
                this.call.callListener.onMediaServerReassigned(13, this.call.groupId, this.call.mCallSid, null);
            } catch (RemoteException remoteException) {
                remoteException.printStackTrace();
            }
        }
    }
}
