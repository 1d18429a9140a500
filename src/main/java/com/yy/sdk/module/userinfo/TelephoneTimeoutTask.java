/*
 * Ends updateTelephone's wait after the timeout: it stops the owner listening on 138269 and
 * reports code 13 if telephoneCallback is still set.
 */
package com.yy.sdk.module.userinfo;

import android.os.RemoteException;

final class TelephoneTimeoutTask implements Runnable {
    final AppUserInfoMgr owner;

    TelephoneTimeoutTask(AppUserInfoMgr appUserInfoMgr) {
        this.owner = appUserInfoMgr;
    }

    @Override
    public final void run() {
        this.owner.sender.unregProtoHandler(138269, this.owner);
        if (this.owner.telephoneCallback != null) {
            try {
                this.owner.telephoneCallback.onFailed(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
