/*
 * Encodes and decodes a record made only of ints, turning a short read into InvalidProtocolData.
 */
package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Fixed 16-byte record of four ints: uid, seqId, requestId, target. They are read back in the same
 * order.
 */
public final class UserIntQuad implements Marshallable {
    public int uid;
    public int seqId;
    public int requestId;
    public int target;

    @Override
    public final int size() {
        // 16 is four 4-byte ints; any added field must also be counted here.
        return 16;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer bb) {
        bb.putInt(this.uid);
        bb.putInt(this.seqId);
        bb.putInt(this.requestId);
        bb.putInt(this.target);
        return bb;
    }

    @Override
    public final void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            this.uid = bb.getInt();
            this.seqId = bb.getInt();
            this.requestId = bb.getInt();
            this.target = bb.getInt();
        } catch (BufferUnderflowException e) {
            // Fields read before the underflow keep their new values, so a failed object can hold
            // a mix of old and new data.
            throw new InvalidProtocolData(e);
        }
    }
}
