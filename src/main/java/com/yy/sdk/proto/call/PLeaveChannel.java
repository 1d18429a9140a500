/*
 * Fixed 16-byte message of four ints, written and read in declaration order: seqId, uid, srcUid,
 * sid. The bytes follow whatever order the caller set on the buffer. A buffer that ends early
 * surfaces as InvalidProtocolData, not BufferUnderflowException.
 */
package com.yy.sdk.proto.call;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Leaves the call's channel (1480).
 */
public final class PLeaveChannel implements Marshallable {
    public int seqId;
    public int uid;
    public int srcUid;
    public int sid;

    @Override
    public final int size() {
        // Four ints at 4 bytes each.
        return 16;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.seqId);
        out.putInt(this.uid);
        out.putInt(this.srcUid);
        out.putInt(this.sid);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        try {
            this.seqId = in.getInt();
            this.uid = in.getInt();
            this.srcUid = in.getInt();
            this.sid = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
