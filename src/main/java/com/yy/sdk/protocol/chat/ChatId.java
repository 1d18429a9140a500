/*
 * Carries a sender and receiver uid pair as two 4-byte ints, in fromUid then toUid order.
 * ChatPayload extends it and writes these ints right after its flag header.
 */
package com.yy.sdk.protocol.chat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class ChatId implements Marshallable {
    public int fromUid;
    public int toUid;

    @Override
    public int size() {
        return 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.fromUid);
        out.putInt(this.toUid);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer inBuf) throws InvalidProtocolData {
        try {
            this.fromUid = inBuf.getInt();
            this.toUid = inBuf.getInt();
        } catch (BufferUnderflowException e) {
            // A buffer with fewer than 8 bytes surfaces as InvalidProtocolData; with 4–7 bytes,
            // fromUid has already been overwritten by then.
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
