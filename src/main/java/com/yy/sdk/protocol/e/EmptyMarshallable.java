/*
 * Zero-length payload for messages with no body: size is 0, marshall writes nothing and returns
 * the same buffer, and unmarshall reads nothing.
 */
package com.yy.sdk.protocol.e;

import com.yy.sdk.proto.Marshallable;

import java.nio.ByteBuffer;

public final class EmptyMarshallable implements Marshallable {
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
    }
}
