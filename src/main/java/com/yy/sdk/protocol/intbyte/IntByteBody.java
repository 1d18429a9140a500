/*
 * Decode-only body holding one 4-byte int and then one byte, so size is 5. marshall throws
 * UnsupportedOperationException.
 */
package com.yy.sdk.protocol.intbyte;

import com.yy.sdk.proto.Marshallable;

import java.nio.ByteBuffer;

public final class IntByteBody implements Marshallable {

    public byte flag;

    public int num;

    @Override
    public final int size() {
        return 5;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        num = in.getInt();
        flag = in.get();
    }

}
