/*
 * Ends a user-name query that got no final answer in time. It removes the listener registered
 * under the request id from the owner's contactCallbacks map and, if the listener was still there,
 * calls onFinished on it.
 */
package com.yy.sdk.module.friend;

import android.os.RemoteException;

final class AppUserQueryTimeoutTask implements Runnable {
    final UserQueryManager owner;
    final int requestId;

    AppUserQueryTimeoutTask(UserQueryManager owner, int requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        IAppUserQueryListener callback;
        synchronized (this.owner.contactCallbacks) {
            callback = (IAppUserQueryListener) this.owner.contactCallbacks.remove(Integer.valueOf(this.requestId));
        }
        // A null result means the entry was already removed, so nothing is sent.
        if (callback != null) {
            try {
                callback.onFinished();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
