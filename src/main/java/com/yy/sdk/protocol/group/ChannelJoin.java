/*
 * Carries a channel join or update: seqId, gid, appId, srcId and updateOp, then the uid list as
 * Integers, then the member list as byte arrays, and finally flag. marshall and unmarshall both
 * walk that exact order, and any buffer underflow while decoding becomes InvalidProtocolData.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

public final class ChannelJoin implements Marshallable {
    public int appId;
    public long gid;
    public Vector members = new Vector();
    public int seqId;
    public int srcId;
    public Vector uids = new Vector();
    public short updateOp;

    public int flag;

    @Override
    public final int size() {
        // The fixed part is 26 bytes: four ints (16), the long gid (8) and the short updateOp (2).
        // The two collections add their PacketCodec sizes on top.
        return ((((PacketCodec.calcMarshallSize(this.uids) + 4) + 8) + 4) + 4) + 2 + 4 + PacketCodec.calcMarshallSize(this.members);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer buf) {
        buf.putInt(this.seqId);
        buf.putLong(this.gid);
        buf.putInt(this.appId);
        buf.putInt(this.srcId);
        buf.putShort(this.updateOp);
        PacketCodec.marshall(buf, this.uids, Integer.class);
        PacketCodec.marshall(buf, this.members, byte[].class);
        buf.putInt(this.flag);
        return buf;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.seqId = in.getInt();
            this.gid = in.getLong();
            this.appId = in.getInt();
            this.srcId = in.getInt();
            this.updateOp = in.getShort();
            // Decoded elements go into the vectors this object already holds, and uids must be
            // read before members to match the wire order.
            PacketCodec.unmarshallCollection(in, this.uids, Integer.class);
            PacketCodec.unmarshallCollection(in, this.members, byte[].class);
            this.flag = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
