/*
 * Holds a cached location-service result. It carries session data (cookie, user id, uid, token,
 * client IP, ttl and flags), then a list of IpPortGroup entries, the last device string and a
 * status. marshall writes and unmarshall reads these fields in one identical order. size() adds up
 * the fixed ints and the PacketCodec lengths of the variable parts.
 */
package com.yy.sdk.proto.lbs;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class LbsCacheRes implements Marshallable {
    public int appId;
    public int clientIp;
    public byte[] cookie;
    public int flags;
    /**
     * Elements are IpPortGroup, matching the class passed to PacketCodec in both directions.
     */
    public ArrayList ipGroups = new ArrayList();
    public String lastDev;
    public int seqId;
    public int status;
    public int timestamp;
    public byte[] token;
    public int ttl;
    public int uid;
    public String userId;

    @Override
    public final int size() {
        // 12 + 20 = 32 bytes for the eight 4-byte ints: seqId, timestamp, uid, appId, clientIp,
        // ttl, flags and status.
        return (((((PacketCodec.calcMarshallSize(this.cookie) + 12) + PacketCodec.calcMarshallSize(this.userId)) + 20) + PacketCodec.calcMarshallSize(this.token)) + PacketCodec.calcMarshallSize(this.ipGroups)) + PacketCodec.calcMarshallSize(this.lastDev);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.seqId);
        PacketCodec.marshall(out, this.cookie);
        out.putInt(this.timestamp);
        PacketCodec.marshall(out, this.userId);
        out.putInt(this.uid);
        out.putInt(this.appId);
        PacketCodec.marshall(out, this.token);
        out.putInt(this.clientIp);
        out.putInt(this.ttl);
        out.putInt(this.flags);
        PacketCodec.marshall(out, this.ipGroups, IpPortGroup.class);
        PacketCodec.marshall(out, this.lastDev);
        out.putInt(this.status);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.seqId = in.getInt();
            this.cookie = PacketCodec.unMarshallByteArray(in);
            this.timestamp = in.getInt();
            this.userId = PacketCodec.unMarshallString(in);
            this.uid = in.getInt();
            this.appId = in.getInt();
            this.token = PacketCodec.unMarshallByteArray(in);
            this.clientIp = in.getInt();
            this.ttl = in.getInt();
            this.flags = in.getInt();
            // This order must mirror marshall exactly, because no field is tagged. Swapping two
            // int reads would silently shift every later field.
            PacketCodec.unMarshall(in, this.ipGroups, IpPortGroup.class);
            this.lastDev = PacketCodec.unMarshallString(in);
            this.status = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData((Throwable) e);
        }
    }
}
