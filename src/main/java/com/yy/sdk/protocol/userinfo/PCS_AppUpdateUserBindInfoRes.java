/*
 * Reply record with a status short and an int sequence number, each written and read in a fixed
 * order.
 */
package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Fixed 6-byte record: the short resCode (2), then the int seqId (4). Both sides must keep the short
 * first.
 */
public final class PCS_AppUpdateUserBindInfoRes implements Marshallable {
    public short resCode;
    public int seqId;

    @Override
    public final int size() {
        // 2 for the short plus 4 for the int.
        return 6;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer bb) {
        bb.putShort(this.resCode);
        bb.putInt(this.seqId);
        return bb;
    }

    @Override
    public final void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            // Input shorter than 6 bytes underflows. If only the short fits, resCode is set before
            // the exception is thrown.
            this.resCode = bb.getShort();
            this.seqId = bb.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
