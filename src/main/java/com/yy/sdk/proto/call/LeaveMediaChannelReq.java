/*
 * A fixed 16-byte body of four ints, read in the order it is written.
 */
package com.yy.sdk.proto.call;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Leaves a media channel (1480).
 */
public final class LeaveMediaChannelReq implements Marshallable {
    public int reqId;
    public int fromUid;
    public int uid;
    public int sid;

    @Override
    public final int size() {
        // Four 4-byte ints.
        return 16;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.reqId);
        out.putInt(this.fromUid);
        out.putInt(this.uid);
        out.putInt(this.sid);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        try {
            this.reqId = in.getInt();
            this.fromUid = in.getInt();
            this.uid = in.getInt();
            this.sid = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
