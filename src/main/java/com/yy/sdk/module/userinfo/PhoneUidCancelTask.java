/*
 * Runnable that drops a pending phone-uid request by id and, if it was still waiting, reports
 * failure code 13.
 */
package com.yy.sdk.module.userinfo;

import android.os.RemoteException;

final class PhoneUidCancelTask implements Runnable {
    final AppUserInfoMgr manager;
    final int requestId;

    PhoneUidCancelTask(AppUserInfoMgr manager, int requestId) {
        this.manager = manager;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        PhoneUidRequest request;
        // The map is its own lock, so only the first remover of an id gets the request; later runs
        // see null.
        synchronized (this.manager.pendingCallbacks) {
            request = (PhoneUidRequest) this.manager.pendingCallbacks.remove(Integer.valueOf(this.requestId));
        }
        if (request != null && request.callback != null) {
            try {
                // Runs outside the lock; a RemoteException is only printed.
                request.callback.onFailed(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
