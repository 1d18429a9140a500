package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class UserInfoLists implements Marshallable {
    public int friendUid;
    public List ids = new ArrayList();
    public ArrayList names = new ArrayList();
    public int status;
    public int uid;

    @Override
    public final int size2() {
        // 12 bytes for uid, friendUid and status, plus the encoded ids list and the encoded names
        // list.
        return (PacketCodec.calcMarshallSize(this.ids) + 12) + PacketCodec.calcMarshallSize(this.names);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer bb) {
        bb.putInt(this.uid);
        bb.putInt(this.friendUid);
        bb.putInt(this.status);
        // ids are written as Integer and names as String, in that order. unmarshall reads the same
        // types in the same order, so changing one side alone misaligns everything after it.
        PacketCodec.marshall(bb, this.ids, Integer.class);
        PacketCodec.marshall(bb, this.names, String.class);
        return bb;
    }

    @Override
    public final void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            this.uid = bb.getInt();
            this.friendUid = bb.getInt();
            this.status = bb.getInt();
            PacketCodec.unMarshall(bb, this.ids, Integer.class);
            PacketCodec.unMarshall(bb, this.names, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
