/*
 * Carries one phone number as an 8-byte long, the only field on the wire, so size, marshall and
 * unmarshall each deal with exactly those 8 bytes.
 */
package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Push (774401): the server unbound this phone number from the account.
 */
public final class PNotifyUnbindPhone implements Marshallable {
    public long phoneNumber;

    @Override
    public final int size() {
        return 8;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putLong(this.phoneNumber);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        try {
            this.phoneNumber = in.getLong();
        } catch (BufferUnderflowException e) {
            // A buffer with fewer than 8 bytes left surfaces as InvalidProtocolData rather than
            // BufferUnderflowException.
            throw new InvalidProtocolData(e);
        }
    }
}
