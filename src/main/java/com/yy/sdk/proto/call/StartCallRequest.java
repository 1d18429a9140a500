/*
 * Request of four ints, a ChannelInfo list and a trailing networkType int. The list sits between
 * the fixed fields, so networkType can be read only after the whole list is decoded. An underflow
 * anywhere, including that last int, is rethrown as InvalidProtocolData.
 */
package com.yy.sdk.proto.call;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

/**
 * Asks the server for a call channel (4552); answered by PRequestChannelRes (4808).
 */
public final class StartCallRequest implements Marshallable {
    public int seqId;
    public int fromUid;
    public int sid;
    public int flags;
    public Vector<ChannelInfo> users = new Vector<>();
    public int networkType;

    @Override
    public final int size() {
        // 20 counts all five ints, including networkType after the list: 5 × 4 = 20.
        return 20 + PacketCodec.calcMarshallSize(this.users);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.seqId);
        out.putInt(this.fromUid);
        out.putInt(this.sid);
        out.putInt(this.flags);
        PacketCodec.marshall(out, this.users, ChannelInfo.class);
        // Written after the list, not with the other ints; unmarshall reads it in the same place.
        out.putInt(this.networkType);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        try {
            this.seqId = in.getInt();
            this.fromUid = in.getInt();
            this.sid = in.getInt();
            this.flags = in.getInt();
            PacketCodec.unMarshall(in, this.users, ChannelInfo.class);
            this.networkType = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
