/*
 * Reads an int value and then a short status from a buffer. When fewer than six bytes remain, it
 * prints the stack trace and rethrows InvalidProtocolData.
 */
package com.yy.sdk.proto.linkd;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Decode-only: marshall throws, though size still reports 6 bytes (int value plus short status).
 */
public final class VersionInfo implements Marshallable {
    public static int MAGIC = 34839;
    public static short TYPE_ONE = (short) 1;
    public static short TYPE_THREE = (short) 3;
    public static short TYPE_TWO = (short) 2;
    public int value;
    public short status;

    @Override
    public final int size() {
        return 6;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.value = in.getInt();
            // If only the int fits, value is already updated when the exception is thrown.
            this.status = in.getShort();
        } catch (BufferUnderflowException e){
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
