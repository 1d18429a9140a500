/*
 * Holds one opaque byte blob, read as an unsigned 16-bit length followed by that many bytes; only
 * decoding is implemented, and marshall returns null.
 */
package com.yy.sdk.protocol;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class BlobData implements Marshallable {
    public byte[] data = null;

    @Override
    public final int size() {
        return this.data == null ? 0 : this.data.length + 2;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        return null;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // Masking with 0xFFFF reads the length as unsigned, so a prefix of 0xFFFF means 65535
            // bytes rather than -1.
            int size = in.getShort() & 0xFFFF;
            this.data = new byte[size];
            in.get(this.data, 0, size);
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
