/*
 * Holds a three-int reply of result code, app id and sequence id, read and written in that order.
 * A buffer too short for the 12 bytes makes unmarshall raise InvalidProtocolData, which wraps the
 * underflow.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class AppResponse implements Marshallable {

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
        // Prints the fields in a different order from the wire layout, and masks each to its
        // unsigned 32-bit value.
        return ("appId=" + (((long) this.appId) & 0xffffffffL)) + ", seqId=" + (((long) this.seqId) & 0xffffffffL) + ", resCode=" + (((long) this.resCode) & 0xffffffffL);
    }
}
