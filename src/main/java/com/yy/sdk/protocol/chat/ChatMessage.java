/*
 * Decodes one received chat entry: a sender uid, length-prefixed content bytes and an int
 * timestamp, in that order. MissedChatRes fills its list with this type, and encoding it throws.
 */
package com.yy.sdk.protocol.chat;

import com.yy.iheima.util.Logger;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class ChatMessage implements Marshallable {
    public byte[] content;
    public int fromUid;
    public int timestamp;

    @Override
    public final int size() {
        // The byte-array size comes from PacketCodec, so it matches the prefix that
        // unmarshallBytes reads, plus 4 each for fromUid and timestamp.
        return PacketCodec.calcBytesSize(this.content) + 4 + 4;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer inBuf) throws InvalidProtocolData {
        try {
            this.fromUid = inBuf.getInt();
            // The timestamp follows the variable-length content, so it can only be read after
            // unmarshallBytes has consumed the prefix and the bytes.
            this.content = PacketCodec.unmarshallBytes(inBuf);
            this.timestamp = inBuf.getInt();
        } catch (BufferUnderflowException e) {
            Logger.warnWithThrowable("messenger-network", "unmarshal PChatMessage buffer underflow", e);
            throw new InvalidProtocolData(e);
        }
    }
}
