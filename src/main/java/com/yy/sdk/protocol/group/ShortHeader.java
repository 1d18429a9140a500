/*
 * Holds an 8-byte header of two shorts, major then minor, followed by an int value, encoded and
 * decoded in that order. An underflow while reading becomes InvalidProtocolData. The class is not
 * final, but its coding methods are, so a subclass cannot change this layout.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class ShortHeader implements Marshallable {

    public short major;
    public short minor;
    public int value;

    @Override
    public final int size() {
        return 8;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer buf) {
        buf.putShort(this.major);
        buf.putShort(this.minor);
        buf.putInt(this.value);
        return buf;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.major = in.getShort();
            this.minor = in.getShort();
            this.value = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
