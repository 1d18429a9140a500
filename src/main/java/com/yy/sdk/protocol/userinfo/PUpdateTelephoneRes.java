/*
 * Holds a fixed 6-byte reply of an int uid followed by a short resCode.
 */
package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Reply (138269) to PUpdateTelephoneReq; resCode 200 is success.
 */
public final class PUpdateTelephoneRes implements Marshallable {
    public int uid;
    public short resCode;

    @Override
    public final int size() {
        // 4 bytes of uid plus 2 of resCode.
        return 6;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.uid);
        out.putShort(this.resCode);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        try {
            this.uid = in.getInt();
            // resCode is read as a signed short, so wire values above 32767 come back negative.
            this.resCode = in.getShort();
        } catch (BufferUnderflowException e) {
            // Fewer than 6 bytes left becomes InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }
}
