/*
 * Encodes a request for a batch of pictures as a fixed 21-byte body; picId starts at 0 when the
 * caller leaves it unset.
 */
package com.yy.sdk.protocol.pic;

import com.yy.sdk.proto.Marshallable;

import java.nio.ByteBuffer;

public final class Getpic implements Marshallable {
    public int count;
    public long picId = 0;
    public byte source;
    public int seqId;
    public int uid;

    @Override
    public final int size() {
        // 4 (uid) + 4 (seqId) + 8 (picId) + 4 (count) + 1 (source) = 21, matching the five writes
        // in marshall.
        return 21;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.uid);
        out.putInt(this.seqId);
        out.putLong(this.picId);
        out.putInt(this.count);
        out.put(this.source);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException("PCS_Getpic unsupport unmarshall");
    }

    @Override
    public final String toString() {
        // seqId and source are left out of this text.
        return "PCS_Getpic [uid=" + this.uid + ", picid=" + this.picId + ", count=" + this.count + "]";
    }
}
