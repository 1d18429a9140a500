/*
 * Decodes a group's detail record and cannot encode one, since size and marshall always throw.
 * unmarshall reads appId, seqId, sid, the short option, the length-coded groupName, the two long
 * times and finally the short attr. Any underflow becomes InvalidProtocolData.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class GroupDetail implements Marshallable {

    public int appId;
    public short attr;
    public byte[] groupName;
    public short option;
    public long preTime;
    public long sendTime;
    public int seqId;
    public int sid;

    @Override
    public final int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer buf) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.appId = in.getInt();
            this.seqId = in.getInt();
            this.sid = in.getInt();
            this.option = in.getShort();
            // Whatever the codec returns is stored as is, and the offset of the two longs that
            // follow depends on the name's encoded length.
            this.groupName = PacketCodec.unmarshallByteArray(in);
            this.preTime = in.getLong();
            this.sendTime = in.getLong();
            this.attr = in.getShort();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
