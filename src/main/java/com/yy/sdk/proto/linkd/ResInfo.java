/*
 * Fills res from four bytes and raises InvalidProtocolData in place of BufferUnderflowException
 * when the buffer is short.
 */
package com.yy.sdk.proto.linkd;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Decode-only: reads one int result, while size and marshall throw.
 */
public final class ResInfo implements Marshallable {
    public int res;

    @Override
    public final int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.res = in.getInt();
        } catch (BufferUnderflowException e){
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final String toString() {
        // The long mask shows res as unsigned, so -2 prints as res(4294967294) followed by a
        // space.
        return "" + ("res(" + (((long) this.res) & 4294967295L) + ") ") + "";
    }
}
