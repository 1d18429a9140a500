/*
 * Carries a group name change: seqId, the short attr, the length-coded name and a long timestamp.
 * Encoding and decoding use the same order, and an underflow while decoding is reported as
 * InvalidProtocolData.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class GroupNameUpdate implements Marshallable {

    public int seqId;
    public short attr;
    public byte[] groupName;
    public long timestamp;

    @Override
    public final int size() {
        // 14 fixed bytes (4 for seqId, 2 for attr, 8 for timestamp) plus the codec size of the
        // name. This total must track what marshall writes.
        return 4 + 2 + PacketCodec.calcMarshallSize(this.groupName) + 8;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer buf) {
        buf.putInt(this.seqId);
        buf.putShort(this.attr);
        PacketCodec.marshall(buf, this.groupName);
        buf.putLong(this.timestamp);
        return buf;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.seqId = in.getInt();
            this.attr = in.getShort();
            this.groupName = PacketCodec.unmarshallByteArray(in);
            this.timestamp = in.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
