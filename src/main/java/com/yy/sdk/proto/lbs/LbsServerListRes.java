/*
 * Represents a server list reply: user id, token, expiry, phone, sequence id, an opaque byte
 * payload, three int flags, a list of IpPortGroup nodes, the last device and a status. Every field
 * is required in both directions. marshall and unmarshall walk the same order, and size() adds up
 * the fixed parts and the parts measured by PacketCodec.
 */
package com.yy.sdk.proto.lbs;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class LbsServerListRes implements Marshallable {
    public int expireTime;
    public int flagA;
    public int flagB;
    public int flagC;
    public String lastDev;
    public ArrayList nodes = new ArrayList();
    public byte[] payload;
    public int seqId;
    public int status;
    public long telNo;
    public String token;
    public int userId;

    @Override
    public final int size() {
        // 36 is seven 4-byte ints (userId, expireTime, seqId, flagA, flagB, flagC, status) plus
        // the 8-byte telNo.
        return (((PacketCodec.calcMarshallSize(this.token) + 36) + PacketCodec.calcMarshallSize(this.payload)) + PacketCodec.calcMarshallSize(this.nodes)) + PacketCodec.calcMarshallSize(this.lastDev);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.userId);
        PacketCodec.marshall(out, this.token);
        out.putInt(this.expireTime);
        out.putLong(this.telNo);
        out.putInt(this.seqId);
        PacketCodec.marshall(out, this.payload);
        out.putInt(this.flagA);
        out.putInt(this.flagB);
        out.putInt(this.flagC);
        // Elements of nodes are encoded as IpPortGroup.
        PacketCodec.marshall(out, this.nodes, IpPortGroup.class);
        PacketCodec.marshall(out, this.lastDev);
        out.putInt(this.status);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.userId = in.getInt();
            this.token = PacketCodec.unMarshallString(in);
            this.expireTime = in.getInt();
            this.telNo = in.getLong();
            this.seqId = in.getInt();
            this.payload = PacketCodec.unMarshallByteArray(in);
            this.flagA = in.getInt();
            this.flagB = in.getInt();
            this.flagC = in.getInt();
            // lastDev and status follow the node list. If the list is decoded with the wrong
            // length, both of them are read from the wrong bytes.
            PacketCodec.unMarshall(in, this.nodes, IpPortGroup.class);
            this.lastDev = PacketCodec.unMarshallString(in);
            this.status = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData((Throwable) e);
        }
    }
}
