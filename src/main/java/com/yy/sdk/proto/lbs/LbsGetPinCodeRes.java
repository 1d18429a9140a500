/*
 * Decodes a response carrying a uid, a timestamp, a result code and, optionally, a pin code with
 * its status. The type is receive-only, so size and marshall throw. Fields are read in a fixed
 * order: uid, timestamp, result code, then the trailing fields only if bytes remain.
 */
package com.yy.sdk.proto.lbs;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.util.Logger;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class LbsGetPinCodeRes implements Marshallable {
    public int resultCode;
    public short uFlag;
    public int uid;
    public String pinCode;
    public short pinStatus;
    public long timestamp;

    @Override
    public final int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Any short read becomes InvalidProtocolData, so callers handle one exception type. Fields
        // assigned before the failure keep the values already read.
        try {
            this.uid = in.getInt();
            this.timestamp = in.getLong();
            this.resultCode = in.getInt();

            // the flag and the pin code are optional trailing fields
            if (in.remaining() > 0) {
                this.uFlag = in.getShort();
                Logger.info("PGetPINCodeRes", "LbsGetPinCodeFromInvitation, unmarshall uFlag=" + this.uFlag);

                // Only flag 1 carries the pin code and its status; with any other flag both keep
                // their defaults of null and 0.
                if (this.uFlag == (short) 1) {
                    this.pinCode = PacketCodec.unMarshallShortString(in);
                    this.pinStatus = in.getShort();
                }
            }
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
