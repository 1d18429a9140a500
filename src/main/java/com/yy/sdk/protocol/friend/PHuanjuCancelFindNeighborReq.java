/*
 * Request record of two ints, a device id string and a trailing int. marshall and unmarshall walk
 * the fields in the same order.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Stops the neighbor search of seqId (26594).
 */
public final class PHuanjuCancelFindNeighborReq implements Marshallable {
    public int appId;
    public int uid;
    public String deviceId;
    public int seqId;

    @Override
    public final int size() {
        // 12 covers the three ints. The string adds whatever PacketCodec reports for its encoded
        // form.
        return 12 + PacketCodec.calcMarshallSize(this.deviceId);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.uid);
        PacketCodec.marshall(out, this.deviceId);
        out.putInt(this.seqId);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        try {
            this.appId = in.getInt();
            this.uid = in.getInt();
            this.deviceId = PacketCodec.unMarshallString(in);
            // seqId follows the variable-length string, so its offset depends on how many bytes
            // the deviceId decode consumed.
            this.seqId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
