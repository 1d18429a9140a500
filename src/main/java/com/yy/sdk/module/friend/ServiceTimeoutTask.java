/*
 * Fails a single-user info query that got no answer in time. Its IntResultListener is removed from
 * userInfoCallbacks under the request id and, if the listener was still present, receives
 * setError(13).
 */
package com.yy.sdk.module.friend;

import android.os.RemoteException;

final class ServiceTimeoutTask implements Runnable {
    final UserQueryManager owner;
    final int requestId;

    ServiceTimeoutTask(UserQueryManager owner, int requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        com.yy.sdk.service.IntResultListener callback;
        synchronized (this.owner.userInfoCallbacks) {
            callback = (com.yy.sdk.service.IntResultListener) this.owner.userInfoCallbacks.remove(Integer.valueOf(this.requestId));
        }
        // A null result means the entry was already removed, so no error is reported.
        if (callback != null) {
            try {
                callback.setError(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
