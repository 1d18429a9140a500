/*
 * Ends a PIN request still unanswered after the timeout: it stops the owner listening on 137757,
 * then reports code 13 if onPacket has not already cleared telPinCallback.
 */
package com.yy.sdk.module.userinfo;

import android.os.RemoteException;

final class TelPinTimeoutTask implements Runnable {
    final AppUserInfoMgr owner;

    TelPinTimeoutTask(AppUserInfoMgr appUserInfoMgr) {
        this.owner = appUserInfoMgr;
    }

    @Override
    public final void run() {
        this.owner.sender.unregProtoHandler(137757, this.owner);
        if (this.owner.telPinCallback != null) {
            try {
                this.owner.telPinCallback.onFailed(13);
                this.owner.telPinCallback = null;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
