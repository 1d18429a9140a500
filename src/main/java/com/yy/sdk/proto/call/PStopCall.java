/*
 * Fixed 16-byte hang-up message mixing ints and shorts, encoded field by field in declaration
 * order and decoded back the same way. An underflow becomes InvalidProtocolData.
 */
package com.yy.sdk.proto.call;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Hangs up (6344), with the reason and error.
 */
public final class PStopCall implements Marshallable {
    public int sid;
    public int uid;
    /**
     * Written with putShort, so only 16 bits of reason and error travel.
     */
    public short reason;
    public short error;
    public int dsrcId;

    @Override
    public final int size() {
        // sid and uid take 4 each, reason and error 2 each, dsrcId 4: 4 + 4 + 2 + 2 + 4 = 16.
        return 16;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.sid);
        out.putInt(this.uid);
        out.putShort(this.reason);
        out.putShort(this.error);
        out.putInt(this.dsrcId);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        try {
            this.sid = in.getInt();
            this.uid = in.getInt();
            this.reason = in.getShort();
            this.error = in.getShort();
            this.dsrcId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
