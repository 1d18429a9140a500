/*
 * Encodes a session id, a length-prefixed byte payload and a PacketCodec collection of Integer
 * items, followed by offset, two flag bytes, timeout and retries, and decodes them in the same
 * order. The payload length is checked against the bytes left before the array is allocated.
 * Underflow anywhere becomes InvalidProtocolData.
 */
package com.yy.sdk.proto.linkd;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

public final class VectorPayload implements Marshallable {
    public int offset;
    public byte[] payload;
    public int retries;
    public int sessionId;
    public int timeout;
    public byte flagA = (byte) 0;
    public byte flagB = (byte) 0;
    public Vector items = new Vector();

    @Override
    public final int size() {
        // The 22 fixed bytes are sessionId, the payload length, offset, timeout and retries at 4
        // each, plus two flag bytes. payload must be non-null here and in marshall.
        return ((this.payload.length + 22) + PacketCodec.collectionSize(this.items));
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.sessionId);
        out.putInt(this.payload.length);
        out.put(this.payload);
        out = PacketCodec.writeCollection(out, this.items, Integer.class);
        out.putInt(this.offset);
        out.put(this.flagA);
        out.put(this.flagB);
        out.putInt(this.timeout);
        out.putInt(this.retries);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.sessionId = in.getInt();
            int size = in.getInt();
            // With 10 bytes left, a declared length of 11 is refused before any array is made.
            if (size < 0 || size > in.remaining()) {
                throw new InvalidProtocolData();
            }
            this.payload = new byte[size];
            in.get(this.payload);
            PacketCodec.readCollection(in, this.items, Integer.class);
            this.offset = in.getInt();
            this.flagA = in.get();
            this.flagB = in.get();
            this.timeout = in.getInt();
            this.retries = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
