/*
 * Zero-length payload for send-only messages: it marshalls to nothing with size 0, but unmarshall
 * throws UnsupportedOperationException, so it cannot decode.
 */
package com.yy.sdk.protocol.e;

import com.yy.sdk.proto.Marshallable;

import java.nio.ByteBuffer;

public final class EmptyUnmarshallable implements Marshallable {
    @Override
    public final int size() {
        return 0;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }
}
