/*
 * Encodes and decodes the login reply. It carries a result code, user id, uid, cookie bytes,
 * timestamp, app id, client IP and a list of IpPortGroup address groups, then two trailing device
 * strings. unmarshall reads lastDev and extraDev only while bytes remain. marshall always writes
 * both, and size() always counts both.
 */
package com.yy.sdk.proto.lbs;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.LoginResCode;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

public final class LoginLbsRes implements Marshallable {
    public static int URI = 512513;
    public int appId;
    public byte[] cookie;
    public int clientIp;
    public String extraDev;
    /**
     * Elements are IpPortGroup, per the class given to PacketCodec.
     */
    public Vector ipGroups = new Vector();
    public String lastDev;
    public LoginResCode resCode;
    public int timestamp;
    public int uid;
    public String userId;

    @Override
    public final int size() {
        // 20 covers five 4-byte ints: resCode, uid, timestamp, appId and clientIp.
        return ((((((PacketCodec.calcMarshallSize(this.userId) + 20) + PacketCodec.calcMarshallSize(this.cookie)) + PacketCodec.calcMarshallSize(this.ipGroups)) + PacketCodec.calcMarshallSize(this.lastDev)) + PacketCodec.calcMarshallSize(this.extraDev)) + 0) + 0;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        // resCode must be set before marshall, because getValue is called on it.
        out.putInt(this.resCode.getValue());
        PacketCodec.marshall(out, this.userId);
        out.putInt(this.uid);
        PacketCodec.marshall(out, this.cookie);
        out.putInt(this.timestamp);
        out.putInt(this.appId);
        out.putInt(this.clientIp);
        PacketCodec.marshall(out, this.ipGroups, IpPortGroup.class);
        PacketCodec.marshall(out, this.lastDev);
        PacketCodec.marshall(out, this.extraDev);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        try {
            // The result code is the first int. It is converted through LoginResCode.fromValue
            // before any other field is read.
            this.resCode = LoginResCode.fromValue(in.getInt());
            this.userId = PacketCodec.unMarshallString(in);
            this.uid = in.getInt();
            this.cookie = PacketCodec.unMarshallByteArray(in);
            this.timestamp = in.getInt();
            this.appId = in.getInt();
            this.clientIp = in.getInt();
            PacketCodec.unMarshall(in, this.ipGroups, IpPortGroup.class);
            // A reply that ends right after the group list leaves lastDev and extraDev unchanged.
            // A reply with one trailing string fills only lastDev.
            if (in.remaining() > 0) {
                this.lastDev = PacketCodec.unMarshallString(in);
            }
            if (in.remaining() > 0) {
                this.extraDev = PacketCodec.unMarshallString(in);
            }
        } catch (BufferUnderflowException e) {
            // The signature declares no checked exception, so sneakyThrow raises
            // InvalidProtocolData without a declaration. Callers that catch InvalidProtocolData
            // still receive it.
            throw sneakyThrow(new InvalidProtocolData((Throwable) e));
        }
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("PCS_LoginLbsRes resCode=");
        stringBuilder.append(this.resCode);
        stringBuilder.append(", userId=");
        stringBuilder.append(this.userId);
        stringBuilder.append(", uid=");
        // Widening uid to long and masking it prints values of 2^31 and above as positive. For
        // example, -1 prints as 4294967295.
        stringBuilder.append((((long) this.uid) & 0xffffffffL));
        stringBuilder.append(", cookie=");
        // Appending a byte array prints its type-and-hash identity, not its contents.
        stringBuilder.append(this.cookie);
        stringBuilder.append(", timestamp=");
        stringBuilder.append(this.timestamp);
        stringBuilder.append(", appId=");
        stringBuilder.append(this.appId);
        stringBuilder.append(", clientIp=");
        stringBuilder.append(this.clientIp);
        stringBuilder.append(",lastDev:");
        stringBuilder.append(this.lastDev);
        return stringBuilder.toString();
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the original exception is thrown unchanged. The
        // return type exists only to allow the "throw sneakyThrow(...)" form.
        throw (T) thrown;
    }
}
