/*
 * Holds a seqId and a long timestamp as a 12-byte record, int first then long, encoded and decoded
 * in that order. An underflow while reading becomes InvalidProtocolData.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class UserTimestamp implements Marshallable {

    public int seqId;
    public long timestamp;

    @Override
    public final int size() {
        // 4 bytes for seqId plus 8 for timestamp.
        return 12;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer buf) {
        buf.putInt(this.seqId);
        buf.putLong(this.timestamp);
        return buf;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.seqId = in.getInt();
            this.timestamp = in.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
