/*
 * Extends the ChatId uid pair with a leading ChatFlags word and a trailing payload, int and byte.
 * It writes flags, fromUid, toUid, payload, extra and flag in that order. The payload is required
 * when decoding, while extra and flag are read only if bytes remain.
 */
package com.yy.sdk.protocol.chat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class ChatPayload extends ChatId implements Marshallable {
    public int extra;
    public byte flag;
    public ChatFlags header = new ChatFlags();
    public byte[] payload;

    /**
     * This uses the same seeding as ChatMessageExt, so a new header holds only bit 31.
     */
    public ChatPayload() {
        this.header.clearNibbleThree();
        this.header.clearByteTwo();
        this.header.setSignBit();
    }

    @Override
    public final int size() {
        // The flags word (4) and uid pair (8) are added to the encoded payload, plus 4 for extra
        // and 1 for flag.
        return super.size() + this.header.size() + PacketCodec.calcBytesSize(this.payload) + 4 + 1;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        this.header.marshall(out);
        super.marshall(out);
        PacketCodec.marshallBytes(out, this.payload);
        out.putInt(this.extra);
        out.put(this.flag);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer inBuf) {
        try {
            try {
                this.header.unmarshall(inBuf);
                super.unmarshall(inBuf);
                this.payload = PacketCodec.unmarshallBytes(inBuf);
                // With exactly 4 bytes left, extra is read and flag keeps its old value. With 1–3
                // bytes left, extra is skipped and flag takes the next byte.
                if (inBuf.remaining() >= 4) {
                    this.extra = inBuf.getInt();
                }
                if (inBuf.remaining() > 0) {
                    this.flag = inBuf.get();
                }
            } catch (BufferUnderflowException e) {
                throw new InvalidProtocolData(e);
            }
        } catch (Throwable t) {
            // InvalidProtocolData and runtime errors are rethrown as they are, so a checked
            // exception leaves a method that declares none.
            throw sneakyThrow(t);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
