/*
 * Runnable that cancels one pending user-info request by id and, if found, tells its notifier to
 * report an error.
 */
package com.yy.sdk.module.userinfo;

final class UserInfoRemoveTask implements Runnable {
    final AppUserInfoMgr manager;
    final int requestId;

    UserInfoRemoveTask(AppUserInfoMgr manager, int requestId) {
        this.manager = manager;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        UserInfoBatchRequest request;
        // The map's lock makes removal atomic, so a second run for the same id finds null.
        synchronized (this.manager.userInfoRequests) {
            request = (UserInfoBatchRequest) this.manager.userInfoRequests.remove(Integer.valueOf(this.requestId));
        }
        if (request != null && request.notifier != null) {
            request.notifier.notifyError();
        }
    }
}
