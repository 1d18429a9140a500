/*
 * Fixed 22-byte request: five ints then one short, written and read in declaration order with the
 * caller's buffer byte order. A short buffer becomes InvalidProtocolData.
 */
package com.yy.sdk.proto.call;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Asks again for the media servers of a channel (5576); answered by RegetMsListResponse (5832).
 */
public final class RegetMsListRequest implements Marshallable {
    public int reqId;
    public int fromUid;
    public int uid;
    public int clientIp;
    public int sid;
    public short flag;

    @Override
    public final int size() {
        // Five ints of 4 bytes plus a 2-byte flag: 5 × 4 + 2 = 22.
        return 22;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.reqId);
        out.putInt(this.fromUid);
        out.putInt(this.uid);
        out.putInt(this.clientIp);
        out.putInt(this.sid);
        // flag is last and only 2 bytes, so a buffer holding 20 or 21 bytes decodes every int but
        // underflows here.
        out.putShort(this.flag);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        try {
            this.reqId = in.getInt();
            this.fromUid = in.getInt();
            this.uid = in.getInt();
            this.clientIp = in.getInt();
            this.sid = in.getInt();
            this.flag = in.getShort();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
