/*
 * Encodes a request that marks one picture, identified by picId, as a 16-byte body of uid, seqId
 * and picId; it cannot be decoded.
 */
package com.yy.sdk.protocol.pic;

import com.yy.sdk.proto.Marshallable;

import java.nio.ByteBuffer;

public final class MarkPic implements Marshallable {
    public long picId;
    public int seqId;
    public int uid;

    @Override
    public final int size() {
        // The expression evaluates to 16: 4 + 4 + 8 bytes for the three fields marshall writes.
        return (16 + 0) + 0;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.uid);
        out.putInt(this.seqId);
        out.putLong(this.picId);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException("PCS_MarkPic unsupport unmarshall");
    }

    @Override
    public final String toString() {
        return "PCS_MarkPic [uid=" + this.uid + ", seqId=" + this.seqId + ", picid=" + this.picId + "]";
    }
}
