/*
 * Runnable that pulls one phone-uid request out of the pending map by id and, when found, reports
 * code 13 to its listener.
 */
package com.yy.sdk.module.userinfo;

import android.os.RemoteException;

final class PhoneUidRemoveTask implements Runnable {
    final AppUserInfoMgr manager;
    final int requestId;

    PhoneUidRemoveTask(AppUserInfoMgr manager, int requestId) {
        this.manager = manager;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        PhoneUidRequest request;
        // Taking the entry under the map's lock makes removal atomic, so a second run for the same
        // id finds nothing.
        synchronized (this.manager.pendingCallbacks) {
            request = (PhoneUidRequest) this.manager.pendingCallbacks.remove(Integer.valueOf(this.requestId));
        }
        if (request != null && request.callback != null) {
            try {
                // Called after the lock is released; a RemoteException is printed, not rethrown.
                request.callback.onFailed(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
