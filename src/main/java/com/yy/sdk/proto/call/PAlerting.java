/*
 * A fixed 32-byte body of eight ints, written and read in the same order.
 */
package com.yy.sdk.proto.call;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The callee rings (7112): its source ids and client details.
 */
public final class PAlerting implements Marshallable {
    public int sid;
    public int uid;
    public int ssrcId;
    public int dsrcId;
    public int version;
    public int clientType;
    public int clientFlags;
    public int mode;

    @Override
    public final int size() {
        // 8 ints × 4 bytes = 32.
        return 32;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.sid);
        out.putInt(this.uid);
        out.putInt(this.ssrcId);
        out.putInt(this.dsrcId);
        out.putInt(this.version);
        out.putInt(this.clientType);
        out.putInt(this.clientFlags);
        out.putInt(this.mode);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        try {
            this.sid = in.getInt();
            this.uid = in.getInt();
            this.ssrcId = in.getInt();
            this.dsrcId = in.getInt();
            this.version = in.getInt();
            this.clientType = in.getInt();
            this.clientFlags = in.getInt();
            this.mode = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
