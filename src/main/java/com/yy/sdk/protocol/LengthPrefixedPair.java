/*
 * Writes a key/value byte pair, value first and then key, each preceded by its length as a 16-bit
 * short. Decoding throws, and flags is never written.
 */
package com.yy.sdk.protocol;

import com.yy.sdk.proto.Marshallable;

import java.nio.ByteBuffer;

public final class LengthPrefixedPair implements Marshallable {
    public int flags;
    public byte[] key;
    public byte[] value;

    public LengthPrefixedPair() {
    }

    public LengthPrefixedPair(int flag, byte[] key, byte[] value) {
        this.key = key;
        this.value = value;
        this.flags = flag;
    }

    @Override
    public final int size() {
        // The 4 is the two 2-byte length prefixes; key and value must both be non-null here.
        return (this.key.length + 4) + this.value.length;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putShort((short) this.value.length);
        out.put(this.value);
        out.putShort((short) this.key.length);
        out.put(this.key);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }
}
