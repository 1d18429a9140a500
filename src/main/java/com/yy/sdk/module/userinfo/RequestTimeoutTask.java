/*
 * Reports failure code 13 for a pendingCallbacks request still waiting after the timeout;
 * updatePassword posts it. It removes the seqId under the same lock onPacket uses, so only one of
 * the two calls the listener.
 */
package com.yy.sdk.module.userinfo;

import android.os.RemoteException;

final class RequestTimeoutTask implements Runnable {
    final AppUserInfoMgr owner;
    final int seqId;

    RequestTimeoutTask(AppUserInfoMgr appUserInfoMgr, int seqId) {
        this.owner = appUserInfoMgr;
        this.seqId = seqId;
    }

    @Override
    public final void run() {
        PhoneUidRequest pendingRequest;
        synchronized (this.owner.pendingCallbacks) {
            pendingRequest = (PhoneUidRequest) this.owner.pendingCallbacks.remove(Integer.valueOf(this.seqId));
        }
        if (pendingRequest != null && pendingRequest.callback != null) {
            try {
                // 13 reports a timeout
                pendingRequest.callback.onFailed(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
