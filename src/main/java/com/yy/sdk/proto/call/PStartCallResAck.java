/*
 * Fixed-size ack of four ints, which marshall and unmarshall walk in declaration order using the
 * caller's buffer byte order. A buffer that ends before the last int is reported as
 * InvalidProtocolData.
 */
package com.yy.sdk.proto.call;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Acks the peer's answer to a start call; resUri names the answer's uri.
 */
public final class PStartCallResAck implements Marshallable {
    public int resUri;
    public int sid;
    public int uid;
    public int dsrcId;

    @Override
    public final int size() {
        // Each field is an int of 4 bytes, so 4 × 4 = 16 whatever the values.
        return 16;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.resUri);
        out.putInt(this.sid);
        out.putInt(this.uid);
        out.putInt(this.dsrcId);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        try {
            this.resUri = in.getInt();
            this.sid = in.getInt();
            this.uid = in.getInt();
            this.dsrcId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
