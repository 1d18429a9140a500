/*
 * Builds a registration request: device id, sequence id, phone number, language, app credentials,
 * device name and flag, then a pin code, a string map of user info and an extra string. marshall
 * always writes every field. unmarshall reads the last three only while bytes remain, so a message
 * ending after flag still decodes. toString gives a readable form for logging.
 */
package com.yy.sdk.proto.lbs;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

public final class LbsRegisterReq implements Marshallable {
    public String appId;
    public String appSecret;
    public String deviceId;
    public String devName;
    public int flag;
    public short lang;
    public String pinCode;
    public int seqId;
    public long telNo;
    /**
     * Both keys and values are String, as given to PacketCodec when decoding.
     */
    public HashMap userInfos = new HashMap();
    public String extra;

    @Override
    public final String toString() {
        // The output covers every field except extra.
        StringBuilder stringBuilder = new StringBuilder("deviceId=");
        stringBuilder.append(this.deviceId);
        stringBuilder.append(", seqId=");
        stringBuilder.append(this.seqId);
        stringBuilder.append(", telNo=");
        stringBuilder.append(this.telNo);
        stringBuilder.append(", lang=");
        stringBuilder.append(this.lang);
        stringBuilder = new StringBuilder(stringBuilder.toString());
        stringBuilder.append(", appId=");
        stringBuilder.append(this.appId);
        stringBuilder.append(", appSecret=");
        stringBuilder.append(this.appSecret);
        stringBuilder.append(", devname=");
        stringBuilder.append(this.devName);
        stringBuilder.append(", flag=");
        stringBuilder.append(this.flag);
        stringBuilder.append(", pinCode=");
        stringBuilder.append(this.pinCode);
        stringBuilder.append(", userInfos:");
        stringBuilder.append(this.userInfos);
        return stringBuilder.toString();
    }

    @Override
    public final int size() {
        // 12 is seqId plus telNo, 2 is the short lang, and 4 is flag. The rest are PacketCodec
        // lengths of the strings and the map.
        return PacketCodec.calcMarshallSize(this.deviceId) + 12 + 2 + PacketCodec.calcMarshallSize(this.appId)
                + PacketCodec.calcMarshallSize(this.appSecret) + PacketCodec.calcMarshallSize(this.devName) + 4
                + PacketCodec.calcMarshallSize(this.pinCode) + PacketCodec.calcMarshallSize(this.userInfos)
                + PacketCodec.calcMarshallSize(this.extra);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        PacketCodec.marshall(out, this.deviceId);
        out.putInt(this.seqId);
        out.putLong(this.telNo);
        // lang is written as a 2-byte short, so its range is -32768 to 32767.
        out.putShort(this.lang);
        PacketCodec.marshall(out, this.appId);
        PacketCodec.marshall(out, this.appSecret);
        PacketCodec.marshall(out, this.devName);
        out.putInt(this.flag);
        PacketCodec.marshall(out, this.pinCode);
        PacketCodec.marshall(out, this.userInfos, String.class);
        PacketCodec.marshall(out, this.extra);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.deviceId = PacketCodec.unMarshallString(in);
            this.seqId = in.getInt();
            this.telNo = in.getLong();
            this.lang = in.getShort();
            this.appId = PacketCodec.unMarshallString(in);
            this.appSecret = PacketCodec.unMarshallString(in);
            this.devName = PacketCodec.unMarshallString(in);
            this.flag = in.getInt();
            // Each optional tail field is checked on its own. If the buffer ends right after
            // pinCode, userInfos and extra keep their prior values. If nothing remains after flag,
            // all three keep theirs.
            if (in.remaining() > 0) {
                this.pinCode = PacketCodec.unMarshallString(in);
            }
            if (in.remaining() > 0) {
                PacketCodec.unMarshall(in, this.userInfos, String.class, String.class);
            }
            if (in.remaining() > 0) {
                this.extra = PacketCodec.unMarshallString(in);
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData((Throwable) e);
        }
    }
}
