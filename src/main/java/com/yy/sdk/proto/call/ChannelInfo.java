/*
 * A fixed 9-byte record written and read in the order uid, clientIp, type.
 */
package com.yy.sdk.proto.call;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * One user of a channel request: uid, address and type.
 */
public final class ChannelInfo implements Marshallable {
    public int uid;
    public int clientIp;
    public byte type;

    @Override
    public final int size() {
        // 4 (uid) + 4 (clientIp) + 1 (type) = 9.
        return 9;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.uid);
        out.putInt(this.clientIp);
        out.put(this.type);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        try {
            this.uid = in.getInt();
            this.clientIp = in.getInt();
            this.type = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
