/*
 * Send-only pre-login request: phone number, app key and secret bytes, language, request id,
 * device name, model, a reserved short and channel. Only size and marshall can be used, because
 * unmarshall throws UnsupportedOperationException.
 */
package com.yy.sdk.proto.lbs;

import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.ByteBuffer;

public final class LoginPreReq implements Marshallable {
    public byte[] appKey;
    public byte[] appSecret;
    public String channel;
    public String devName;
    public short lang;
    public String model;
    /**
     * Written as a 2-byte short and starts at 0.
     */
    public short reserved = 0;
    public int reqId;
    public long telNo;

    @Override
    public final int size() {
        // 8 for telNo, 2 for lang, 4 for reqId and 2 for reserved make 16 fixed bytes. The rest
        // are PacketCodec lengths.
        return (((((((((PacketCodec.calcMarshallSize(this.appKey) + 8) + PacketCodec.calcMarshallSize(this.appSecret)) + 2) + 4) + PacketCodec.calcMarshallSize(this.devName)) + PacketCodec.calcMarshallSize(this.model)) + 2) + PacketCodec.calcMarshallSize(this.channel)) + 0) + 0;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putLong(this.telNo);
        PacketCodec.marshall(out, this.appKey);
        PacketCodec.marshall(out, this.appSecret);
        out.putShort(this.lang);
        out.putInt(this.reqId);
        PacketCodec.marshall(out, this.devName);
        PacketCodec.marshall(out, this.model);
        out.putShort(this.reserved);
        PacketCodec.marshall(out, this.channel);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("telNo=");
        stringBuilder.append(this.telNo);
        stringBuilder.append(", lang=");
        stringBuilder.append(this.lang);
        stringBuilder.append(", reqId=");
        // reqId is printed unsigned: -2 prints as 4294967294.
        stringBuilder.append((((long) this.reqId) & 0xffffffffL));
        return stringBuilder.toString();
    }
}
