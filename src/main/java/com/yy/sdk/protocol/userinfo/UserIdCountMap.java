/*
 * Encodes and decodes uid, seqId and resultCode as three ints, followed by the counts map in
 * PacketCodec's map format.
 */
package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

public final class UserIdCountMap implements Marshallable {
    public HashMap counts = new HashMap();
    public int resultCode;
    public int seqId;
    public int uid;

    @Override
    public final int size() {
        // The map's encoded size plus 12 for the three leading ints.
        return PacketCodec.calcMarshallSize(this.counts) + 12;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer bb) {
        bb.putInt(this.uid);
        bb.putInt(this.seqId);
        bb.putInt(this.resultCode);
        PacketCodec.marshall(bb, this.counts, Integer.class);
        return bb;
    }

    @Override
    public final void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            this.uid = bb.getInt();
            this.seqId = bb.getInt();
            this.resultCode = bb.getInt();
            // Keys decode as Long and values as Integer. A lookup with an Integer key of the same
            // number will not match, because Long and Integer are never equal.
            PacketCodec.unMarshall(bb, this.counts, Long.class, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
