/*
 * Holds a fixed 20-byte record of appId, seqId, gid and flag, written and read in that order. An
 * underflow while reading becomes InvalidProtocolData.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class TaskRecord implements Marshallable {

    public int appId;
    public int flag;
    /**
     * gid sits between seqId and flag on the wire.
     */
    public long gid;
    public int seqId;

    @Override
    public final int size() {
        // Three ints give 12 bytes, and the long gid adds 8, for 20.
        return 20;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer buf) {
        buf.putInt(this.appId);
        buf.putInt(this.seqId);
        buf.putLong(this.gid);
        buf.putInt(this.flag);
        return buf;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.appId = in.getInt();
            this.seqId = in.getInt();
            this.gid = in.getLong();
            this.flag = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
