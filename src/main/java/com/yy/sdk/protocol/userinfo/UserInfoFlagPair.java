package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Fixed 6-byte record: the short kind (2), then the int value (4). Both sides must keep the short
 * first.
 */
public final class UserInfoFlagPair implements Marshallable {
    public short kind;
    public int value;

    @Override
    public final int size2() {
        return 6;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer bb) {
        bb.putShort(this.kind);
        bb.putInt(this.value);
        return bb;
    }

    @Override
    public final void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            this.kind = bb.getShort();
            this.value = bb.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
