/*
 * Pairs a uid with a length-coded user name, and serves as the element type of GroupInvite's
 * invite list. unmarshall reads the uid and then the name, turning any underflow into
 * InvalidProtocolData, and then replaces a null name with an empty array.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class UserName implements Marshallable {

    public int uid;
    public byte[] userName;

    @Override
    public final int size() {
        return 4 + PacketCodec.calcMarshallSize(this.userName);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer buf) {
        buf.putInt(this.uid);
        PacketCodec.marshall(buf, this.userName);
        return buf;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.uid = in.getInt();
            this.userName = PacketCodec.unmarshallByteArray(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
        // This runs only when decoding succeeded, because the catch rethrows, so a decoded
        // instance never carries a null userName.
        if (this.userName == null) {
            this.userName = "".getBytes();
        }
    }

    @Override
    public String toString() {
        return "uid(" + (((long) this.uid) & 0xffffffffL) +
                ")userName(" + (this.userName == null ? "null" : new String(this.userName)) + ")";
    }
}
