/*
 * Encodes a request for one picture by its id as a fixed 16-byte body: uid, seqId, then the 8-byte
 * picId.
 */
package com.yy.sdk.protocol.pic;

import com.yy.sdk.proto.Marshallable;

import java.nio.ByteBuffer;

public final class GetOnepic implements Marshallable {
    public long picId;
    public int seqId;
    public int uid;

    @Override
    public final int size() {
        // 4 for uid, 4 for seqId and 8 for picId; change it whenever marshall gains or loses a
        // field.
        return 16;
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
        throw new UnsupportedOperationException("PCS_GetOnepic unsupport unmarshall");
    }

    @Override
    public final String toString() {
        return "PCS_GetOnepic [uid=" + this.uid + ", seqId=" + this.seqId + ", picid=" + this.picId + "]";
    }
}
