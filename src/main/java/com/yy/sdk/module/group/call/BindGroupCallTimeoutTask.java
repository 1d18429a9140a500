/*
 * Timeout task for binding a group call. It logs the call sid and cancels the call's bind timeout.
 * If a call listener is set, it reports code 13 with a BindGroupResInfo carrying that sid, and it
 * then dumps the call's state.
 */
package com.yy.sdk.module.group.call;

import android.os.RemoteException;

import com.yy.sdk.module.group.data.BindGroupResInfo;
import com.yy.sdk.util.Logger;

final class BindGroupCallTimeoutTask implements Runnable {
    final GroupCallImpl call;

    BindGroupCallTimeoutTask(GroupCallImpl groupCallImpl) {
        this.call = groupCallImpl;
    }

    @Override
    public final void run() {
        Logger.error("yysdk-group", "[GroupCallImpl] mBindGroupCallTimeoutTask sid=" + this.call.mCallSid);
        this.call.cancelBindTimeout();
        if (this.call.callListener != null) {
            try {
                BindGroupResInfo bindGroupResInfo = new BindGroupResInfo();
                bindGroupResInfo.sid = this.call.mCallSid;
                this.call.callListener.onBindGroupResult(13, bindGroupResInfo);
            } catch (RemoteException remoteException) {
                remoteException.printStackTrace();
            }
        }
        // This runs whether or not the listener call succeeded.
        this.call.dumpState();
    }
}
