/*
 * Holds a fixed-size group status record of appId, seqId, gid, sid, timestamp and resCode, written
 * and read in that one order. An underflow while reading becomes InvalidProtocolData.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class GroupStats implements Marshallable {

    public int appId;

    public int seqId;

    /**
     * gid is the only 8-byte field, and it sits third on the wire, between seqId and sid.
     */
    public long gid;

    public int sid;

    public int timestamp;

    public int resCode;

    @Override
    public final int size() {
        // Five ints of 4 bytes plus the 8-byte gid: 20 + 8 = 28.
        return 28;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer buf) {
        buf.putInt(this.appId);
        buf.putInt(this.seqId);
        buf.putLong(this.gid);
        buf.putInt(this.sid);
        buf.putInt(this.timestamp);
        buf.putInt(this.resCode);
        return buf;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.appId = in.getInt();
            this.seqId = in.getInt();
            this.gid = in.getLong();
            this.sid = in.getInt();
            this.timestamp = in.getInt();
            this.resCode = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
