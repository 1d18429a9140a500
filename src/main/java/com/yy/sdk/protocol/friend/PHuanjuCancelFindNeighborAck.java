/*
 * Ack record of a single int: marshall writes seqId and unmarshall reads it back.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The server's ack (26850) of PHuanjuCancelFindNeighborReq.
 */
public final class PHuanjuCancelFindNeighborAck implements Marshallable {
    public int seqId;

    @Override
    public final int size() {
        return 4;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.seqId);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        // With fewer than 4 bytes remaining, getInt underflows. This is rethrown as
        // InvalidProtocolData and leaves seqId unchanged.
        try {
            this.seqId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
