/*
 * Holds a fixed 10-byte reply: uid and seqId as ints, then resCode as a short. marshall and
 * unmarshall both keep that order.
 */
package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Reply (525085) to PUpdateBuddyRemarkReq; resCode 200 is success.
 */
public final class PUpdateBuddyRemarkRes implements Marshallable {
    public int uid;
    public int seqId;
    public short resCode;

    @Override
    public final int size() {
        // 4 + 4 + 2 bytes for uid, seqId and the short resCode.
        return 10;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.uid);
        out.putInt(this.seqId);
        out.putShort(this.resCode);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        try {
            this.uid = in.getInt();
            this.seqId = in.getInt();
            this.resCode = in.getShort();
        } catch (BufferUnderflowException e) {
            // Any short read becomes InvalidProtocolData, so callers see one exception type for a
            // truncated reply.
            throw new InvalidProtocolData(e);
        }
    }
}
