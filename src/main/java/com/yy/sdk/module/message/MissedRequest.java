package com.yy.sdk.module.message;

/**
 * One outstanding missed-message query, keyed by requestId in missedRequests.
 */
final class MissedRequest {
    int requestId; // self request seq id.
    long chatId;
    int uid; // chatId converted to uid type.
    int prevSeq;
    long sendTime; // request timestamp.

    MissedRequest() {
    }
}
