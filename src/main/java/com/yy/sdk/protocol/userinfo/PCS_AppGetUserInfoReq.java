package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class PCS_AppGetUserInfoReq implements Marshallable {
    public int appId;
    public List uids = new ArrayList();
    public ArrayList infoColumns = new ArrayList();
    public int seqId;
    public int uid;

    @Override
    public final int size() {
        // 12 bytes for uid, appId and seqId, plus the encoded uids list and the encoded infoColumns
        // list.
        return (PacketCodec.calcMarshallSize(this.uids) + 12) + PacketCodec.calcMarshallSize(this.infoColumns);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer bb) {
        bb.putInt(this.uid);
        bb.putInt(this.appId);
        bb.putInt(this.seqId);
        // uids are written as Integer and infoColumns as String, in that order. unmarshall reads the same
        // types in the same order, so changing one side alone misaligns everything after it.
        PacketCodec.marshall(bb, this.uids, Integer.class);
        PacketCodec.marshall(bb, this.infoColumns, String.class);
        return bb;
    }

    @Override
    public final void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            this.uid = bb.getInt();
            this.appId = bb.getInt();
            this.seqId = bb.getInt();
            PacketCodec.unMarshall(bb, this.uids, Integer.class);
            PacketCodec.unMarshall(bb, this.infoColumns, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
