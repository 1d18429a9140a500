/*
 * Fixed 14-byte record of uid, requestId, a 2-byte shortField and intVal. The short sits between
 * the ints rather than in declaration order, so marshall and unmarshall must keep this exact
 * sequence.
 */
package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class UserInfoMixedRecord implements Marshallable {
    public int requestId;
    public int intVal;
    public short shortField;
    public int uid;

    @Override
    public final int size() {
        // 14 = uid (4) + requestId (4) + shortField (2) + intVal (4).
        return 14;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer bb) {
        bb.putInt(this.uid);
        bb.putInt(this.requestId);
        // The short must stay in this position. Moving it after intVal would shift intVal's bytes
        // and break any peer using this layout.
        bb.putShort(this.shortField);
        bb.putInt(this.intVal);
        return bb;
    }

    @Override
    public final void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            this.uid = bb.getInt();
            this.requestId = bb.getInt();
            this.shortField = bb.getShort();
            this.intVal = bb.getInt();
        } catch (BufferUnderflowException e) {
            // Fields read before the underflow keep their new values.
            throw new InvalidProtocolData(e);
        }
    }
}
