package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_SERVER_OP;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Four ints starting with appId, then the op byte; the order matches FourIntBody with op appended.
 */
public final class AddBuddyServerOpNotify implements Marshallable {

    public int appId;

    public int buddyUid;

    public int myUid;

    public ENUM_ADD_BUDDY_SERVER_OP op;

    public int seqId;

    @Override
    public final int size2() {
        return 20;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.myUid);
        out.putInt(this.seqId);
        out.putInt(this.buddyUid);
        // op must be set before marshalling or toByte throws NullPointerException.
        out.put(this.op.toByte());
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.appId = in.getInt();
            this.myUid = in.getInt();
            this.seqId = in.getInt();
            this.buddyUid = in.getInt();
            this.op = ENUM_ADD_BUDDY_SERVER_OP.fromByte(in.get());
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
