/*
 * Decodes an incoming buddy-attribute reply: three ints read in the order appId, seqId, flags,
 * then a string-to-integer map that PacketCodec fills into attrs. The class only receives, since
 * size and marshall throw.
 */
package com.yy.sdk.protocol.contacts;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

public final class BuddyAttrResponse implements Marshallable {
    public int appId;
    public int seqId;
    public int flags;
    public HashMap<String, Integer> attrs = new HashMap<>();

    @Override
    public final int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.appId = in.getInt();
            this.seqId = in.getInt();
            this.flags = in.getInt();
            PacketCodec.unMarshallMap(in, this.attrs, String.class, Integer.class);
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            // A short buffer surfaces as InvalidProtocolData, and any fields read before the
            // underflow keep their new values.
            throw new InvalidProtocolData(e);
        }
    }
}
