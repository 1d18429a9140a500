/*
 * Extends ChatSend with a leading ChatFlags word and a tail of an int, a short and an int. On the
 * wire the order is flags, then the ChatSend body, then the tail. Decoding accepts a shortened
 * tail, and trailer is set to 0 when its 4 bytes are absent.
 */
package com.yy.sdk.protocol.chat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class ChatMessageExt extends ChatSend implements Marshallable {
    public int extraInt;
    public short extraShort;
    public ChatFlags header = new ChatFlags();
    /**
     * -1 is only what a newly built instance sends; unmarshall replaces it with the value read, or
     * with 0.
     */
    public int trailer = -1;

    /**
     * Starting from a zero word, these three calls leave header.flags equal to Integer.MIN_VALUE,
     * with only bit 31 set; unmarshall later overwrites it.
     */
    public ChatMessageExt() {
        this.header.clearNibbleThree();
        this.header.clearByteTwo();
        this.header.setSignBit();
    }

    @Override
    public final int size() {
        // On top of the ChatSend body this adds the flags word (4), extraInt (4), extraShort (2)
        // and trailer (4).
        return super.size() + this.header.size() + 4 + 2 + 4;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        // The header must be written first because unmarshall reads it before the superclass
        // fields.
        this.header.marshall(out);
        super.marshall(out);
        out.putInt(this.extraInt);
        out.putShort(this.extraShort);
        out.putInt(this.trailer);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer inBuf) {
        try {
            try {
                this.header.unmarshall(inBuf);
                super.unmarshall(inBuf);
                // Each tail field is read only when enough bytes remain. A packet that ends right
                // after the ChatSend body leaves extraInt and extraShort unchanged and sets
                // trailer to 0.
                if (inBuf.remaining() >= 4) {
                    this.extraInt = inBuf.getInt();
                }
                if (inBuf.remaining() >= 2) {
                    this.extraShort = inBuf.getShort();
                }
                if (inBuf.remaining() >= 4) {
                    this.trailer = inBuf.getInt();
                } else {
                    this.trailer = 0;
                }
            } catch (BufferUnderflowException e) {
                e.printStackTrace();
                throw new InvalidProtocolData(e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
