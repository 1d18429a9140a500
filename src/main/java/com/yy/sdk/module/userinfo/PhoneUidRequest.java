/*
 * Pending phone-uid lookup: the listener to notify plus its sequence id.
 */
package com.yy.sdk.module.userinfo;

import com.yy.sdk.service.ResultListener;

final class PhoneUidRequest {
    ResultListener callback;
    int seqId;

    PhoneUidRequest() {
    }
}
