/*
 * One sent transparent message awaiting its ack: the encoded bytes to resend, plus its timing.
 */
package com.yy.sdk.module.message;

import java.nio.ByteBuffer;

final class PendingPacket {
    public long nextRetryTime;
    public int sessionSeq;
    public long sendTime;
    public int retryCount;
    public int timeoutMs;
    public ByteBuffer data;
    public int msgSeq;
}
