package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Fixed 16-byte record of four ints: uid, value1, value2, value3. They are read back in the same
 * order.
 */
public final class UserIntQuad implements Marshallable {
    public int uid;
    public int value1;
    public int value2;
    public int value3;

    @Override
    public final int size2() {
        return 16;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer bb) {
        bb.putInt(this.uid);
        bb.putInt(this.value1);
        bb.putInt(this.value2);
        bb.putInt(this.value3);
        return bb;
    }

    @Override
    public final void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            this.uid = bb.getInt();
            this.value1 = bb.getInt();
            this.value2 = bb.getInt();
            this.value3 = bb.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
