package com.yy.sdk.module.userinfo;

import android.os.RemoteException;

final class UserInfoTimeoutTask implements Runnable {
    final AppUserInfoMgr manager;
    final int requestId;

    UserInfoTimeoutTask(AppUserInfoMgr mgr, int requestId) {
        this.manager = mgr;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        // The reply handler is dropped before the lookup, so this also runs when the request was
        // already answered or removed.
        this.manager.sender.unregProtoHandler(526365, this.manager);
        UserInfoRequest request;
        // Only the task that removes the entry reports status 13; a missing entry means nothing is
        // sent.
        synchronized (this.manager.inviteCodeRequests) {
            request = (UserInfoRequest) this.manager.inviteCodeRequests.remove(Integer.valueOf(this.requestId));
        }
        if (request != null && request.callback != null) {
            try {
                request.callback.onStatus(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
