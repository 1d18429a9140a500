/*
 * Bundles, for one gid, a map from Integer key to RemarkInfo plus two trailing long times.
 * Encoding always writes all four parts. Decoding reads the times only when bytes remain after the
 * map.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

public final class GroupInfos implements Marshallable {

    public long gid;
    public HashMap<Integer, RemarkInfo> infos = new HashMap();
    public long preTime;
    public long sendTime;

    @Override
    public final int size() {
        // 24 fixed bytes for the three longs, plus the map's PacketCodec size.
        return ((PacketCodec.calcMarshallSize(this.infos) + 8) + 8) + 8;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer buf) {
        buf.putLong(this.gid);
        PacketCodec.marshall(buf, this.infos, RemarkInfo.class);
        buf.putLong(this.preTime);
        buf.putLong(this.sendTime);
        return buf;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.gid = in.getLong();
            PacketCodec.unmarshallMap(in, this.infos, Integer.class, RemarkInfo.class);
            // the two times are optional trailing fields
            if (in.remaining() > 0) {
                // When no bytes remain these reads are skipped, so preTime and sendTime keep their
                // earlier values, which are 0 on a new object. Between 1 and 15 remaining bytes
                // make a getLong underflow, which becomes InvalidProtocolData.
                this.preTime = in.getLong();
                this.sendTime = in.getLong();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final String toString() {
        String str = "gid=" + (this.gid & ~0L);
        String str2 = ",preTime=" + (this.preTime & ~0L);
        return str + str2 + (",sendTime=" + (this.sendTime & ~0L)) + ", infos.size=" + this.infos.size() + ", infos=" + this.infos.toString();
    }
}
