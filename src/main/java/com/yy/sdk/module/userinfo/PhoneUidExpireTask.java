/*
 * Runnable that removes a phone-uid request from the manager's pending map and fails its callback
 * with code 13.
 */
package com.yy.sdk.module.userinfo;

import android.os.RemoteException;

final class PhoneUidExpireTask implements Runnable {
    final AppUserInfoMgr manager;
    final int requestId;

    PhoneUidExpireTask(AppUserInfoMgr manager, int requestId) {
        this.manager = manager;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        PhoneUidRequest request;
        // Removal under the map's lock means a request already taken elsewhere yields null and
        // nothing is reported.
        synchronized (this.manager.pendingCallbacks) {
            request = (PhoneUidRequest) this.manager.pendingCallbacks.remove(Integer.valueOf(this.requestId));
        }
        if (request != null && request.callback != null) {
            try {
                // The callback runs after the lock is released; remote errors are printed and
                // dropped.
                request.callback.onFailed(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
