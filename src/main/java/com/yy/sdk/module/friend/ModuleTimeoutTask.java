/*
 * Fails a query whose AppPhoneUidListener got no answer in time. The listener stored under the
 * request id is removed from relationCallbacks and, if it was still there, receives onError(13).
 */
package com.yy.sdk.module.friend;

import android.os.RemoteException;

import com.yy.sdk.module.userinfo.AppPhoneUidListener;

final class ModuleTimeoutTask implements Runnable {
    final UserQueryManager owner;
    final int requestId;

    ModuleTimeoutTask(UserQueryManager owner, int requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        AppPhoneUidListener callback;
        synchronized (this.owner.relationCallbacks) {
            callback = (AppPhoneUidListener) this.owner.relationCallbacks.remove(Integer.valueOf(this.requestId));
        }
        // Null means the entry was already taken out, so no error is sent.
        if (callback != null) {
            try {
                callback.onError(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
