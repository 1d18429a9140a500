/*
 * Fixed-size request record: marshall writes four ints and unmarshall reads them back in the same
 * sequence, so size, marshall and unmarshall must change together.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Fixed 16 bytes: appId, uid, seqId, peerUid, each a 4-byte int. This order differs from
 * PCS_AddBuddyReqV2, which starts with uid.
 */
public final class PCS_DelBuddyReq implements Marshallable {

    public int appId;

    public int peerUid;

    public int uid;

    public int seqId;

    @Override
    public final int size() {
        return 16;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.uid);
        out.putInt(this.seqId);
        out.putInt(this.peerUid);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // A buffer with fewer than 16 bytes left underflows on a getInt. Fields read before that
        // keep their new values, and the stack trace is printed before the exception is wrapped in
        // InvalidProtocolData.
        try {
            this.appId = in.getInt();
            this.uid = in.getInt();
            this.seqId = in.getInt();
            this.peerUid = in.getInt();
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
