package com.yy.sdk.proto.call;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Acks a retransmitted call message (7368) by its ackId.
 */
public final class ContractAck implements Marshallable {
    public int sid;
    public int dsrcId;
    public int ackId;

    @Override
    public final int size2() {
        return 12;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.sid);
        out.putInt(this.dsrcId);
        out.putInt(this.ackId);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        try {
            this.sid = in.getInt();
            this.dsrcId = in.getInt();
            this.ackId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
