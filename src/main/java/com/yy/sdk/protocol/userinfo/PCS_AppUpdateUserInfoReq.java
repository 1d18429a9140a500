package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

public final class PCS_AppUpdateUserInfoReq implements Marshallable {
    public HashMap infos = new HashMap();
    public int appId;
    public int seqId;
    public int uid;

    @Override
    public final int size() {
        // 12 bytes for uid, seqId and appId, plus the encoded infos.
        return PacketCodec.calcMarshallSize(this.infos) + 12;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer bb) {
        bb.putInt(this.uid);
        bb.putInt(this.seqId);
        bb.putInt(this.appId);
        PacketCodec.marshall(bb, this.infos, String.class);
        return bb;
    }

    @Override
    public final void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            this.uid = bb.getInt();
            this.seqId = bb.getInt();
            this.appId = bb.getInt();
            // Keys and values both decode as String. Entries in infos should use these types so
            // that marshall and unmarshall agree.
            PacketCodec.unMarshall(bb, this.infos, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
