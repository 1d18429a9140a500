/*
 * Send-only request for an SMS code, carrying app id, app secret, phone number and sequence id.
 * unmarshall throws UnsupportedOperationException.
 */
package com.yy.sdk.proto.lbs;

import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.ByteBuffer;

public final class SmsCodeReq implements Marshallable {
    public String appId;
    public String appSecret;
    public int seqId;
    public long telNo;

    @Override
    public final int size() {
        // 12 is the 8-byte telNo plus the 4-byte seqId. The strings are written first and the
        // fixed fields after them.
        return (((PacketCodec.calcMarshallSize(this.appId) + 12) + PacketCodec.calcMarshallSize(this.appSecret)) + 0) + 0;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        PacketCodec.marshall(out, this.appId);
        PacketCodec.marshall(out, this.appSecret);
        out.putLong(this.telNo);
        out.putInt(this.seqId);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        // Any attempt to decode this type fails immediately, so it can only be built locally and
        // sent.
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("appId=");
        stringBuilder.append(this.appId);
        stringBuilder.append("appSecret");
        stringBuilder.append(this.appSecret);
        stringBuilder.append(", telNo=");
        stringBuilder.append(this.telNo);
        stringBuilder.append(", seqId=");
        stringBuilder.append(this.seqId);
        return stringBuilder.toString();
    }
}
