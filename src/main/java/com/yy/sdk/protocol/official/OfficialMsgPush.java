/*
 * Decodes a pushed official message of two ints, officialUid then msgId, followed by a byte array
 * that PacketCodec reads. It only receives, since size and marshall throw.
 */
package com.yy.sdk.protocol.official;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class OfficialMsgPush implements Marshallable {
    public int officialUid;
    public int msgId;
    public byte[] text;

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
            this.officialUid = in.getInt();
            this.msgId = in.getInt();
            this.text = PacketCodec.unMarshallByteArray(in);
        } catch (BufferUnderflowException e) {
            // Underflow on either int becomes InvalidProtocolData; unlike MsgDataPush, no trailing
            // timestamp is read.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // Prints the ints as unsigned 32-bit values, then text twice under the same label: first
        // its byte length, then its content decoded with the platform default charset.
        return new StringBuilder().append("officialUid(").append(((long) this.officialUid) & 4294967295L).append(") ").append("msgId(").append(((long) this.msgId) & 4294967295L).append(") ").append(new StringBuilder().append("text(").append(this.text == null ? 0 : this.text.length).append(") ").toString()).append(new StringBuilder().append("text(").append(this.text == null ? "null" : new String(this.text)).append(") ").toString()).toString();
    }
}
