/*
 * Retry record for one queued message: its sequences, send attempts and last send time.
 */
package com.yy.sdk.module.message;

import com.yy.iheima.datatypes.YYMessage;

final class PendingMessage {
    public long lastSendTime;
    public YYMessage message;
    public int retryCount;
    public int seq;
    public int prevSeq;

    PendingMessage() {
    }
}
