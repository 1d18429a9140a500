/*
 * Location query record: marshall writes appId, uid and the device id string, then four ints for
 * the position, the result count and the sequence number. unmarshall reads them back in the same
 * order.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Asks for up to count users near the given position (25826); acked by 26082, answered by 26338.
 */
public final class PHuanjuFindNeighborReq implements Marshallable {
    public int appId;
    public int uid;
    public String deviceId;
    public int latitude;
    public int longitude;
    public int count;
    public int seqId;

    @Override
    public final int size() {
        // Six 4-byte ints give 24, and the device id adds its encoded size.
        return 24 + PacketCodec.calcMarshallSize(this.deviceId);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.uid);
        PacketCodec.marshall(out, this.deviceId);
        out.putInt(this.latitude);
        out.putInt(this.longitude);
        out.putInt(this.count);
        out.putInt(this.seqId);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        try {
            this.appId = in.getInt();
            this.uid = in.getInt();
            this.deviceId = PacketCodec.unMarshallString(in);
            // The encoded length of the string fixes where the next four ints start, so a wrong
            // length shifts latitude, longitude, count and seqId together.
            this.latitude = in.getInt();
            this.longitude = in.getInt();
            this.count = in.getInt();
            this.seqId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
