package com.yy.sdk.call;

/**
 * One queued UI event of CallManager: messageId (2 alerting, 3 accepted, 4 rejected, 5 startAV,
 * 6 ended, 7 idle, 8 exchange, 9 media server), the call's ssrcId, and its payload and extra.
 */
final class CallMessage {
    final CallManager manager;
    int messageId;
    int ssrcId;
    Object payload;
    Object extra;

    CallMessage(CallManager manager) {
        this.manager = manager;
    }
}
