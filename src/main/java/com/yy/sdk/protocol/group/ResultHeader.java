/*
 * Holds a 12-byte result header of resCode, appId and seqId, the same three ints in the same wire
 * order as AppResponse. Encoding and decoding share that order, and an underflow while reading
 * becomes InvalidProtocolData.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class ResultHeader implements Marshallable {

    public int appId;
    public int resCode;
    public int seqId;

    @Override
    public final int size() {
        return 12;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer buf) {
        buf.putInt(this.resCode);
        buf.putInt(this.appId);
        buf.putInt(this.seqId);
        return buf;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.resCode = in.getInt();
            this.appId = in.getInt();
            this.seqId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final String toString() {
        // Prints the fields in wire order, each widened and masked so that a value of -1 shows as
        // 4294967295.
        return ("resCode=" + (((long) this.resCode) & 0xffffffffL)) + ", appId=" + (((long) this.appId) & 0xffffffffL) + ", seqId=" + (((long) this.seqId) & 0xffffffffL);
    }
}
