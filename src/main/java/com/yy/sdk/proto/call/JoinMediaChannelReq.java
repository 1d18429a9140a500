/*
 * A fixed 23-byte request whose fields are written and read in one fixed order, with a short and a
 * byte between the ints.
 */
package com.yy.sdk.proto.call;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Joins a group call's media channel (5064); answered by JoinMediaChannelRes (1224).
 */
public final class JoinMediaChannelReq implements Marshallable {
    public int reqId;
    public int sid;
    public short flag;
    public int uid;
    public int clientIp;
    public byte mode;
    public int appId;

    @Override
    public final int size() {
        // 4 (reqId) + 4 (sid) + 2 (flag) + 4 (uid) + 4 (clientIp) + 1 (mode) + 4 (appId) = 23.
        return 23;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.reqId);
        out.putInt(this.sid);
        out.putShort(this.flag);
        out.putInt(this.uid);
        out.putInt(this.clientIp);
        out.put(this.mode);
        out.putInt(this.appId);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        try {
            this.reqId = in.getInt();
            this.sid = in.getInt();
            this.flag = in.getShort();
            this.uid = in.getInt();
            this.clientIp = in.getInt();
            this.mode = in.get();
            this.appId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
