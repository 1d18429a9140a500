/*
 * Holds a 16-bit flag word that setFlag edits and marshall writes as two bytes.
 */
package com.yy.sdk.proto.linkd;

import com.yy.sdk.proto.Marshallable;

import java.nio.ByteBuffer;

public final class FlagMessage implements Marshallable {
    private short flags = (short) 0;

    @Override
    public final int size() {
        return 2;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putShort(this.flags);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
    }

    // Bit 0 is cleared when enabled and set otherwise.
    public final void setFlag(boolean enabled) {
        if (enabled) {
            // -2 has every bit set except bit 0, so flags 0x0003 becomes 0x0002 and the other bits
            // are kept.
            this.flags = (short) (this.flags & -2);
        } else {
            this.flags = (short) (this.flags | 1);
        }
    }
}
