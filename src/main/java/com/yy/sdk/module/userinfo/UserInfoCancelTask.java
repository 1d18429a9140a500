/*
 * Runnable that takes a pending user-info request out by id and, if found, has its notifier report
 * an error.
 */
package com.yy.sdk.module.userinfo;

final class UserInfoCancelTask implements Runnable {
    final AppUserInfoMgr manager;
    final int requestId;

    UserInfoCancelTask(AppUserInfoMgr manager, int requestId) {
        this.manager = manager;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        UserInfoBatchRequest request;
        // Removal under the map's lock lets at most one caller obtain the request.
        synchronized (this.manager.userInfoRequests) {
            request = (UserInfoBatchRequest) this.manager.userInfoRequests.remove(Integer.valueOf(this.requestId));
        }
        if (request != null && request.notifier != null) {
            request.notifier.notifyError();
        }
    }
}
