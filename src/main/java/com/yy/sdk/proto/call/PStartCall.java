/*
 * Six fixed ints, then a nested CallProtoInfo, then a byte array, encoded in that order by
 * marshall and decoded in the same order by unmarshall. The nested object writes into and reads
 * from the same buffer, so its bytes sit between flags and extraData. Any change to its layout
 * shifts where extraData starts.
 */
package com.yy.sdk.proto.call;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Starts a call at the peer (6088), sent through linkd's forward once the channel is granted.
 */
public final class PStartCall implements Marshallable {
    public int fromUid;
    public int toUid;
    public int reserved;
    public int sid;
    public int timestamp;
    public int flags;
    /**
     * Created up front so size(), marshall and unmarshall can call into it without a null check.
     */
    public CallProtoInfo callInfo = new CallProtoInfo();
    public byte[] extraData;

    @Override
    public final int size() {
        // 24 is six ints of 4 bytes: fromUid, toUid, reserved, sid, timestamp, flags.
        return 24 + this.callInfo.size() + PacketCodec.calcMarshallSize(this.extraData);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.fromUid);
        out.putInt(this.toUid);
        out.putInt(this.reserved);
        out.putInt(this.sid);
        out.putInt(this.timestamp);
        out.putInt(this.flags);
        this.callInfo.marshall(out);
        PacketCodec.marshall(out, this.extraData);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        try {
            this.fromUid = in.getInt();
            this.toUid = in.getInt();
            this.reserved = in.getInt();
            this.sid = in.getInt();
            this.timestamp = in.getInt();
            this.flags = in.getInt();
            this.callInfo.unmarshall(in);
            this.extraData = PacketCodec.unMarshallByteArray(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
