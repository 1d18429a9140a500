/*
 * Runnable that ends one pending user-info request with an error through its notifier, if still
 * pending.
 */
package com.yy.sdk.module.userinfo;

final class UserInfoExpireTask implements Runnable {
    final AppUserInfoMgr manager;
    final int requestId;

    UserInfoExpireTask(AppUserInfoMgr manager, int requestId) {
        this.manager = manager;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        UserInfoBatchRequest request;
        // Locking on the map means an already removed id gives null and nothing is notified.
        synchronized (this.manager.userInfoRequests) {
            request = (UserInfoBatchRequest) this.manager.userInfoRequests.remove(Integer.valueOf(this.requestId));
        }
        if (request != null && request.notifier != null) {
            request.notifier.notifyError();
        }
    }
}
