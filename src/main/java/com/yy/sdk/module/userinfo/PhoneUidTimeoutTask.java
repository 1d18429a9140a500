/*
 * Runnable that fails one pending phone-uid request with code 13, if it is still in the manager's
 * map.
 */
package com.yy.sdk.module.userinfo;

import android.os.RemoteException;

final class PhoneUidTimeoutTask implements Runnable {
    final AppUserInfoMgr manager;
    final int requestId;

    PhoneUidTimeoutTask(AppUserInfoMgr manager, int requestId) {
        this.manager = manager;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        PhoneUidRequest request;
        // The map is the lock; whichever caller removes the id first is the only one that sees the
        // request.
        synchronized (this.manager.pendingCallbacks) {
            request = (PhoneUidRequest) this.manager.pendingCallbacks.remove(Integer.valueOf(this.requestId));
        }
        if (request != null && request.callback != null) {
            try {
                // Notified outside the lock; a RemoteException is printed and swallowed.
                request.callback.onFailed(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
