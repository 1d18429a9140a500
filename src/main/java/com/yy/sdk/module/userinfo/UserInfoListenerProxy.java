/*
 * Local adapter that turns AppUserInfoListener results into a ResultListener outcome, saving the
 * current user's own info to RelationStore on the way. onUserInfo signals completion and onError
 * signals failure, each only when a listener was given.
 */
package com.yy.sdk.module.userinfo;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.contacts.RelationStore;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.service.ResultListener;

final class UserInfoListenerProxy implements AppUserInfoListener {
    final ResultListener listener;
    final AppUserInfoMgr manager;

    UserInfoListenerProxy(AppUserInfoMgr manager, ResultListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final IBinder asBinder() {
        // No binder stands behind this adapter, so it has none to return.
        return null;
    }

    @Override
    public final void onUserInfo(int[] uids, AppUserInfoMap[] userInfoMaps) throws RemoteException {
        // Only the first uid and map are checked; null or empty arrays skip the save.
        if (!(uids == null || uids.length <= 0 || userInfoMaps == null || userInfoMaps.length <= 0)) {
            // Store the info locally when it belongs to the current user
            if (uids[0] == this.manager.config.getUid()) {
                // For example, uids [42, 7] with current uid 42 saves userInfoMaps[0], while uids
                // [7, 42] saves nothing.
                RelationStore.getInstance(this.manager.context).saveUserInfo(this.manager.config, userInfoMaps[0]);
            }
        }
        // Completion is reported even when nothing was saved or the arrays were empty.
        if (this.listener != null) {
            this.listener.onCompleted();
        }
    }

    @Override
    public final void onError(int reason) throws RemoteException {
        // The error reason is passed on unchanged as the failure reason.
        if (this.listener != null) {
            this.listener.onFailed(reason);
        }
    }
}
