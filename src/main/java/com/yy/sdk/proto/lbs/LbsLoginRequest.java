/*
 * Encodes and decodes a login request. The fields are uid, cookie bytes, client type, app id,
 * network type, a collection of IpPortGroup entries, last device string, client version and
 * password, in that order both ways. size must agree with marshall so a caller can size the buffer
 * first. unmarshall also keeps a copy of the exact bytes it consumed.
 */
package com.yy.sdk.proto.lbs;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class LbsLoginRequest implements Marshallable {
    public byte[] cookie;
    public int clientType;
    public int appId;
    public int netType;
    public String lastDev;
    public int clientVersion;
    public String passwd;
    public int uid;
    public ArrayList entries = new ArrayList();
    // the bytes this record was read from, handed on to the UI as they came
    public byte[] data;

    @Override
    public final String toString() {
        // The uid is masked to print as unsigned, so -1 shows as 4294967295. The password is shown
        // only as *** and the cookie only by its length.
        return "[uid:" + (((long) this.uid) & 4294967295L) + ",appId:" + this.appId + ",last_dev:" + lastDev + "cookie:" + (cookie == null ? "null" : "len=" + cookie.length) + ",passwd:" + (passwd == null ? "null" : "***") + "]";
    }

    @Override
    public final int size() {
        // The 20 covers the five fixed ints (uid, clientType, appId, netType, clientVersion);
        // PacketCodec's size helpers supply the rest.
        return (((PacketCodec.calcByteArraySize(cookie) + 20) + PacketCodec.calcCollectionSize(entries)) + PacketCodec.calcStringSize(lastDev)) + PacketCodec.calcStringSize(passwd);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.uid);
        PacketCodec.marshallByteArray(out, cookie);
        out.putInt(this.clientType);
        out.putInt(this.appId);
        out.putInt(this.netType);
        PacketCodec.marshallCollection(out, entries, IpPortGroup.class);
        PacketCodec.marshallString(out, lastDev);
        out.putInt(this.clientVersion);
        PacketCodec.marshallString(out, passwd);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        int start = in.position();
        // The slice is taken before any read, so it begins at the record's first byte. After
        // decoding, position minus start gives the record length, and that many bytes are copied
        // from the slice into data.
        ByteBuffer raw = in.slice();
        try {
            this.uid = in.getInt();
            this.cookie = PacketCodec.unMarshallByteArray(in);
            this.clientType = in.getInt();
            this.appId = in.getInt();
            this.netType = in.getInt();
            PacketCodec.unMarshallCollection(in, entries, IpPortGroup.class);
            this.lastDev = PacketCodec.unMarshallShortString(in);
            this.clientVersion = in.getInt();
            this.passwd = PacketCodec.unMarshallShortString(in);
            this.data = new byte[in.position() - start];
            raw.get(this.data);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
