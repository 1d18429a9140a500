/*
 * Encodes and decodes a fixed-order record through the Marshallable interface: sequence, 64-bit
 * uid, version, a length-prefixed name, a short type and a flag byte, with PacketCodec handling
 * the name.
 */
package com.yy.sdk.proto.linkd;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class AuthInfo implements Marshallable {
    public byte flag;
    public String name;
    public int seq;
    public short type;
    public long uid;
    public int ver;

    @Override
    public final int size() {
        // The 19 fixed bytes are seq 4, uid 8, ver 4, type 2 and flag 1, and
        // PacketCodec.stringSize adds the name's encoded length.
        return PacketCodec.stringSize(this.name) + 19;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.seq);
        out.putLong(this.uid);
        out.putInt(this.ver);
        PacketCodec.writeString(out, this.name);
        out.putShort(this.type);
        out.put(this.flag);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.seq = in.getInt();
            this.uid = in.getLong();
            this.ver = in.getInt();
            this.name = PacketCodec.readString(in);
            this.type = in.getShort();
            this.flag = in.get();
        } catch (BufferUnderflowException e) {
            // Running out of bytes partway through becomes InvalidProtocolData, and fields read
            // before the shortfall keep their new values.
            throw new InvalidProtocolData(e);
        }
    }
}
