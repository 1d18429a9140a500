/*
 * Builds the login request: app credentials, auth type, user id, token bytes, device id, SDK
 * version and user flag. A uid follows only for COOKIE auth, then the current phone and device.
 * size, marshall and unmarshall all branch on authType the same way, so authType must be set
 * before size or marshall is called. unmarshall treats the phone and device pair as optional
 * trailing data.
 */
package com.yy.sdk.proto.lbs;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class LoginLbsReq implements Marshallable {
    public static int URI = 512257;
    public String appId;
    public String appSecret;
    /**
     * marshall calls getValue on this field, so a null authType throws NullPointerException there.
     * size() treats null like any type other than COOKIE.
     */
    public LoginLbsAuthType authType;
    public String curDev;
    public long curPhone;
    public String deviceId;
    public int sdkVersion;
    public byte[] token;
    public int uid;
    public String userId;
    public int userFlag;

    @Override
    public final int size() {
        // 12 covers authType, sdkVersion and userFlag as 4-byte ints.
        int i = ((((PacketCodec.calcMarshallSize(this.appId) + 12) + PacketCodec.calcMarshallSize(this.appSecret)) + PacketCodec.calcMarshallSize(this.userId)) + PacketCodec.calcMarshallSize(this.token)) + PacketCodec.calcMarshallSize(this.deviceId);
        // With COOKIE auth the fixed part is 12 + 4 + 8 = 24 bytes. Otherwise it is 12 + 8 = 20.
        if (this.authType == LoginLbsAuthType.COOKIE) {
            i += 4;
        }
        return (i + 8) + PacketCodec.calcMarshallSize(this.curDev);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        PacketCodec.marshall(out, this.appId);
        PacketCodec.marshall(out, this.appSecret);
        out.putInt(this.authType.getValue());
        PacketCodec.marshall(out, this.userId);
        PacketCodec.marshall(out, this.token);
        PacketCodec.marshall(out, this.deviceId);
        out.putInt(this.sdkVersion);
        out.putInt(this.userFlag);
        // The reader learns authType from the third field, so it knows whether to expect this int.
        if (this.authType == LoginLbsAuthType.COOKIE) {
            out.putInt(this.uid);
        }
        out.putLong(this.curPhone);
        PacketCodec.marshall(out, this.curDev);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.appId = PacketCodec.unMarshallString(in);
            this.appSecret = PacketCodec.unMarshallString(in);
            // fromValue throws IllegalArgumentException for an unrecognized code. That exception
            // is not caught here, so it escapes unchecked instead of becoming InvalidProtocolData.
            this.authType = LoginLbsAuthType.fromValue(in.getInt());
            this.userId = PacketCodec.unMarshallString(in);
            this.token = PacketCodec.unMarshallByteArray(in);
            this.deviceId = PacketCodec.unMarshallString(in);
            this.sdkVersion = in.getInt();
            this.userFlag = in.getInt();
            if (this.authType == LoginLbsAuthType.COOKIE) {
                this.uid = in.getInt();
            }
            // curPhone and curDev are read as a pair. If any byte remains, both must be present,
            // or the underflow becomes InvalidProtocolData. If nothing remains, both keep their
            // prior values.
            if (in.remaining() > 0) {
                this.curPhone = in.getLong();
                this.curDev = PacketCodec.unMarshallString(in);
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData((Throwable) e);
        }
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("PCS_LoginLbs appId=");
        stringBuilder.append(this.appId);
        stringBuilder.append(", appSecret=");
        stringBuilder.append(this.appSecret);
        stringBuilder.append(", authType=");
        stringBuilder.append(this.authType);
        stringBuilder.append(", userId=");
        stringBuilder.append(this.userId);
        stringBuilder.append(", token=");
        // Token bytes are shown as text in the default charset. A null or empty token prints as an
        // empty string.
        stringBuilder.append(this.token != null && this.token.length > 0 ? new String(this.token) : "");
        stringBuilder.append(", deviceId=");
        stringBuilder.append(this.deviceId);
        stringBuilder.append(", sdkVersion=");
        stringBuilder.append(this.sdkVersion);
        stringBuilder.append(", userFlag=");
        stringBuilder.append(this.userFlag);
        stringBuilder.append(", uid=");
        stringBuilder.append(this.uid);
        stringBuilder.append(",curPhone:");
        stringBuilder.append(this.curPhone);
        stringBuilder.append(",curDev:");
        stringBuilder.append(this.curDev);
        return stringBuilder.toString();
    }
}
