/*
 * Encodes an app-scoped remark for a group. marshall writes appId, seqId and gid, then the remark
 * bytes through PacketCodec, and size() counts those same parts, so the two must change together.
 * Decoding is not supported, and unmarshall always throws.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.ByteBuffer;

public final class AppRemark implements Marshallable {
    public int appId;
    public long gid;
    public byte[] remark;
    public int seqId;

    @Override
    public final int size() {
        return (4 + 4) + 8 + PacketCodec.calcMarshallSize(this.remark);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer buf) {
        buf.putInt(this.appId);
        buf.putInt(this.seqId);
        buf.putLong(this.gid);
        PacketCodec.marshall(buf, this.remark);
        return buf;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        // Each int is widened and masked so it prints as unsigned, so an appId of -1 shows as
        // 4294967295.
        return ((("appId=" + (((long) this.appId) & 0xffffffffL)) + ", seqId=" + (((long) this.seqId) & 0xffffffffL)) + ", gid=" + (this.gid & ~0L)) + ", remark=" + (this.remark == null ? "null" : new String(this.remark));
    }
}
