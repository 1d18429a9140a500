/*
 * Encodes and decodes uid, seqId and resultCode as three ints, followed by the uids list in
 * PacketCodec's list format, with elements typed Long in both directions.
 */
package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class UserUidListRes implements Marshallable {
    public int resultCode;
    public int seqId;
    /**
     * Raw ArrayList; marshall passes Long as the element class, so entries are expected to be
     * Long.
     */
    public ArrayList uids = new ArrayList();
    public int uid;

    @Override
    public final int size() {
        // The list's encoded size plus 12 for the three leading ints.
        return PacketCodec.calcMarshallSize(this.uids) + 12;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer bb) {
        bb.putInt(this.uid);
        bb.putInt(this.seqId);
        bb.putInt(this.resultCode);
        PacketCodec.marshall(bb, this.uids, Long.class);
        return bb;
    }

    @Override
    public final void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            this.uid = bb.getInt();
            this.seqId = bb.getInt();
            this.resultCode = bb.getInt();
            // Elements are decoded as Long, so contains or indexOf with an Integer of the same
            // number will not match.
            PacketCodec.unMarshall(bb, this.uids, Long.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
