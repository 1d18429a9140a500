/*
 * Token request with an app id, a sequence id, a token and a device name. marshall and unmarshall
 * use the same order, and size() gives the encoded length.
 */
package com.yy.sdk.proto.lbs;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class TokenReq implements Marshallable {
    public String appId;
    public String devName;
    public int seqId;
    public String token;

    @Override
    public final int size() {
        // 4 is seqId. The rest are PacketCodec string lengths.
        return (((PacketCodec.calcMarshallSize(this.appId) + 4) + PacketCodec.calcMarshallSize(this.token)) + PacketCodec.calcMarshallSize(this.devName)) + 0;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        PacketCodec.marshall(out, this.appId);
        out.putInt(this.seqId);
        PacketCodec.marshall(out, this.token);
        PacketCodec.marshall(out, this.devName);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.appId = PacketCodec.unMarshallString(in);
            // seqId sits between two strings, so its position depends on how long appId was when
            // encoded.
            this.seqId = in.getInt();
            this.token = PacketCodec.unMarshallString(in);
            this.devName = PacketCodec.unMarshallString(in);
        } catch (BufferUnderflowException e) {
            // Truncated input becomes InvalidProtocolData.
            throw new InvalidProtocolData((Throwable) e);
        }
    }
}
