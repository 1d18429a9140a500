package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class OpStamp implements Marshallable {
    public int count = 0;
    public long stamp;

    @Override
    public final int size() {
        // The 8-byte stamp plus the 4-byte count. marshall always writes both.
        return 12;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putLong(this.stamp);
        out.putInt(this.count);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer inBuf) throws InvalidProtocolData {
        try {
            this.stamp = inBuf.getLong();
            // count is optional on input. When it is absent, it keeps its current value (0 by
            // default).
            if (inBuf.remaining() > 0) {
                this.count = inBuf.getInt();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
