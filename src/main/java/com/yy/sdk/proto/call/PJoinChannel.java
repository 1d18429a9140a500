package com.yy.sdk.proto.call;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Joins the call's channel (5064). The same request as JoinMediaChannelReq, with the same layout;
 * the last int carries the network type here and the app id there.
 */
public final class PJoinChannel implements Marshallable {
    public int seqId;
    public int sid;
    public short flags;
    public int uid;
    public int clientIp;
    public byte joinType;
    public int network;

    @Override
    public final int size() {
        return 23;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.seqId);
        out.putInt(this.sid);
        out.putShort(this.flags);
        out.putInt(this.uid);
        out.putInt(this.clientIp);
        out.put(this.joinType);
        out.putInt(this.network);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        try {
            this.seqId = in.getInt();
            this.sid = in.getInt();
            this.flags = in.getShort();
            this.uid = in.getInt();
            this.clientIp = in.getInt();
            this.joinType = in.get();
            this.network = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
