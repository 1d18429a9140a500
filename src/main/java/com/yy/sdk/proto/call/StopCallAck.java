/*
 * Fixed 12-byte ack of three ints (sid, remoteSid, ssrcId), written and read in that order. A
 * short buffer is reported as InvalidProtocolData.
 */
package com.yy.sdk.proto.call;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Acks a hang-up (9160), echoing both sids.
 */
public final class StopCallAck implements Marshallable {
    public int sid;
    public int remoteSid;
    /**
     * Last on the wire, so an 8-byte buffer fills both sids and then underflows here.
     */
    public int ssrcId;

    @Override
    public final int size() {
        // Three ints at 4 bytes each: 3 × 4 = 12.
        return 12;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.sid);
        out.putInt(this.remoteSid);
        out.putInt(this.ssrcId);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        try {
            this.sid = in.getInt();
            this.remoteSid = in.getInt();
            this.ssrcId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
