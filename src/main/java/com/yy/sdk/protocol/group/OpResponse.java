/*
 * Decodes an operation result: seqId, srcId, sid and timestamp, followed by a single result byte,
 * 17 bytes in all. size and marshall always throw, so it cannot be encoded. An underflow while
 * reading becomes InvalidProtocolData.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class OpResponse implements Marshallable {
    public byte opRes;
    public int seqId;
    public int sid;
    public int srcId;
    public int timestamp;

    @Override
    public final int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer buf) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.seqId = in.getInt();
            this.srcId = in.getInt();
            this.sid = in.getInt();
            this.timestamp = in.getInt();
            // opRes is a signed byte and toString prints it unmasked, so 0xFF shows as -1, unlike
            // the masked int fields.
            this.opRes = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final String toString() {
        return "sid(" + (((long) this.sid) & 0xffffffffL) + ") timestamp(" + (((long) this.timestamp) & 0xffffffffL) + ") seqId(" + (((long) this.seqId) & 0xffffffffL) + ") srcId(" + (((long) this.srcId) & 0xffffffffL) + ") opRes(" + this.opRes + ")";
    }
}
