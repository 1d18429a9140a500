/*
 * Converts a request holding a name, a version, a token, a string map and flags to and from a
 * ByteBuffer through PacketCodec. size() gives the byte count that marshall writes. unmarshall
 * reads the fields back in the same order that marshall writes them.
 */
package com.yy.sdk.proto.lbs;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

public final class AppInfoReq implements Marshallable {
    public HashMap extras = new HashMap();
    public int flags;
    public String name;
    public String token;
    public int version;

    @Override
    public final int size() {
        // The constant 8 covers the two fixed 4-byte ints, version and flags. The other terms are
        // PacketCodec's encoded lengths of the variable fields.
        return ((PacketCodec.calcMarshallSize(this.name) + 8) + PacketCodec.calcMarshallSize(this.token)) + PacketCodec.calcMarshallSize(this.extras);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        PacketCodec.marshall(out, this.name);
        out.putInt(this.version);
        PacketCodec.marshall(out, this.token);
        PacketCodec.marshall(out, this.extras, String.class);
        out.putInt(this.flags);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.name = PacketCodec.unMarshallString(in);
            this.version = in.getInt();
            this.token = PacketCodec.unMarshallString(in);
            // The extras map is passed to PacketCodec to decode into, with String given as both
            // the key type and the value type.
            PacketCodec.unMarshall(in, this.extras, String.class, String.class);
            this.flags = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData((Throwable) e);
        }
    }
}
