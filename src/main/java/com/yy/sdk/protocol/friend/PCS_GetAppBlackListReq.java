/*
 * Request record holding three ints. marshall and unmarshall handle the fields in one shared
 * sequence, so reordering one side breaks the other.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Fixed 12 bytes: appId, uid, seqId. Underflow is logged and rethrown as InvalidProtocolData.
 */
public final class PCS_GetAppBlackListReq implements Marshallable {

    public int appId;

    public int uid;

    public int seqId;

    @Override
    public final int size() {
        // Three 4-byte ints, matching the three putInt calls in marshall.
        return 12;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        // Each putInt needs 4 bytes remaining in out, or the buffer throws
        // BufferOverflowException.
        out.putInt(this.appId);
        out.putInt(this.uid);
        out.putInt(this.seqId);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Fields read before an underflow keep their new values.
        try {
            this.appId = in.getInt();
            this.uid = in.getInt();
            this.seqId = in.getInt();
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
