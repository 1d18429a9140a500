/*
 * Holds a sequence number, a 64-bit timestamp and a flag as a 16-byte record in that order, and
 * reports a short buffer as InvalidProtocolData.
 */
package com.yy.sdk.proto.linkd;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class TimedInfo implements Marshallable {
    public int flag;
    public int seq;
    public long timestamp;

    @Override
    public final int size() {
        // The 16 bytes are 4 for seq, 8 for timestamp and 4 for flag.
        return 16;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.seq);
        out.putLong(this.timestamp);
        out.putInt(this.flag);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.seq = in.getInt();
            this.timestamp = in.getLong();
            this.flag = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
