package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class UserNameRecord implements Marshallable {
    public int extra;
    public String name;
    public int seqId;
    public int uid;

    @Override
    public final int size2() {
        // 12 fixed bytes for uid, seqId and extra, plus the encoded name.
        return PacketCodec.calcMarshallSize(this.name) + 12;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer bb) {
        bb.putInt(this.uid);
        bb.putInt(this.seqId);
        // extra follows the variable-length name, so its offset depends on the encoded size of the
        // name. Reads must keep this order.
        PacketCodec.marshall(bb, this.name);
        bb.putInt(this.extra);
        return bb;
    }

    @Override
    public final void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            this.uid = bb.getInt();
            this.seqId = bb.getInt();
            this.name = PacketCodec.unMarshallString(bb);
            this.extra = bb.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
