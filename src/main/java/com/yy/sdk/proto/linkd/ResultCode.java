/*
 * Decodes a five-byte reply of an int code followed by one flag byte, matching size 5.
 */
package com.yy.sdk.proto.linkd;

import com.yy.sdk.proto.Marshallable;

import java.nio.ByteBuffer;

public final class ResultCode implements Marshallable {
    public int code;
    public byte flag;

    @Override
    public final int size() {
        return 5;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer byteBuffer) {
        return null;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        // A buffer with fewer than five bytes left throws BufferUnderflowException from these
        // reads.
        this.code = in.getInt();
        this.flag = in.get();
    }
}
