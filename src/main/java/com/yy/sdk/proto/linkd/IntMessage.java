/*
 * Wraps one int that marshall writes as four bytes, matching the fixed size of 4.
 */
package com.yy.sdk.proto.linkd;

import com.yy.sdk.proto.Marshallable;

import java.nio.ByteBuffer;

public final class IntMessage implements Marshallable {
    public int value;

    @Override
    public final int size() {
        return 4;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.value);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
    }
}
