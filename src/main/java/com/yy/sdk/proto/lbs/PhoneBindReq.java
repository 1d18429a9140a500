/*
 * Phone-binding request encoded as telNo, seqId, phone, code, lang, devName. marshall and
 * unmarshall share that order, and size() gives the encoded length.
 */
package com.yy.sdk.proto.lbs;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class PhoneBindReq implements Marshallable {
    public String code;
    public String devName;
    public short lang;
    public String phone;
    public int seqId;
    public long telNo;

    @Override
    public final int size() {
        // 14 is the 8-byte telNo, the 4-byte seqId and the 2-byte lang.
        return ((PacketCodec.calcMarshallSize(this.phone) + 14) + PacketCodec.calcMarshallSize(this.code)) + PacketCodec.calcMarshallSize(this.devName);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putLong(this.telNo);
        out.putInt(this.seqId);
        PacketCodec.marshall(out, this.phone);
        PacketCodec.marshall(out, this.code);
        out.putShort(this.lang);
        PacketCodec.marshall(out, this.devName);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.telNo = in.getLong();
            this.seqId = in.getInt();
            this.phone = PacketCodec.unMarshallString(in);
            this.code = PacketCodec.unMarshallString(in);
            // lang sits between two strings. If code is decoded with the wrong length, lang and
            // devName are read from the wrong bytes.
            this.lang = in.getShort();
            this.devName = PacketCodec.unMarshallString(in);
        } catch (BufferUnderflowException e) {
            // Truncated input becomes InvalidProtocolData.
            throw new InvalidProtocolData((Throwable) e);
        }
    }
}
