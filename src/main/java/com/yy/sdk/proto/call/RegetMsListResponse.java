/*
 * Reply that echoes reqId, then carries id, version and two IpInfo lists, primary before backup.
 * Both lists go through PacketCodec with IpInfo as the element type. They are written back to back
 * with no marker between them, so marshall and unmarshall must keep them in the same order.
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
 * The media servers of a channel (5832).
 */
public final class RegetMsListResponse implements Marshallable {
    public int reqId;
    public int id;
    public int version;
    /**
     * Both lists are created here because unmarshall hands them to PacketCodec to fill rather than
     * assigning new ones.
     */
    public Vector<IpInfo> serverList = new Vector<>();
    public Vector<IpInfo> backupServerList = new Vector<>();

    @Override
    public final int size() {
        // 12 is reqId, id and version at 4 bytes each.
        return 12 + PacketCodec.calcMarshallSize(this.serverList) + PacketCodec.calcMarshallSize(this.backupServerList);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.reqId);
        out.putInt(this.id);
        out.putInt(this.version);
        PacketCodec.marshall(out, this.serverList, IpInfo.class);
        PacketCodec.marshall(out, this.backupServerList, IpInfo.class);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        try {
            this.reqId = in.getInt();
            this.id = in.getInt();
            this.version = in.getInt();
            PacketCodec.unMarshall(in, this.serverList, IpInfo.class);
            PacketCodec.unMarshall(in, this.backupServerList, IpInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
