/*
 * Fixed 13-byte ack: three ints and a result byte, written and read in the same order.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The client's answer (521501) to a PCS_RecommendBuddy.
 */
public final class PCS_RecommendBuddyAck implements Marshallable {
    public int seqId;
    public int uid;
    public int peerUid;
    public byte resCode;

    @Override
    public final int size() {
        // Three 4-byte ints (12) plus resCode (1).
        return 13;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.seqId);
        out.putInt(this.uid);
        out.putInt(this.peerUid);
        // resCode is a signed byte, so wire values above 0x7F read back as negative.
        out.put(this.resCode);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        // Input shorter than 13 bytes throws InvalidProtocolData. Fields read before the underflow
        // keep their new values.
        try {
            this.seqId = in.getInt();
            this.uid = in.getInt();
            this.peerUid = in.getInt();
            this.resCode = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
