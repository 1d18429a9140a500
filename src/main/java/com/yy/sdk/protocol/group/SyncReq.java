/*
 * Encodes a sync request: seqNo, type and result ints, then the uids collection written with Long
 * elements, then a trailing int. Decoding throws.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.ByteBuffer;
import java.util.Vector;

public final class SyncReq implements Marshallable {
    public int result;
    public int seqNo;
    public int trailer;
    public int type;
    public Vector uids = new Vector();
    @Override
    public final int size() {
        // 12 covers the three leading ints and 4 covers the trailer; both are added to the
        // collection size PacketCodec reports.
        return PacketCodec.calcCollectionSize(this.uids) + 12 + 4;
    }
    @Override
    public final ByteBuffer marshall(ByteBuffer buf) {
        buf.putInt(this.seqNo);
        buf.putInt(this.type);
        buf.putInt(this.result);
        PacketCodec.marshallCollection(buf, this.uids, Long.class);
        buf.putInt(this.trailer);
        return buf;
    }
    @Override
    public final void unmarshall(ByteBuffer buf) {
        throw new UnsupportedOperationException();
    }
}
