/*
 * Runnable that removes a user-info request by id and reports an error to its notifier when it was
 * found.
 */
package com.yy.sdk.module.userinfo;

final class UserInfoFailureTask implements Runnable {
    final AppUserInfoMgr manager;
    final int requestId;

    UserInfoFailureTask(AppUserInfoMgr manager, int requestId) {
        this.manager = manager;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        UserInfoBatchRequest request;
        // Only the first remover of an id gets the request, because removal happens under the
        // map's lock.
        synchronized (this.manager.userInfoRequests) {
            request = (UserInfoBatchRequest) this.manager.userInfoRequests.remove(Integer.valueOf(this.requestId));
        }
        if (request != null && request.notifier != null) {
            request.notifier.notifyError();
        }
    }
}
