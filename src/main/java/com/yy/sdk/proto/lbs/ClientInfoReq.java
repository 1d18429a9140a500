/*
 * Encodes and decodes a client description: phone number, sequence id, then the model, OS version
 * and channel strings. marshall and unmarshall share this one fixed order, and size() gives the
 * encoded length.
 */
package com.yy.sdk.proto.lbs;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class ClientInfoReq implements Marshallable {
    public String channel;
    public String model;
    public String osVersion;
    public int seqId;
    public long telNo;

    @Override
    public final int size() {
        // 12 is the 8-byte long telNo plus the 4-byte int seqId. The trailing "+ 0" terms add
        // nothing.
        return ((((PacketCodec.calcMarshallSize(this.model) + 12) + PacketCodec.calcMarshallSize(this.osVersion)) + PacketCodec.calcMarshallSize(this.channel)) + 0) + 0;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putLong(this.telNo);
        out.putInt(this.seqId);
        PacketCodec.marshall(out, this.model);
        PacketCodec.marshall(out, this.osVersion);
        PacketCodec.marshall(out, this.channel);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // The fixed-width fields come first, so the strings start 12 bytes after the starting
            // position.
            this.telNo = in.getLong();
            this.seqId = in.getInt();
            this.model = PacketCodec.unMarshallString(in);
            this.osVersion = PacketCodec.unMarshallString(in);
            this.channel = PacketCodec.unMarshallString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData((Throwable) e);
        }
    }
}
