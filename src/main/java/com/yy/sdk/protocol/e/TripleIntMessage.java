/*
 * Fixed 12-byte message of three ints, written and read in the order first, second, third; size is
 * constant because there is no variable-length part.
 */
package com.yy.sdk.protocol.e;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class TripleIntMessage implements Marshallable {
    public int first;
    public int second;
    public int third;

    @Override
    public final int size() {
        return 12;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.first);
        out.putInt(this.second);
        out.putInt(this.third);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.first = in.getInt();
            this.second = in.getInt();
            this.third = in.getInt();
        } catch (BufferUnderflowException e) {
            // A buffer with fewer than 12 bytes remaining raises InvalidProtocolData instead of
            // BufferUnderflowException.
            throw new InvalidProtocolData(e);
        }
    }
}
