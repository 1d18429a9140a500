/*
 * Reply record for deleting a buddy: marshall writes four ints then one ack byte, and unmarshall
 * reads them back in that order into the same fields.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_SERVER_OP;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Four ints starting with appId, then the ack byte; the order matches PCS_DelBuddyReq with ack appended.
 */
public final class PCS_DelBuddyRes implements Marshallable {

    public int appId;

    public int peerUid;

    public int myUid;

    public ENUM_ADD_BUDDY_SERVER_OP ack;

    public int seqId;

    @Override
    public final int size() {
        // 16 bytes for the four ints plus 1 for the ack byte.
        return 17;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.myUid);
        out.putInt(this.seqId);
        out.putInt(this.peerUid);
        // ack must be set before marshalling or toByte throws NullPointerException.
        out.put(this.ack.toByte());
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.appId = in.getInt();
            this.myUid = in.getInt();
            this.seqId = in.getInt();
            this.peerUid = in.getInt();
            // fromByte maps the fifth byte to an enum constant. A packet of exactly 16 bytes
            // underflows here, after the four ints have already been set.
            this.ack = ENUM_ADD_BUDDY_SERVER_OP.fromByte(in.get());
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
