package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.ByteBuffer;
import java.util.Vector;

/**
 * Flag precedes the uid list here, the opposite of IntListFlagBody.
 */
public final class IntListByteBody implements Marshallable {

    public int appId;

    public byte flag;

    public int myUid;

    public int seqId;

    public Vector uidList = new Vector();

    public final int size2() {
        return (PacketCodec.collectionSize(this.uidList)) + 12 + 1;
    }

    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.myUid);
        out.putInt(this.seqId);
        out.put(this.flag);
        PacketCodec.putCollection(out, this.uidList, Integer.class);
        return out;
    }

    /**
     * Underflow in the fixed fields propagates as BufferUnderflowException; an InvalidProtocolData
     * from the list is logged and not rethrown.
     */
    public final void unmarshall(ByteBuffer in) {
        this.appId = in.getInt();
        this.myUid = in.getInt();
        this.seqId = in.getInt();
        this.flag = in.get();
        try {
            PacketCodec.getCollection(in, this.uidList, Integer.class);
        } catch (InvalidProtocolData e) {
            e.printStackTrace();
        }
    }
}
