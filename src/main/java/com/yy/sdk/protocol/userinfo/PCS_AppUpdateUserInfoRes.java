/*
 * Reply record with an int sequence number followed by a short status, six bytes in all.
 */
package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Reply (518429) to PCS_AppUpdateUserInfoReq; resCode 0 is success.
 */
public final class PCS_AppUpdateUserInfoRes implements Marshallable {
    public int seqId;
    public short resCode;

    @Override
    public final int size() {
        return 6;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.seqId);
        // The short comes after the int here, the reverse of PCS_AppUpdateUserBindInfoRes, so the
        // two records cannot share a parser.
        out.putShort(this.resCode);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        try {
            // After an underflow, seqId stays set if at least 4 bytes were present.
            this.seqId = in.getInt();
            this.resCode = in.getShort();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
