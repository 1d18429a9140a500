/*
 * Holds a result code and a gid as a fixed record, int first then long, read and written in that
 * order. An underflow while reading is turned into InvalidProtocolData.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class RoomTimestamp implements Marshallable {

    public int resCode;
    public long gid;

    @Override
    public final int size() {
        // 4 bytes for resCode plus 8 for gid.
        return 12;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer buf) {
        buf.putInt(this.resCode);
        buf.putLong(this.gid);
        return buf;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.resCode = in.getInt();
            this.gid = in.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
