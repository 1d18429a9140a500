/*
 * A fixed 8-byte body of uid and timestamp, read in the order it is written.
 */
package com.yy.sdk.proto.call;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Acks ExChangeRequest (8392).
 */
public final class ExChangeInfoAck implements Marshallable {
    public int uid;
    public int timestamp;

    @Override
    public final int size() {
        // Two 4-byte ints.
        return 8;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.uid);
        out.putInt(this.timestamp);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        try {
            this.uid = in.getInt();
            this.timestamp = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
