/*
 * Holds an add-buddy result as four 4-byte ints (myUid, appId, seqId, buddyUid), then the
 * buddyName bytes through PacketCodec, then one byte for op. marshall writes and unmarshall reads
 * this exact order, so changing either one alone shifts every later field. size() must agree with
 * what marshall writes so that a caller can allocate the buffer first.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_OP;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class AddBuddyRes implements Marshallable {

    public int appId;

    public byte[] buddyName;

    public int buddyUid;

    public int myUid;

    public ENUM_ADD_BUDDY_OP op;

    public int seqId;

    @Override
    public final int size() {
        // The four ints give 16 and the op byte gives 1, and PacketCodec reports the encoded
        // length of buddyName.
        return (PacketCodec.bytesSize(this.buddyName)) + 16 + 1;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.myUid);
        out.putInt(this.appId);
        out.putInt(this.seqId);
        out.putInt(this.buddyUid);
        PacketCodec.putBytes(out, this.buddyName);
        out.put(this.op.toByte());
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.myUid = in.getInt();
            this.appId = in.getInt();
            this.seqId = in.getInt();
            this.buddyUid = in.getInt();
            this.buddyName = PacketCodec.getBytes(in);
            // op travels as a single byte and is mapped back through the enum's fromByte.
            this.op = ENUM_ADD_BUDDY_OP.fromByte(in.get());
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public final String toString() {
        return "PCS_AddBuddyRes myUid=" + this.myUid + ", appId=" + this.appId + ", seqId=" + this.seqId + ", buddyUid=" + this.buddyUid + ", buddyName=" + (this.buddyName == null ? "null" : new String(this.buddyName)) + ", op=" + this.op;
    }
}
