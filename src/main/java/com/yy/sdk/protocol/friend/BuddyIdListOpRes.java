package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_SERVER_OP;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

/**
 * Decoding underflow is logged and rethrown as InvalidProtocolData.
 */
public final class BuddyIdListOpRes implements Marshallable {

    public int appId;

    public byte flag;

    public int myUid;

    public ENUM_ADD_BUDDY_SERVER_OP op;

    public int seqId;

    public Vector uidList = new Vector();

    public final int size2() {
        // 12 bytes for three ints and 2 for the flag and op bytes, plus the encoded list.
        return (PacketCodec.collectionSize(this.uidList)) + 12 + 2;
    }

    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.myUid);
        out.putInt(this.seqId);
        // Order is list, flag, op; unmarshall reads them in the same order.
        PacketCodec.putCollection(out, this.uidList, Integer.class);
        out.put(this.flag);
        out.put(this.op.toByte());
        return out;
    }

    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.appId = in.getInt();
            this.myUid = in.getInt();
            this.seqId = in.getInt();
            PacketCodec.getCollection(in, this.uidList, Integer.class);
            this.flag = in.get();
            this.op = ENUM_ADD_BUDDY_SERVER_OP.fromByte(in.get());
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
