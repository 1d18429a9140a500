/*
 * Encodes a login request that mixes fixed fields with a length-prefixed cookie and four
 * length-prefixed strings, all sized and written through PacketCodec. The decoder reads every
 * field up to status unconditionally. After that it picks up the trailing fields one at a time,
 * and only while bytes remain, so a message that ends right after status still decodes.
 */
package com.yy.sdk.proto.linkd;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.ByteBuffer;

public final class PrepareLoginLinkd implements Marshallable {
    public byte[] cookie;
    public byte displayType;
    public String deviceId;
    public short lang;
    public int pbVersion;
    public String passwordMd5;
    public int sdkVersion;
    public String secret;
    public short status;
    public int uid;
    public int userFlag;
    public String userName;

    @Override
    public final int size() {
        // The 21 fixed bytes are uid 4, userFlag 4, status 2, sdkVersion 4, displayType 1,
        // pbVersion 4 and lang 2, and the cookie and each string add their PacketCodec sizes.
        return ((((PacketCodec.bytesSize(this.cookie) + 21) + PacketCodec.stringSize(this.secret)) + PacketCodec.stringSize(this.userName)) + PacketCodec.stringSize(this.deviceId)) + PacketCodec.stringSize(this.passwordMd5);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.uid);
        PacketCodec.writeBytes(out, this.cookie);
        PacketCodec.writeString(out, this.secret);
        PacketCodec.writeString(out, this.userName);
        PacketCodec.writeString(out, this.deviceId);
        out.putInt(this.userFlag);
        out.putShort(this.status);
        // passwordMd5 goes after status and before sdkVersion, which is the order unmarshall
        // expects.
        PacketCodec.writeString(out, this.passwordMd5);
        out.putInt(this.sdkVersion);
        out.put(this.displayType);
        out.putInt(this.pbVersion);
        out.putShort(this.lang);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        this.uid = in.getInt();
        this.cookie = PacketCodec.readBytes(in);
        this.secret = PacketCodec.readString(in);
        this.userName = PacketCodec.readString(in);
        this.deviceId = PacketCodec.readString(in);
        this.userFlag = in.getInt();
        this.status = in.getShort();
        // The remaining fields are optional.
        if (in.hasRemaining()) {
            // Any field the buffer does not reach keeps whatever value the object already held,
            // which is the Java default on a new instance.
            this.passwordMd5 = PacketCodec.readString(in);
        }
        if (in.hasRemaining()) {
            this.sdkVersion = in.getInt();
        }
        if (in.hasRemaining()) {
            this.displayType = in.get();
        }
        if (in.hasRemaining()) {
            this.pbVersion = in.getInt();
        }
        if (in.hasRemaining()) {
            this.lang = in.getShort();
        }
    }

    @Override
    public final String toString() {
        return "PCS_PrepareLoginLinkd uid=" + this.uid + ", cookie=" + this.cookie + ", secret=" + this.secret + ", userName=" + this.userName + ", deviceId=" + this.deviceId + ", userFlag=" + this.userFlag + ", status=" + this.status + ", passwordMd5=" + this.passwordMd5 + ", sdkVersion=" + this.sdkVersion + ", displayType=" + this.displayType + ", pbVersion=" + this.pbVersion + ", lang=" + this.lang;
    }
}
