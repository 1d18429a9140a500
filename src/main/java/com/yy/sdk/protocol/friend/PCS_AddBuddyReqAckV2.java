package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_SERVER_OP;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class PCS_AddBuddyReqAckV2 implements Marshallable {

    public int appId;

    public String peerName;

    public int peerUid;

    public String leftMsg;

    public int myUid;

    public ENUM_ADD_BUDDY_SERVER_OP ack;

    public int seqId;

    @Override
    public final int size() {
        // 17 fixed bytes, four ints plus the one-byte ack, then both encoded strings.
        return (PacketCodec.stringSize(this.peerName)) + 17 + (PacketCodec.stringSize(this.leftMsg));
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        // Field order here must stay identical to unmarshall; ack must be set or toByte throws
        // NullPointerException.
        out.putInt(this.myUid);
        out.putInt(this.appId);
        out.putInt(this.seqId);
        out.putInt(this.peerUid);
        PacketCodec.putString(out, this.peerName);
        PacketCodec.putString(out, this.leftMsg);
        out.put(this.ack.toByte());
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.myUid = in.getInt();
            this.appId = in.getInt();
            this.seqId = in.getInt();
            this.peerUid = in.getInt();
            this.peerName = PacketCodec.getString(in);
            this.leftMsg = PacketCodec.getString(in);
            // The ack is the last byte; fromByte maps it back to the enum.
            this.ack = ENUM_ADD_BUDDY_SERVER_OP.fromByte(in.get());
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

}
