package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Three ints then a list of names, read and written in the same order.
 */
public final class StringListBody implements Marshallable {

    public int appId;

    public ArrayList nameList = new ArrayList();

    public int myUid;

    public int seqId;

    public final int size2() {
        // Three ints give 12 bytes; the name list adds its encoded size and nothing follows it.
        return (PacketCodec.collectionSize(this.nameList)) + 12 + 0;
    }

    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.myUid);
        out.putInt(this.seqId);
        PacketCodec.putCollection(out, this.nameList, String.class);
        return out;
    }

    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.appId = in.getInt();
            this.myUid = in.getInt();
            this.seqId = in.getInt();
            PacketCodec.getCollection(in, this.nameList, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
