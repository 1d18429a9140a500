package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class UserProfileInfo implements Marshallable {
    public String alias;
    public int flags;
    public short kind;
    public String name;
    public int uid;

    @Override
    public final int size2() {
        // 10 fixed bytes: uid (4), kind (2) and flags (4), plus the encoded name and alias.
        return (PacketCodec.calcMarshallSize(this.name) + 10) + PacketCodec.calcMarshallSize(this.alias);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer bb) {
        bb.putInt(this.uid);
        bb.putShort(this.kind);
        // Two strings sit back to back before flags. name must precede alias on both sides, or the
        // two swap and flags is read at the wrong offset.
        PacketCodec.marshall(bb, this.name);
        PacketCodec.marshall(bb, this.alias);
        bb.putInt(this.flags);
        return bb;
    }

    @Override
    public final void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            this.uid = bb.getInt();
            this.kind = bb.getShort();
            this.name = PacketCodec.unMarshallString(bb);
            this.alias = PacketCodec.unMarshallString(bb);
            this.flags = bb.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
