/*
 * Pending user-info request: saving to the store starts on, the official flag starts off.
 */
package com.yy.sdk.module.userinfo;

final class UserInfoBatchRequest {
    boolean saveToStore = true;
    boolean official = false;
    UserInfoNotifier notifier;
    int seqId;

    UserInfoBatchRequest() {
    }
}
