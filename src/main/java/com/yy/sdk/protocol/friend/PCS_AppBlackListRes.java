/*
 * Blacklist reply body: three leading ints, a PacketCodec-encoded Integer uid list, and two
 * trailing bytes. op stays a raw byte, while ack is mapped to ENUM_ADD_BUDDY_SERVER_OP.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_SERVER_OP;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

public final class PCS_AppBlackListRes implements Marshallable {

    public int appId;

    public byte op;

    public int myUid;

    /**
     * Decoded form of the final byte. It must be non-null before marshall, because toByte is
     * called on it.
     */
    public ENUM_ADD_BUDDY_SERVER_OP ack;

    public int seqId;

    public Vector uids = new Vector();

    public final int size() {
        // 12 bytes for three ints and 2 for the op and ack bytes, plus the encoded list.
        return (PacketCodec.collectionSize(this.uids)) + 12 + 2;
    }

    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.myUid);
        out.putInt(this.seqId);
        // Order is list, op, ack; unmarshall reads them in the same order.
        PacketCodec.putCollection(out, this.uids, Integer.class);
        out.put(this.op);
        out.put(this.ack.toByte());
        return out;
    }

    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // If the buffer runs out before the ack byte, the stack trace is printed and the error is
        // rethrown as InvalidProtocolData. Fields decoded before that point keep their new values.
        try {
            this.appId = in.getInt();
            this.myUid = in.getInt();
            this.seqId = in.getInt();
            PacketCodec.getCollection(in, this.uids, Integer.class);
            this.op = in.get();
            // fromByte maps the final byte back to the enum, so the enum's byte codes must match
            // on both ends.
            this.ack = ENUM_ADD_BUDDY_SERVER_OP.fromByte(in.get());
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
