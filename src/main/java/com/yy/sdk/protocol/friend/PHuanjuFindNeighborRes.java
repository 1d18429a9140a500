/*
 * Reply body: uid, friendUid and seqId as ints, then a length-encoded reason string, then a list
 * of NeighborInfo entries. All parts are written and read in that order through PacketCodec.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class PHuanjuFindNeighborRes implements Marshallable {
    public int friendUid;
    public int seqId;
    public ArrayList neighbors = new ArrayList();
    public String reason;
    public int uid;

    @Override
    public final int size() {
        // 12 covers the three ints; the encoded reason and the neighbor list add whatever
        // PacketCodec.calcMarshallSize computes for each of them.
        return (PacketCodec.calcMarshallSize(this.reason) + 12) + PacketCodec.calcMarshallSize(this.neighbors);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer bb) {
        bb.putInt(this.uid);
        bb.putInt(this.friendUid);
        bb.putInt(this.seqId);
        // reason must be written before neighbors, because that is the order unmarshall reads them
        // in.
        PacketCodec.marshall(bb, this.reason);
        // NeighborInfo is the element type on both the write and the read side. The two must stay
        // identical or the entries will not decode.
        PacketCodec.marshall(bb, this.neighbors, NeighborInfo.class);
        return bb;
    }

    @Override
    public final void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        // A buffer that ends early becomes InvalidProtocolData, and fields read before that point
        // keep their new values.
        try {
            this.uid = bb.getInt();
            this.friendUid = bb.getInt();
            this.seqId = bb.getInt();
            this.reason = PacketCodec.unMarshallString(bb);
            PacketCodec.unMarshall(bb, this.neighbors, NeighborInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
