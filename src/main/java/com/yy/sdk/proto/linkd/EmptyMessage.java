package com.yy.sdk.proto.linkd;

import com.yy.sdk.proto.Marshallable;

import java.nio.ByteBuffer;

/**
 * Carries no body: size is 0 and marshall writes nothing. Decoding throws.
 */
public final class EmptyMessage implements Marshallable {
    @Override
    public final int size() {
        return 0;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }
}
