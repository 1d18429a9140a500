/*
 * Carries the result of an add-me operation as invitor, myUid, appId and seqId (4-byte ints), then
 * the invitorName bytes via PacketCodec and a final op byte. unmarshall reads the same sequence
 * that marshall writes. A buffer that ends early surfaces as InvalidProtocolData rather than
 * BufferUnderflowException.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_SERVER_OP;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class AddMeOpRes implements Marshallable {

    public int appId;

    public int invitor;

    public byte[] invitorName;

    public ENUM_ADD_BUDDY_SERVER_OP op;

    public int myUid;

    public int seqId;

    @Override
    public final int size() {
        // The total is 17 plus whatever PacketCodec reports for invitorName: 16 for the four ints
        // and 1 for op.
        return (PacketCodec.bytesSize(this.invitorName)) + 16 + 1;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.invitor);
        out.putInt(this.myUid);
        out.putInt(this.appId);
        out.putInt(this.seqId);
        PacketCodec.putBytes(out, this.invitorName);
        out.put(this.op.toByte());
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.invitor = in.getInt();
            this.myUid = in.getInt();
            this.appId = in.getInt();
            this.seqId = in.getInt();
            this.invitorName = PacketCodec.getBytes(in);
            this.op = ENUM_ADD_BUDDY_SERVER_OP.fromByte(in.get());
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public final String toString() {
        // new String on the name bytes decodes them with the platform default charset, and a null
        // name prints as "null".
        return "PCS_AddMeOpRes invitor=" + this.invitor + ", myUid=" + this.myUid + ", appId=" + this.appId + ", seqId=" + this.seqId + ", invitorName=" + (this.invitorName == null ? "null" : new String(this.invitorName)) + ", op=" + this.op;
    }
}
