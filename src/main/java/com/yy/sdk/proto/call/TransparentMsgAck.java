/*
 * A single seq int of 4 bytes, written and read with the caller's buffer byte order. An empty or
 * 3-byte buffer raises InvalidProtocolData on decode.
 */
package com.yy.sdk.proto.call;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Acks TransparentMsg by its seq.
 */
public final class TransparentMsgAck implements Marshallable {
    public int seq;

    @Override
    public final int size() {
        return 4;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        // Nothing else follows, so size() stays 4.
        out.putInt(this.seq);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        try {
            this.seq = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
