package com.yy.sdk.module.userinfo;

/**
 * Pending entry in userInfoRequests, which gets either the result or an error.
 */
final class UserInfoBatchRequest {
    boolean active = true;
    boolean cancelled = false;
    UserInfoNotifier callback;
    int requestId;

    UserInfoBatchRequest() {
    }
}
