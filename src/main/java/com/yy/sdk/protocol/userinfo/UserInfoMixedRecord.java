package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class UserInfoMixedRecord implements Marshallable {
    public int int1;
    public int intVal;
    public short short1;
    public int uid;

    @Override
    public final int size2() {
        // 14 = uid (4) + int1 (4) + short1 (2) + intVal (4).
        return 14;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer bb) {
        bb.putInt(this.uid);
        bb.putInt(this.int1);
        // The short sits between two ints, so intVal starts at offset 10. Reordering these fields
        // shifts it.
        bb.putShort(this.short1);
        bb.putInt(this.intVal);
        return bb;
    }

    @Override
    public final void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            this.uid = bb.getInt();
            this.int1 = bb.getInt();
            this.short1 = bb.getShort();
            this.intVal = bb.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
