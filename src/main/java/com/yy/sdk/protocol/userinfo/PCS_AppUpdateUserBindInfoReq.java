package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class PCS_AppUpdateUserBindInfoReq implements Marshallable {
    public String email;
    public int seqId;
    public short opType;
    public String userName;
    public int uid;

    @Override
    public final int size() {
        // 10 fixed bytes: uid (4), opType (2) and seqId (4), plus the encoded userName and email.
        return (PacketCodec.calcMarshallSize(this.userName) + 10) + PacketCodec.calcMarshallSize(this.email);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer bb) {
        bb.putInt(this.uid);
        bb.putShort(this.opType);
        // Two strings sit back to back before seqId. userName must precede email on both sides, or the
        // two swap and seqId is read at the wrong offset.
        PacketCodec.marshall(bb, this.userName);
        PacketCodec.marshall(bb, this.email);
        bb.putInt(this.seqId);
        return bb;
    }

    @Override
    public final void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            this.uid = bb.getInt();
            this.opType = bb.getShort();
            this.userName = PacketCodec.unMarshallString(bb);
            this.email = PacketCodec.unMarshallString(bb);
            this.seqId = bb.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
