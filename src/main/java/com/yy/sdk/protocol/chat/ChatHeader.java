/*
 * Encodes a fixed 22-byte chat header: five ints (appId, fromUid, toUid, msgId, timestamp)
 * followed by a 2-byte flags short. Decoding is not supported and throws.
 */
package com.yy.sdk.protocol.chat;

import com.yy.sdk.proto.Marshallable;

import java.nio.ByteBuffer;

public final class ChatHeader implements Marshallable {
    public int appId;
    public short flags;
    public int fromUid;
    public int msgId;
    public int timestamp;
    public int toUid;

    @Override
    public final int size() {
        return 22;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer buf) {
        buf.putInt(this.appId);
        buf.putInt(this.fromUid);
        buf.putInt(this.toUid);
        buf.putInt(this.msgId);
        buf.putInt(this.timestamp);
        // The short is written last, so the size is 5 × 4 + 2 = 22.
        buf.putShort(this.flags);
        return buf;
    }

    @Override
    public final void unmarshall(ByteBuffer buf) {
        throw new UnsupportedOperationException();
    }
}
