/*
 * Decodes the acknowledgement to a mark request: uid, seqId and a one-byte result code.
 */
package com.yy.sdk.protocol.pic;

import com.yy.sdk.proto.Marshallable;

import java.nio.ByteBuffer;

/**
 * Response-only ack. size is 0 because it is never encoded.
 */
public final class MarkPicAck implements Marshallable {
    public byte resCode;
    public int seqId;
    public int uid;

    @Override
    public final int size() {
        return 0;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException("PCS_MarkPicAck unsupport marshall");
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        // Reads 9 bytes in fixed order; resCode is stored but toString leaves it out, so logs show
        // only uid and seqId.
        this.uid = in.getInt();
        this.seqId = in.getInt();
        this.resCode = in.get();
    }

    @Override
    public final String toString() {
        return "PCS_MarkPicAck [uid=" + this.uid + ", seqId=" + this.seqId + "]";
    }
}
