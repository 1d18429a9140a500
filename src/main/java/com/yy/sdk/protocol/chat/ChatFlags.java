/*
 * Holds one 32-bit flag word that is written and read as a single 4-byte int. Three helpers clear
 * or set fixed bit ranges in it. ChatMessageExt and ChatPayload call all three in their
 * constructors to seed their leading header.
 */
package com.yy.sdk.protocol.chat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class ChatFlags implements Marshallable {
    public int flags;

    public final void clearByteTwo() {
        // The mask keeps every bit except bits 16–23, so those eight bits end up zero and the rest
        // are unchanged.
        this.flags &= -16711681;
        this.flags |= 0;
    }

    public final void setSignBit() {
        // Bit 31 is cleared first and then set, which leaves the other 31 bits untouched; a zero
        // word becomes Integer.MIN_VALUE.
        this.flags &= Integer.MAX_VALUE;
        this.flags |= Integer.MIN_VALUE;
    }

    public final void clearNibbleThree() {
        // This mask clears bits 24–27 only.
        this.flags &= -251658241;
        this.flags |= 0;
    }

    @Override
    public final int size() {
        return 4;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.flags);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer inBuf) throws InvalidProtocolData {
        try {
            this.flags = inBuf.getInt();
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
