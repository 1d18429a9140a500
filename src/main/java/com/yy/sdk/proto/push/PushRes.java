/*
 * The whole message is one integer-to-integer map handed to PacketCodec. No fixed fields surround
 * it, so size() is just the map's encoded size.
 */
package com.yy.sdk.proto.push;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * A push (12055) telling a sleeping client that items wait for it, as counts by kind.
 */
public final class PushRes implements Marshallable {
    /**
     * Filled in place by unmarshall, so it starts as an empty map.
     */
    public HashMap<Integer, Integer> items = new HashMap<>();

    @Override
    public final int size() {
        return PacketCodec.calcMarshallSize(this.items);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        // marshall passes a single class, Integer, while unmarshall passes Integer for both key
        // and value.
        PacketCodec.marshall(out, this.items, Integer.class);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        try {
            PacketCodec.unMarshall(in, this.items, Integer.class, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
