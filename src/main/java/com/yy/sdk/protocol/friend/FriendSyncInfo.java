package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * Sync record. On the wire the order is syncSeq, appUid, clientType, platform and then the attrs
 * map.
 */
public final class FriendSyncInfo implements Marshallable {
    public int appUid;
    public HashMap attrs = new HashMap();
    public short clientType;
    public byte platform;
    public int syncSeq;

    @Override
    public final int size2() {
        // 11 fixed bytes: two ints (8), a short (2) and a byte (1), plus the encoded size of the
        // map.
        return PacketCodec.calcMarshallSize(this.attrs) + 11;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer bb) {
        bb.putInt(this.syncSeq);
        bb.putInt(this.appUid);
        bb.putShort(this.clientType);
        bb.put(this.platform);
        PacketCodec.marshall(bb, this.attrs, IntByteRecord.class);
        return bb;
    }

    @Override
    public final void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            this.syncSeq = bb.getInt();
            this.appUid = bb.getInt();
            this.clientType = bb.getShort();
            this.platform = bb.get();
            // Keys decode as Long and values as IntByteRecord. Fields read before an underflow
            // keep their new values.
            PacketCodec.unMarshall(bb, this.attrs, Long.class, IntByteRecord.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
