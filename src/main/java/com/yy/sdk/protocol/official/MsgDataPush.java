/*
 * Decodes a pushed message: appId, msgId and officialUid as ints, then a byte array read by
 * PacketCodec, then an optional 4-byte timestamp. It only receives, since size and marshall throw.
 * toString shows the ints as unsigned 32-bit values plus the payload's length and text.
 */
package com.yy.sdk.protocol.official;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class MsgDataPush implements Marshallable {
    public int appId;
    public byte[] msgData;
    public int msgId;
    public int msgTs;
    public int officialUid;

    @Override
    public final int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.appId = in.getInt();
            this.msgId = in.getInt();
            this.officialUid = in.getInt();
            this.msgData = PacketCodec.unMarshallByteArray(in);
            // the timestamp is optional at the end of the packet
            if (in.remaining() >= 4) {
                // This runs only when at least 4 bytes are left; otherwise msgTs keeps its prior
                // value, 0 on a fresh object, and 1 to 3 leftover bytes stay unread.
                this.msgTs = in.getInt();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final String toString() {
        // new String turns msgData into text with the platform default charset.
        return new StringBuilder().append("appId(").append(((long) this.appId) & 4294967295L).append(") ").append("msgId(").append(((long) this.msgId) & 4294967295L).append(") ").append("officialUid(").append(((long) this.officialUid) & 4294967295L).append(") ").append("msgTs(").append(((long) this.msgTs) & 4294967295L).append(") ").append(new StringBuilder().append("msgData(").append(this.msgData == null ? 0 : this.msgData.length).append(") ").toString()).append(new StringBuilder().append("value(").append(this.msgData == null ? "null" : new String(this.msgData)).append(") ").toString()).toString();
    }
}
