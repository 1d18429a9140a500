/*
 * Pending request holding the status callback to notify and its sequence id.
 */
package com.yy.sdk.module.userinfo;

import com.yy.sdk.service.StatusCallback;

final class UserInfoRequest {
    StatusCallback callback;
    int seqId;

    UserInfoRequest() {
    }
}
