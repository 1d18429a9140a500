/*
 * Mutable record of one sent packet, which RetryQueue stores and CheckTask re-sends or expires.
 */
package com.yy.sdk.protocol;

import java.nio.ByteBuffer;

final class PendingPacket {
    public ByteBuffer buffer;
    public long nextRetryAt;
    public int resUri;
    public int retryCount;
    public long sentAt;
    public int timeoutMs;
}
