package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * Sync record. On the wire the order is syncSeq, appUid, seqId, resCode and then the relations
 * map.
 */
public final class PCS_SyncContactsResV2 implements Marshallable {
    public int appUid;
    public HashMap relations = new HashMap();
    public short seqId;
    public byte resCode;
    public int syncSeq;

    @Override
    public final int size() {
        // 11 fixed bytes: two ints (8), a short (2) and a byte (1), plus the encoded size of the
        // map.
        return PacketCodec.calcMarshallSize(this.relations) + 11;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer bb) {
        bb.putInt(this.syncSeq);
        bb.putInt(this.appUid);
        bb.putShort(this.seqId);
        bb.put(this.resCode);
        PacketCodec.marshall(bb, this.relations, ContactRelation.class);
        return bb;
    }

    @Override
    public final void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            this.syncSeq = bb.getInt();
            this.appUid = bb.getInt();
            this.seqId = bb.getShort();
            this.resCode = bb.get();
            // Keys decode as Long and values as ContactRelation. Fields read before an underflow
            // keep their new values.
            PacketCodec.unMarshall(bb, this.relations, Long.class, ContactRelation.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
