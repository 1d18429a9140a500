package com.yy.sdk.proto.call;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Acks a retransmitted call message (7368) by its ackId, the acked message's uri. It is the body
 * PStartCallResAck sends (resUri, sid, uid, dsrcId), read under these names.
 */
public final class ContractAck implements Marshallable {
    public int ackId;
    public int sid;
    public int uid;
    public int dsrcId;

    @Override
    public final int size() {
        return 16;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.ackId);
        out.putInt(this.sid);
        out.putInt(this.uid);
        out.putInt(this.dsrcId);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        try {
            this.ackId = in.getInt();
            this.sid = in.getInt();
            this.uid = in.getInt();
            this.dsrcId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
