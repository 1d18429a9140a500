package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Same 5-byte layout as IntByteBody, num then flag, but also writable; a short buffer becomes
 * InvalidProtocolData.
 */
public class IntByteRecord implements Marshallable {
    public byte flag;

    public int num;

    public final int size2() {
        return 5;
    }

    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.num);
        out.put(this.flag);
        return out;
    }

    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.num = in.getInt();
            this.flag = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
