/*
 * Four ints come first, then a length-prefixed token and two counted IpInfo lists, all encoded
 * through PacketCodec.
 */
package com.yy.sdk.proto.call;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.IpInfo;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

/**
 * The media channel granted (1224): its id, token and server lists.
 */
public final class JoinMediaChannelRes implements Marshallable {
    public int reqId;
    public int sid;
    public int id;
    public int flags;
    public byte[] token;
    public Vector<IpInfo> serverList = new Vector<>();
    public Vector<IpInfo> backupServerList = new Vector<>();

    @Override
    public final int size() {
        // 16 for the four ints, 2 + token length, then 4 + the element sizes for each list. An
        // empty token and empty lists give 16 + 2 + 4 + 4 = 26.
        return 16 + PacketCodec.calcMarshallSize(this.token) + PacketCodec.calcMarshallSize(this.serverList) + PacketCodec.calcMarshallSize(this.backupServerList);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.reqId);
        out.putInt(this.sid);
        out.putInt(this.id);
        out.putInt(this.flags);
        // A null token is written as length 0, and it reads back as an empty array rather than
        // null.
        PacketCodec.marshall(out, this.token);
        PacketCodec.marshall(out, this.serverList, IpInfo.class);
        PacketCodec.marshall(out, this.backupServerList, IpInfo.class);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        try {
            this.reqId = in.getInt();
            this.sid = in.getInt();
            this.id = in.getInt();
            this.flags = in.getInt();
            this.token = PacketCodec.unMarshallByteArray(in);
            // Each IpInfo is created through its no-arg constructor and appended to the existing
            // vector. The lists are not cleared first.
            PacketCodec.unMarshall(in, this.serverList, IpInfo.class);
            PacketCodec.unMarshall(in, this.backupServerList, IpInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
