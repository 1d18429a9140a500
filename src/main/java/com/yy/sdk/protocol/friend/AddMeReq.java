/*
 * Models an add-me request: appId and invitor as 4-byte ints, followed by two PacketCodec byte
 * fields, invitorName and leftMsg. size() adds 8 for the two ints to each field's encoded size.
 * marshall and unmarshall walk the fields in the same order.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class AddMeReq implements Marshallable {

    public int appId;

    public int invitor;

    public byte[] invitorName;

    public byte[] leftMsg;

    @Override
    public final int size() {
        // 8 covers appId and invitor, and unlike the response types there is no trailing op byte.
        return (PacketCodec.bytesSize(this.invitorName)) + 8 + (PacketCodec.bytesSize(this.leftMsg));
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.invitor);
        PacketCodec.putBytes(out, this.invitorName);
        PacketCodec.putBytes(out, this.leftMsg);
        return out;
    }

    /**
     * A short buffer's BufferUnderflowException is rethrown as InvalidProtocolData.
     */
    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.appId = in.getInt();
            this.invitor = in.getInt();
            this.invitorName = PacketCodec.getBytes(in);
            this.leftMsg = PacketCodec.getBytes(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public final String toString() {
        // Either byte field may be null and then prints as "null"; otherwise its bytes are decoded
        // with the platform default charset.
        return "PCS_AddMeReq appId=" + this.appId + ", invitor=" + this.invitor + ", invitorName=" + (this.invitorName == null ? "null" : new String(this.invitorName)) + ", leftMsg=" + (this.leftMsg == null ? "null" : new String(this.leftMsg));
    }
}
