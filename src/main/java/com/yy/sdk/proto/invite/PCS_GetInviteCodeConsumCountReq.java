/*
 * Fixed 16-byte request of two ints and a long. uid is written before seqId, the reverse of the
 * field declarations, and unmarshall reads them in the same uid-first order.
 */
package com.yy.sdk.proto.invite;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class PCS_GetInviteCodeConsumCountReq implements Marshallable {
    public int seqId;
    public int uid;
    public long telNo;

    @Override
    public final int size() {
        // 16 = uid (4) + seqId (4) + telNo (8). telNo is a full long.
        return 16;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer bb) {
        bb.putInt(this.uid);
        bb.putInt(this.seqId);
        bb.putLong(this.telNo);
        return bb;
    }

    @Override
    public final void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            this.uid = bb.getInt();
            this.seqId = bb.getInt();
            // The 8-byte long is last, so a 12-byte buffer fills both ints and then underflows
            // into InvalidProtocolData.
            this.telNo = bb.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
