/*
 * Represents a fixed 20-byte header of five ints, written and read in the order flags, version,
 * cmd, sequence, crc. PayloadMessage and TrailedPayloadMessage decode one of these ahead of their
 * own fields. The flag helpers edit flags in place and leave the bits outside their own nibble
 * untouched.
 */
package com.yy.sdk.proto.linkd;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class PacketHeader implements Marshallable {
    public int cmd;
    public int crc;
    public int flags = 0;
    public int sequence;
    public int version;

    public PacketHeader(){
    }

    // Clears the low four flag bits and sets the lowest one.
    public final void setRequest() {
        // -16 masks off bits 0-3, so flags 0x37 becomes 0x30 and then 0x31.
        this.flags &= -16;
        this.flags |= 1;
    }

    // Clears flag bits 4-7 and sets bit 4.
    public final void setResponse() {
        // -241 has every bit set except bits 4-7, so 0x37 becomes 0x07 and then 0x17.
        this.flags &= -241;
        this.flags |= 16;
    }

    // Clears flag bits 4-7.
    public final void clearResponseFlag() {
        this.flags &= -241;
    }

    @Override
    public final int size() {
        return 20;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.flags);
        out.putInt(this.version);
        out.putInt(this.cmd);
        out.putInt(this.sequence);
        out.putInt(this.crc);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.flags = in.getInt();
            this.version = in.getInt();
            this.cmd = in.getInt();
            this.sequence = in.getInt();
            this.crc = in.getInt();
        } catch (BufferUnderflowException e){
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
