package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

/**
 * The uid list sits before the flag byte; IntListByteBody puts the flag first, so the two layouts
 * are not interchangeable.
 */
public final class IntListFlagBody implements Marshallable {

    public int appId;

    public byte flag;

    public int myUid;

    public int seqId;

    public Vector uidList = new Vector();

    public final int size2() {
        // 12 bytes for three ints, 1 for the flag, plus the encoded list.
        return (PacketCodec.collectionSize(this.uidList)) + 12 + 1;
    }

    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.myUid);
        out.putInt(this.seqId);
        PacketCodec.putCollection(out, this.uidList, Integer.class);
        out.put(this.flag);
        return out;
    }

    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.appId = in.getInt();
            this.myUid = in.getInt();
            this.seqId = in.getInt();
            PacketCodec.getCollection(in, this.uidList, Integer.class);
            this.flag = in.get();
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
