/*
 * Decodes the reply to a picture complaint into uid, seqId and a one-byte result code; encoding
 * throws UnsupportedOperationException.
 */
package com.yy.sdk.protocol.pic;

import com.yy.sdk.proto.Marshallable;

import java.nio.ByteBuffer;

/**
 * Response-only packet. size returns 0 because it is only ever decoded.
 */
public final class ComplainPicRes implements Marshallable {
    public byte resCode;
    public int seqId;
    public int uid;

    @Override
    public final int size() {
        return 0;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException("PCS_ComplainPicRes unsupport marshall");
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        // Fields are read in wire order with fixed widths of 4, 4 and 1 bytes, so the buffer must
        // hold at least 9 bytes from its position or ByteBuffer throws BufferUnderflowException.
        this.uid = in.getInt();
        this.seqId = in.getInt();
        this.resCode = in.get();
    }

    @Override
    public final String toString() {
        return "PCS_ComplainPicRes [uid=" + this.uid + ", seqId=" + this.seqId + ", rescode=" + this.resCode + "]";
    }
}
