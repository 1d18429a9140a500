/*
 * Fixed 17-byte record: uid and three value ints, then one flag byte, in the same order in both
 * directions.
 */
package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class UserInfoFlagsRecord implements Marshallable {
    public byte flag;
    public int uid;
    public int value1;
    public int value2;
    public int value3;

    @Override
    public final int size() {
        // 17 is four 4-byte ints plus 1 byte for flag.
        return 17;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer bb) {
        bb.putInt(this.uid);
        bb.putInt(this.value1);
        bb.putInt(this.value2);
        bb.putInt(this.value3);
        bb.put(this.flag);
        return bb;
    }

    @Override
    public final void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            this.uid = bb.getInt();
            this.value1 = bb.getInt();
            this.value2 = bb.getInt();
            this.value3 = bb.getInt();
            // flag is a signed byte, so wire values 128 to 255 read back as -128 to -1.
            this.flag = bb.get();
        } catch (BufferUnderflowException e) {
            // A buffer shorter than 17 bytes ends up here, and fields read before the failure keep
            // their new values.
            throw new InvalidProtocolData(e);
        }
    }
}
